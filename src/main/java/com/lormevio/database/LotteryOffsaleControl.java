/*
 * Keeps the set of lottery ids marked off sale in the "lotteryoffsale" table. saveOffsales queues
 * a DbTask through runTask that replaces the table's contents and then broadcasts a refresh
 * action, while loadOffsaleGids reads the table directly on the calling thread and returns only
 * the ids flagged as off sale.
 */
package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormevio.data.LotteryOffsaleData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LotteryOffsaleControl extends BaseDbControl {

	private static LotteryOffsaleControl instance;

	protected LotteryOffsaleControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	/**
	 * Creates the singleton on first use with its own single-thread executor and the application
	 * context.
	 */
	public static LotteryOffsaleControl getInstance(Context context) {
		if (instance == null) {
			ExecutorService dbExecutor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			context = context.getApplicationContext();
			instance = new LotteryOffsaleControl(context, dbExecutor,
					DbHelper.getInstance(context, "LormeVio.db",
							29, dbExecutor));
		}
		return instance;
	}

	/**
	 * Returns false on every path; the task is still queued, and its result is not reported back
	 * to the caller.
	 */
	public boolean saveOffsales(final ArrayList<LotteryOffsaleData> offsales) {
		DbTask task = new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				// The delete runs even for a null or empty list, so such a call clears every
				// stored entry and still sends the broadcast.
				db.delete(LotteryOffsaleTable.TABLE_NAME, null, null);
				if (offsales != null && offsales.size() > 0) {
					// One ContentValues is reused; both keys are overwritten before each insert.
					ContentValues cv = new ContentValues();
					for (LotteryOffsaleData item : offsales) {
						cv.put(LotteryOffsaleTable.gid.name(), item.getGid());
						cv.put(LotteryOffsaleTable.isoffsale.name(),
								item.isOffsale());
						db.insertOrThrow(LotteryOffsaleTable.TABLE_NAME, null,
								cv);
					}
				}
				Intent intent = new Intent(
						"ACTION_NEED_REFRESH_BUYCENTER_DATA");
				BaseDbControl.appContext.sendBroadcast(intent);
				return true;
			}
		};
		runTask(task);
		return false;
	}

	/**
	 * Returns null only when the cursor is null; otherwise returns a list, empty if no row is
	 * flagged.
	 */
	public ArrayList<String> loadOffsaleGids() {
		ArrayList<String> gids = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.query(LotteryOffsaleTable.TABLE_NAME,
						new String[] { LotteryOffsaleTable.gid.name(),
								LotteryOffsaleTable.isoffsale.name() }, null,
						null, null, null, null);
		if (cursor != null) {
			gids = new ArrayList<String>(cursor.getCount());
			while (cursor.moveToNext()) {
				// Rows whose flag is 0 are skipped; for rows (g1, 1) and (g2, 0) the result is
				// [g1].
				if (cursor.getInt(cursor.getColumnIndex(
						LotteryOffsaleTable.isoffsale.name())) == 0) {
					continue;
				}
				gids.add(cursor.getString(cursor
						.getColumnIndex(LotteryOffsaleTable.gid.name())));
			}
			cursor.close();
		}
		return gids;
	}

	public static enum LotteryOffsaleTable {

		_id,
		/**
		 * 彩种Id
		 */
		gid,
		/**
		 * 是否停售
		 */
		isoffsale;

		final static String TABLE_NAME = "lotteryoffsale";
	}
}
