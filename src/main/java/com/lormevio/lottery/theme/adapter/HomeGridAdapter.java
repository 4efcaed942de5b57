/*
 * Grid adapter that shows one icon and title per HomeGridData. It inflates a row layout only when
 * the grid has no view to recycle, and caches the row's two child views in a ViewHolder stored as
 * the view's tag. A null list behaves as empty, and getItemId is simply the position.
 */
package com.lormevio.lottery.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.lottery.R;
import com.lormevio.lottery.theme.model.HomeGridData;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeGridData> mList;

    public HomeGridAdapter(List<HomeGridData> data) {
        mList = data;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public HomeGridData getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The context is taken lazily from the first parent, since the constructor receives
            // none.
            if (mContext == null) {
                mContext = parent.getContext();
            }
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_home_grid, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view always carries the ViewHolder that was set when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeGridData data = getItem(position);
        // A null element leaves the row's views unchanged.
        if (data != null) {
            viewHolder.icon.setImageResource(data.getIconRes());
            viewHolder.title.setText(data.getTitle());
        }
        return convertView;
    }

    private static class ViewHolder {
        private final ImageView icon;
        private final TextView title;

        private ViewHolder(View container) {
            // Looked up once per inflated row, so binding does not search the view tree each time.
            icon = (ImageView) container.findViewById(R.id.grid_icon);
            title = (TextView) container.findViewById(R.id.grid_title);
        }
    }
}
