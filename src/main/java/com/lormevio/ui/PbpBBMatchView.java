/*
 * Shows a match header line above a list of match rows, both built from a MatchInfo2 passed to
 * updateData. The view inflates its own layout. updateData then sets the header from the title
 * plus coloured win and lose texts, and hands the item list and the title to the private adapter.
 * The adapter keeps its own copy of the items and the title. Each row's team names are coloured by
 * comparing the title with the team names and by the parsed score, and the rangfen and daxiao
 * cells are coloured by their text.
 */
package com.lormevio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.ViewFinder;
import com.lormevio.data.MatchInfo2;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class PbpBBMatchView extends LinearLayout {

	private TextView matchResult;
	private MatchListAdapter mAdapter;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PbpBBMatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PbpBBMatchView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	public PbpBBMatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PbpBBMatchView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this view; the
	 * findViewById calls below work only after that inflate, and the adapter reuses the same
	 * inflater for its rows.
	 */
	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflter = LayoutInflater.from(context);
		inflter.inflate(R.layout.pbp_bb_match, this, true);

		matchResult = (TextView) findViewById(R.id.match_result);
		ListView mMatchList = (ListView) findViewById(R.id.match_list);
		mAdapter = new MatchListAdapter(inflter);
		mMatchList.setAdapter(mAdapter);
	}

	/**
	 * info is dereferenced directly, so it must not be null; each call replaces both the header
	 * text and the whole list.
	 */
	public void updateData(MatchInfo2 info) {
		matchResult.setText(getMatchNameText(info));
		mAdapter.updateData(info.getMatchList(), info.getTitle());
	}

	private CharSequence getMatchNameText(MatchInfo2 info) {
		String zhuName = info.getWinText();
		String keName = info.getLoseText();
		String matchName = info.getTitle();
		CharSequence t = matchName;
		// Unless both the win and lose texts are non-empty, the plain title is returned unchanged.
		if (!TextUtils.isEmpty(zhuName) && !TextUtils.isEmpty(keName)) {
			// The two spaces sit inside matchName, so the spans start after them. With title "A",
			// win "W1" and lose "L2", the text is "A  W1L2": the sheng colour covers 3 to 5 and
			// the fu colour 5 to 7.
			matchName += "  ";
			int color1 = getResources().getColor(
					R.color.score_history_sheng_color);
			int color2 = getResources().getColor(
					R.color.score_history_fu_color);
			SpannableString result = new SpannableString(matchName + zhuName
							+ keName);
			t = result;
			result.setSpan(new ForegroundColorSpan(color1), matchName.length(),
					matchName.length() + zhuName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			result.setSpan(
					new ForegroundColorSpan(color2),
					matchName.length() + zhuName.length(),
					result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		return t;
	}


	private static class MatchListAdapter extends BaseAdapter {
		/**
		 * Owned by the adapter: updateData clears it and copies the given items in, so later
		 * changes to the caller's list are not seen until the next update.
		 */
		private List<MatchInfo2.MatchItem> matchList = new ArrayList<MatchInfo2.MatchItem>();
		private LayoutInflater mInflter;
		/**
		 * The header title; getView checks whether it contains a team name to decide which name to
		 * colour.
		 */
		private String name;

		MatchListAdapter(LayoutInflater inflter) {
			mInflter = inflter;
		}

		/**
		 * A null list leaves the adapter empty; notifyDataSetChanged makes the ListView rebuild
		 * its rows from the new contents.
		 */
		public void updateData(List<MatchInfo2.MatchItem> d,String name) {
			matchList.clear();
			if (d != null) {
				matchList.addAll(d);
			}
			this.name = name;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return matchList.size();
		}

		@Override
		public Object getItem(int position) {
			return matchList.get(position);
		}

		/**
		 * Item ids are just positions, so they change whenever the list is replaced.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView supplies one, so the fields set below
			// overwrite the old row's values.
			if(convertView == null){
				convertView = mInflter.inflate(R.layout.pbp_bb_match_item, parent, false);
			}
			TextView matchName = (TextView) ViewFinder.findView(convertView, R.id.match_name);
			TextView time = (TextView) ViewFinder.findView(convertView, R.id.match_time);
			TextView ke = (TextView) ViewFinder.findView(convertView, R.id.match_ke_name);
			TextView score = (TextView) ViewFinder.findView(convertView, R.id.match_score);
			TextView zhu = (TextView) ViewFinder.findView(convertView, R.id.match_zhu_name);
			TextView rangfen = (TextView) ViewFinder.findView(convertView, R.id.match_rangfen);
			TextView daxiao = (TextView) ViewFinder.findView(convertView, R.id.match_daxiao);

			MatchInfo2.MatchItem m = matchList.get(position);
			String score1 = m.getScore();
			// isZhuWin stays true unless the score has the form "a-b" with a second part: "98-95"
			// gives true, while "90-101" and "95-95" give false. Parts that are not integers make
			// Integer.valueOf throw NumberFormatException, which is not caught here.
			boolean isZhuWin = true;
			if(!TextUtils.isEmpty(score1)&&score1.contains("-")){
				String[] ss = score1.split("-");
				if(ss.length>1){
					isZhuWin = Integer.valueOf(ss[0])>Integer.valueOf(ss[1]);
				}
			}

			// When name is null, neither team name view is set in this call. The home name is
			// checked first, so if the title contains both names, only the home name is coloured.
			if(name!=null){
				if(name.contains(m.getZhuName())){
					// getColorText(true) picks the sheng colour, so the home name gets it when the
					// home side did not win and gets the fu colour when it did; for "98-95" that
					// is the fu colour.
					zhu.setText(getColorText(!isZhuWin,m.getZhuName()));
					ke.setText(m.getKeName());
				}else if(name.contains(m.getKeName())){
					zhu.setText(m.getZhuName());
					// The away name mirrors the home case: the sheng colour when the home side
					// won, the fu colour otherwise.
					ke.setText(getColorText(isZhuWin,m.getKeName()));
				}else{
					zhu.setText(m.getZhuName());
					ke.setText(m.getKeName());
				}
			}

			matchName.setText(m.getMatchName());
			time.setText(m.getMatchTime());
			score.setText(m.getScore());
			rangfen.setText(getResultText(m.getRangfen()));
			daxiao.setText(getResultText(m.getDaxiao()));
			return convertView;
		}

		/**
		 * Colours only four exact strings: "大" and "赢" get the sheng colour, "小" and "输" get the
		 * fu colour; null, empty and any other text come back as given.
		 */
		private CharSequence getResultText(String str){
			CharSequence ret = str;
			if(str!=null&&!"".equals(str)){
				boolean of = false;
				if(str.equals("大")||str.equals("赢")){
					of = true;
				}else if(str.equals("小")||str.equals("输")){
					of = false;
				}else{
					return ret;
				}
				return getColorText(of,str);
			}

			return ret;
		}

		/**
		 * Wraps the whole string in one colour span, reading the colour from the resources of the
		 * inflater's context; of true selects the sheng colour and false the fu colour.
		 */
		private CharSequence getColorText(boolean of,String str){
			int color = 0;
			if(of){
				color = mInflter.getContext().getResources().getColor(R.color.score_history_sheng_color);
			}else{
				color = mInflter.getContext().getResources().getColor(R.color.score_history_fu_color);
			}

			SpannableString result = new SpannableString(str);
			result.setSpan(new ForegroundColorSpan(color), 0,
					result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return result;
		}
	}
}
