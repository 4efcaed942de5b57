/*
 * Feeds a list of BankInfo rows to a list widget, one row per entry with a round logo and the bank
 * name. The list reference is kept as given and is swapped wholesale by refresh, which then asks
 * the widget to redraw. A null list yields zero rows. Row views are recycled through a ViewHolder
 * stored as the view's tag, so the child lookups happen once per inflated view.
 */
package com.lormevio.lottery.recharge.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.BankInfo;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 银行卡选择adapter
 */
public class RechargeBankSelectorAdapter extends BaseAdapter {
    private List<BankInfo> mList;


    public RechargeBankSelectorAdapter(List<BankInfo> list) {
        mList = list;
    }

    /**
     * 更新列表数据,并刷新列表
     * @param list 列表数据集合
     */
    public void refresh(List<BankInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BankInfo getItem(int position) {
        // Returns null when no list is set; a position outside the list falls through to List.get
        // and throws.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bank_selector,null);
            holder.logo = (RoundImageView) convertView.findViewById(R.id.bankcard_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.bankcard_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankInfo bankInfo = getItem(position);
        if (bankInfo != null) {
            String logoUrl = bankInfo.getLinkImg();
            // A recycled row would otherwise keep the previous bank's logo, so an empty URL clears
            // the image with resource 0.
            if (TextUtils.isEmpty(logoUrl)) {
                holder.logo.setImageResource(0);
            } else {
                ImageLoader.getInstance().displayImage(logoUrl, holder.logo);
            }
            holder.name.setText(bankInfo.getBankName());
        }
        return convertView;
    }

    private static class ViewHolder {
        private RoundImageView logo;
        private TextView name;
    }
}
