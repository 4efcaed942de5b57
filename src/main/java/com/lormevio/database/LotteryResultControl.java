package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormevio.data.LotteryResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 最近一次取到的各彩种开奖结果，没有网络时用来显示。
 */
public class LotteryResultControl extends BaseDbControl {

	private static LotteryResultControl instance;

	protected LotteryResultControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	public synchronized static LotteryResultControl getInstance(Context context) {
		if (instance == null) {
			ExecutorService dbExecutor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			context = context.getApplicationContext();
			instance = new LotteryResultControl(context, dbExecutor,
					DbHelper.getInstance(context, "LormeVio.db", 29, dbExecutor));
		}
		return instance;
	}

	/**
	 * 用results替换保存的全部开奖结果；results为null时不做改动。
	 */
	public void saveResults(final List<LotteryResultItem> results) {
		if (results == null) {
			return;
		}
		runTaskNow(new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				db.delete(LotteryResultTable.TABLE_NAME, null, null);
				ContentValues cv = new ContentValues();
				for (LotteryResultItem item : results) {
					cv.put(LotteryResultTable.gid.name(), item.getGid());
					cv.put(LotteryResultTable.pid.name(), item.getPid());
					cv.put(LotteryResultTable.gname.name(), item.getGname());
					cv.put(LotteryResultTable.code.name(), item.getCode());
					cv.put(LotteryResultTable.awardtime.name(), item.getAwardTime());
					cv.put(LotteryResultTable.trycode.name(), item.getTryCode());
					db.insertOrThrow(LotteryResultTable.TABLE_NAME, null, cv);
				}
				return true;
			}
		});
	}

	/**
	 * 保存的开奖结果，按保存时的顺序。
	 */
	public ArrayList<LotteryResultItem> queryAll() {
		return getAllResults();
	}

	public ArrayList<LotteryResultItem> getAllResults() {
		ArrayList<LotteryResultItem> results = new ArrayList<LotteryResultItem>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(LotteryResultTable.TABLE_NAME, null, null,
				null, null, null, LotteryResultTable._id.name() + " asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				LotteryResultItem item = new LotteryResultItem();
				item.setGid(cursor.getString(cursor.getColumnIndex(LotteryResultTable.gid.name())));
				item.setPid(cursor.getString(cursor.getColumnIndex(LotteryResultTable.pid.name())));
				item.setGname(cursor.getString(cursor.getColumnIndex(LotteryResultTable.gname.name())));
				item.setCode(cursor.getString(cursor.getColumnIndex(LotteryResultTable.code.name())));
				item.setAwardTime(cursor.getString(cursor.getColumnIndex(LotteryResultTable.awardtime.name())));
				item.setTryCode(cursor.getString(cursor.getColumnIndex(LotteryResultTable.trycode.name())));
				results.add(item);
			}
			cursor.close();
		}
		return results;
	}

	public static enum LotteryResultTable {
		_id, gid, pid, gname, code, awardtime, trycode;

		static final String TABLE_NAME = "lottery_result";
	}
}
