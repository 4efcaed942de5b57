package com.lormevio.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.HotMsg;
import com.lormevio.lottery.WebActivity;
import com.lormevio.utils.AppConfig;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * Hot news of the forecast page: title, date and summary. A tap opens the article.
 */
public class HotMsgAdapter extends ListDataAdapter<HotMsg> {

	private LayoutInflater mInflater;
	private Context mContext;

	public HotMsgAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void resetAllData(List<HotMsg> datas) {
		replaceData(datas);
	}

	/**
	 * Appends the next page.
	 */
	public void addMore(List<HotMsg> more) {
		if (more != null) {
			mDatas.addAll(more);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		final HotMsg item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getNtitle());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(item.getNdate());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(item.getDescription());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like an announcement's, the article address is relative to the back end.
				String url = item.getArcurl();
				if (url != null && !url.startsWith("http")) {
					url = AppConfig.getInstance(mContext).resolveDomain() + url;
				}
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("key_dingdan_chongzhi_wap_url", url);
				intent.putExtra("WEBPAGE_TITLE", item.getNtitle());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
