/*
 * Persists feedback posts in the "debunk" table and keeps their like count and liked flag in step
 * with the UI. Saves and like updates are queued as DbTasks through runTask on the executor built
 * in getInstance, while deleteAllDebunks and both loaders run on the calling thread. Posts are
 * matched for updates by their fbid and are read back in _id order, which is their insertion
 * order. loadDebunks returns every stored post and loadTopDebunks returns only the first three.
 */
package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lormevio.data.DebunkData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DebunkControl extends BaseDbControl {

	private static DebunkControl instance;

	/**
	 * Creates the singleton with its own single-thread executor and the application context.
	 */
	public static DebunkControl getInstance(Context context) {
		if (instance == null) {
			ExecutorService dbExecutor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			context = context.getApplicationContext();
			instance = new DebunkControl(context, dbExecutor, DbHelper.getInstance(
					context, "LormeVio.db", 29, dbExecutor));
		}
		return instance;
	}

	protected DebunkControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	/**
	 * Returns false without queueing anything when the list is null or empty, so an empty list
	 * never clears the table even when clearFirst is true. Otherwise it returns true once the task
	 * is queued.
	 */
	public boolean saveDebunks(final ArrayList<DebunkData> debunks,
			final boolean clearFirst) {
		if (debunks != null && debunks.size() != 0) {
			DbTask task = new DbTask() {
				@Override
				protected boolean execute(SQLiteDatabase db) {
					if (clearFirst) {
						// Runs inside the task before the inserts, so old rows are removed before
						// the new batch is written.
						deleteAllDebunks();
					}
					// Rows are inserted in list order, so the ascending _id order used by the
					// loaders reproduces the order of this list.
					for (int i = 0; i < debunks.size(); i++) {
						ContentValues values = new ContentValues();
						DebunkData data = debunks.get(i);
						values.put(DebunkTable.title.name(), data.getTitle());
						values.put(DebunkTable.username.name(), data.getUsername());
						values.put(DebunkTable.commentDate.name(),
								data.getCommentDate());
						values.put(DebunkTable.countOfMsg.name(), data.getCountOfMsg());
						values.put(DebunkTable.countOfZan.name(), data.getCountOfZan());
						values.put(DebunkTable.fbid.name(), data.getFbid());
						// The boolean is put directly here, while the update methods write 1 or 0
						// explicitly; the loaders treat only 1 as liked.
						values.put(DebunkTable.isZaned.name(), data.isZaned());
						values.put(DebunkTable.publishBrand.name(),
								data.getPublishBrand());
						values.put(DebunkTable.publishDevice.name(),
								data.getPublishDevice());
						values.put(DebunkTable.publishReleaseSdk.name(),
								data.getPublishReleaseSdk());
						values.put(DebunkTable.publishTime.name(), data.getPublishTime());
						db.insertOrThrow(DebunkTable.TABLE_NAME, null, values);
					}
					return true;
				}
			};
			runTask(task);
			return true;
		}
		return false;
	}

	/**
	 * Updates the like count and liked flag of each post whose fbid matches; a post with no
	 * matching row changes nothing and is skipped.
	 */
	public void updateZanStates(final ArrayList<DebunkData> debunkLit) {
		if (debunkLit != null) {
			DbTask task = new DbTask() {
				@Override
				protected boolean execute(SQLiteDatabase db) {
					for (int i = 0; i < debunkLit.size(); i++) {
						DebunkData debunk = debunkLit.get(i);
						ContentValues cv = new ContentValues();
						cv.put(DebunkTable.countOfZan.name(),
								debunk.getCountOfZan());
						// Stored as 1 for liked and 0 otherwise, so it matches the 1 == isZan
						// check in the loaders.
						if (debunk.isZaned()) {
							cv.put(DebunkTable.isZaned.name(), 1);
						} else {
							cv.put(DebunkTable.isZaned.name(), 0);
						}
						db.update(
								DebunkTable.TABLE_NAME,
								cv,
								DebunkTable.fbid.name() + "=?",
								new String[] { debunk.getFbid() });
					}
					return true;
				}
			};
			runTask(task);
		}
	}

	/**
	 * Same update as updateZanStates for a single post, queued as its own task; a null post queues
	 * nothing.
	 */
	public void updateZanState(final DebunkData targetDebunk) {
		if (targetDebunk != null) {
			DbTask task = new DbTask() {
				@Override
				protected boolean execute(SQLiteDatabase db) {
					ContentValues cv = new ContentValues();
					cv.put(DebunkTable.countOfZan.name(),
							targetDebunk.getCountOfZan());
					if (targetDebunk.isZaned()) {
						cv.put(DebunkTable.isZaned.name(), 1);
					} else {
						cv.put(DebunkTable.isZaned.name(), 0);
					}
					db.update(
							DebunkTable.TABLE_NAME,
							cv,
							DebunkTable.fbid.name() + "=?",
							new String[] { targetDebunk.getFbid() });
					return true;
				}
			};
			runTask(task);
		}
	}

	/**
	 * Returns true only if at least one row was removed, so an already empty table gives false.
	 */
	public boolean deleteAllDebunks() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete(DebunkTable.TABLE_NAME, null, null) > 0;
	}

	/**
	 * Returns an empty list rather than null when the table is empty or the cursor is null.
	 */
	public ArrayList<DebunkData> loadDebunks() {
		ArrayList<DebunkData> debunksList = new ArrayList<DebunkData>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(DebunkTable.TABLE_NAME, new String[] {
				DebunkTable._id.name(), DebunkTable.title.name(),
				DebunkTable.commentDate.name(), DebunkTable.countOfMsg.name(),
				DebunkTable.countOfZan.name(), DebunkTable.fbid.name(),
				DebunkTable.isZaned.name(), DebunkTable.publishBrand.name(),
				DebunkTable.publishDevice.name(),
				DebunkTable.publishReleaseSdk.name(),
				DebunkTable.publishTime.name(), DebunkTable.username.name() },
				null, null, null, null, DebunkTable._id.name() + " asc");

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					DebunkData debunkData = new DebunkData();
					// The integer _id is turned into a string by appending an empty string, for
					// example 12 becomes "12".
					debunkData
							.setId(cursor.getInt(cursor
									.getColumnIndex(DebunkTable._id.name()))
									+ "");
					debunkData.setTitle(cursor.getString(cursor
							.getColumnIndex(DebunkTable.title.name())));
					debunkData.setCommentDate(cursor
							.getString(cursor
									.getColumnIndex(DebunkTable.commentDate
											.name())));
					debunkData.setCountOfMsg(cursor.getString(cursor
							.getColumnIndex(DebunkTable.countOfMsg.name())));
					debunkData.setCountOfZan(cursor.getString(cursor
							.getColumnIndex(DebunkTable.countOfZan.name())));
					debunkData.setFbid(cursor.getString(cursor
							.getColumnIndex(DebunkTable.fbid.name())));
					// Any stored value other than 1, including 0, gives a post that is not liked.
					int isZan = cursor.getInt(cursor
							.getColumnIndex(DebunkTable.isZaned.name()));
					if (1 == isZan) {
						debunkData.setZaned(true);
					} else {
						debunkData.setZaned(false);
					}
					debunkData
							.setPublishBrand(cursor.getString(cursor
									.getColumnIndex(DebunkTable.publishBrand
											.name())));
					debunkData
							.setPublishDevice(cursor.getString(cursor
									.getColumnIndex(DebunkTable.publishDevice
											.name())));
					debunkData
							.setPublishReleaseSdk(cursor.getString(cursor
									.getColumnIndex(DebunkTable.publishReleaseSdk
											.name())));
					debunkData.setPublishTime(cursor.getString(cursor
							.getColumnIndex(DebunkTable.publishTime.name())));
					debunkData.setUsername(cursor.getString(cursor
							.getColumnIndex(DebunkTable.username.name())));
					debunksList.add(debunkData);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return debunksList;
	}

	/**
	 * Reads the same columns in the same order as loadDebunks but stops after three posts, so at
	 * most the three oldest rows are returned.
	 */
	public ArrayList<DebunkData> loadTopDebunks() {
		ArrayList<DebunkData> debunksList = new ArrayList<DebunkData>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(DebunkTable.TABLE_NAME, new String[] {
				DebunkTable._id.name(), DebunkTable.title.name(),
				DebunkTable.commentDate.name(), DebunkTable.countOfMsg.name(),
				DebunkTable.countOfZan.name(), DebunkTable.fbid.name(),
				DebunkTable.isZaned.name(), DebunkTable.publishBrand.name(),
				DebunkTable.publishDevice.name(),
				DebunkTable.publishReleaseSdk.name(),
				DebunkTable.publishTime.name(), DebunkTable.username.name() },
				null, null, null, null, DebunkTable._id.name() + " asc");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						DebunkData debunkData = new DebunkData();
						debunkData.setId(cursor.getInt(cursor
								.getColumnIndex(DebunkTable._id.name()))
								+ "");
						debunkData.setTitle(cursor.getString(cursor
								.getColumnIndex(DebunkTable.title.name())));
						debunkData
								.setCommentDate(cursor.getString(cursor
										.getColumnIndex(DebunkTable.commentDate
												.name())));
						debunkData.setCountOfMsg(cursor.getString(cursor
								.getColumnIndex(DebunkTable.countOfMsg.name())));
						debunkData.setCountOfZan(cursor.getString(cursor
								.getColumnIndex(DebunkTable.countOfZan.name())));
						debunkData.setFbid(cursor.getString(cursor
								.getColumnIndex(DebunkTable.fbid.name())));
						int isZan = cursor.getInt(cursor
								.getColumnIndex(DebunkTable.isZaned.name()));
						if (1 == isZan) {
							debunkData.setZaned(true);
						} else {
							debunkData.setZaned(false);
						}
						debunkData
								.setPublishBrand(cursor.getString(cursor
										.getColumnIndex(DebunkTable.publishBrand
												.name())));
						debunkData
								.setPublishDevice(cursor.getString(cursor
										.getColumnIndex(DebunkTable.publishDevice
												.name())));
						debunkData
								.setPublishReleaseSdk(cursor.getString(cursor
										.getColumnIndex(DebunkTable.publishReleaseSdk
												.name())));
						debunkData.setPublishTime(cursor.getString(cursor
								.getColumnIndex(DebunkTable.publishTime.name())));
						debunkData.setUsername(cursor.getString(cursor
								.getColumnIndex(DebunkTable.username.name())));
						debunksList.add(debunkData);
						// The break leaves the do-while before moveToNext, so no further rows are
						// read.
						if (debunksList.size() == 3) {
							break;
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				// A failure while reading is logged and the posts read so far are still returned.
				Log.e("DebunkControl", e.toString());
			} finally {
				if (cursor != null) {
					// The cursor is closed in finally, so it is released even if reading fails.
					cursor.close();
				}
			}
		}
		return debunksList;
	}

	/**
	 * Constant names double as column names through name() in every query and insert.
	 */
	public static enum DebunkTable {
		_id, title, username, publishTime, countOfZan, countOfMsg, publishDevice, publishBrand, publishReleaseSdk, isZaned, commentDate, fbid;

		static final String TABLE_NAME = "debunk";
	}
}
