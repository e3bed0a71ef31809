/*
 * Keeps one SQLiteOpenHelper for the current vault and offers bulk writes and lookups on the media
 * table. getDatabase returns the shared helper and reopens it when the vault location in the prefs
 * has changed. The helper opens its file through DatabaseContext, so the file lives in the vault
 * folder. Rows are found by album, filename and type together, so after each hide, move or rename
 * callers must pass the names the files now have on disk. Multi-row writes run in one transaction,
 * so if one throws part way, none of them is kept.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.draririo.hideitpro.hidefile.hidepicture.internalhide.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Records every hidden media file: the album (folder name in the vault) it sits in, its name
 * there, its title and the path it was hidden from, so it can be unhidden to the same place. The
 * "media" table lives in the vault's "sys" file. Type is 1 for pictures, 2 for videos, 3 for music.
 */
public class MediaDatabase extends SQLiteOpenHelper {
	private static MediaDatabase database;
	private static String databaseFolder;
	private static final Object syncObject = new Object();

	private MediaDatabase(Context context, String path) {
		// Picks the wrapper that also handles the error-handler open on API 11 and up; with
		// version 1 and an empty onUpgrade, the schema is only ever made by onCreate.
		super((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? new DatabaseContextHoneyComb(context, path)
				: new DatabaseContext(context, path), "sys", null, 1);
	}

	/**
	 * One helper per vault location: after the vault moved, the next call opens the file there.
	 */
	public static MediaDatabase getDatabase(Context context) {
		// Locked so that two threads never build two helpers or swap folders at the same time.
		synchronized (syncObject) {
			String path = new PrefrenceManagerActivity(context).getVaultLoc();
			if (database != null && !path.equals(databaseFolder)) {
				// Closes the helper for the old location before one for the new location is made.
				database.close();
				database = null;
			}
			if (database == null) {
				// The application context keeps this static helper from holding on to a screen.
				database = new MediaDatabase(context.getApplicationContext(), path);
				databaseFolder = path;
			}
			return database;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS media (id INTEGER PRIMARY KEY, album TEXT, title TEXT , filename TEXT, originalPath TEXT , added NUMERIC,dateTaken NUMERIC , size NUMERIC, type NUMERIC, duration NUMERIC, rot NUMERIC, ord NUMERIC, latitude NUMERIC, longitude NUMERIC)");
		// sharebox/UploadLocalDatabase opens the same "sys" file and skips its onCreate once
		// this one has made it, so its table is made here too
		db.execSQL("CREATE TABLE IF NOT EXISTS passkey(id INTEGER PRIMARY KEY, pass TEXT, type NUMERIC)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * item.filename must hold the name the file got in the album, item.origPath where it came
	 * from.
	 */
	public void addItems(String album, ArrayList<MediaItem> items, int type) {
		SQLiteDatabase db = getWritableDatabase();
		// One timestamp for the whole batch, so all rows from one hide share the same added value.
		long now = System.currentTimeMillis();
		db.beginTransaction();
		try {
			for (MediaItem item : items) {
				ContentValues values = new ContentValues();
				values.put("album", album);
				values.put("title", item.title);
				values.put("filename", item.filename);
				values.put("originalPath", item.origPath);
				values.put("added", now);
				values.put("dateTaken", item.dateTaken);
				values.put("size", item.size);
				values.put("type", type);
				values.put("duration", item.duration);
				values.put("rot", item.orientation);
				values.put("latitude", item.latitude);
				values.put("longitude", item.longitude);
				// insert returns -1 on a failed row instead of throwing, so the other rows still
				// commit.
				db.insert("media", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteItems(String album, ArrayList<String> names, int type) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Every row matching album, name and type is removed, so duplicate records of one file
			// all go; a name with no row changes nothing.
			for (String name : names)
				db.delete("media", "album=? AND filename=? AND type=?", new String[] { album, name, String.valueOf(type) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The file's folder name is its album.
	 */
	public void deleteItems(File file, int type) {
		// The file must have a parent folder: .../Pictures/Trip/a.jpg gives album Trip and
		// filename a.jpg.
		getWritableDatabase().delete("media", "album=? AND filename=? AND type=?",
				new String[] { file.getParentFile().getName(), file.getName(), String.valueOf(type) });
	}

	/**
	 * oldNames and newNames are parallel: oldNames[i] in album from is now newNames[i] in album to.
	 */
	public void moveItems(String from, String to, ArrayList<String> oldNames, ArrayList<String> newNames, int type) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Pairs past the shorter list are ignored: 3 old names and 2 new names update only the
			// first 2.
			for (int i = 0, n = Math.min(oldNames.size(), newNames.size()); i < n; i++) {
				ContentValues values = new ContentValues();
				values.put("album", to);
				values.put("filename", newNames.get(i));
				// Only album and filename change; title, originalPath and the rest stay, so a
				// moved file still unhides to where it came from.
				db.update("media", values, "album=? AND filename=? AND type=?", new String[] { from, oldNames.get(i), String.valueOf(type) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void renameItem(String album, String oldName, String newTitle, String newName, int type) {
		ContentValues values = new ContentValues();
		values.put("title", newTitle);
		values.put("filename", newName);
		getWritableDatabase().update("media", values, "album=? AND filename=? AND type=?",
				new String[] { album, oldName, String.valueOf(type) });
	}

	public void renameAlbum(String oldName, String newName, int type) {
		ContentValues values = new ContentValues();
		values.put("album", newName);
		// Moves every row of that type from the old album name to the new one; rows of other types
		// keep the old name.
		getWritableDatabase().update("media", values, "album=? AND type=?", new String[] { oldName, String.valueOf(type) });
	}

	public void deleteAlbum(String album, int type) {
		getWritableDatabase().delete("media", "album=? AND type=?", new String[] { album, String.valueOf(type) });
	}

	/**
	 * The folder the file was hidden from, or null when it is not recorded.
	 */
	public String getUnhidePath(String album, String name, int type) {
		Cursor c = getReadableDatabase().query("media", new String[] { "originalPath" }, "album=? AND filename=? AND type=?",
				new String[] { album, name, String.valueOf(type) }, null, null, null);
		try {
			// Takes the first matching row; getParent drops the file name, so an originalPath of
			// /sdcard/DCIM/a.jpg yields /sdcard/DCIM.
			if (c.moveToFirst() && c.getString(0) != null)
				return new File(c.getString(0)).getParent();
			return null;
		} finally {
			// Closed even on the early return.
			c.close();
		}
	}
}
