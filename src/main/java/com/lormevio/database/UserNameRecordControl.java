package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormevio.data.UserNameRecord;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录过的用户名记录（登录页的用户名下拉列表），每个用户名一条。
 */
public class UserNameRecordControl extends BaseDbControl {

	private static UserNameRecordControl instance;

	protected UserNameRecordControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	public synchronized static UserNameRecordControl getInstance(Context context) {
		if (instance == null) {
			ExecutorService dbExecutor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			context = context.getApplicationContext();
			instance = new UserNameRecordControl(context, dbExecutor,
					DbHelper.getInstance(context, "LormeVio.db", 29, dbExecutor));
		}
		return instance;
	}

	/**
	 * 保存一条记录，同一用户名的旧记录被替换；用户名为空时不保存。
	 */
	public void saveRecord(final UserNameRecord record) {
		if (record == null || record.getUserName() == null
				|| record.getUserName().length() == 0) {
			return;
		}
		runTaskNow(new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				db.delete(UserNameRecordTable.TABLE_NAME,
						UserNameRecordTable.username.name() + "=?",
						new String[] { record.getUserName() });
				ContentValues cv = new ContentValues();
				cv.put(UserNameRecordTable.username.name(), record.getUserName());
				cv.put(UserNameRecordTable.password.name(), record.getPassword());
				cv.put(UserNameRecordTable.passwordshow.name(), record.getPasswordShow());
				cv.put(UserNameRecordTable.type.name(), record.getType());
				cv.put(UserNameRecordTable.typename.name(), record.getTypeName());
				cv.put(UserNameRecordTable.logintime.name(), record.getLoginTime());
				db.insertOrThrow(UserNameRecordTable.TABLE_NAME, null, cv);
				return true;
			}
		});
	}

	public void save(UserNameRecord record) {
		saveRecord(record);
	}

	/**
	 * 全部记录，最近登录的在前。
	 */
	public ArrayList<UserNameRecord> getAllRecords() {
		ArrayList<UserNameRecord> records = new ArrayList<UserNameRecord>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(UserNameRecordTable.TABLE_NAME, null, null,
				null, null, null, UserNameRecordTable.logintime.name() + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				UserNameRecord record = new UserNameRecord();
				record.setUserName(cursor.getString(cursor.getColumnIndex(UserNameRecordTable.username.name())));
				record.setPassword(cursor.getString(cursor.getColumnIndex(UserNameRecordTable.password.name())));
				record.setPasswordShow(cursor.getString(cursor.getColumnIndex(UserNameRecordTable.passwordshow.name())));
				record.setType(cursor.getInt(cursor.getColumnIndex(UserNameRecordTable.type.name())));
				record.setTypeName(cursor.getString(cursor.getColumnIndex(UserNameRecordTable.typename.name())));
				record.setLoginTime(cursor.getLong(cursor.getColumnIndex(UserNameRecordTable.logintime.name())));
				records.add(record);
			}
			cursor.close();
		}
		return records;
	}

	public static enum UserNameRecordTable {
		_id, username, password, passwordshow, type, typename, logintime;

		static final String TABLE_NAME = "username_record";
	}
}
