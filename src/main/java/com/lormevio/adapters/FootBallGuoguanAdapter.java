package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lormevio.lottery.TouzhuBallActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The way (过关方式) list of the 竞彩 confirm screen. Group 0 (自由过关) holds the N串1 ways, of which
 * several may be chosen; group 1 (多串过关) holds the multi ways, of which one may be chosen, and
 * choosing there clears group 0 and the other way round. The chosen positions live in
 * TouzhuBallActivity.mFreePositions and mMultiPosition.
 */
public class FootBallGuoguanAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

	public interface ChoiceClick {
		/**
		 * A way was tapped: its group and position, and the way now chosen ("2串1,3串1", "3串4",
		 * or "1串1" when none is left).
		 */
		void choiceCallBack(int groupPosition, int childPosition, String chinldItem);

		/**
		 * 更改串数
		 */
		void changeMuitliChuan(String str);
	}

	private static final String NO_WAY = "1串1";

	private LayoutInflater mInflater;
	private String[] mFree;
	private String[] mMulti;
	private String[] mGroups;
	private ChoiceClick mChoiceClick;

	public FootBallGuoguanAdapter(Context context, String[] free, String[] multi, String[] groups,
			ExpandableListView listView, ChoiceClick choiceClick) {
		mInflater = LayoutInflater.from(context);
		mFree = free;
		mMulti = multi;
		mGroups = groups;
		mChoiceClick = choiceClick;
		listView.setOnChildClickListener(this);
	}

	public void resetData(String[] free, String[] multi, String[] groups) {
		mFree = free;
		mMulti = multi;
		mGroups = groups;
		notifyDataSetChanged();
	}

	private String[] children(int groupPosition) {
		return groupPosition == 0 ? mFree : mMulti;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ArrayList<Integer> free = TouzhuBallActivity.mFreePositions;
		String chosen;
		if (groupPosition == 0) {
			Integer pos = Integer.valueOf(childPosition);
			if (free.contains(pos)) {
				free.remove(pos);
			} else {
				free.add(pos);
			}
			Collections.sort(free);
			TouzhuBallActivity.mMultiPosition = -1;
			StringBuilder ways = new StringBuilder();
			for (Integer p : free) {
				if (ways.length() > 0) ways.append(",");
				ways.append(mFree[p]);
			}
			chosen = ways.length() > 0 ? ways.toString() : NO_WAY;
		} else {
			free.clear();
			TouzhuBallActivity.mMultiPosition = childPosition;
			chosen = mMulti[childPosition];
		}
		notifyDataSetChanged();
		if (mChoiceClick != null) {
			mChoiceClick.choiceCallBack(groupPosition, childPosition, chosen);
		}
		return true;
	}

	@Override
	public int getGroupCount() {
		return mGroups == null ? 0 : mGroups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String[] items = children(groupPosition);
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition)[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mGroups[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		text.setText(children(groupPosition)[childPosition]);
		text.setChecked(groupPosition == 0 ? TouzhuBallActivity.mFreePositions.contains(childPosition)
				: TouzhuBallActivity.mMultiPosition == childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
