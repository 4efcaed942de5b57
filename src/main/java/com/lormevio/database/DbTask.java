package com.lormevio.database;

import android.database.sqlite.SQLiteDatabase;

import com.lormevio.utils.Logger;

/**
 * 一次数据库写操作，由BaseDbControl.runTask在一个事务中执行。
 */
public abstract class DbTask {

	/**
	 * @return true时提交事务，false时回滚
	 */
	protected abstract boolean execute(SQLiteDatabase db);

	final boolean run(SQLiteDatabase db) {
		boolean success = false;
		db.beginTransaction();
		try {
			success = execute(db);
			if (success) {
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			success = false;
			Logger.error("DbTask", e);
		} finally {
			db.endTransaction();
		}
		return success;
	}
}
