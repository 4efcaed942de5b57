package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.adapters.PbpBBPkPlayerAdapter;
import com.lormevio.adapters.PbpBBPkTeamAdapter;
import com.lormevio.data.PbpBBPkData;
import com.lormevio.data.PbpBBPkData.AbsenceSection;
import com.lormevio.data.PbpBBPkData.AbsenceSection.AbsenceItem;
import com.lormevio.data.PbpBBPkData.PlayerPk;
import com.lormevio.data.PbpBBPkData.PlayerPk.PlayerPkGroup;
import com.lormevio.data.PbpBBPkData.TeamPk;
import com.lormevio.net.PlayerInfoRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.PlayerCountDataView;
import com.lormevio.utils.AppConfig;

/**
 * 比分直播详情实力PK页 (page 2 of PlayByPlayBBActivity): the teams' statistics side by side, the
 * players' groups and the absent players, from {@link PlayerInfoRequest}.
 */
public class PbpBBPkFragment extends BaseFragment {

	private String mItemId;
	private LayoutInflater mInflater;
	private LinearLayout mContent;
	private EmptyView mEmptyView;
	private PlayerInfoRequest mRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_orders_pbp_bb, container, false);
		mContent = (LinearLayout) rootView.findViewById(R.id.orders_pbp_container);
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
		mRequest = new PlayerInfoRequest(getActivity(), mHandler,
				AppConfig.getInstance(getActivity()).getPkScoreUrl(mItemId));
		mRequest.enqueue();
	}

	private void addTitle(String text) {
		if (!TextUtils.isEmpty(text)) {
			TextView title = new TextView(getActivity());
			title.setText(text);
			title.setTextColor(getResources().getColor(R.color.score_area_title_color));
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			title.setPadding(pad, pad, pad, pad);
			mContent.addView(title);
		}
	}

	private void showData(PbpBBPkData data) {
		mContent.removeAllViews();
		TeamPk teamPk = data.getTeamPk();
		if (teamPk.getRows() != null) {
			addTitle(teamPk.getDesc());
			InnerListView teamList = new InnerListView(getActivity());
			PbpBBPkTeamAdapter teamAdapter = new PbpBBPkTeamAdapter(mInflater);
			teamList.setAdapter(teamAdapter);
			teamAdapter.updateData(teamPk.getRows());
			mContent.addView(teamList);
		}
		PlayerPk playerPk = data.getPlayerPk();
		if (playerPk.getGroups() != null) {
			addTitle(playerPk.getDesc());
			for (PlayerPkGroup group : playerPk.getGroups()) {
				addTitle(group.getDesc());
				if (!TextUtils.isEmpty(playerPk.getHead())) {
					// The column titles of every group, comma separated.
					PlayerCountDataView head = new PlayerCountDataView(getActivity());
					head.setData(getResources().getColor(R.color.score_area_title_color),
							playerPk.getHead().split(","));
					mContent.addView(head, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(R.dimen.speaker_image_size)));
				}
				InnerListView playerList = new InnerListView(getActivity());
				PbpBBPkPlayerAdapter playerAdapter = new PbpBBPkPlayerAdapter(getActivity());
				playerList.setAdapter(playerAdapter);
				playerAdapter.updateData(group.getRows());
				mContent.addView(playerList);
			}
		}
		AbsenceSection absence = data.getAbsenceSection();
		if (absence.getItems() != null && absence.getItems().size() > 0) {
			addTitle(absence.getDesc());
			StringBuilder text = new StringBuilder();
			for (AbsenceItem item : absence.getItems()) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(item.getTeamName()).append("  ").append(item.getPlayerName()).append("  ")
						.append(item.getReason());
			}
			addTitle(text.toString());
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isAdded() || mContent == null) {
				return;
			}
			switch (msg.what) {
			case 176:
				showData((PbpBBPkData) msg.obj);
				mEmptyView.setEmptyState(EmptyView.State.NO_DATA);
				mEmptyView.setVisibility(mContent.getChildCount() == 0 ? View.VISIBLE : View.GONE);
				break;
			case 2:
				mEmptyView.setEmptyState(EmptyView.State.BAD_NETWORK);
				mEmptyView.setVisibility(mContent.getChildCount() == 0 ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
