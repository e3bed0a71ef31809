/*
 * Wraps a context so that SQLiteOpenHelper, which asks its context where and how to open a
 * database, gets a file inside the given folder. getDatabasePath builds the path,
 * openOrCreateDatabase opens it directly, and every other call goes to the base context.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Hands an SQLiteOpenHelper a context whose databases live in the given folder (the vault)
 * instead of the app's private data.
 */
public class DatabaseContext extends ContextWrapper {
	private final String folder;

	public DatabaseContext(Context base, String folder) {
		super(base);
		this.folder = folder;
	}

	@Override
	public File getDatabasePath(String name) {
		File dir = new File(folder);
		// Runs on every call so SQLite can create the file in a new or moved vault; the result of
		// mkdirs is ignored.
		dir.mkdirs();
		return new File(dir, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// mode is ignored; the file is opened by its path alone.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}
}
