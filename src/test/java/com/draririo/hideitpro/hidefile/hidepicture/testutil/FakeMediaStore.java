/*
 * Serves a "media" content provider from an in-memory SQLite database with one table each for
 * images, video and audio. A uri picks its table by its second path segment. Query, delete and
 * update pass straight to SQLite, while insert keeps only keys named in COLUMNS. Tests call
 * install() before the app touches MediaStore. They then read rows back with paths(), or seed
 * files and rows with add().
 */
package com.draririo.hideitpro.hidefile.hidepicture.testutil;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's gallery for tests: a "media" content provider over an in-memory table per kind
 * (images, video, audio), so the app's MediaStore queries, inserts and deletes work. install()
 * registers it; add() writes a file and inserts its row, as the phone's scanner would.
 */
public class FakeMediaStore extends ContentProvider {
	/**
	 * Shared by all three tables. Each column name in it is followed by a space, which the check
	 * in insert relies on.
	 */
	private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, _display_name TEXT,"
			+ " bucket_id TEXT, bucket_display_name TEXT, album TEXT, artist TEXT, orientation INTEGER, latitude REAL,"
			+ " longitude REAL, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, size INTEGER, duration INTEGER,"
			+ " mime_type TEXT";
	private SQLiteDatabase db;

	public static FakeMediaStore install() {
		return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
	}

	@Override
	public boolean onCreate() {
		// A null path makes the database in-memory, so its rows last only as long as this
		// provider.
		db = SQLiteDatabase.create(null);
		for (String kind : new String[] { "images", "video", "audio" }) {
			db.execSQL("CREATE TABLE " + kind + " (" + COLUMNS + ")");
		}
		return true;
	}

	/** The table of a MediaStore uri such as content://media/external/images/media. */
	private static String table(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	/** Writes a file of the given bytes at path and inserts its row, bucket = its folder. */
	public Uri add(Uri uri, String path, byte[] content, long dateAdded) throws IOException {
		File file = new File(path);
		// If the folder can't be made, the FileOutputStream below throws.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		ContentValues values = new ContentValues();
		values.put("_data", path);
		values.put("title", file.getName());
		values.put("_display_name", file.getName());
		values.put("bucket_display_name", file.getParentFile().getName());
		// The hash of the parent path, as text, so files in the same folder share a bucket.
		values.put("bucket_id", String.valueOf(file.getParent().hashCode()));
		values.put("album", file.getParentFile().getName());
		values.put("date_added", dateAdded);
		values.put("size", content.length);
		values.put("orientation", 0);
		return insert(uri, values);
	}

	/** The paths of the rows of a kind, in insertion order. */
	public java.util.List<String> paths(Uri uri) {
		java.util.List<String> paths = new java.util.ArrayList<String>();
		// Ordered by _id, which AUTOINCREMENT raises with every insert, giving insertion order.
		Cursor c = db.query(table(uri), new String[] { "_data" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			paths.add(c.getString(0));
		}
		c.close();
		return paths;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues known = new ContentValues();
		for (String key : values.keySet()) {
			// Matching key plus a space accepts only whole column names: "_data" matches "_data
			// TEXT", while a prefix such as "date" does not, since "date_added" has no space after
			// "date".
			if (COLUMNS.contains(key + " ")) {
				// Values are stored as text; SQLite's column affinity turns numeric text back into
				// numbers for INTEGER and REAL columns.
				known.put(key, values.getAsString(key));
			}
		}
		// If the insert fails, SQLite's -1 becomes the appended id.
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, known));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
