package com.draririo.hideitpro.hidefile.hidepicture.notes.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.draririo.hideitpro.hidefile.hidepicture.util.DatabaseContext;
import com.draririo.hideitpro.hidefile.hidepicture.util.DatabaseContextHoneyComb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps notes in one "notes" table. Each call opens the database on demand through
 * SQLiteOpenHelper.
 */
public class NotesDatabaseAct extends SQLiteOpenHelper {
    private static final int CHAR_LIMIT = 100;

    private static final String DB_NAME = "notes.db";

    private static final int VERSION = 1;

    private static final String _created = "created";

    private static final String _id = "id";

    private static final String _text = "text";

    private static final String _title = "title";

    private static final String _updated = "updated";

    private static final String notes = "notes";

    public NotesDatabaseAct(Context paramContext,String sfolder) {
        super(getContext(paramContext,sfolder), DB_NAME, null, VERSION);
    }

    /**
     * API level 11 and up gets DatabaseContextHoneyComb, and older levels get DatabaseContext.
     * Both receive the same folder.
     */
    public static Context getContext(Context paramContext,String sfolder) {
        Context conText;
        if (Build.VERSION.SDK_INT >= 11) {
            conText =new DatabaseContextHoneyComb(paramContext, sfolder);
        }else{
            conText =new DatabaseContext(paramContext, sfolder);
        }
        return conText;
    }

    /**
     * paramString must not be null, because trim runs outside the try. The stored text keeps its
     * whitespace; only the title comes from the trimmed copy.
     */
    public NoteObjectAct addNote(String paramString) {
        ContentValues localContentValues = new ContentValues();
        NoteObjectAct localNote = new NoteObjectAct();
        localNote.noteText = paramString;
        long l1 = System.currentTimeMillis();
        localNote.lastUpdated = l1;
        localNote.created = l1;
        String str = paramString.trim();
        int i = str.indexOf("\n");
        // The title is the first line if the newline comes before index 100, else the first 100
        // chars. For example, "  Shop\nmilk" gives "Shop", and a 250-char single line gives its
        // first 100 chars.
        if (i > -1 && i < 100) {
            localNote.noteTitle = str.substring(0, i);
        } else {
            int j = str.length();
            int k = 0;
            if (j > 100) {
                k = 100;
            } else {
                k = str.length();
            }
            localNote.noteTitle = str.substring(0, k);
        }
        localContentValues.put("text", localNote.noteText);
        localContentValues.put("created", Long.valueOf(localNote.created));
        localContentValues.put("updated", Long.valueOf(localNote.lastUpdated));
        localContentValues.put("title", localNote.noteTitle);
        try {
            // insert returns -1 when the row is rejected. If it throws, id stays 0. The note is
            // returned either way.
            long l = getWritableDatabase().insert("notes", null, localContentValues);
            localNote.id = l;
        } catch (Exception localException) {
            return localNote;
        }
        return localNote;
    }

    /**
     * Returns the number of rows deleted, or 0 when the delete throws.
     */
    public int deleteNote(NoteObjectAct paramNote) {
        int i = 0;
        try {
            String str = "id = " + paramNote.id;
            i = getWritableDatabase().delete("notes", str, null);
        } catch (Exception localException) {
            return i;
        }
        return i;
    }

    public void deleteNotes(ArrayList paramArrayList) {
        // All deletes share one transaction. If any throws, endTransaction runs without
        // setTransactionSuccessful, so none are kept. Elements must be NoteObjectAct.
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        localSQLiteDatabase.beginTransaction();
        Iterator localIterator = paramArrayList.iterator();
        try {
            while (localIterator.hasNext()) {
                NoteObjectAct localNote = (NoteObjectAct) localIterator.next();
                String str = "id = " + localNote.id;
                localSQLiteDatabase.delete("notes", str, null);
            }
        } catch (Exception localException) {
            localSQLiteDatabase.endTransaction();
            return;
        }
        localSQLiteDatabase.setTransactionSuccessful();
        localSQLiteDatabase.endTransaction();
    }

    /**
     * Returns the most recently updated notes first. Returns null, not an empty list, if the query
     * or any read throws. An empty table gives an empty list.
     */
    public ArrayList<NoteObjectAct> getNotes() {
        ArrayList<NoteObjectAct> localArrayList = null;
        Cursor localCursor = null;
        try {
            localCursor = getReadableDatabase().query(
                    "notes",
                    new String[]{"id", "title", "text",
                            "created", "updated"},
                    null,
                    null,
                    null,
                    null,
                    "updated DESC");
            localCursor.moveToFirst();
            ArrayList<NoteObjectAct> notesList = new ArrayList<NoteObjectAct>(localCursor.getCount());
            System.out.println("noteeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            int i = localCursor.getColumnIndex("title");
            int j = localCursor.getColumnIndex("created");
            int k = localCursor.getColumnIndex("updated");
            int m = localCursor.getColumnIndex("id");
            int n = localCursor.getColumnIndex("text");
            if (localCursor.getCount() > 0) do {
                NoteObjectAct localNote = new NoteObjectAct();
                localNote.id = localCursor.getLong(m);
                localNote.noteTitle = localCursor.getString(i);
                localNote.created = localCursor.getLong(j);
                localNote.lastUpdated = localCursor.getLong(k);
                localNote.noteText = localCursor.getString(n);
                notesList.add(localNote);
            } while (localCursor.moveToNext());
            localCursor.close();
            localArrayList = notesList;
        } catch (Exception localException) {
            if (localCursor != null)
                localCursor.close();
            return localArrayList;
        }
        return localArrayList;
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        // created and updated hold System.currentTimeMillis values. id is the rowid alias, so
        // insert assigns it.
        paramSQLiteDatabase.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY ,title TEXT , text TEXT , created NUMERIC , updated NUMERIC)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * noteText must not be null. Title and lastUpdated change on paramNote even if the update
     * throws; created is never rewritten.
     */
    public NoteObjectAct updateNote(NoteObjectAct paramNote) {
        String str1 = paramNote.noteText.trim();
        int i = str1.indexOf("\n");
        // Same title rule as addNote; keep the two in step.
        if (i > -1 && i < 100) {
            paramNote.noteTitle = str1.substring(0, i);
        } else {
            int j = str1.length();
            int k = 0;
            if (j > 100) {
                k = 100;
            } else {
                k = str1.length();
            }
            paramNote.noteTitle = str1.substring(0, k);
        }
        paramNote.lastUpdated = System.currentTimeMillis();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("text", paramNote.noteText);
        localContentValues.put("title", paramNote.noteTitle);
        localContentValues.put("updated", Long.valueOf(paramNote.lastUpdated));
        try {
            String str2 = "id = " + paramNote.id;
            getWritableDatabase().update("notes", localContentValues, str2, null);
        } catch (Exception localException) {
            return paramNote;
        }
        return paramNote;
    }
}
