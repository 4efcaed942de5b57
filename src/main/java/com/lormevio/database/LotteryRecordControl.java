package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormevio.data.LotteryRecord;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 已选而未支付的投注号码（按彩种保存），投注成功后清除。
 */
public class LotteryRecordControl extends BaseDbControl {

	private static LotteryRecordControl instance;

	protected LotteryRecordControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	public synchronized static LotteryRecordControl getInstance(Context context) {
		if (instance == null) {
			ExecutorService dbExecutor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			context = context.getApplicationContext();
			instance = new LotteryRecordControl(context, dbExecutor,
					DbHelper.getInstance(context, "LormeVio.db", 29, dbExecutor));
		}
		return instance;
	}

	public void addRecord(final LotteryRecord record) {
		if (record == null) {
			return;
		}
		runTaskNow(new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				ContentValues cv = new ContentValues();
				cv.put(LotteryRecordTable.gid.name(), record.getGid());
				cv.put(LotteryRecordTable.playname.name(), record.getPlayName());
				cv.put(LotteryRecordTable.playtype.name(), record.getPlayType());
				cv.put(LotteryRecordTable.firstcodes.name(), record.getFirstCodes());
				cv.put(LotteryRecordTable.secondcodes.name(), record.getSecondCodes());
				cv.put(LotteryRecordTable.thirdcodes.name(), record.getThirdCodes());
				cv.put(LotteryRecordTable.fourthcodes.name(), record.getFourthCodes());
				cv.put(LotteryRecordTable.betcount.name(), record.getBetCount());
				cv.put(LotteryRecordTable.numbers.name(), record.getNumbers());
				cv.put(LotteryRecordTable.numbercount.name(), record.getNumberCount());
				cv.put(LotteryRecordTable.remark.name(), record.getRemark());
				db.insertOrThrow(LotteryRecordTable.TABLE_NAME, null, cv);
				return true;
			}
		});
	}

	/**
	 * 彩种gid保存的号码，按添加的先后排列。
	 */
	public ArrayList<LotteryRecord> getRecords(String gid) {
		ArrayList<LotteryRecord> records = new ArrayList<LotteryRecord>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(LotteryRecordTable.TABLE_NAME, null,
				LotteryRecordTable.gid.name() + "=?", new String[] { gid }, null,
				null, LotteryRecordTable._id.name() + " asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				LotteryRecord record = new LotteryRecord();
				record.setGid(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.gid.name())));
				record.setPlayName(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.playname.name())));
				record.setPlayType(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.playtype.name())));
				record.setFirstCodes(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.firstcodes.name())));
				record.setSecondCodes(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.secondcodes.name())));
				record.setThirdCodes(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.thirdcodes.name())));
				record.setFourthCodes(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.fourthcodes.name())));
				record.setBetCount(cursor.getInt(cursor.getColumnIndex(LotteryRecordTable.betcount.name())));
				record.setNumbers(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.numbers.name())));
				record.setNumberCount(cursor.getInt(cursor.getColumnIndex(LotteryRecordTable.numbercount.name())));
				record.setRemark(cursor.getString(cursor.getColumnIndex(LotteryRecordTable.remark.name())));
				records.add(record);
			}
			cursor.close();
		}
		return records;
	}

	public boolean hasRecords(String gid) {
		boolean has = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(LotteryRecordTable.TABLE_NAME,
				new String[] { LotteryRecordTable._id.name() },
				LotteryRecordTable.gid.name() + "=?", new String[] { gid }, null,
				null, null, "1");
		if (cursor != null) {
			has = cursor.getCount() > 0;
			cursor.close();
		}
		return has;
	}

	public void clearRecords(final String gid) {
		runTaskNow(new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				db.delete(LotteryRecordTable.TABLE_NAME,
						LotteryRecordTable.gid.name() + "=?", new String[] { gid });
				return true;
			}
		});
	}

	public static enum LotteryRecordTable {
		_id, gid, playname, playtype, firstcodes, secondcodes, thirdcodes, fourthcodes, betcount, numbers, numbercount, remark;

		static final String TABLE_NAME = "lottery_record";
	}
}
