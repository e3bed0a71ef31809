/*
 * Covers the four-argument openOrCreateDatabase that SQLiteOpenHelper uses from API 11, so the
 * database still opens in the folder. Without it, ContextWrapper would hand the call to the base
 * context and the file would land in the app's private data.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * DatabaseContext for API 11 and up, where SQLiteOpenHelper also opens with an error handler.
 */
public class DatabaseContextHoneyComb extends DatabaseContext {

	public DatabaseContextHoneyComb(Context base, String folder) {
		super(base, folder);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}
}
