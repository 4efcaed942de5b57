package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lormevio.data.LotteryBeiShuLimit;
import com.lormevio.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 彩种投注的期数、倍数限制（服务器按彩种下发，每个彩种带一个版本号ver）。
 */
public class LotteryQiShuBeiShuControl extends BaseDbControl {

	private static LotteryQiShuBeiShuControl instance;

	/**
	 * 彩种id（gid）对应的限制标识，即服务器返回的标签名。
	 */
	private static final LinkedHashMap<String, String> versionKeys = new LinkedHashMap<String, String>();
	static {
		versionKeys.put("01", "SSQ");
		versionKeys.put("50", "DLT");
		versionKeys.put("03", "FC3D");
		versionKeys.put("53", "PL3");
		versionKeys.put("52", "PL5");
		versionKeys.put("51", "QXC");
		versionKeys.put("07", "QLC");
		versionKeys.put("54", "_11X5");
		versionKeys.put("56", "_11YDJ");
		versionKeys.put("57", "H11X5");
		versionKeys.put("59", "HB11X5");
		versionKeys.put("55", "GD11X5");
		versionKeys.put("04", "SSC");
		versionKeys.put("06", "K3");
		versionKeys.put("10", "XK3");
		versionKeys.put("08", "FCK3");
		versionKeys.put("09", "JSK3");
		versionKeys.put("58", "KLPK3");
		versionKeys.put("70", "JCZQ");
		versionKeys.put("73", "JCZQDG");
		versionKeys.put("71", "JCLQ");
		versionKeys.put("74", "JCLQDG");
		versionKeys.put("85", "ZQDC");
		versionKeys.put("81", "RX9");
		versionKeys.put("80", "SFC");
		versionKeys.put("84", "SFGG");
	}

	/** 没有单独限制的彩种使用的标识 */
	private static final String NORMAL_KEY = "nomal";

	protected LotteryQiShuBeiShuControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	public synchronized static LotteryQiShuBeiShuControl getInstance(Context context) {
		if (instance == null) {
			ExecutorService dbExecutor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			context = context.getApplicationContext();
			instance = new LotteryQiShuBeiShuControl(context, dbExecutor,
					DbHelper.getInstance(context, "LormeVio.db", 29, dbExecutor));
		}
		return instance;
	}

	/**
	 * 数据库能否打开写入。
	 */
	public boolean isAvailable() {
		try {
			return dbHelper.getWritableDatabase().isOpen();
		} catch (Exception e) {
			Logger.error("LotteryQiShuBeiShuControl", e);
			return false;
		}
	}

	/**
	 * 彩种id对应的限制标识，如"01"对应"SSQ"；没有单独限制的彩种为"nomal"。
	 */
	public String getVersionKey(String gid) {
		String key = versionKeys.get(gid);
		return key == null ? NORMAL_KEY : key;
	}

	public String getLotteryId(String gid) {
		return getVersionKey(gid);
	}

	/**
	 * 玩法为空时使用混合过关"ht"。
	 */
	public String resolvePlayType(String gid, String playType) {
		return TextUtils.isEmpty(playType) ? "ht" : playType;
	}

	/**
	 * 保存服务器下发的限制：同一个限制（彩种+倍数/期数+玩法）的旧记录被替换。
	 */
	public void saveLimits(final ArrayList<LotteryBeiShuLimit> limits) {
		if (limits == null || limits.size() == 0) {
			return;
		}
		runTaskNow(new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				for (LotteryBeiShuLimit limit : limits) {
					db.delete(QiShuBeiShuTable.TABLE_NAME,
							QiShuBeiShuTable.limitid.name() + "=?",
							new String[] { limit.getId() });
					insertLimit(db, limit.getId(), limit.getLotteryId(),
							limit.getBetType(), limit.getPlayType(), limit.getVer(),
							limit.getMinBeiShu(), limit.getMaxBeiShu(),
							limit.getDefaultBeiShu());
				}
				return true;
			}
		});
	}

	private static void insertLimit(SQLiteDatabase db, String id, String lotteryId,
			String betType, String playType, int ver, String min, String max,
			String def) {
		ContentValues cv = new ContentValues();
		cv.put(QiShuBeiShuTable.limitid.name(), id);
		cv.put(QiShuBeiShuTable.lotteryid.name(), lotteryId);
		cv.put(QiShuBeiShuTable.bettype.name(), betType);
		cv.put(QiShuBeiShuTable.playtype.name(), playType);
		cv.put(QiShuBeiShuTable.ver.name(), ver);
		cv.put(QiShuBeiShuTable.minvalue.name(), min);
		cv.put(QiShuBeiShuTable.maxvalue.name(), max);
		cv.put(QiShuBeiShuTable.defaultvalue.name(), def);
		db.insertOrThrow(QiShuBeiShuTable.TABLE_NAME, null, cv);
	}

	public boolean hasSavedLimits() {
		return count(null, null) > 0;
	}

	/**
	 * 是否已写入默认数据（每个彩种一条版本为0的倍数、期数记录）。
	 */
	public boolean hasDefaultData() {
		return count(QiShuBeiShuTable.ver.name() + "=?", new String[] { "0" }) > 0;
	}

	/**
	 * 写入默认数据：每个彩种的倍数、期数版本都为0，不带限制值，使第一次请求取回全部限制。
	 */
	public void addDefaultData() {
		runTask(new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				ArrayList<String> keys = new ArrayList<String>(versionKeys.values());
				keys.add(NORMAL_KEY);
				for (String key : keys) {
					insertLimit(db, key + "BS", key, "BS", null, 0, null, null, null);
					insertLimit(db, key + "QS", key, "QS", null, 0, null, null, null);
				}
				return true;
			}
		});
	}

	/**
	 * @return [0]为倍数版本，[1]为期数版本；key没有任何记录时返回null
	 */
	public int[] getLimits(String gid, String key) {
		if (TextUtils.isEmpty(key)) {
			key = getVersionKey(gid);
		}
		int[] limits = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + QiShuBeiShuTable.bettype.name()
				+ ", max(" + QiShuBeiShuTable.ver.name() + ") from "
				+ QiShuBeiShuTable.TABLE_NAME + " where "
				+ QiShuBeiShuTable.lotteryid.name() + "=? group by "
				+ QiShuBeiShuTable.bettype.name(), new String[] { key });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (limits == null) {
					limits = new int[2];
				}
				if ("QS".equals(cursor.getString(0))) {
					limits[1] = cursor.getInt(1);
				} else {
					limits[0] = cursor.getInt(1);
				}
			}
			cursor.close();
		}
		return limits;
	}

	/**
	 * 是否保存有带限制值的倍数限制（服务器下发过）。
	 */
	public boolean isBeiShuEnabled() {
		return count(QiShuBeiShuTable.bettype.name() + "=? and "
				+ QiShuBeiShuTable.minvalue.name() + " is not null",
				new String[] { "BS" }) > 0;
	}

	public ArrayList<LotteryBeiShuLimit> queryBeiShuLimits(String gid,
			String playType, String betType) {
		ArrayList<LotteryBeiShuLimit> limits = new ArrayList<LotteryBeiShuLimit>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(QiShuBeiShuTable.TABLE_NAME, null,
				QiShuBeiShuTable.lotteryid.name() + "=? and "
						+ QiShuBeiShuTable.bettype.name() + "=? and "
						+ QiShuBeiShuTable.playtype.name() + "=?",
				new String[] { getVersionKey(gid), betType, playType }, null,
				null, QiShuBeiShuTable._id.name() + " asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				limits.add(new LotteryBeiShuLimit(
						cursor.getString(cursor.getColumnIndex(QiShuBeiShuTable.lotteryid.name())),
						cursor.getString(cursor.getColumnIndex(QiShuBeiShuTable.bettype.name())),
						cursor.getString(cursor.getColumnIndex(QiShuBeiShuTable.limitid.name())),
						cursor.getInt(cursor.getColumnIndex(QiShuBeiShuTable.ver.name())),
						cursor.getString(cursor.getColumnIndex(QiShuBeiShuTable.playtype.name())),
						cursor.getString(cursor.getColumnIndex(QiShuBeiShuTable.minvalue.name())),
						cursor.getString(cursor.getColumnIndex(QiShuBeiShuTable.maxvalue.name())),
						cursor.getString(cursor.getColumnIndex(QiShuBeiShuTable.defaultvalue.name()))));
			}
			cursor.close();
		}
		return limits;
	}

	private int count(String selection, String[] args) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(QiShuBeiShuTable.TABLE_NAME,
				new String[] { "count(*)" }, selection, args, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	public static enum QiShuBeiShuTable {
		_id,
		/** 彩种+倍数/期数+玩法，如"SSQQS1" */
		limitid,
		lotteryid,
		/** BS：倍数，QS：期数 */
		bettype,
		playtype,
		ver,
		minvalue,
		maxvalue,
		defaultvalue;

		static final String TABLE_NAME = "lottery_qsbs";
	}
}
