/*
 * Stores the banner list in the "banner" table of the shared app database and reads it back.
 * Writes and deletes run as DbTasks through runTask, using the single-thread executor built in
 * getInstance, while loadBanners and openBannerImage query the readable database directly on the
 * calling thread. A save replaces all rows and then broadcasts a refresh action; when the table is
 * empty, loading falls back to one banner showing a bundled drawable.
 */
package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;

import com.lormevio.data.BannerData;
import com.wccp.hzdlt.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BannerControl extends BaseDbControl {

	private static BannerControl instance;

	protected BannerControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	/**
	 * Synchronized so only one instance and one executor are created; the application context is
	 * kept so the singleton does not hold the caller's context.
	 */
	public synchronized static BannerControl getInstance(Context context) {
		if (instance == null) {
			ExecutorService dbExecutor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			context = context.getApplicationContext();
			instance = new BannerControl(context, dbExecutor, DbHelper.getInstance(
					context, "LormeVio.db", 29, dbExecutor));
		}
		return instance;
	}

	/**
	 * Returns true as soon as the task is queued, not when it finishes; a null list queues nothing
	 * and returns false.
	 */
	public boolean saveBanners(final ArrayList<BannerData> listBannerData) {
		if (listBannerData != null) {
			DbTask task = new DbTask() {
				@Override
				protected boolean execute(SQLiteDatabase db) {
					// Every existing row is deleted first, so the table holds exactly the new list
					// once the task has run.
					db.delete(Banner.TABLE_NAME, null, null);
					// One ContentValues is reused; each put overwrites the same four keys before
					// the next insert.
					ContentValues cv = new ContentValues();
					for (BannerData item : listBannerData) {
						cv.put(Banner.bannerurl.name(), item.getBannerUrl());
						cv.put(Banner.imageurl.name(), item.getImageUrl());
						cv.put(Banner.evid.name(), item.getEvid());
						cv.put(Banner.title.name(), item.getTitle());
						db.insertOrThrow(Banner.TABLE_NAME, null, cv);
					}
					Intent intent = new Intent(
							"ACTION_NEED_REFRESH_BUYCENTER_BANNER");
					// Sent from the task after the inserts, so listeners can reload and find the
					// new rows.
					BaseDbControl.appContext.sendBroadcast(intent);
					return true;
				}
			};
			runTask(task);
			return true;
		}
		return false;
	}

	public InputStream openBannerImage(String imageUri, Object obj)
			throws IOException {
		try {
			byte[] imgData = null;
			String url = imageUri.replace("dbbanner://", "");
			String sql = url.substring(0, url.lastIndexOf("_"));
			Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql,
					(String[]) obj);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					imgData = cursor
							.getBlob(cursor.getColumnIndex(Banner.bannerimg
									.name()));
				}
				cursor.close();
			} else {
				throw new Exception("Cursor null");
			}
			return new ByteArrayInputStream(imgData);
		} catch (Exception e) {
			throw new IOException(e.getMessage() + "\n读取banner图片失败->imageUri="
					+ imageUri);
		}
	}

	/**
	 * Builds a one-item list holding the bundled default drawable, or an empty list if it cannot
	 * be loaded.
	 */
	private ArrayList<BannerData> defaultBanners() {
		ArrayList<BannerData> defaultBanners = new ArrayList<BannerData>();
		Drawable d = appContext.getResources().getDrawable(R.drawable.bannerdefault);
		if (d != null) {
			BannerData bd = new BannerData();
			bd.setDrawable(d);
			defaultBanners.add(bd);
		}
		return defaultBanners;
	}

	/**
	 * Reads every row in table order; columns are looked up by the enum names, so they must match
	 * those used by saveBanners.
	 */
	public ArrayList<BannerData> loadBanners() {
		ArrayList<BannerData> banners = new ArrayList<BannerData>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		long dt = System.currentTimeMillis();
		Cursor cursor = db.query(Banner.TABLE_NAME, null, null, null, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					BannerData bd = new BannerData();
					bd.setBannerUrl(cursor.getString(cursor.getColumnIndex(Banner.bannerurl
							.name())));
					bd.setImageUrl(cursor
							.getString(cursor.getColumnIndex(Banner.imageurl
									.name())));
					bd.setEvid(cursor.getString(cursor.getColumnIndex(Banner.evid
							.name())));
					bd.setTitle(cursor.getString(cursor.getColumnIndex(Banner.title
							.name())));
					banners.add(bd);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		if (banners.size() == 0) { // 读取默认图片
			banners.addAll(defaultBanners());
		}
		return banners;
	}

	public void clearBanners() {
		try {
			DbTask task = new DbTask() {
				@Override
				protected boolean execute(SQLiteDatabase db) {
					db.delete(Banner.TABLE_NAME, null, null);
					return true;
				}
			};
			runTask(task);
		} catch (Exception e) {
		}
	}

	/**
	 * Constant names double as column names through name(); bannerimg is read by openBannerImage
	 * but is not written by saveBanners.
	 */
	public enum Banner {
		_id, bannerimg, bannerurl, imageurl, title, evid;
		static final String TABLE_NAME = "banner";
	}
}
