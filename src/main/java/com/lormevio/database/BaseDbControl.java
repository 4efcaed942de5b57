package com.lormevio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Executor;

/**
 * 数据库操作的基类：读操作在调用线程上直接进行，写操作（DbTask）交给单线程的executor按顺序执行。
 */
public abstract class BaseDbControl {

	protected static Context appContext;
	protected final Executor executor;
	protected final SQLiteOpenHelper dbHelper;

	protected BaseDbControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		appContext = context.getApplicationContext();
		this.executor = executor;
		this.dbHelper = helper;
	}

	/**
	 * 在executor上以一个事务执行task，task返回true时提交。
	 */
	protected void runTask(final DbTask task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				task.run(db);
			}
		});
	}

	/**
	 * 在调用线程上以一个事务执行task，用于写完后调用者马上要读到结果的地方。
	 */
	protected boolean runTaskNow(DbTask task) {
		return task.run(dbHelper.getWritableDatabase());
	}
}
