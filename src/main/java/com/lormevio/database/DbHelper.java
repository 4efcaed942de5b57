package com.lormevio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Executor;

/**
 * 应用唯一的数据库（LormeVio.db），建立各个Control使用的表。升级时删除旧表后重建：表里只有缓存数据。
 */
public class DbHelper extends SQLiteOpenHelper {

	private static DbHelper instance;

	private static final String[] TABLES = new String[] {
			BannerControl.Banner.TABLE_NAME,
			LotteryOffsaleControl.LotteryOffsaleTable.TABLE_NAME,
			DebunkControl.DebunkTable.TABLE_NAME,
			LotteryDescControl.LotteryDescTable.TABLE_NAME,
			LotteryDescControl.UserPreferenceTable.TABLE_NAME,
			ContentCacheStore.CacheTable.TABLE_NAME,
			LotteryQiShuBeiShuControl.QiShuBeiShuTable.TABLE_NAME,
			LotteryRecordControl.LotteryRecordTable.TABLE_NAME,
			LotteryResultControl.LotteryResultTable.TABLE_NAME,
			UserNameRecordControl.UserNameRecordTable.TABLE_NAME };

	private static final String[] CREATE_SQL = new String[] {
			"CREATE TABLE banner (_id INTEGER PRIMARY KEY AUTOINCREMENT, bannerimg BLOB, bannerurl TEXT, imageurl TEXT, title TEXT, evid TEXT)",
			"CREATE TABLE lotteryoffsale (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, isoffsale INTEGER)",
			"CREATE TABLE debunk (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, username TEXT, publishTime TEXT, countOfZan TEXT, countOfMsg TEXT, publishDevice TEXT, publishBrand TEXT, publishReleaseSdk TEXT, isZaned INTEGER, commentDate TEXT, fbid TEXT)",
			"CREATE TABLE lottery_desc (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, desc TEXT, title TEXT, tag TEXT, sort INTEGER, top INTEGER, extraaward INTEGER, isshow TEXT, idisplay TEXT)",
			"CREATE TABLE user_preference (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, ctime TIMESTAMP DEFAULT CURRENT_TIMESTAMP)",
			"CREATE TABLE content_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, cachekey TEXT UNIQUE, headername TEXT, value TEXT, content TEXT)",
			"CREATE TABLE lottery_qsbs (_id INTEGER PRIMARY KEY AUTOINCREMENT, limitid TEXT, lotteryid TEXT, bettype TEXT, playtype TEXT, ver INTEGER, minvalue TEXT, maxvalue TEXT, defaultvalue TEXT)",
			"CREATE TABLE lottery_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, playname TEXT, playtype TEXT, firstcodes TEXT, secondcodes TEXT, thirdcodes TEXT, fourthcodes TEXT, betcount INTEGER, numbers TEXT, numbercount INTEGER, remark TEXT)",
			"CREATE TABLE lottery_result (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, pid TEXT, gname TEXT, code TEXT, awardtime TEXT, trycode TEXT)",
			"CREATE TABLE username_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, passwordshow TEXT, type INTEGER, typename TEXT, logintime INTEGER)" };

	private DbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * 所有Control共用一个helper（第一次调用时的名字和版本），executor由Control自己持有。
	 */
	public static synchronized DbHelper getInstance(Context context,
			String name, int version, Executor executor) {
		if (instance == null) {
			instance = new DbHelper(context.getApplicationContext(), name, version);
		}
		return instance;
	}

	public static DbHelper create(Context context, String name, int version, Executor executor) {
		return getInstance(context, name, version, executor);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : CREATE_SQL) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}
}
