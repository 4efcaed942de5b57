package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lormevio.data.MatchInfo2;
import com.lormevio.data.ScoreBoard;
import com.lormevio.net.LeagueStandingsRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.PbpBBMatchView;
import com.lormevio.utils.AppConfig;

/**
 * 比分直播详情分析页 (page 1 of PlayByPlayBBActivity): the two teams' past meetings and each team's
 * recent matches, from the match statistics file ({@link LeagueStandingsRequest}).
 */
public class PbpBBAnalyseFragment extends BaseFragment {

	private String mItemId;
	private EmptyView mEmptyView;
	private PbpBBMatchView mJfView;
	private PbpBBMatchView mHomeView;
	private PbpBBMatchView mAwayView;
	private LeagueStandingsRequest mRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout rootView = new FrameLayout(getActivity());
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		mJfView = addMatchView(content);
		mHomeView = addMatchView(content);
		mAwayView = addMatchView(content);
		rootView.addView(content);
		mEmptyView = new EmptyView(getActivity());
		mEmptyView.setVisibility(View.GONE);
		mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				loadData();
			}
		});
		rootView.addView(mEmptyView);
		loadData();
		return rootView;
	}

	private PbpBBMatchView addMatchView(LinearLayout content) {
		PbpBBMatchView view = new PbpBBMatchView(getActivity());
		view.setVisibility(View.GONE);
		content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return view;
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
		mRequest = new LeagueStandingsRequest(getActivity(), mHandler,
				AppConfig.getInstance(getActivity()).getZjXmlUrl(mItemId));
		mRequest.enqueue();
	}

	private void showInfo(PbpBBMatchView view, MatchInfo2 info) {
		view.setVisibility(info == null ? View.GONE : View.VISIBLE);
		if (info != null) {
			view.updateData(info);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isAdded() || mEmptyView == null) {
				return;
			}
			switch (msg.what) {
			case 176:
				ScoreBoard board = (ScoreBoard) msg.obj;
				showInfo(mJfView, board.getJfInfo());
				showInfo(mHomeView, board.getHomeJqInfo());
				showInfo(mAwayView, board.getAwayJqInfo());
				boolean empty = board.getJfInfo() == null && board.getHomeJqInfo() == null
						&& board.getAwayJqInfo() == null;
				mEmptyView.setEmptyState(EmptyView.State.NO_DATA);
				mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
				break;
			case 2:
				mEmptyView.setEmptyState(EmptyView.State.BAD_NETWORK);
				mEmptyView.setVisibility(mJfView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
}
