/*
 * Binds a list of match score records to list rows, showing teams, logos, live channels, viewer
 * count, focus state and a status-dependent score or time area. getView builds or reuses a
 * ViewHolder. It then merges any live update for the row's sid from mScoreMiniMap, which
 * updateMiniData fills, into the row's ScoreData before updateScore picks the widgets to show for
 * the match status. resetMatch and updateMiniData both replace adapter state and trigger a redraw.
 * Tapping the focus area toggles the record's focus flag and reports it through the ScoreValidate
 * callback; tapping the row opens PlayByPlayActivity with ids built from mGid and the record.
 */
package com.lormevio.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.data.MatchStatus;
import com.lormevio.data.ScoreData;
import com.lormevio.data.ScoreMiniData;
import com.lormevio.interfaces.ScoreValidate;
import com.lormevio.lottery.PlayByPlayActivity;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wccp.hzdlt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter keeps its own ArrayLists filled with addAll, so adding or removing entries in the
 * caller's lists later has no effect. The ScoreData objects themselves are shared, and getView
 * writes merged live values into them.
 */
public class ScoreAdapter extends BaseAdapter {

	private static final String TAG = ScoreAdapter.class.getSimpleName();
	private Context mContext;

	/**
	 * Row order for getView; position indexes straight into this list.
	 */
	private ArrayList<ScoreData> mScoreData = new ArrayList<ScoreData>();
	/**
	 * Latest live update per sid. When the incoming list repeats a sid, the later entry wins.
	 */
	private HashMap<String, ScoreMiniData> mScoreMiniMap = new HashMap<String, ScoreMiniData>();
	/**
	 * Replaced wholesale by resetMatch, and emptied there when null is passed.
	 */
	private ArrayList<String> mFocusSids = new ArrayList<String>();
	/**
	 * Receives score-change and focus-toggle callbacks.
	 */
	private ScoreValidate mSv;

	/**
	 * Created lazily by formatStartTime; the output pattern is hours and minutes only.
	 */
	private SimpleDateFormat mDateFormat;
	/**
	 * Input pattern for match times, read from a string resource on first use.
	 */
	private SimpleDateFormat mDateFormatBefore;
	private static final boolean DEBUG = false;
	/**
	 * Game id as a string, used to pick the match-id format. A row click overwrites it, so later
	 * focus clicks and cancelNotification see the value set by the last row tapped.
	 */
	private String mGid;
	/**
	 * Passed to Utility.getMatchTimeText to compute the running match clock.
	 */
	private String mServerTime;
	private boolean isFromGoucai;

	/**
	 * A null data or focusSids argument leaves the matching list empty rather than null.
	 */
	public ScoreAdapter(Context context, ArrayList<ScoreData> data,
			ScoreValidate sv, ArrayList<String> focusSids, String gid) {
		mContext = context;
		if (data != null) {
			mScoreData.addAll(data);
		}
		mSv = sv;
		if (focusSids != null) {
			mFocusSids.addAll(focusSids);
		}
		resetGid(gid);
	}

	public void setIsFromGouCai(boolean isGoucai) {
		isFromGoucai = isGoucai;
	}

	public void resetGid(String gid) {
		mGid = gid;
	}

	/**
	 * A null data list keeps the current rows, while a null focusSids list clears the focus ids.
	 * The list redraws in either case.
	 */
	public void resetMatch(ArrayList<ScoreData> data,
			ArrayList<String> focusSids) {
		if (data != null) {
			mScoreData.clear();
			mScoreData.addAll(data);
		}
		if (focusSids != null) {
			mFocusSids.clear();
			mFocusSids.addAll(focusSids);
		} else {
			mFocusSids.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * A null list changes nothing and skips the redraw. Otherwise the map is rebuilt from scratch,
	 * so sids missing from the new list lose their live data.
	 */
	public void updateMiniData(ArrayList<ScoreMiniData> miniDatas) {
		if (miniDatas != null) {
			mScoreMiniMap.clear();
			for (int i = 0; i < miniDatas.size(); i++) {
				ScoreMiniData miniData = miniDatas.get(i);
				mScoreMiniMap.put(miniData.getSid(), miniData);
			}
			notifyDataSetChanged();
		}
	}

	public void setServerTime(String serverTime) {
		mServerTime = serverTime;
	}

	@Override
	public int getCount() {
		return (mScoreData == null ? 0 : mScoreData.size());
	}

	@Override
	public Object getItem(int position) {
		return mScoreData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row position doubles as the id, so ids are not stable across resetMatch.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// On first use of a row view, all child lookups run once and are kept in the tag. Recycled
		// views reuse them, so every field set below must be set on each bind or a recycled row
		// shows stale values.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_score_child, null);
			holder = new ViewHolder();

			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parent);
			holder.idText = (TextView) convertView.findViewById(R.id.id);
			holder.leagueText = (TextView) convertView.findViewById(R.id.league);
			holder.hostText = (TextView) convertView.findViewById(R.id.host);
			holder.hostLogo = (ImageView) convertView.findViewById(R.id.hostlogo);
			holder.guestText = (TextView) convertView.findViewById(R.id.guest);
			holder.guestLogo = (ImageView) convertView.findViewById(R.id.guestlogo);
			holder.liveListText = (TextView) convertView.findViewById(R.id.livelist);
			holder.liveImage = (ImageView) convertView.findViewById(R.id.liveimage);
			holder.viewCountText = (TextView) convertView.findViewById(R.id.viewcount);
			holder.matchTimeText = (TextView) convertView.findViewById(R.id.matchtime);
			holder.matchScoreText = (TextView) convertView.findViewById(R.id.matchscore);
			holder.matchAbnormalImage = (ImageView) convertView.findViewById(R.id.matchabnormal);
			holder.ongoingStatusLayout = (LinearLayout) convertView
					.findViewById(R.id.ongoingstatus);
			holder.ongoingScoreText = (TextView) convertView.findViewById(R.id.ongoingscore);
			holder.ongoingTimeText = (TextView) convertView.findViewById(R.id.ongoingtime);
			holder.ongoingIndicator = (ImageView) convertView.findViewById(R.id.ongoingindicator);
			holder.focusImage = (ImageView) convertView.findViewById(R.id.focus);
			holder.focusArea = convertView.findViewById(R.id.focusarea);
			holder.emptyText = (TextView) convertView.findViewById(R.id.emptytext);
			holder.teamListLayout = (LinearLayout) convertView.findViewById(R.id.teamlist);
			holder.animView = convertView.findViewById(R.id.animview);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Everything below binds this record; a null entry returns the view with whatever content
		// it last had.
		final ScoreData scoreData = mScoreData.get(position);
		if (scoreData != null) {

			final ViewHolder finalHolder = holder;

			// An empty status (as updateScore allows) pads the row as 未知; any other status must
			// be a numeric string here.
			updatePadding(MatchStatus.getMatchStatus(TextUtils.isEmpty(scoreData.getStatus()) ? -1
					: Integer.valueOf(scoreData.getStatus())), holder);

			String teamA = scoreData.getHostName();
			String teamB = scoreData.getGuestName();
			// Team names are shortened to five characters through Utility.truncateString.
			holder.hostText.setText(Utility.truncateString(teamA, 5));
			holder.guestText.setText(Utility.truncateString(teamB, 5));

			String logoA = scoreData.getHostLogo();
			String logoB = scoreData.getGuestLogo();
			// Logos load asynchronously into the recycled ImageViews using the shared loader
			// options.
			ImageLoader.getInstance().displayImage(logoA,
					holder.hostLogo, Utility.getZqLogoOptions());
			ImageLoader.getInstance().displayImage(logoB,
					holder.guestLogo, Utility.getZqLogoOptions());

			// The printed number falls back to the match number when the item number is empty.
			String id = scoreData.getItemNo();
			if (TextUtils.isEmpty(id)) {
				id = scoreData.getMatchNo();
			}
			holder.idText.setText(id);
			String eve = scoreData.getLeague();
			holder.leagueText.setText(eve);

			String viewCount = scoreData.getViewCount();
			// A missing count prints as "--人在看"; an empty string would print just "人在看".
			if (viewCount == null){
				viewCount = "--";
			}
			holder.viewCountText.setText(viewCount+"人在看");

			String channel = scoreData.getLiveChannels();

			// Channels arrive comma separated and display with bars, for example "A,B" becomes "A
			// | B". An empty value hides both the icon and the text so a recycled row does not
			// keep earlier channels.
			if (!TextUtils.isEmpty(channel)) {
				holder.liveImage.setVisibility(View.VISIBLE);
				holder.liveListText.setVisibility(View.VISIBLE);
				channel = channel.replaceAll(",", " | ");
				holder.liveListText.setText(channel);
			} else {
				holder.liveImage.setVisibility(View.GONE);
				holder.liveListText.setVisibility(View.GONE);
			}

			// Live data is looked up by the record's sid.
			final ScoreMiniData miniData = mScoreMiniMap.get(scoreData.getSid());
			if (miniData != null) {
				// An empty score (a match not yet started) counts as 0. Any other non-numeric score
				// in either object throws here, and the rest of the merge and the score refresh are
				// then skipped for this row.
				try {
					String tempViewCount = miniData.getViewCount();
					// The live count overrides the stored count set above, but only when it is
					// non-null.
					if (tempViewCount != null){
						holder.viewCountText.setText(tempViewCount+"人在看");
					}
					// Captured before the merge below so the status comparison uses the pre-merge
					// value.
					String oldStatus = scoreData.getStatus();
					int ht1 = TextUtils.isEmpty(scoreData.getHostScore()) ? 0 : Integer.parseInt(scoreData.getHostScore());
					int gt1 = TextUtils.isEmpty(scoreData.getGuestScore()) ? 0 : Integer.parseInt(scoreData.getGuestScore());

					int ht2 = TextUtils.isEmpty(miniData.getHostScore()) ? 0 : Integer.parseInt(miniData.getHostScore());
					int gt2 = TextUtils.isEmpty(miniData.getGuestScore()) ? 0 : Integer.parseInt(miniData.getGuestScore());
					// Scores are compared before they are overwritten. For example, stored host 1
					// and live host 2 sets the animation label to the goal time plus the host name
					// and fires onScoreChange. The next bind then compares 2 with 2, so each
					// increase reports once.
					if (ht2 > ht1) {
						((TextView) holder.animView.findViewById(R.id.match_left)).setText(miniData.getGoalTime()+"\n"+scoreData.getHostName());
						if (TextUtils.isEmpty(miniData.getHalfStartTime())) {
							if (TextUtils.isEmpty(scoreData.getHalfStartTime())) {
								scoreData.getMatchTime();
							} else {
								scoreData.getHalfStartTime();
							}
						}
						mSv.onScoreChange(0,
								scoreData);

					}
					// A guest increase reports through the same callback, but the label is not set
					// on this path.
					if (gt2 > gt1) {
						if (TextUtils.isEmpty(miniData.getHalfStartTime())) {
							if (TextUtils.isEmpty(scoreData.getHalfStartTime())) {
								scoreData.getMatchTime();
							} else {
								scoreData.getHalfStartTime();
							}
						}
						mSv.onScoreChange(0,
								scoreData);

					}
					// Scores are always copied, even when empty. Half start and goal times are
					// copied only when present, so an empty live value keeps the stored one.
					scoreData.setGuestScore(miniData.getGuestScore());
					scoreData.setHostScore(miniData.getHostScore());
					if (!TextUtils.isEmpty(miniData.getHalfStartTime())) {
						scoreData.setHalfStartTime(miniData.getHalfStartTime());
					}
					if (!TextUtils.isEmpty(miniData.getGoalTime())) {
						scoreData.setGoalTime(miniData.getGoalTime());
					}
					// Status is replaced only when the live status is non-empty and differs from
					// the old one.
					if (!TextUtils.isEmpty(miniData.getStatus())) {
						if (!oldStatus.equals(miniData.getStatus())) {
							scoreData.setStatus(miniData.getStatus());
						}

					}
					// Runs after the merge so the row shows the live values.
					updateScore(holder, scoreData);
				} catch (Exception e) {
				}
			} else {
				// Without live data the stored record is shown as is.
				updateScore(holder, scoreData);
			}

			String focusFlag = scoreData.getFocusFlag();

			// An empty flag hides the icon. "1" shows the focused image and "0" shows the
			// unfocused image.
			if (TextUtils.isEmpty(focusFlag)) {
				holder.focusImage.setVisibility(View.GONE);
			} else {
				holder.focusImage.setVisibility(View.VISIBLE);
			}

			if ("1".equals(focusFlag)) {
				holder.focusImage.setImageResource(R.drawable.score_guangzhu_hou);
			} else if ("0".equals(focusFlag)) {
				holder.focusImage.setImageResource(R.drawable.score_guangzhu_qian);
			}

			// A new listener is attached on each bind so a recycled view acts on its current
			// record. The flag must be numeric when clicked. The record's gid is set from mGid
			// before the callback so the receiver gets it.
			holder.focusArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					scoreData.setGid(mGid);
					int focusStatus = Integer.valueOf(scoreData.getFocusFlag());
					if (focusStatus == 1) {
						// Removes the pending start alarm for this match before the unfocus is
						// reported.
						cancelNotification(scoreData);
						finalHolder.focusImage
								.setImageResource(R.drawable.score_guangzhu_qian);
						if (mSv != null) {
							mSv.onNewFocusChange("0", "0", false, scoreData);
						}
						// The flag flips only after the callback, so onNewFocusChange still sees
						// the old flag on scoreData.
						scoreData.setFocusFlag("0");
					} else if (focusStatus == 0) {
						finalHolder.focusImage
								.setImageResource(R.drawable.score_guangzhu_hou);
						if (mSv != null) {
							mSv.onNewFocusChange("0", "1", false, scoreData);
						}
						scoreData.setFocusFlag("1");
					}

				}
			});

			// Opens the play-by-play screen for this match.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (scoreData != null) {
						Intent intent = new Intent(mContext,
								PlayByPlayActivity.class);
						// getNextPagePos always yields 1 here.
						intent.putExtra("from_touzhu",
								getNextPagePos(scoreData));
						String matchId;

						// mGid becomes 70 when a lottery match id exists and 85 otherwise. The
						// adapter field is overwritten, so the gid passed to the constructor or
						// resetGid is lost after this.
						if (TextUtils.isEmpty(scoreData.getLotteryMatchId())) {
							mGid = "85";
						} else {
							mGid = "70";
						}

						// A non-numeric mGid is logged and leaves gid at -1.
						int gid = -1;
						try {
							gid = Integer.valueOf(mGid);
						} catch (NumberFormatException e) {
							Log.e(TAG, e.toString());
						}
						// With mGid just set, this branch is taken exactly when the lottery match
						// id is non-empty. For example, lottery id "123" sends "123" with KEY_GID
						// "70". An empty lottery id with qihao "Q" and item number "001" sends
						// "Q_001" with KEY_GID "85".
						if ((TextUtils.isEmpty(mGid) || gid == 70 || gid == 72
								|| (gid >= 90 && gid <= 93))
								&& !TextUtils.isEmpty(scoreData.getLotteryMatchId())) {
							matchId = scoreData.getLotteryMatchId();
							intent.putExtra("KEY_MATCH_ID",
									matchId);
						} else {
							String id = scoreData.getItemNo();
							if (TextUtils.isEmpty(id)) {
								id = scoreData.getMatchNo();
							}
							matchId = scoreData.getQihao() + "_" + id;
							intent.putExtra("KEY_MATCH_ID",
									matchId);
						}
						intent.putExtra("KEY_RID",
								scoreData.getRid());
						intent.putExtra("qihao",
								scoreData.getQihao());
						intent.putExtra("KEY_GID", mGid);
						intent.putExtra(
								"KEY_SID", scoreData.getSid());
						mContext.startActivity(intent);
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Ignores its argument and always returns 1.
	 */
	private int getNextPagePos(ScoreData scoreData) {
		return 1;
	}

	/**
	 * Rebuilds a broadcast PendingIntent and cancels any alarm matching it. Matching uses the
	 * Intent's action and the request code; Intent.filterEquals ignores extras. So the rid-based
	 * request code is what singles out the match.
	 */
	private void cancelNotification(ScoreData item) {

		Intent intent = new Intent(
				"com.lormevio.lottery.notification_match_start");
		intent.putExtra("from_touzhu", getNextPagePos(item));
		int gid = -1;
		try {
			gid = Integer.valueOf(mGid);
		} catch (NumberFormatException e) {
			Log.e(TAG, e.toString());
		}
		String matchId;
		// Same gid rule as the row click, except this path uses the match number only, without the
		// item-number fallback.
		if (TextUtils.isEmpty(mGid) || gid == 70 || gid == 72
				|| (gid >= 90 && gid <= 93)) {
			matchId = item.getLotteryMatchId();
			intent.putExtra("KEY_MATCH_ID", matchId);
		} else {
			matchId = item.getQihao() + "_" + item.getMatchNo();
			intent.putExtra("KEY_MATCH_ID", matchId);
		}
		intent.putExtra("qihao", item.getQihao());
		intent.putExtra("KEY_GID", mGid);
		intent.putExtra("KEY_SID", item.getSid());
		int requestCode = 0;
		try {
			// A non-numeric rid leaves the request code at 0.
			requestCode = Integer.parseInt(item.getRid());
		} catch (NumberFormatException e) {
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Chooses which of the ongoing, final-score, start-time or abnormal widgets show for the
	 * record's status. The status must be numeric when non-empty.
	 */
	private void updateScore(ViewHolder holder, ScoreData scoreData) {
		if (!TextUtils.isEmpty(scoreData.getStatus())) {
			int status = Integer.parseInt(scoreData.getStatus());
			MatchStatus mStatus = MatchStatus.getMatchStatus(status);
			// Running phases show the ongoing layout with the animated indicator. 中场 shows a
			// static indicator, 已完赛 shows the final score, 未开赛 shows the start time, and
			// interrupted, postponed, abandoned, pending or unknown statuses show only the
			// abnormal icon.
			switch (mStatus) {
				case 上半场:
					holder.ongoingStatusLayout.setVisibility(View.VISIBLE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					// The running clock comes from Utility.getMatchTimeText using the match time,
					// half start time, server time and status.
					holder.ongoingTimeText.setText(Utility.getMatchTimeText(mContext,
							scoreData.getMatchTime(), scoreData.getHalfStartTime(), mServerTime,status));
					holder.ongoingScoreText.setText(scoreData.getHostScore()+" - "+scoreData.getGuestScore());
					showMovingState(holder);
					break;
				case 中场:
					holder.ongoingStatusLayout.setVisibility(View.VISIBLE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.GONE);
					holder.ongoingTimeText.setText("中场");
					holder.ongoingScoreText.setText(scoreData.getHostScore()+" - "+scoreData.getGuestScore());
					showMidState(holder);
					break;
				case 下半场:
					holder.ongoingStatusLayout.setVisibility(View.VISIBLE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.GONE);
					holder.ongoingTimeText.setText(Utility.getMatchTimeText(mContext,
							scoreData.getMatchTime(), scoreData.getHalfStartTime(), mServerTime,status));
					holder.ongoingScoreText.setText(scoreData.getHostScore()+" - "+scoreData.getGuestScore());
					showMovingState(holder);
					break;
				case 已完赛:
					// A finished match hides the ongoing area and shows the score in its own text
					// view.
					holder.ongoingStatusLayout.setVisibility(View.GONE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.VISIBLE);
					holder.matchScoreText.setText(scoreData.getHostScore()+" - "+scoreData.getGuestScore());
					break;
				case 中断:
					holder.ongoingStatusLayout.setVisibility(View.GONE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.VISIBLE);
					break;
				case 加时:
					holder.ongoingStatusLayout.setVisibility(View.VISIBLE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.GONE);
					holder.ongoingTimeText.setText("加时");
					holder.ongoingScoreText.setText(scoreData.getHostScore()+" - "+scoreData.getGuestScore());
					showMovingState(holder);
					break;
				case 延期:
					holder.ongoingStatusLayout.setVisibility(View.GONE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.VISIBLE);
					break;
				case 腰斩:
					holder.ongoingStatusLayout.setVisibility(View.GONE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.VISIBLE);
					break;
				case 待定:
					holder.ongoingStatusLayout.setVisibility(View.GONE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.VISIBLE);
					break;
				case 未开赛:
					holder.ongoingStatusLayout.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.GONE);
					holder.matchTimeText.setVisibility(View.VISIBLE);
					holder.matchTimeText.setText(formatStartTime(scoreData));
					break;
				case 点球:
					holder.ongoingStatusLayout.setVisibility(View.VISIBLE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.GONE);
					holder.ongoingTimeText.setText("点球");
					holder.ongoingScoreText.setText(scoreData.getHostScore()+" - "+scoreData.getGuestScore());
					showMovingState(holder);
					break;
				default:
					holder.ongoingStatusLayout.setVisibility(View.GONE);
					holder.matchTimeText.setVisibility(View.GONE);
					holder.matchScoreText.setVisibility(View.GONE);
					holder.matchAbnormalImage.setVisibility(View.VISIBLE);
					break;
			}

		} else { // no status yet: show the start time
			holder.ongoingStatusLayout.setVisibility(View.GONE);
			holder.matchScoreText.setVisibility(View.GONE);
			holder.matchAbnormalImage.setVisibility(View.GONE);
			holder.matchTimeText.setVisibility(View.VISIBLE);
			holder.matchTimeText.setText(formatStartTime(scoreData));
		}
	}

	/**
	 * Parses the match time with the resource pattern and reformats it to hours and minutes. A
	 * time parsed as 19:30 on any day prints "19:30". A parse failure returns the raw string, and
	 * an empty or null time is returned unchanged.
	 */
	private String formatStartTime(ScoreData scoreData) {
		String result = scoreData.getMatchTime();

		if (!TextUtils.isEmpty(result)) {

			// Both formats are built once and reused across binds.
			if (mDateFormat == null) {
				mDateFormat = new SimpleDateFormat("HH:mm");
			}
			if (mDateFormatBefore == null) {
				mDateFormatBefore = new SimpleDateFormat(mContext.getString(R.string.time_fortmat));
			}
			try {
				result = mDateFormat.format(mDateFormatBefore.parse(scoreData.getMatchTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Each call loads the animation drawable again and starts it, so a rebound running row keeps
	 * animating.
	 */
	private void showMovingState(ViewHolder holder) {
		if (holder.ongoingIndicator.getVisibility()!=View.VISIBLE){
			holder.ongoingIndicator.setVisibility(View.VISIBLE);
		}
		AnimationDrawable drawable = (AnimationDrawable) mContext
				.getResources().getDrawable(R.anim.football_shrank);
		holder.ongoingIndicator.setImageDrawable(drawable);
		drawable.start();
	}

	/**
	 * Half time shows a single static frame instead of the animation.
	 */
	private void showMidState(ViewHolder holder) {
		if (holder.ongoingIndicator.getVisibility()!=View.VISIBLE){
			holder.ongoingIndicator.setVisibility(View.VISIBLE);
		}
		holder.ongoingIndicator.setImageResource(R.drawable.shrank_one);
	}

	private void hideStateAnim(ViewHolder holder) {
		// Hides the indicator for this row.
		holder.ongoingIndicator.setVisibility(View.GONE);
	}

	/**
	 * Caches child views so binding a recycled row needs no further findViewById calls.
	 */
	private class ViewHolder {
		TextView idText, leagueText, hostText, guestText, liveListText, viewCountText,
				matchTimeText, matchScoreText, ongoingScoreText, ongoingTimeText;
		ImageView hostLogo, guestLogo, liveImage, matchAbnormalImage, ongoingIndicator, focusImage;
		View focusArea, animView;
		LinearLayout parentLayout, teamListLayout;
		TextView emptyText;
		LinearLayout ongoingStatusLayout;
	}

	/**
	 * In-play statuses get 10dp of top and bottom padding. Every other status, including the
	 * unknown value used for an empty status, gets 15dp. Both are converted to pixels with
	 * Utility.dip2px.
	 */
	private void updatePadding(MatchStatus status, ViewHolder holder) {
		switch (status) {
			case 上半场:
			case 中场:
			case 下半场:
			case 加时:
			case 点球:
				holder.teamListLayout.setPadding(0, Utility.dip2px(mContext,10),
						0, Utility.dip2px(mContext,10));
				break;
			default:
				holder.teamListLayout.setPadding(0, Utility.dip2px(mContext,15),
						0, Utility.dip2px(mContext,15));
				break;
		}
	}
}
