/*
 * Feeds an ExpandableListView with one group row per draw result and, when the expanded style is
 * on, one child row showing that draw's detail. Group rows render period, date and winning numbers
 * straight from the DrawResult list in mHeader. Child rows load detail lazily: while a draw has
 * none, getChildView shows a loading state and queues loadDetailData on a single background
 * thread, which downloads and pull-parses XML and posts a DetailMessage to mHandler. On the main
 * thread the handler stores the result on the matching DrawResult and calls notifyDataSetChanged,
 * so getChildView redraws it with the pool and sales block, the award table from addAwardLevelView
 * and, for two game ids, the match strip from addSFView. mHeader is the shared state; updateData,
 * addMore and loadDetailData lock on it.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.data.DrawResult;
import com.lormevio.data.LotteryDetailData;
import com.lormevio.data.MatchResult;
import com.lormevio.net.NetworkClient;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.PK3ResultShow;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 详情分奖列表Adapter
 * 
 */
public class LotteryResultDetailAdapter extends BaseExpandableListAdapter {
	private static final String TAG = LotteryResultDetailAdapter.class.getSimpleName();
	private static final boolean DEBUG = false;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	// list头部数据集合
	private ArrayList<DrawResult> mHeader = new ArrayList<DrawResult>();
	/**
	 * Game id given to the constructor and fixed for the adapter's life; it is compared against
	 * string codes to pick per-game layouts and is appended to the detail request URL.
	 */
	private String mGid;
	// 奖级名称
	private static final String[] AWARD_NAMES = { "一等奖", "二等奖", "三等奖", "四等奖", "五等奖",
			"六等奖", "七等奖", "八等奖", "追加一等奖", "追加二等奖", "追加三等奖", "追加四等奖", "追加五等奖",
			"追加六等奖", "追加七等奖", "追加八等奖" };
	private static final String[] AWARD_NAMES_3D = { "直选", "组三", "组六" };

	final int groupwordsize = 16;
	/**
	 * Screen density used to turn dp into pixels, e.g. a 6dp margin at density 1.5 gives
	 * (int)(9.5) = 9 px.
	 */
	private float density;
	/**
	 * When false, getChildrenCount reports no children, getChildView leaves convertView untouched
	 * and the group's expand icon is hidden.
	 */
	private boolean isNeedExpanded;
	/**
	 * A single thread, so detail fetches run one at a time in the order they were queued.
	 */
	protected final Executor mExecutor;

	/**
	 * Groups thousands and keeps at most two decimals, e.g. 5000 gives "5,000" and 1234567.891
	 * gives "1,234,567.89".
	 */
	private DecimalFormat mNumFormat = new DecimalFormat("#,###.##");

	/**
	 * Caches the views of one recycled child row: the loading block and the container the detail
	 * views are added to.
	 */
	private class ChildViewHolder {
		LinearLayout loadingLayout;
		ProgressBar progressBar;
		TextView loadingText;
		LinearLayout childList;
	}

	/**
	 * Shows a flat string array as rows of three cells (award name, count, amount per bet); row 0
	 * is the header and is drawn larger in the default colour.
	 */
	private class MAwardAdapter extends BaseAdapter {
		final int mSize = 3;
		String[] items;

		MAwardAdapter(String[] itemsA) {
			if (itemsA != null && itemsA.length >= mSize && itemsA.length % mSize == 0) {
				items = itemsA;
			} else {
				items = itemsA;
			}
		}

		@Override
		public int getCount() {
			// Integer division, so a trailing partial row is dropped, e.g. 10 items give 3 rows.
			return items.length / mSize;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AwardViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.lottery_result_award_item, null);
				viewHolder = new AwardViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_lottery_result_name);
				viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_lottery_result_zhushu);
				viewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_lottery_result_zhuMoney);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AwardViewHolder) convertView.getTag();
			}

			// update view
			viewHolder.nameView.setText(items[position * mSize + 0]);
			// 非头部数据
			if (position > 0) {
				viewHolder.moneyView.setTextColor(0xfff03d3d);
				viewHolder.countView.setTextColor(0xff4d4c4c);
				viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
				viewHolder.countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
				viewHolder.moneyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
				try {
					// Counts and amounts are parsed only so they can be grouped; a value such as
					// "--", null or a decimal throws, and the catch shows the raw text instead.
					int count = Integer.valueOf(items[position * mSize + 1]);
					int money = Integer.valueOf(items[position * mSize + 2]);
					viewHolder.countView.setText(mNumFormat.format(count));
					viewHolder.moneyView.setText(mNumFormat.format(money));
				} catch (Exception e) {
					viewHolder.countView.setText(items[position * mSize + 1]);
					viewHolder.moneyView.setText(items[position * mSize + 2]);
				}

			} else {
				// A recycled view may still carry the data-row colours and sizes, so the header
				// row resets them to the name cell's colour and 14dp.
				viewHolder.moneyView.setTextColor(viewHolder.nameView.getCurrentTextColor());
				viewHolder.countView.setTextColor(viewHolder.nameView.getCurrentTextColor());
				viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
				viewHolder.countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
				viewHolder.moneyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
				viewHolder.countView.setText(items[position * mSize + 1]);
				viewHolder.moneyView.setText(items[position * mSize + 2]);
			}

			return convertView;
		}

		class AwardViewHolder {
			TextView nameView;
			TextView countView;
			TextView moneyView;
		}
	}

	/**
	 * 
	 * @param mContext
	 * @param gid
	 *            彩种id
	 * @param isNeedExpanded
	 *            是否需要ExpandableListView的样式
	 */
	public LotteryResultDetailAdapter(Context mContext, String gid, boolean isNeedExpanded) {

		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		mGid = gid;
		// Each adapter creates its own single-thread executor for detail fetches.
		this.mExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
		this.isNeedExpanded = isNeedExpanded;
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		density = metrics.density;
	}

	/**
	 * 更新head数据
	 * 
	 * @param data
	 *            新的head数据
	 * @param append
	 *            是否追加到已有数据之后
	 */
	public void updateData(ArrayList<DrawResult> data, boolean append) {
		// With append false the list is replaced; a null list then just clears it, and when
		// appending a null list leaves it unchanged.
		synchronized (mHeader) {
			if (!append) {
				mHeader.clear();
			}
			if (null != data) {
				mHeader.addAll(data);
			}
		}
		// Called after the lock is released so the redraw does not run while holding mHeader.
		notifyDataSetChanged();
	}

	/**
	 * 追加数据
	 * 
	 */

	public void addMore(ArrayList<DrawResult> data) {
		synchronized (mHeader) {
			// The list must be non-null: ArrayList.addAll throws NullPointerException on null,
			// whereas updateData skips a null list.
			mHeader.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the draw's detail object whatever childPosition is, since each group has one
		// child; it is null until a fetch has stored a result.
		return mHeader.get(groupPosition).getDetailData();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (isNeedExpanded) {

			ChildViewHolder childViewHolder = null;

			if (convertView == null) {
				childViewHolder = new ChildViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.lottery_result_detail_child_item, null);
				childViewHolder.childList = (LinearLayout) convertView.findViewById(R.id.child_list);
				childViewHolder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.child_loading);
				childViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.child_progressbar);
				childViewHolder.loadingText = (TextView) convertView.findViewById(R.id.child_txt);
				// The layout's own loading text is kept in the tag so it can be restored after a
				// recycled view showed the failure text.
				childViewHolder.loadingText.setTag(childViewHolder.loadingText.getText());
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}

			// Three states: null means not fetched yet, a successful object is drawn, and anything
			// else is shown as a load failure.
			LotteryDetailData data = mHeader.get(groupPosition).getDetailData();

			if (null == data) {
				childViewHolder.loadingLayout.setVisibility(View.VISIBLE);
				childViewHolder.progressBar.setVisibility(View.VISIBLE);
				childViewHolder.loadingText.setText((CharSequence) childViewHolder.loadingText.getTag());
				childViewHolder.childList.setVisibility(View.GONE);
				// The fetch is passed the position rather than the DrawResult; loadDetailData
				// reads the entry under the lock, and the handler later checks that the slot still
				// holds that same object.
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// Runs the network work at background priority so it competes less with
						// the UI thread.
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
						loadDetailData(groupPosition);
					}
				});
			} else if (data.isSuccess()) {
				// Old views are removed because a recycled child may hold another draw's detail;
				// pool block, award table and match strip are then added in that order, which
				// matters because each helper sets its top margin from the container's child
				// count.
				childViewHolder.childList.removeAllViews();
				childViewHolder.loadingLayout.setVisibility(View.GONE);
				childViewHolder.childList.setVisibility(View.VISIBLE);

				// 若gpool或gsale为null或""，则分奖池视图不显示。
				if (!TextUtils.isEmpty(data.getPool()) && !TextUtils.isEmpty(data.getSale())) {
					View view = mLayoutInflater.inflate(R.layout.lottery_result_award_pool_view, null);
					TextView tvPoolSale = (TextView) view.findViewById(R.id.tv_lotery_result_gsale);
					TextView tvPool = (TextView) view.findViewById(R.id.tv_lotery_result_gpool);
					try {
						// Parsed as doubles only for grouping; a non-numeric value falls back to
						// the raw strings.
						double gsale = Double.valueOf(data.getSale());
						double gpool = Double.valueOf(data.getPool());
						tvPoolSale.setText(mNumFormat.format(gsale));
						tvPool.setText(mNumFormat.format(gpool));
					} catch (NumberFormatException e) {
						tvPoolSale.setText(data.getSale());
						tvPool.setText(data.getPool());
					}
					childViewHolder.childList.addView(view);
				}
				addAwardLevelView(childViewHolder.childList, mHeader.get(groupPosition));
				// Only these two game ids add the per-match strip below the award table.
				if (mGid.equals("80") || mGid.equals("81")) {
					addSFView(childViewHolder.childList, mHeader.get(groupPosition));
				}
			} else {
				// Reached when stored data is not marked successful, which happens when the request
				// failed or the parsed response held no rows element.
				childViewHolder.loadingLayout.setVisibility(View.VISIBLE);
				childViewHolder.childList.setVisibility(View.GONE);
				childViewHolder.progressBar.setVisibility(View.GONE);
				childViewHolder.loadingText.setText(mContext.getString(R.string.data_load_faild));
			}
		}
		return convertView;
	}

	/**
	 * 奖级view，子视图
	 * 
	 * @param child
	 * @param lotteryData
	 *            该期开奖数据
	 */
	@SuppressWarnings("unused")
	private void addAwardLevelView(LinearLayout child, DrawResult lotteryData) {
		// The whole build is guarded, so any exception, e.g. a null detail object or an index past
		// the array, is logged and no table is added, leaving views already in the container.
		try {
			LotteryDetailData mHeadMap = lotteryData.getDetailData();
			// Both comma-separated lists are needed; if either is null or empty no table is drawn.
			if ((TextUtils.isEmpty(mHeadMap.getAwardMoney()) || TextUtils.isEmpty(mHeadMap.getAwardCounts()))) {
				return;
			}
			String[] numBonus = mHeadMap.getAwardMoney().split(",");
			String[] numCounts = mHeadMap.getAwardCounts().split(",");
			// For this id both lists are forced to exactly two entries, cutting extras and padding
			// with "--", e.g. counts "12" become ["12", "--"].
			if (mGid.equals("80")) {
				String[] numCounts_new = new String[2];
				for (int i = 0; i < 2; i++) {
					if (numCounts.length > i) {
						numCounts_new[i] = numCounts[i];
					} else {
						numCounts_new[i] = "--";
					}
				}
				numCounts = numCounts_new;

				String[] numBonus_new = new String[2];
				for (int i = 0; i < 2; i++) {
					if (numBonus.length > i) {
						numBonus_new[i] = numBonus[i];
					} else {
						numBonus_new[i] = "--";
					}
				}
				numBonus = numBonus_new;
			} else if (mGid.equals("81")) {
				// String.split drops trailing empty strings, so a value made only of commas yields
				// a zero-length array, which becomes ["--"]; otherwise just the first entry is
				// kept.
				if (numCounts.length != 0) {
					numCounts = new String[] { numCounts[0] };
				} else {
					numCounts = new String[] { "--" };
				}

				if (numBonus.length != 0) {
					numBonus = new String[] { numBonus[0] };
				} else {
					numBonus = new String[] { "--" };
				}
			}
			// Set only for game id 50 when the period id parses as an integer of at least 2014052;
			// a non-numeric period leaves it false.
			boolean is2013 = false;
			if (mGid.equals("50")) {
				try {
					int pid = Integer.valueOf(lotteryData.getPid());
					if (pid >= 2014052) {
						is2013 = true;
					}
				} catch (Exception e) {
					is2013 = false;
				}
			}

			// 组装数据：每行依次为奖项、注数、每注金额
			String[] awardDatas;
			// In that mode the array holds 3*n-3 slots capped at 36, i.e. at most 12 rows with the
			// header; otherwise 3*n+3 slots hold the header plus n rows, e.g. n = 6 gives 21 slots
			// and 7 rows.
			if (is2013) {
				int len = numBonus.length * 3 - 3;
				awardDatas = new String[len > 36 ? 36 : len];
			} else {
				awardDatas = new String[numBonus.length * 3 + 3];
			}
			awardDatas[0] = "奖项";
			awardDatas[1] = "注数(注)";
			awardDatas[2] = "每注金额(元)";

			// Checked after allocation; when the two lists differ in length the method returns
			// without adding a table.
			if (numCounts.length != numBonus.length) {
				return;
			}
			String[] names = AWARD_NAMES;
			// Ids 03 and 53 use the three-entry name list.
			if (mGid.equals("03") || mGid.equals("53")) {
				names = AWARD_NAMES_3D;
			}

			// Clamps the loop so names[i] stays in range.
			int length = numBonus.length;
			if (length > names.length) {
				length = names.length;
			}
			int index;
			for (int i = 0; i < length; i++) {
				// In this mode, when i reaches 6 it jumps to 8, so source entries 6 and 7 are
				// skipped and entries past 12 are dropped; rows map as i < 6 to i+1 and i >= 8 to
				// i-1, e.g. i = 12 lands on row 11 whose last slot, 35, fits the 36-slot cap.
				if (is2013) {
					// 跳过第7、8项
					if (i == 6) {
						i = 8;
					}
					if (i > 12) {
						break;
					}
					if (i > 6) {
						index = i - 2 + 1;
					} else {
						index = i + 1;
					}
				} else {
					index = i + 1;
				}
				// Row index 0 is the header, so data starts at slot 3.
				awardDatas[index * 3 + 0] = names[i];
				awardDatas[index * 3 + 1] = numCounts[i];
				awardDatas[index * 3 + 2] = numBonus[i];
			}
			InnerListView listView = new InnerListView(mContext);
			// The table is a list view with a transparent selector and a 1-pixel divider in the
			// divider colour.
			listView.setBackgroundResource(R.drawable.bg_lottery_result_content);
			listView.setSelector(new ColorDrawable(0));
			listView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.lottery_result_div)));
			listView.setDividerHeight(1);
			MAwardAdapter adapter = new MAwardAdapter(awardDatas);
			listView.setAdapter(adapter);
			// The first view in the container gets no top margin and later ones 6dp, rounded by
			// adding 0.5 before the int cast.
			if (child.getChildCount() == 0) {
				lpDI.setMargins(0, 0, 0, 0);
			} else {
				lpDI.setMargins(0, (int) (density * 6 + 0.5), 0, 0);
			}
			child.addView(listView, lpDI);
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * Zero width with weight 1 gives each match cell an equal share of the strip.
	 */
	LayoutParams lpSF = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

	/**
	 * A 1-pixel-wide, full-height divider between neighbouring match cells.
	 */
	LayoutParams lpDiv = new LayoutParams(1, LayoutParams.MATCH_PARENT);

	/**
	 * Full-width params whose top margin is set just before each addView.
	 */
	LayoutParams lpDI = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	/**
	 * Builds one horizontal strip with a cell per match and a grey divider between neighbours;
	 * unlike addAwardLevelView it has no try, so it relies on the match list stored by the
	 * handler's success path.
	 */
	private void addSFView(LinearLayout child, DrawResult lotteryData) {
		LinearLayout sfParentView = new LinearLayout(mContext);
		sfParentView.setBackgroundResource(R.drawable.bg_lottery_result_content);
		ArrayList<MatchResult> rows = lotteryData.getMatchResults();
		for (int i = 0; i < rows.size(); i++) {
			MatchResult row = rows.get(i);
			View sfChildView = mLayoutInflater.inflate(R.layout.lottery_result_shengfu_child_item_text, null);
			TextView tvResultCode = (TextView) sfChildView.findViewById(R.id.resultcode);
			TextView tvBiFenCode = (TextView) sfChildView.findViewById(R.id.bifencode);
			TextView tvHostName = (TextView) sfChildView.findViewById(R.id.hostname);
			TextView tvGuestName = (TextView) sfChildView.findViewById(R.id.gustname);

			tvResultCode.setText(row.getResult());
			// String concatenation turns a missing score into the text "null".
			tvBiFenCode.setText(row.getHostScore() + ":" + row.getGuestScore());

			StringBuilder hostSB = new StringBuilder();
			StringBuilder guestSB = new StringBuilder();
			// 竖排显示队名
			for (int j = 0; j < row.getHostName().length(); j++) {
				hostSB.append("\n").append(row.getHostName().charAt(j));
			}
			for (int j = 0; j < row.getGuestName().length(); j++) {
				guestSB.append("\n").append(row.getGuestName().charAt(j));
			}
			String host = hostSB.toString().trim();
			String guest = guestSB.toString().trim();
			tvHostName.setText(host);
			tvGuestName.setText(guest);
			sfParentView.addView(sfChildView, lpSF);

			// No divider after the last cell.
			if (i < rows.size() - 1) {
				View mDiv = new View(mContext);
				mDiv.setBackgroundColor(0xffd9d9d9);
				sfParentView.addView(mDiv, lpDiv);
			}
		}

		if (child.getChildCount() == 0) {
			lpDI.setMargins(0, 0, 0, 0);
		} else {
			lpDI.setMargins(0, (int) (density * 6 + 0.5), 0, 0);
		}
		child.addView(sfParentView, lpDI);
	}

	/**
	 * Runs on the executor thread; every path ends by posting exactly one message to mHandler,
	 * code 176 after a full parse or code 2 on failure.
	 */
	private void loadDetailData(int groupPosition) {
		DrawResult header;
		synchronized (mHeader) {
			// 防止刷新数据时数组越界异常
			if (mHeader.size() <= groupPosition) {
				return;
			}
			// The DrawResult reference is kept so the handler can confirm the slot still holds the
			// same object when the result arrives.
			header = mHeader.get(groupPosition);
		}
		InputStream in = null;
		NetworkClient httpClient = null;
		try {
			AppConfig config = AppConfig.getInstance(mContext);
			// The game id is appended directly to the configured detail URL, then the period id as
			// a pid parameter.
			String url = config.getOrderDetailUrl() + mGid + "&pid=" + header.getPid();

			DetailMessage dm = new DetailMessage();
			dm.detailData = new LotteryDetailData();
			dm.groupPosition = groupPosition;
			dm.header = header;
			// Only match games collect row elements; 14 is just the list's initial capacity and it
			// grows if more arrive.
			if (mGid.equals("80") || mGid.equals("81")) {
				dm.isShengfu = true;
				dm.matchRows = new ArrayList<MatchResult>(14);
			}
			httpClient = Utility.createHttpClient(mContext);
			// A missing client is reported as a failure with code 2.
			if (null == httpClient) {
				// 网络错误
				mHandler.sendMessage(mHandler.obtainMessage(2, dm));
				return;
			}

			HttpResponse res = httpClient.execute(new HttpGet(url));
			// Any status other than 200 is reported as a failure without reading the body.
			if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dm;
				mHandler.sendMessage(msg);
				return;
			}
			in = res.getEntity().getContent();
			// The body is read fully into a string so it can be logged, then wrapped again as
			// UTF-8 bytes for the parser.
			String str = Utility.readStreamAsString(in);
			Logger.debug(TAG, "url = " + url + "\ncontent = " + str);
			in = new ByteArrayInputStream(str.getBytes("utf-8"));

			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, "utf-8");

			int eventType = parser.getEventType();
			// Only start tags matter: rows supplies the pool, sales and info attributes and is the
			// only place success is set; row adds a match; Resp is treated as failure and stops
			// parsing at once.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("rows".equals(tag)) {
						dm.detailData.setPool(parser.getAttributeValue(null, "gpool"));
						dm.detailData.setGInfo(parser.getAttributeValue(null, "ginfo"));
						dm.detailData.setSale(parser.getAttributeValue(null, "gsale"));
						dm.detailData.setNInfo(parser.getAttributeValue(null, "ninfo"));
						dm.detailData.setSuccess(true);
						dm.detailData.setPosition(groupPosition);
					} else if (dm.isShengfu && "row".equals(tag)) {
						MatchResult row = new MatchResult();
						row.setHostName(parser.getAttributeValue(null, "hn"));
						row.setGuestName(parser.getAttributeValue(null, "vn"));
						row.setHostScore(parser.getAttributeValue(null, "hs"));
						row.setGuestScore(parser.getAttributeValue(null, "vs"));
						row.setResult(parser.getAttributeValue(null, "result"));
						dm.matchRows.add(row);
					} else if ("Resp".equals(tag)) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = dm;
						mHandler.sendMessage(msg);
						return;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// Sent after the whole document even when no rows element was seen; getChildView then
			// shows the stored object as a failure.
			Message msg = Message.obtain();
			msg.obj = dm;
			msg.what = 176;
			mHandler.sendMessage(msg);

		} catch (Exception e) {
			// The failure message carries a detail object marked unsuccessful, which the handler's
			// code 2 stores and reports with a toast.
			LotteryDetailData ld = new LotteryDetailData();
			ld.setSuccess(false);
			ld.setPosition(groupPosition);
			Message msg = new Message();

			DetailMessage dm = new DetailMessage();
			dm.groupPosition = groupPosition;
			dm.header = header;
			// The failure message carries the same header and position as a normal result so the
			// handler's identity check can match it.
			if (mGid.equals("80") || mGid.equals("81")) {
				dm.isShengfu = true;
				dm.matchRows = new ArrayList<MatchResult>(14);
			}
			dm.detailData = ld;

			msg.what = 2;
			msg.obj = dm;

			mHandler.sendMessage(msg);

		} finally {
			// Runs on every path, including the early returns, closing whichever stream in refers
			// to at that point and then the client.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != httpClient) {
				httpClient.close();
			}
		}

	}

	/**
	 * 处理详情加载结果：176成功，2失败
	 */
	private Handler mHandler = new Handler() {
		// The handler is created without a Looper argument, so it is bound to the thread that
		// builds the adapter; constructing it on the main thread keeps these list updates on the
		// UI thread.
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 176:
				DetailMessage dm = (DetailMessage) msg.obj;
				// The size is checked again because the list may have shrunk between the fetch and
				// its delivery, and the entry must still be the one the fetch was for.
				if (mHeader.size() > dm.groupPosition && mHeader.get(dm.groupPosition) == dm.header) {
					DrawResult lr = mHeader.get(dm.groupPosition);
					// Stores the parsed detail and match rows; matchRows is null for games that
					// are not match games.
					lr.setDetailData(dm.detailData);
					lr.setMatchResults(dm.matchRows);
					notifyDataSetChanged();
				}
				break;
			case 2:
				DetailMessage failed = (DetailMessage) msg.obj;
				// The failed detail is stored only if the slot still holds the same draw, so
				// getChildView shows the failure text; the toast is shown either way.
				if (failed != null && mHeader.size() > failed.groupPosition && mHeader.get(failed.groupPosition) == failed.header) {
					failed.detailData.setSuccess(false);
					failed.header.setDetailData(failed.detailData);
					notifyDataSetChanged();
				}
				Toast.makeText(mContext, mContext.getString(R.string.data_load_faild), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Carries one fetch result from the worker thread to the handler; header doubles as an
	 * identity token for the list slot.
	 */
	private class DetailMessage {
		/**
		 * 详情数据对象
		 */
		LotteryDetailData detailData;

		/**
		 * 该期数据在列表中的组位置
		 */
		int groupPosition;

		/**
		 * Set for game ids 80 and 81; when false, matchRows stays null and row elements are
		 * ignored while parsing.
		 */
		boolean isShengfu = false;

		ArrayList<MatchResult> matchRows;

		DrawResult header;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child, the detail block, for a valid group when the expanded style is on.
		return isGroupPositionValid(groupPosition) && isNeedExpanded ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return isGroupPositionValid(groupPosition) ? mHeader.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return mHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		RelativeLayout rl = null;

		if (null == convertView) {
			// Inflated with the parent so the layout's own params apply, but not attached, as the
			// list does that itself.
			rl = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.lottery_result_detail_group_item, parent, false);
		} else {
			rl = (RelativeLayout) convertView;
		}

		 ImageView expandableImageView = (ImageView) rl.findViewById(R.id.expandable_image);
		// 挂在ExpandableListView上 需要显示特殊样式
		if (isNeedExpanded) {
			expandableImageView.setVisibility(View.VISIBLE);
			if (isExpanded) {
				expandableImageView.setImageResource(R.drawable.expand_open);
			} else {
				expandableImageView.setImageResource(R.drawable.expand_normal);
			}
		} else {
			expandableImageView.setVisibility(View.GONE);
		}
		

		// 显示期号

		TextView mPid = (TextView) ViewFinder.find(rl, R.id.lottery_pid);
		// The period id is inserted into a formatted string resource.
		mPid.setText(String.format(mContext.getResources().getString(R.string.lottery_result_pid), mHeader.get(groupPosition).getPid()));

		// 显示日期
		TextView mDate = (TextView) ViewFinder.find(rl, R.id.lottery_date);
		mDate.setText(mHeader.get(groupPosition).getDate());

		LinearLayout mLayout = (LinearLayout) ViewFinder.find(rl, R.id.lottery_result_num_layout);
		mLayout.removeAllViews();

		// The winning number is split on '|': one part is drawn in one colour, two parts as a red
		// and a blue section, and a null number or any other part count adds nothing.
		String[] winnum = (mHeader.get(groupPosition).getWinNumber() == null ? null : mHeader.get(groupPosition).getWinNumber().split("\\|"));
		if (null != winnum) {

			switch (winnum.length) {
			case 1:
				String tryCode = null;
				// Commas become spaces, e.g. "1,2,3" becomes "1 2 3".
				String winNum = winnum[0].replace(",", " ");

				// Game 58 draws the raw number with PK3ResultShow and recolours period and date;
				// since mGid is fixed per adapter, every row takes the same branch, so recycled
				// rows keep consistent colours.
				if ("58".equals(mGid)) {
					mPid.setTextColor(mContext.getResources().getColor(R.color.pk3_pid_color));
					mDate.setTextColor(mContext.getResources().getColor(R.color.pk3_pid_color));
					PK3ResultShow minaView = new PK3ResultShow(mContext);
					minaView.setResult(winnum[0]);
					mLayout.addView(minaView);
				} else {
					TextView winNumTextView = new TextView(mContext);
					winNumTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					winNumTextView.setGravity(Gravity.CENTER);
					winNumTextView.setText(winNum);
					winNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
					winNumTextView.setTextColor(mContext.getResources().getColor(R.color.ball_red));
					mLayout.addView(winNumTextView);
				}

				tryCode = mHeader.get(groupPosition).getTryCode();
				// The try code is shown only for game 03 and only when it is non-empty.
				if (mGid.equals("03") && tryCode != null && !TextUtils.isEmpty(tryCode)) {

					TextView tryCodeTextView = new TextView(mContext);
					tryCodeTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					tryCodeTextView.setPadding((int) (25 * density), 0, 0, 0);
					tryCodeTextView.setGravity(Gravity.CENTER);
					tryCodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
					tryCodeTextView.setTextColor(0xffbababa);
					tryCodeTextView.setText(mContext.getString(R.string.lottery_trycode) + tryCode);
					mLayout.addView(tryCodeTextView);
				}

				// For these four games a sum is shown when there are exactly three codes, e.g. "3
				// 5 8" gives 16; any code that is not an integer hides it.
				if (mGid.equals("06") || mGid.equals("09") || mGid.equals("08") || mGid.equals("10")) {
					String[] codes = winNum.split(" ");
					if (codes.length == 3) {
						int hz = 0;
						boolean isSum = true;
						for (String code : codes) {
							try {
								hz += Integer.parseInt(code);
							} catch (NumberFormatException nfe) {
								isSum = false;
								break;
							}
						}
						if (isSum) {
							// 无异常则表示运算成功，可以显示和值
							TextView hzTextView = new TextView(mContext);
							hzTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							hzTextView.setPadding((int) (25 * density), 0, 0, 0);
							hzTextView.setGravity(Gravity.CENTER);
							hzTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
							hzTextView.setTextColor(0xffbababa);
							hzTextView.setText("和值：" + hz);
							mLayout.addView(hzTextView);
						}
					}
				}

				break;
			case 2:
				// The first colour covers the first part and the second colour runs from its end,
				// taking in the joining space, e.g. "01,02|03" becomes "01 02 03" with red over 0
				// to 5 and blue over 5 to 8.
				winnum[0] = winnum[0].replace(",", " ");
				winnum[1] = winnum[1].replace(",", " ");
				TextView mNumRB = new TextView(mLayout.getContext());
				String nums = winnum[0] + " " + winnum[1];
				mNumRB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
				mNumRB.setGravity(Gravity.CENTER);
				SpannableStringBuilder mBuilder = new SpannableStringBuilder(nums);
				mBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ball_red)), 0, winnum[0].length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ball_blue)), winnum[0].length(),
						nums.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mNumRB.setText(mBuilder);
				mLayout.addView(mNumRB);
				break;
			default:
				break;
			}
		}

		return rl;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows only display detail and cannot be selected.
		return false;
	}

	private boolean isGroupPositionValid(int groupPosition) {
		// A position is valid only inside the current list, so getGroup returns null and
		// getChildrenCount 0 for stale positions.
		return mHeader != null && groupPosition >= 0 && groupPosition < mHeader.size();
	}

	private boolean isChildPositionValid(int groupPosition, int childPosition) {
		return (isGroupPositionValid(groupPosition) && childPosition >= 0);
	}
}
