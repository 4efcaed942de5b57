package com.lormevio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.BankInfo;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The user's saved bank cards on the quick-charge screen. A tap on a card hands it to the screen
 * to charge with; in manage mode each card shows a delete button instead, which asks the screen
 * to delete it.
 */
public class LianDongListAdapter extends ListDataAdapter<BankInfo> {

	public interface LianDongCallBack {
		/**
		 * A card was tapped.
		 */
		void callBack(BankInfo bankInfo);

		/**
		 * Delete was tapped on a card in manage mode.
		 */
		void deleteBank(BankInfo bankInfo);
	}

	private LayoutInflater mInflater;
	private LianDongCallBack mCallBack;
	private boolean mManageEnabled;

	public LianDongListAdapter(Context context, LianDongCallBack callBack) {
		mInflater = LayoutInflater.from(context);
		mCallBack = callBack;
	}

	public void setListData(List<BankInfo> datas) {
		replaceData(datas);
	}

	public void removeBank(BankInfo info) {
		mDatas.remove(info);
		notifyDataSetChanged();
	}

	public void setManageEnabled(boolean enabled) {
		mManageEnabled = enabled;
		notifyDataSetChanged();
	}

	public boolean isManageEnabled() {
		return mManageEnabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_bank_item, parent, false);
		}
		final BankInfo info = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_bank_name)).setText(info.getBankName() + "  "
				+ (info.getCardYypeName() == null ? "" : info.getCardYypeName()));
		// Only the last four digits are shown.
		String cardNo = info.getCardNo();
		if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 4) {
			cardNo = "尾号" + cardNo.substring(cardNo.length() - 4);
		}
		((TextView) ViewFinder.findView(convertView, R.id.tv_bank_card)).setText(cardNo);
		View delete = ViewFinder.findView(convertView, R.id.tv_bank_delete);
		delete.setVisibility(mManageEnabled ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) mCallBack.deleteBank(info);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) mCallBack.callBack(info);
			}
		});
		return convertView;
	}
}
