/*
 * Keeps one process-wide SQLite helper for a database named "sys" at version 1. getDatabase
 * creates it lazily under a lock, and closeDatabase releases it. The helper gets a wrapping
 * context built from the vault location read from PrefrenceManagerActivity, and one of two wrapper
 * classes is chosen by API level. onCreate lays out the media and passkey tables.
 */
package com.draririo.hideitpro.hidefile.hidepicture.sharebox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.draririo.hideitpro.hidefile.hidepicture.util.DatabaseContext;
import com.draririo.hideitpro.hidefile.hidepicture.util.DatabaseContextHoneyComb;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import java.io.File;

public class UploadLocalDatabase extends SQLiteOpenHelper
{
	private static UploadLocalDatabase database;
	private static final Object syncObject = new Object();
	private static PrefrenceManagerActivity prefs;
	private UploadLocalDatabase(Context context,String path)
	{
		// getContext is static because it must run before the super constructor.
		super(getContext(context, path), "sys", null, 1);
	}

	public static void closeDatabase()
	{
		synchronized(syncObject)
		{
			if (database != null)
			{
				database.close();
				database = null;
			}
		}
	}

	private static Context getContext(Context context,String path)
	{
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? new DatabaseContextHoneyComb(context,path) : new DatabaseContext(context,path);
	}

	public static UploadLocalDatabase getDatabase(Context context)
	{
		synchronized(syncObject)
		{
			// The vault location is read on every call but used only when no instance exists, so a
			// new location takes effect only after closeDatabase.
			prefs						=	new PrefrenceManagerActivity(context);
			if (database == null) {
				database						=	new UploadLocalDatabase(context,prefs.getVaultLoc());
			}
			return database;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// IF NOT EXISTS keeps both statements harmless when the tables are already in the file.
		db.execSQL("CREATE TABLE IF NOT EXISTS media (id INTEGER PRIMARY KEY, album TEXT, title TEXT , filename TEXT, originalPath TEXT , added NUMERIC,dateTaken NUMERIC , size NUMERIC, type NUMERIC, duration NUMERIC, rot NUMERIC, ord NUMERIC, latitude NUMERIC, longitude NUMERIC)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS passkey(id INTEGER PRIMARY KEY, pass TEXT, type NUMERIC)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	public void addFileToUploadQueue(File file , String filePath)
	{
	}
	
	public void deleteFile(File file)
	{
	}
	
	public void updateFileStatus(int fileStatus,File file)
	{
	}
	

}
