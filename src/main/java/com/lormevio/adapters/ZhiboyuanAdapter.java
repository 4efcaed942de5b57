package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.ZhiboSource;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * Live video sources of a match; a tap hands the source's address to the screen.
 */
public class ZhiboyuanAdapter extends ListDataAdapter<ZhiboSource> {

	private LayoutInflater mInflater;

	public interface ZhiboCallBack {
		void ZhiboDataback(String data);
	}

	private ZhiboCallBack mCallBack;

	public ZhiboyuanAdapter(LayoutInflater inflater, Context context, ZhiboCallBack callBack) {
		mInflater = inflater;
		mCallBack = callBack;
	}

	public void updataData(List<ZhiboSource> datas) {
		replaceData(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		ZhiboSource item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getName());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText("");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText("");
		final String url = item.getUrl();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.ZhiboDataback(url);
				}
			}
		});
		return convertView;
	}
}
