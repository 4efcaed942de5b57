/*
 * Backs a list of HuodongData rows. updateData replaces or extends the shared mDatas list and
 * triggers a redraw, and getView binds each row's time, theme, remote image and expiry marker.
 * Tapping a row opens WebActivity on that row's link, titled with its theme.
 */
package com.lormevio.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.data.HuodongData;
import com.lormevio.lottery.WebActivity;
import com.lormevio.utils.UrlResolver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class HuodongAdapter extends BaseAdapter {
    private ArrayList<HuodongData> mDatas;
    private LayoutInflater mInflater;
    ImageLoader mImageLoader;
    DisplayImageOptions mDisplayOptions;

    public HuodongAdapter(LayoutInflater layoutInflater) {
        mDatas = new ArrayList(0);
        mImageLoader = ImageLoader.getInstance();
        mInflater = layoutInflater;
        // Disk caching is the only display option set, so repeat loads of the same image URL can
        // be served from disk; the list starts empty, so getCount is 0 until the first updateData.
        mDisplayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
    }

    /**
     * A null list is ignored and no redraw happens. hasMore false replaces the current rows and
     * true appends after them: loading 10 rows, then 10 more with hasMore true, gives a count of
     * 20.
     */
    public void updateData(List<HuodongData> list, boolean hasMore) {
        if (list != null) {
            if (!hasMore) {
                mDatas.clear();
            }
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.huodong_item, parent, false);
        }
        final ImageView displayImage = (ImageView) ViewFinder.find(convertView, R.id.huodong_img);
        TextView title = (TextView) ViewFinder.find(convertView, R.id.huodong_title);
        TextView time = (TextView) ViewFinder.find(convertView, R.id.huodong_time);
        ImageView stopImage = (ImageView) ViewFinder.find(convertView, R.id.huodong_stop);
        final HuodongData data = mDatas.get(position);
        time.setText(data.getTime());
        title.setText(data.getTheme());
        mImageLoader.displayImage(UrlResolver.resolveUrl(data.getSrc()), displayImage, mDisplayOptions);
        // Only the exact string "1" shows the stop marker; any other value, null included, hides
        // it, which also clears a marker left on a recycled row.
        stopImage.setVisibility("1".equals(data.getExpire()) ? View.VISIBLE : View.GONE);
        // A fresh listener is set on every bind, so a recycled row opens the item it now shows
        // through the captured final data.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WebActivity.class);
                intent.putExtra("key_dingdan_chongzhi_wap_url", data.getLink());
                intent.putExtra("WEBPAGE_TITLE", data.getTheme());
                intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from the row's context even when
                // that context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("FLAG_SHOW_SHARE", false);
                v.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

}
