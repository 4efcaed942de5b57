package com.lormevio.lottery.shendan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.lottery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The matches of a god order before kick-off: each row shows the match number and the two teams,
 * home first; the picks stay hidden ("开赛后公开") until the last match has started.
 */
public class GodOrderDetialBeforeAdapter extends BaseAdapter {

    private Context mContext;
    private List<DingDanFBDetailInfo> mList = new ArrayList<DingDanFBDetailInfo>();

    public GodOrderDetialBeforeAdapter(Context context) {
        mContext = context;
    }

    public void updata(List<DingDanFBDetailInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DingDanFBDetailInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.name = makeText(row, 1, R.color.ui_text_gray);
            holder.teams = makeText(row, 2, R.color.ui_text_dark);
            holder.code = makeText(row, 1, R.color.ui_text_gray);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DingDanFBDetailInfo info = getItem(position);
        holder.name.setText(info.getMname());
        holder.teams.setText(info.getMhn() + " VS " + info.getMgn());
        holder.code.setText("开赛后公开");
        return convertView;
    }

    private TextView makeText(LinearLayout row, float weight, int colorRes) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(mContext.getResources().getColor(colorRes));
        row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    private static class ViewHolder {
        TextView name;
        TextView teams;
        TextView code;
    }
}
