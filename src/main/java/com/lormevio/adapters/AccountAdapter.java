/*
 * Binds a list of account records to rows in an adapter view. One of seven display modes, chosen
 * through setSortWay, decides which record fields fill the five text slots, the sign and colour of
 * the amount, and whether a row opens a detail screen. The adapter keeps its own copy of the
 * records: addMore appends to it, resetData replaces it, and both notify the view. getView reuses
 * rows through a ViewHolder tag, blanks the texts, then runs the branch for the current mode,
 * parsing string amounts as floats and formatting them to two decimals. Static tables turn
 * trade-type codes into labels, hold the codes that keep rows unclickable, and give fallback names
 * for gid codes.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.data.AccountRecord;
import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.TikuanJingduData;
import com.lormevio.lottery.DingDanFBDetailActivity;
import com.lormevio.lottery.DingdanDetailActivity;
import com.lormevio.lottery.HemaiDetailActivity;
import com.lormevio.lottery.NewZhuiHaoItemDetailActivity;
import com.lormevio.lottery.TikuanJingduActivity;
import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AccountAdapter extends BaseAdapter {
	/**
	 * Built in the constructor from the time_fortmat_nyr string resource and used only there.
	 */
	SimpleDateFormat sdfBefore;
	private String currentTime;
	private static final String TAG = AccountAdapter.class.getSimpleName();
	private static final boolean DEBUG = false;
	private Context mContext;
	private ArrayList<AccountRecord> mDatas = new ArrayList<AccountRecord>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Each constant selects one branch of the switch in getView; fankuan shares the zhanghuxq
	 * branch and differs only where that branch tests mSort.
	 */
	public static enum SORT_WAY_CZ {
		zhanghuxq, chongzhixq, tikuanxq, goucaixq, zhongjiangxq, dashangxq, fankuan
	}
	/**
	 * Mode used for every row until setSortWay is called.
	 */
	private SORT_WAY_CZ mSort = SORT_WAY_CZ.zhanghuxq;

	/**
	 * Changes only how existing rows are bound, not the data; notifyDataSetChanged makes visible
	 * rows run getView again under the new mode.
	 */
	public void setSortWay(SORT_WAY_CZ sort) {
		this.mSort = sort;
		notifyDataSetChanged();
	}

	/**
	 * The records are copied into the adapter's own list, so later changes to the caller's list
	 * are not seen; a null list leaves the adapter empty.
	 */
	public AccountAdapter(Context context, ArrayList<AccountRecord> list) {
		if (list != null)
			mDatas.addAll(list);
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		sdfBefore = new SimpleDateFormat(mLayoutInflater.getContext().getString(R.string.time_fortmat_nyr));
		currentTime = sdfBefore.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Appends after the existing rows, for paging; a null list is ignored and no refresh is sent.
	 */
	public void addMore(ArrayList<AccountRecord> list) {
		if (list != null) {
			mDatas.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list is ignored, so the old rows stay; an empty list clears the adapter.
	 */
	public void resetData(ArrayList<AccountRecord> list) {
		if (list != null) {
			mDatas.clear();
			mDatas.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Always two decimals with at least one integer digit, e.g. Float 0.5 gives "0.50" and 12.5
	 * gives "12.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// An exception while binding ends binding for this row, and the view is returned with
		// what was bound so far and not clickable.
		try {
			// First use of a row: inflate it and cache its child views in a ViewHolder stored as
			// the tag, so recycled rows skip findViewById.
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(R.layout.account_detail_item, parent, false);
				holder = new ViewHolder();
				holder.topLeftText = (TextView) convertView.findViewById(R.id.top_left);
				holder.topRightText = (TextView) convertView.findViewById(R.id.top_right);
				holder.playTypeText = (TextView) convertView.findViewById(R.id.top_wf);
				holder.bottomLeftText = (TextView) convertView.findViewById(R.id.bottom_left);
				holder.bottomRightText = (TextView) convertView.findViewById(R.id.bottom_right);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.right_arrow);
				convertView.setTag(holder);
			} else {
				// A recycled row's tag is cast back to ViewHolder; this holds because only this
				// method creates row views.
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows keep their earlier text and not every mode sets every slot, so all
			// five are blanked first.
			holder.topLeftText.setText("");
			holder.topRightText.setText("");
			holder.playTypeText.setText("");
			holder.bottomLeftText.setText("");
			holder.bottomRightText.setText("");

			// Captured as final so the click listeners below read this record when clicked; since
			// it is the list's own object, changes made to it later show up too.
			final AccountRecord record = mDatas.get(position);
			Resources r = mContext.getResources();
			switch (mSort) {
			case fankuan:
			case zhanghuxq:
				// Signs the amount by inOutType, e.g. amount "12.5" with inOutType "1" gives
				// "-12.50", any other inOutType gives "+12.50"; the chain below sets the text
				// again on every path.
				if (record.getAmount() != null && !TextUtils.isEmpty(record.getAmount())) {
					if ("1".equals(record.getInOutType())) {
						holder.topLeftText.setText("-" + df.format(Float.valueOf(record.getAmount())));
					} else {
						holder.topLeftText.setText("+" + df.format(Float.valueOf(record.getAmount())));
					}
				} else {
					holder.topLeftText.setText("");
				}
				
				// This chain decides the final text: inOutType "1" gives minus the amount, fankuan
				// gives plus the money field, otherwise plus the amount; a non-numeric value
				// throws in Float.valueOf and ends binding.
				if (!TextUtils.isEmpty(record.getInOutType()) && record.getInOutType().equals("1")) {
					holder.topLeftText.setText(TextUtils.isEmpty(record.getAmount()) ? "" : "-" + df.format(Float.valueOf(record.getAmount())));
				}else if (mSort == SORT_WAY_CZ.fankuan) {
					// Copies orderGid into the record's own gid when gid is empty, so the name
					// lookup, the clickability test and the click extras below all use it, and the
					// change stays in the list.
					if (TextUtils.isEmpty(record.getGid()) && !TextUtils.isEmpty(record.getOrderGid()))
						record.setGid(record.getOrderGid());
					if (TextUtils.isEmpty(record.getMoney()))
						holder.topLeftText.setText("");
					else
						holder.topLeftText.setText("+" + df.format(Float.valueOf(record.getMoney())));
				} else if (TextUtils.isEmpty(record.getAmount())){
					holder.topLeftText.setText("");
				} else {
					holder.topLeftText.setText("+" + df.format(Float.valueOf(record.getAmount())));
				}
				// Colour follows the leading sign of the final text; empty text, or text without a
				// sign, leaves whatever colour the row already had.
				CharSequence text = holder.topLeftText.getText();
				if(!TextUtils.isEmpty(text)) {
					String content = text.toString().trim();
					if (content.startsWith("+")) {
						holder.topLeftText.setTextColor(r.getColor(R.color.header_title_yellow));
					} else if (content.startsWith("-")) {
						holder.topLeftText.setTextColor(r.getColor(R.color.ball_color_default));
					}
				}

				// Reformats the record's raw time string with the two format resources through
				// Utility.convertDateFormat.
				String temp2 = Utility.convertDateFormat(mLayoutInflater.getContext().getString(R.string.time_fortmat), mLayoutInflater.getContext().getString(R.string.time_fortmat_nyr), record.getTime());
				holder.topRightText.setText(temp2);
				// ActivityNameMapper is asked first; when it has no name for the gid, addmoneytype
				// supplies one, and an unknown gid leaves the slot empty.
				String content = ActivityNameMapper.getGameName(record.getGid());
				if (TextUtils.isEmpty(content)) {
					content = addmoneytype.get(record.getGid());
				}
				// Only zhanghuxq shows that looked-up name; fankuan shows the record description
				// instead.
				if (mSort == SORT_WAY_CZ.zhanghuxq)
					holder.playTypeText.setText(content);
				else {
					holder.playTypeText.setText(record.getDescription());
				}
				// Shows the hid after a fixed prefix label; the check below may replace this text.
				if (!TextUtils.isEmpty(record.getHid())) {
					holder.bottomRightText.setText("编号" + record.getHid());
				} else {
					holder.bottomRightText.setText("");
				}
				// Label for the trade-type code from map; an unknown code gives null, which a
				// TextView shows as empty.
				holder.bottomLeftText.setText(map.get(record.getTradeType()));
				// For trade types "216" and "89" with a gid present, the bottom-right slot shows
				// the bare hid when gid is "216", otherwise the gid, in place of the prefixed hid.
				if(!TextUtils.isEmpty(record.getTradeType()) && (record.getTradeType().equals("216") || record.getTradeType().equals("89")) && !TextUtils.isEmpty(record.getGid())) {
					if(record.getGid().equals("216")){
						holder.bottomRightText.setText(record.getHid());
					}else{
						holder.bottomRightText.setText(record.getGid());
					}
				}
				// The row stays unclickable if its trade type is in mapCanntClick and the gid has
				// no supported detail, if the hid contains "ZH", or if the type is "100" or "201"
				// and the gid is unsupported; && binds tighter than ||, so the last clause reads
				// as one pair. A null hid, gid or trade type throws here and ends binding.
				if ((mapCanntClick.containsKey(record.getTradeType()) && !ActivityNameMapper.isDetailSupported(record.getGid().trim())) || record.getHid().contains("ZH")
						|| (record.getTradeType().trim().equals("100") && !ActivityNameMapper.isDetailSupported(record.getGid().trim())) || record.getTradeType().trim().equals("201") && !ActivityNameMapper.isDetailSupported(record.getGid().trim())) {
					holder.arrowImage.setVisibility(View.GONE);
					convertView.setBackgroundResource(R.color.white);
					convertView.setClickable(false);
				} else {
					holder.arrowImage.setVisibility(View.VISIBLE);
					convertView.setClickable(true);
					convertView.setBackgroundResource(R.drawable.list_selector);
					// setOnClickListener replaces any listener left from an earlier binding of
					// this recycled row.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// An hid containing "HM" opens HemaiDetailActivity; otherwise
							// ActivityNameMapper.isSportsGame on the trimmed gid chooses
							// DingDanFBDetailActivity or DingdanDetailActivity.
							if(record.getHid().contains("HM")){
								intent.setClass(mContext, HemaiDetailActivity.class);
							}else{
								if(!ActivityNameMapper.isSportsGame(record.getGid().trim())){
									intent.setClass(mContext, DingdanDetailActivity.class);
								
								}else{
									intent.setClass(mContext, DingDanFBDetailActivity.class);
								
								}
							}
							intent.putExtra("key_detail_gid", record.getGid());
							intent.putExtra("key_detail_hid", record.getHid().trim());
							intent.putExtra("key_detail_gid", record.getGid());
							intent.putExtra("key_detail_hid", record.getHid().trim());
							// mContext need not be an Activity, and starting an activity from a
							// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				}
				break;
			// Amounts in this mode are always shown as positive with the same colour, and the row
			// never opens a detail screen.
			case chongzhixq:
				if (record.getMoney() != null && !TextUtils.isEmpty(record.getMoney())) {
					holder.topLeftText.setText("+" + df.format(Float.valueOf(record.getMoney())));
				} else {
					holder.topLeftText.setText("");
				}
				holder.topLeftText.setTextColor(r.getColor(R.color.header_title_yellow));
				holder.topRightText.setText(TextUtils.isEmpty(record.getSummary()) ? "" : record.getSummary());
				holder.bottomRightText.setText(TextUtils.isEmpty(record.getChargeInfo()) ? "" : record.getChargeInfo());
				holder.bottomLeftText.setText(TextUtils.isEmpty(record.getChargeOrderId()) ? "" : "订单号:" + record.getChargeOrderId());
				holder.playTypeText.setText("");
				holder.arrowImage.setVisibility(View.GONE);
				convertView.setBackgroundResource(R.color.white);
				convertView.setClickable(false);
				break;
			case tikuanxq:
				if  (record.getMoney() != null && !TextUtils.isEmpty(record.getMoney())) {
					holder.topLeftText.setText("-" + df.format(Float.valueOf(record.getMoney())));
				} else {
					holder.topLeftText.setText("");
				}
				holder.topLeftText.setTextColor(r.getColor(R.color.ball_color_default));
				if (!TextUtils.isEmpty(record.getState()))
					holder.topRightText.setText(record.getState());
				if (!TextUtils.isEmpty(record.getCashOrderId()))
					holder.bottomLeftText.setText("订单号:" + record.getCashOrderId());
				// status stays 0 if cashStatus is null or not an integer, since the parse
				// exception is swallowed; 0 then takes the default branch.
				int status = 0;
				boolean isCash = false;
				try {
					status = Integer.valueOf(record.getCashStatus()).intValue();
				} catch (Exception e) {
				}
				// Raw codes fold into three outcomes: 2, 6 and 13 become 1 and 3 stays 3, both
				// showing the description; 1, 5, 8 and 12 become 4, showing the arrival time; any
				// other code sets isCash and becomes 1 or 3 depending on whether arriveTime is
				// empty.
				switch (status) {
				case 2:
				case 6:
				case 13:
					status = 1;
					break;
				case 3:
					status = 3;
					break;
				case 1:
				case 5:
				case 12:
				case 8:
					status = 4;
					break;
				default:
					if(TextUtils.isEmpty(record.getArriveTime())) {
						status = 1;
					} else {
						status = 3;
					}
					isCash = true;
					break;
				}

				// Only the default branch sets isCash, so e.g. cashStatus "7" with an empty
				// arriveTime shows the expected arrival time, while cashStatus "2" falls to the
				// else and shows the description.
				if (status < 4 && isCash) {
					if (!TextUtils.isEmpty(record.getExpectArriveTime()))
						holder.bottomRightText.setText("预计到账:" + record.getExpectArriveTime());
					else
						holder.bottomRightText.setText("");
				} else if (status == 4) {
					if (!TextUtils.isEmpty(record.getArriveTime()))
						holder.bottomRightText.setText("到账时间:" + record.getArriveTime());
					else
						holder.bottomRightText.setText("");
				} else {
					holder.bottomRightText.setText(record.getDescription());
				}
				holder.playTypeText.setText("");
				holder.arrowImage.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.drawable.list_selector);
				// There is no setClickable(true) here; setOnClickListener makes the view clickable
				// on its own.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = TikuanJingduActivity.getStartIntent(mContext,
								TikuanJingduData.from(record), false);
						mContext.startActivity(intent);
					}
				});
				break;
			// Uses the order's own gid and hid (orderGid, orderHid) rather than gid and hid for
			// the clickability test and for routing.
			case goucaixq:
				if (record.getMoney() != null && !TextUtils.isEmpty(record.getMoney())) {
					holder.topLeftText.setText("-" + df.format(Float.valueOf(record.getMoney())));
				} else {
					holder.topLeftText.setText("");
				}
				holder.topLeftText.setTextColor(r.getColor(R.color.ball_color_default));
				if (!TextUtils.isEmpty(record.getDescription())) {
					holder.topRightText.setText(record.getDescription());
				}
				if (!TextUtils.isEmpty(record.getSummary()))
					holder.bottomLeftText.setText(record.getSummary());
				if (!TextUtils.isEmpty(record.getTime()))
					holder.bottomRightText.setText(record.getTime());
				holder.playTypeText.setText("");
				
				// getOrderGid must not be null; trim on null throws and the catch leaves the row
				// unclickable.
				if (!ActivityNameMapper.isDetailSupported(record.getOrderGid().trim())) {
					holder.arrowImage.setVisibility(View.GONE);
					convertView.setBackgroundResource(R.color.white);
					convertView.setClickable(false);
				}
				else {
					holder.arrowImage.setVisibility(View.VISIBLE);
					convertView.setClickable(true);
					convertView.setBackgroundResource(R.drawable.list_selector);
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// "ZH" is tested before "HM" here, so an order number containing both
							// opens NewZhuiHaoItemDetailActivity and returns before the shared
							// detail extras are added.
							if (record.getOrderHid().contains("ZH")) {
								intent.setClass(mContext, NewZhuiHaoItemDetailActivity.class);
								intent.putExtra("key_gid", record.getOrderGid());
								intent.putExtra("key_hid", record.getOrderHid());
								intent.putExtra("key_state", record.getState());
								intent.putExtra("key_total_money", record.getMoney());
								intent.putExtra("key_total_qi", "--");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							} else {
								if(record.getOrderHid().contains("HM")){
									intent.setClass(mContext, HemaiDetailActivity.class);
									// Trade type "211" on an "HM" order adds a HEMAI_STATE extra
									// of "3" for HemaiDetailActivity.
									if("211".equals(record.getTradeType())){
										intent.putExtra("HEMAI_STATE", "3");
    								}
								}else{
									if(!ActivityNameMapper.isSportsGame(record.getOrderGid().trim())){
										intent.setClass(mContext, DingdanDetailActivity.class);
							
									}else{
										intent.setClass(mContext, DingDanFBDetailActivity.class);
									}
								}
								intent.putExtra("key_detail_gid", record.getOrderGid());
								intent.putExtra("key_detail_hid", record.getOrderHid().trim());
								intent.putExtra("key_detail_gid", record.getOrderGid());
								intent.putExtra("key_detail_hid", record.getOrderHid().trim());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							}
						}
					});
				}
				break;
			// Same layout as goucaixq, but the amount is positive with the other colour, and the
			// click routing tests "HM" before "ZH".
			case zhongjiangxq:
				if  (record.getMoney() != null && !TextUtils.isEmpty(record.getMoney())) {
					holder.topLeftText.setText("+" + df.format(Float.valueOf(record.getMoney())));
				} else {
					holder.topLeftText.setText("");
				}
				holder.topLeftText.setTextColor(r.getColor(R.color.header_title_yellow));
				if (!TextUtils.isEmpty(record.getDescription()))
					holder.topRightText.setText(record.getDescription());
				if (!TextUtils.isEmpty(record.getSummary()))
					holder.bottomLeftText.setText(record.getSummary());
				if (!TextUtils.isEmpty(record.getTime()))
					holder.bottomRightText.setText(record.getTime());
				holder.playTypeText.setText("");
				
				if (!ActivityNameMapper.isDetailSupported(record.getOrderGid().trim())) {
					holder.arrowImage.setVisibility(View.GONE);
					convertView.setBackgroundResource(R.color.white);
					convertView.setClickable(false);
				}
				else {
					holder.arrowImage.setVisibility(View.VISIBLE);
					convertView.setClickable(true);
					convertView.setBackgroundResource(R.drawable.list_selector);
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							if(record.getOrderHid().contains("HM")){
								intent.setClass(mContext, HemaiDetailActivity.class);
								if("211".equals(record.getTradeType())){
									intent.putExtra("HEMAI_STATE", "3");
    							}
							}else{
								// This "ZH" branch sets its own extras and then, unlike goucaixq,
								// falls through to add the shared detail extras before starting.
								if(record.getOrderHid().contains("ZH")){
									intent.setClass(mContext, NewZhuiHaoItemDetailActivity.class);
									intent.putExtra("key_gid", record.getOrderGid());
									intent.putExtra("key_hid", record.getOrderHid());
									intent.putExtra("key_state", record.getState());
									intent.putExtra("key_total_money", record.getMoney());
									intent.putExtra("key_total_qi", "--");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}else{
									if(!ActivityNameMapper.isSportsGame(record.getOrderGid().trim())){
										intent.setClass(mContext, DingdanDetailActivity.class);
							
									}else{
										intent.setClass(mContext, DingDanFBDetailActivity.class);
								
									}
									
								}
							}
							intent.putExtra("key_detail_gid", record.getOrderGid());
							intent.putExtra("key_detail_hid", record.getOrderHid().trim());
							intent.putExtra("key_detail_gid", record.getOrderGid());
							intent.putExtra("key_detail_hid", record.getOrderHid().trim());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				}
				break;
			// The row is always clickable in this mode; no isDetailSupported check is made, and
			// routing matches zhongjiangxq.
			case dashangxq:
				if (record.getMoney() != null && !TextUtils.isEmpty(record.getMoney())) {
					// Trade type "113" is shown as money out, "257" as money in, and any other
					// type with money shows "--"; with no money the amount slot stays empty.
					if ("113".equals(record.getTradeType())) {
						holder.bottomLeftText.setText("打赏给分享人");
						holder.topLeftText.setText("-" + df.format(Float.valueOf(record.getMoney())));
						holder.topLeftText.setTextColor(r.getColor(R.color.ball_color_default));
					} else if ("257".equals(record.getTradeType())) {
						holder.bottomLeftText.setText("获得打赏");
						holder.topLeftText.setText("+" + df.format(Float.valueOf(record.getMoney())));
						holder.topLeftText.setTextColor(r.getColor(R.color.header_title_yellow));
					} else {
						holder.topLeftText.setText("--");
						holder.topLeftText.setTextColor(r.getColor(R.color.ball_color_default));
					}
				} else {
					holder.topLeftText.setText("");
				}

				holder.bottomRightText.setText(record.getTime());
				holder.topRightText.setText(record.getDescription());
				holder.playTypeText.setText("");
				holder.arrowImage.setVisibility(View.VISIBLE);
				convertView.setClickable(true);
				convertView.setBackgroundResource(R.drawable.list_selector);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						if(record.getOrderHid().contains("HM")){
							intent.setClass(mContext, HemaiDetailActivity.class);
							if("211".equals(record.getTradeType())){
								intent.putExtra("HEMAI_STATE", "3");
							}
						}else{
							if(record.getOrderHid().contains("ZH")){
								intent.setClass(mContext, NewZhuiHaoItemDetailActivity.class);
								intent.putExtra("key_gid", record.getOrderGid());
								intent.putExtra("key_hid", record.getOrderHid());
								intent.putExtra("key_state", record.getState());
								intent.putExtra("key_total_money", record.getMoney());
								intent.putExtra("key_total_qi", "--");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}else{
								if(!ActivityNameMapper.isSportsGame(record.getOrderGid().trim())){
									intent.setClass(mContext, DingdanDetailActivity.class);
						
								}else{
									intent.setClass(mContext, DingDanFBDetailActivity.class);
							
								}
								
							}
						}
						intent.putExtra("key_detail_gid", record.getOrderGid());
						intent.putExtra("key_detail_hid", record.getOrderHid().trim());
						intent.putExtra("key_detail_gid", record.getOrderGid());
						intent.putExtra("key_detail_hid", record.getOrderHid().trim());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
				break;
			// No constant reaches here, since every constant has a case; the row keeps only the
			// blanked texts.
			default:
				break;
			}
		} catch (Exception e) {
			// holder is null only if the failure came before it was set, e.g. during inflation,
			// and then nothing is reset; otherwise any listener is removed so a half-bound row
			// cannot open a detail screen.
			if (holder != null && convertView != null) {
				holder.arrowImage.setVisibility(View.GONE);
				convertView.setOnClickListener(null);
				convertView.setClickable(false);
				convertView.setBackgroundResource(R.color.white);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, attached to the row as its tag so recycled rows reuse them.
	 */
	private class ViewHolder {
		TextView topLeftText, topRightText, playTypeText, bottomLeftText, bottomRightText;
		ImageView arrowImage;
	}

	/**
	 * Only the keys are read, through containsKey in the zhanghuxq branch; the values are never
	 * shown.
	 */
	private static HashMap<String, String> mapCanntClick = new HashMap<String, String>();
	/**
	 * Trade-type code to the label shown bottom-left in the zhanghuxq and fankuan modes.
	 */
	private static HashMap<String, String> map = new HashMap<String, String>();
	private static HashMap<String, String> mapZhongjiang = new HashMap<String, String>();
	static {
		map.put("200", "用户充值");
		map.put("201", "自购中奖");
		map.put("202", "跟单中奖");
		map.put("203", "中奖提成");
		map.put("204", "追号中奖");
		map.put("205", "微信活动派奖");
		map.put("206", "微信活动提成派送");
		map.put("220", "微信活动退款");
		map.put("210", "自购撤单返款");
		map.put("211", "认购撤单返款");
		map.put("212", "追号撤销返款");
		map.put("213", "提现撤销返款");
		map.put("214", "提款失败转款");
		map.put("215", "保底返款");
		map.put("216", "红包派送");
		map.put("300", "转款");
		map.put("100", "自购");
		map.put("101", "认购");
		map.put("102", "追号");
		map.put("103", "保底认购");
		map.put("104", "提现");
		map.put("105", "保底冻结");
		map.put("99", "转账");
		map.put("98", "套餐追号");
		map.put("96", "微信活动扣款");
		map.put("95", "购买红包");
		map.put("255", "活动派送");
		map.put("113", "打赏发单人");
		map.put("256", "跟买中奖");
		map.put("257", "收到打赏");

		// 不可点击的类型
		mapCanntClick.put("95", "购买红包");
		mapCanntClick.put("99", "转账");
		mapCanntClick.put("98", "套餐追号");
		mapCanntClick.put("200", "用户充值");
		mapCanntClick.put("104", "提现");
		mapCanntClick.put("300", "转款");
		mapCanntClick.put("303", "[后台其他加款]安卓测试");
		mapCanntClick.put("89", "购买积分");
		mapCanntClick.put("210", "自购撤单返款");
		mapCanntClick.put("211", "认购撤单返款");
		mapCanntClick.put("212", "追号撤销返款");
		mapCanntClick.put("213", "提现撤销返款");
		mapCanntClick.put("214", "提款失败转款");
		mapCanntClick.put("215", "保底返款");
		mapCanntClick.put("216", "红包派送");
		mapCanntClick.put("96", "微信活动扣款");
		mapCanntClick.put("205", "微信活动派奖");
		mapCanntClick.put("206", "微信活动提成派送");
		mapCanntClick.put("220", "微信活动退款");
		mapCanntClick.put("255", "活动派送");

		mapCanntClick.put("80001", "活动");
		mapCanntClick.put("81001", "活动");
		mapCanntClick.put("54001", "活动");
		mapCanntClick.put("56001", "活动");
		mapCanntClick.put("04001", "活动");
		mapCanntClick.put("20001", "活动");
		mapCanntClick.put("06001", "活动");

		mapZhongjiang.put("201", "自购中奖");
		mapZhongjiang.put("203", "中奖提成");
		mapZhongjiang.put("202", "跟单中奖");
		mapZhongjiang.put("204", "追号中奖");
	}

	/**
	 * Gid code to a fallback name, used when ActivityNameMapper.getGameName returns nothing for
	 * the gid.
	 */
	private static HashMap<String, String> addmoneytype = new HashMap<String, String>();
	static {
		addmoneytype.put("1", "快钱");
		addmoneytype.put("2", "财付通");
		addmoneytype.put("3", "支付宝");
		addmoneytype.put("4", "百付宝");
		addmoneytype.put("5", "手机充值卡");
		addmoneytype.put("6", "银联手机支付");
		addmoneytype.put("9", "手机充值卡");
		addmoneytype.put("10", "快捷支付");
		addmoneytype.put("11", "盛付通");
		addmoneytype.put("12", "联动优势");
		addmoneytype.put("9000", "支付宝(安卓)");
		addmoneytype.put("9001", "支付宝(苹果)");
		addmoneytype.put("9002", "支付宝wap(苹果)");
		addmoneytype.put("9005", "支付宝wap(安卓)");
		addmoneytype.put("9003", "联动优势(苹果)");
		addmoneytype.put("9004", "联动优势(安卓)");
		addmoneytype.put("2050", "连连储蓄卡充值");
		addmoneytype.put("2051", "连连信用卡充值");
		addmoneytype.put("2052", "连连储蓄卡充值(安卓)");
		addmoneytype.put("2053", "连连信用卡充值(安卓)");
		addmoneytype.put("2054", "连连储蓄卡充值(苹果)");
		addmoneytype.put("2055", "连连信用卡充值(苹果)");

	}
}
