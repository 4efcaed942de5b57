package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormevio.data.ContentCache;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 保存HTTP响应的缓存内容（Last-Modified/ETag等校验值和响应体），以请求的cacheKey为键。
 */
public class ContentCacheStore extends BaseDbControl {

	private static ContentCacheStore instance;

	protected ContentCacheStore(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	public synchronized static ContentCacheStore getInstance(Context context) {
		if (instance == null) {
			ExecutorService dbExecutor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			context = context.getApplicationContext();
			instance = new ContentCacheStore(context, dbExecutor,
					DbHelper.getInstance(context, "LormeVio.db", 29, dbExecutor));
		}
		return instance;
	}

	/**
	 * @return key对应的缓存，没有时返回null
	 */
	public ContentCache get(String key) {
		if (key == null) {
			return null;
		}
		ContentCache cache = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(CacheTable.TABLE_NAME, null,
				CacheTable.cachekey.name() + "=?", new String[] { key }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cache = new ContentCache(key,
						cursor.getString(cursor.getColumnIndex(CacheTable.headername.name())),
						cursor.getString(cursor.getColumnIndex(CacheTable.value.name())),
						cursor.getString(cursor.getColumnIndex(CacheTable.content.name())));
			}
			cursor.close();
		}
		return cache;
	}

	/**
	 * 保存缓存，同一key的旧缓存被替换。
	 */
	public void save(final ContentCache cache) {
		if (cache == null || cache.getKey() == null) {
			return;
		}
		runTask(new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				ContentValues cv = new ContentValues();
				cv.put(CacheTable.cachekey.name(), cache.getKey());
				cv.put(CacheTable.headername.name(), cache.getHeaderName());
				cv.put(CacheTable.value.name(), cache.getValue());
				cv.put(CacheTable.content.name(), cache.getContent());
				db.insertWithOnConflict(CacheTable.TABLE_NAME, null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
				return true;
			}
		});
	}

	public void remove(final String key) {
		if (key == null) {
			return;
		}
		runTask(new DbTask() {
			@Override
			protected boolean execute(SQLiteDatabase db) {
				db.delete(CacheTable.TABLE_NAME, CacheTable.cachekey.name() + "=?",
						new String[] { key });
				return true;
			}
		});
	}

	public static enum CacheTable {
		_id, cachekey, headername, value, content;

		static final String TABLE_NAME = "content_cache";
	}
}
