/*
 * Shows push messages as rows of title, content and formatted time, and opens a screen when a row
 * is tapped. setListData swaps in a new list, and getView binds the row at a position through a
 * cached holder. Each row's click listener reads the message's type and url at tap time to pick
 * the target activity. Type "1" opens LotteryResultActivity, "2" and "3" open WebActivity with the
 * url, and any other type does nothing.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.PushInfo;
import com.lormevio.lottery.LotteryResultActivity;
import com.lormevio.lottery.WebActivity;
import com.wccp.hzdlt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 推送消息列表
 */
public class PushListAdapter extends BaseAdapter {
    private static final String TAG = "PushListAdapter";
    private static final boolean DEBUG = false;
    private Context mContext;
    private ArrayList<PushInfo> mList;

    /**
     * Formats message times as yyyy-MM-dd HH:mm:ss in the device's default time zone; one instance
     * serves every row.
     */
    private SimpleDateFormat dataFormate;

    public PushListAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<PushInfo>();
        dataFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not the PushInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PushItemViewHolder holder;
        // A new row is inflated once, and its three TextViews are found and kept in the holder so
        // later binds skip findViewById.
        if (convertView == null) {
            holder = new PushItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.push_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.push_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.push_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.push_item_time);
            convertView.setTag(holder);
        } else {
            holder = (PushItemViewHolder) convertView.getTag();
        }

        holder.title.setText(mList.get(position).getTitle());
        holder.content.setText(mList.get(position).getContent());
        holder.time.setText(dataFormate.format(new Date(mList.get(position).getTime())));

        convertView.setBackgroundResource(R.drawable.list_white_selector);
        // A new listener is set on every bind, so a recycled view opens the message now at this
        // position. The list is read at tap time, so a setListData call between bind and tap
        // changes what the tap opens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = mList.get(position).getType();
                String url = mList.get(position).getUrl();
                Intent intent = new Intent();
                // A null or empty type makes the tap do nothing.
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("1")) {
                        intent.setClass(mContext, LotteryResultActivity.class);
                    } else if (type.equals("2")) {
                        intent.setClass(mContext, WebActivity.class);
                        // Types 2 and 3 pass the url under the same key and differ only in their
                        // second extra.
                        intent.putExtra("key_dingdan_chongzhi_wap_url", url);
                        intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
                    } else if (type.equals("3")) {// 公告
                        intent.setClass(mContext, WebActivity.class);
                        intent.putExtra("key_dingdan_chongzhi_wap_url", url);
                        intent.putExtra("WEBPAGE_TITLE", "公告");
                    } else {// 其他类型不跳转
                        return;
                    }
                    // NEW_TASK lets startActivity succeed when mContext is not an Activity, such
                    // as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    // 替换全部数据
    public void setListData(ArrayList<PushInfo> list) {
        // Clears and then copies, so later changes to the caller's list do not reach the rows. A
        // null list throws from addAll after the old rows are already gone. No
        // notifyDataSetChanged is sent here, so the list view shows the new rows only when another
        // call triggers a redraw.
        mList.clear();
        mList.addAll(list);
    }

    class PushItemViewHolder {
        // 标题
        private TextView title;
        // 文本内容
        private TextView content;
        // 时间
        private TextView time;
    }
}
