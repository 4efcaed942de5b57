/*
 * Lists the accounts bound to a quick login, each row showing a logo loaded by Universal Image
 * Loader and the account's nickid. A tapped account is reported to the ClickAccountBack passed to
 * the constructor. resetData replaces the rows and redraws. getView binds one row and sets its
 * click listener, which reads the entry at tap time.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.data.LormevioAccountData;
import com.lormevio.utils.UrlResolver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class QuickLoginBindAccountAdapter extends BaseAdapter {
    private List<LormevioAccountData> mDatas = new ArrayList<LormevioAccountData>();

    private LayoutInflater mInflater;

    private Context mContext;

    private DisplayImageOptions mDisplayOptions;

    /**
     * Receives the tapped entry; it is called without a null check, so it must be non-null
     * whenever a row can be tapped.
     */
    private ClickAccountBack mCallback;

    /**
     * The shared ImageLoader instance; the library throws from displayImage unless it was first
     * initialised with a configuration.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Lets the owner react to a tapped row; it receives the entry at the tapped position, which
     * may be null.
     */
    public interface ClickAccountBack{
        void accountCallback(LormevioAccountData data);
    }

    public QuickLoginBindAccountAdapter(Context mContext,ClickAccountBack mCallback){
        this.mContext = mContext;
        this.mCallback = mCallback;
        mInflater = LayoutInflater.from(this.mContext);
        // Logos are cached on disk so one shown again need not be downloaded again; all other
        // display options keep the library defaults.
        mDisplayOptions = new DisplayImageOptions.Builder().cacheOnDisk(
                true).build();
    }

    // 更新绑定的关联账户数据源
    public void resetData(List<LormevioAccountData> mDatas){
        // A null list is ignored and keeps the current rows. Any other list, even an empty one,
        // replaces them and triggers a redraw.
        if (mDatas != null) {
            this.mDatas.clear();
            this.mDatas.addAll(mDatas);
            this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        BindAccountViewHolder holder;	
        
        if (null==convertView) {
        	convertView = mInflater.inflate(R.layout.item_quicklogin_guanlian_account,null);
            holder = new BindAccountViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.account_icon);
            holder.accountName = (TextView) convertView.findViewById(R.id.tv_account_name);
            convertView.setTag(holder);
        } else {
            holder = (BindAccountViewHolder) convertView.getTag();
        }
        // A null entry is skipped, so that row's icon and name keep whatever a recycled view last
        // showed, while a tap on it still passes null to the callback.
        if (mDatas.get(position)!=null) {
            mImageLoader.displayImage(UrlResolver.resolveUrl(mDatas.get(position).getLogo()), holder.icon,
                    mDisplayOptions);
            holder.accountName.setText(mDatas.get(position).getNickid());
        }

        // A new listener is set on each bind so a recycled view reports the entry now at its
        // position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.accountCallback(mDatas.get(position));
            }
        });

        return convertView;
    }

    class BindAccountViewHolder {
        public ImageView icon;
        public TextView accountName;
    }

}
