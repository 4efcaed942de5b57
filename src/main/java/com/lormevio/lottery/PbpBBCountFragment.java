package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lormevio.adapters.PbpBBcountAdapter;
import com.lormevio.net.ApiRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.InnerListView;
import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 比分直播详情数据页 (page 0 of PlayByPlayBBActivity): the players' statistics of a basketball match,
 * one row a player, listed by {@link PbpBBcountAdapter}.
 */
public class PbpBBCountFragment extends BaseFragment {

	private String mItemId;
	private EmptyView mEmptyView;
	private PbpBBcountAdapter mAdapter;
	private CountRequest mRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_orders_pbp_bb, container, false);
		LinearLayout content = (LinearLayout) rootView.findViewById(R.id.orders_pbp_container);
		InnerListView listView = new InnerListView(getActivity());
		mAdapter = new PbpBBcountAdapter(getActivity());
		listView.setAdapter(mAdapter);
		content.addView(listView);
		mEmptyView = (EmptyView) rootView.findViewById(R.id.emptyview);
		mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				loadData();
			}
		});
		loadData();
		return rootView;
	}

	public void setItemId(String itemId) {
		mItemId = itemId;
		// Before its view exists the page loads in onCreateView.
		if (isVisible()) {
			loadData();
		}
	}

	private void loadData() {
		if (mItemId == null || getActivity() == null || (mRequest != null && mRequest.isRunning())) {
			return;
		}
		mRequest = new CountRequest(AppConfig.getInstance(getActivity()).getCountScoreUrl(mItemId));
		mRequest.enqueue();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (!isAdded() || mAdapter == null) {
				return;
			}
			switch (msg.what) {
			case 176:
				ArrayList<String> rows = (ArrayList<String>) msg.obj;
				mAdapter.updateData(rows);
				mEmptyView.setEmptyState(EmptyView.State.NO_DATA);
				mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 2:
				mEmptyView.setEmptyState(EmptyView.State.BAD_NETWORK);
				mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The statistics file (GET): each "row" is one line of the table, its attribute values in order
	 * (the first row the column titles). A row becomes the comma-joined string the adapter splits.
	 */
	private class CountRequest extends ApiRequest {

		CountRequest(String url) {
			super(getActivity(), mHandler, url);
			setMethod(HttpGet.METHOD_NAME);
		}

		@Override
		protected void parseBody(XmlPullParser parser, String code, String desc)
				throws XmlPullParserException, IOException {
			super.parseBody(parser, code, desc);
			ArrayList<String> rows = new ArrayList<String>();
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
					StringBuilder row = new StringBuilder();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						if (i > 0) {
							row.append(',');
						}
						row.append(parser.getAttributeValue(i));
					}
					rows.add(row.toString());
				}
				event = parser.next();
			}
			getHandler().obtainMessage(176, rows).sendToTarget();
		}
	}
}
