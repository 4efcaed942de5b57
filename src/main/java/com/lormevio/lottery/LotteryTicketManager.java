package com.lormevio.lottery;

import android.os.Handler;
import android.os.Looper;

import com.lormevio.ui.LotteryTextSwitcher;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns the info lines of the buy centre's cells: every few seconds each registered switcher
 * (tagged with its gid) shows its next line. The buy centre clears the switchers with refresh
 * before it redraws, and registers them again while it binds its rows.
 */
public class LotteryTicketManager {

	private static final long INTERVAL = 3000;

	private static LotteryTicketManager sInstance;

	private final ArrayList<LotteryTextSwitcher> mSwitchers = new ArrayList<LotteryTextSwitcher>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			for (LotteryTextSwitcher switcher : mSwitchers) {
				switcher.showNextContent();
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public static synchronized LotteryTicketManager getInstance() {
		if (sInstance == null) {
			sInstance = new LotteryTicketManager();
		}
		return sInstance;
	}

	/** A recycled row registers the same switcher again; it is kept once. */
	public void addSwitcher(LotteryTextSwitcher switcher) {
		if (!mSwitchers.contains(switcher)) {
			mSwitchers.add(switcher);
		}
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mHandler.postDelayed(mTick, INTERVAL);
		}
	}

	/** Drops the switchers and stops turning until one is registered and started again. */
	public void refresh() {
		mSwitchers.clear();
		stop();
	}

	/** Stops turning the lines of the gid's switchers; the others go on. */
	public void stopPolling(String gid) {
		Iterator<LotteryTextSwitcher> it = mSwitchers.iterator();
		while (it.hasNext()) {
			if (gid.equals(it.next().getTag())) {
				it.remove();
			}
		}
		if (mSwitchers.isEmpty()) {
			stop();
		}
	}

	private void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}
}
