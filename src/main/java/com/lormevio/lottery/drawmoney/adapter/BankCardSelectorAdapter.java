/*
 * Feeds an ExpandableListView of bank cards grouped under string keys: each group is a key from
 * the key list, and its children are the binding entries stored under that key in the map. The
 * constructor appends a fixed trailing group with no children. Group and child views first turn a
 * position into a key through getGroup, then look that key up in the map. Views are recycled
 * through holder objects kept in each view's tag.
 */
package com.lormevio.lottery.drawmoney.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lormevio.data.IDBankBindingInfo;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.widget.RoundImageView;
import com.lormevio.utils.UrlResolver;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BankCardSelectorAdapter extends BaseExpandableListAdapter {

    private LinkedHashMap<String, ArrayList<IDBankBindingInfo>> mDataMap = new LinkedHashMap<>();
    private ArrayList<String> mKeyList = new ArrayList<>();

    /**
     * Keeps the caller's map and list themselves and appends the trailing label to both, so the
     * caller's collections gain the extra group too. The list must hold the map's keys in display
     * order, because group counts come from the map while lookups by position come from the list.
     */
    public BankCardSelectorAdapter(LinkedHashMap<String, ArrayList<IDBankBindingInfo>> dataMap, ArrayList<String> keyList) {
        mDataMap = dataMap;
        mKeyList = keyList;
        mKeyList.add("更多银行即将加入");
        mDataMap.put("更多银行即将加入", new ArrayList<IDBankBindingInfo>(0));
    }

    @Override
    public int getGroupCount() {
        return mDataMap.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Resolves the position to a key first; the trailing group added by the constructor maps
        // to an empty list, so it reports 0 children.
        return mDataMap.get(getGroup(i)).size();
    }

    @Override
    public String getGroup(int i) {
        return mKeyList.get(i);
    }

    @Override
    public IDBankBindingInfo getChild(int i, int i1) {
        return mDataMap.get(getGroup(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Packs both positions into one id, e.g. group 2, child 3 gives 2 * 100 + 3 = 203; ids
        // stay distinct while each group has fewer than 100 children.
        return i * 100 + i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder viewHolder;
        // A null view means there is nothing to recycle, so the layout is inflated and its two
        // text views are cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            viewHolder = new GroupViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_bankcard_group, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.bankcard_group_desc);
            viewHolder.recommendView = (TextView) view.findViewById(R.id.bankcard_group_recommend);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }
        String groupText = getGroup(i);
        if (!TextUtils.isEmpty(groupText)) {
            // group key is "title" or "title&recommend hint"
            String[] parts = groupText.split("&");
            String title = parts[0];
            String hint = null;
            // Only a key that splits into exactly two parts yields a hint: "Title&Hint" shows
            // both, "Title" hides the hint view, and a key with two or more "&" keeps only the
            // first part as title with no hint.
            if (parts.length == 2) {
                hint = parts[1];
            }
            viewHolder.titleView.setText(title);
            if (TextUtils.isEmpty(hint)) {
                viewHolder.recommendView.setVisibility(View.GONE);
            } else {
                viewHolder.recommendView.setVisibility(View.VISIBLE);
                viewHolder.recommendView.setText(hint);
            }
        }
        // The last group, when it has no children (normally the trailing label), gets no top
        // padding; every other group is spaced by 10 dp converted to pixels.
        if (i == getGroupCount() - 1 && getChildrenCount(i) == 0) {
            view.setPadding(0,0,0,0);
        } else {
            int top = Utility.dpToPxInt(viewGroup.getContext(), 10.0F);
            view.setPadding(0, top, 0, 0);
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ChildViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_bankcard, null);
            viewHolder.logoView = (RoundImageView) view.findViewById(R.id.bankcard_item_logo);
            viewHolder.nameView = (TextView) view.findViewById(R.id.bankcard_item_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) view.getTag();
        }
        IDBankBindingInfo child = getChild(i, i1);
        if (child != null) {
            String logoUrl = child.getLogoUrl();
            // With no logo URL, the pending load on this recycled image view is cancelled and its
            // image cleared, so a logo requested for an earlier row cannot appear here.
            if (TextUtils.isEmpty(logoUrl)) {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.logoView);
                viewHolder.logoView.setImageResource(0);
            } else {
                ImageLoader.getInstance().displayImage(UrlResolver.resolveUrl(logoUrl), viewHolder.logoView);
            }

            viewHolder.nameView.setText(child.getBankName());
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    static class GroupViewHolder {
        TextView titleView;
        TextView recommendView;
    }

    static class ChildViewHolder {
        RoundImageView logoView;
        TextView nameView;
    }
}
