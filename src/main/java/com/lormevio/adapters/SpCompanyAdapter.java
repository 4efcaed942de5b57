package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The company list of the odds-change screen. The current company is marked; a tap hands the
 * company's name to the screen.
 */
public class SpCompanyAdapter extends BaseAdapter {

	public interface SPCompanyIntf {
		void companySelCallBack(String name);
	}

	private LayoutInflater mInflater;
	private SPCompanyIntf mCallBack;
	private List<String> mNames = new ArrayList<String>();
	private String mSelName;

	public SpCompanyAdapter(Context context, SPCompanyIntf callBack) {
		mInflater = LayoutInflater.from(context);
		mCallBack = callBack;
	}

	public void updateData(List<String> names) {
		mNames.clear();
		if (names != null) {
			mNames.addAll(names);
		}
		notifyDataSetChanged();
	}

	public void updateSelName(String name) {
		mSelName = name;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_menu_item, parent, false);
		}
		final String name = mNames.get(position);
		TextView view = (TextView) ViewFinder.findView(convertView, R.id.tv_adapter_menu);
		view.setText(name);
		boolean selected = name.equals(mSelName);
		view.setBackgroundColor(selected ? 0xffffffff : 0xffeeeeee);
		view.setTextColor(selected ? 0xffe03c3c : 0xff333333);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.companySelCallBack(name);
				}
			}
		});
		return convertView;
	}
}
