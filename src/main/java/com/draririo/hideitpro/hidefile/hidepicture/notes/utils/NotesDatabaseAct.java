/*
 * Keeps notes in one SQLite table named notes, opened through a context wrapper that is picked by
 * API level and given a folder. addNote and updateNote derive a title from the note text and write
 * the row. getNotes reads every row, most recently updated first, and deleteNote and deleteNotes
 * remove rows by id. The id column is INTEGER PRIMARY KEY, so the row id returned by insert
 * becomes NoteObjectAct.id, and later updates and deletes match on that value. Most methods catch
 * exceptions and return a default or partial result instead of throwing.
 */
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

public class NotesDatabaseAct extends SQLiteOpenHelper {
    /**
     * This is the most characters a derived title can have; both addNote and updateNote use it.
     */
    private static final int CHAR_LIMIT = 100;

    private static final String DB_NAME = "notes.db";

    private static final int VERSION = 1;

    private static final String _created = "created";

    private static final String _id = "id";

    private static final String _text = "text";

    private static final String _title = "title";

    private static final String _updated = "updated";

    private static final String notes = "notes";

    /**
     * The helper opens notes.db through the wrapper context from getContext, so where the file is
     * stored depends on that wrapper and on folder.
     */
    public NotesDatabaseAct(Context context,String folder) {
        super(getContext(context,folder), DB_NAME, null, VERSION);
    }

    public static Context getContext(Context context,String folder) {
        Context databaseContext;
        // API level 11 and above get the HoneyComb wrapper; older devices get DatabaseContext.
        // Both receive the same context and folder.
        if (Build.VERSION.SDK_INT >= 11) {
            databaseContext =new DatabaseContextHoneyComb(context, folder);
        }else{
            databaseContext =new DatabaseContext(context, folder);
        }
        return databaseContext;
    }

    /**
     * text must not be null, because trim runs outside the try. The stored text keeps its
     * whitespace; only the title comes from the trimmed copy.
     */
    public NoteObjectAct addNote(String text) {
        ContentValues values = new ContentValues();
        NoteObjectAct note = new NoteObjectAct();
        note.noteText = text;
        long now = System.currentTimeMillis();
        note.lastUpdated = now;
        note.created = now;
        // The title comes from the trimmed text. If a newline falls within the first 100
        // characters, the title is the first line; otherwise it is the first 100 characters.
        // Example: "  Shopping\nmilk" trims to "Shopping\nmilk", the newline is at 8, so the title
        // is "Shopping". A 150-character text with no newline gives its first 100 characters.
        // Empty text gives "".
        String trimmed = text.trim();
        int newline = trimmed.indexOf("\n");
        if (newline > -1 && newline < CHAR_LIMIT) {
            note.noteTitle = trimmed.substring(0, newline);
        } else {
            int length = trimmed.length();
            int end = 0;
            if (length > CHAR_LIMIT) {
                end = CHAR_LIMIT;
            } else {
                end = trimmed.length();
            }
            note.noteTitle = trimmed.substring(0, end);
        }
        values.put("text", note.noteText);
        values.put("created", Long.valueOf(note.created));
        values.put("updated", Long.valueOf(note.lastUpdated));
        values.put("title", note.noteTitle);
        try {
            // insert returns -1 when SQLite rejects the row. If it throws instead, id stays at 0
            // and the unsaved note is still returned.
            note.id = getWritableDatabase().insert("notes", null, values);
        } catch (Exception e) {
            return note;
        }
        return note;
    }

    public int deleteNote(NoteObjectAct note) {
        int deleted = 0;
        try {
            // The row is matched by the note's numeric id. The method returns the number of rows
            // removed, which is 0 when there is no match or when an exception is caught.
            String where = "id = " + note.id;
            deleted = getWritableDatabase().delete("notes", where, null);
        } catch (Exception e) {
            return deleted;
        }
        return deleted;
    }

    /**
     * The raw list must hold only NoteObjectAct objects. Any exception, such as a
     * ClassCastException, ends the transaction without marking it successful, so SQLite rolls back
     * every delete in the batch. getWritableDatabase is called outside the try, so a failure to
     * open the database propagates to the caller.
     */
    public void deleteNotes(ArrayList noteList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        Iterator iterator = noteList.iterator();
        try {
            while (iterator.hasNext()) {
                NoteObjectAct note = (NoteObjectAct) iterator.next();
                String where = "id = " + note.id;
                db.delete("notes", where, null);
            }
        } catch (Exception e) {
            db.endTransaction();
            return;
        }
        // The deletes are committed only when setTransactionSuccessful runs before endTransaction.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the most recently updated notes first. Returns null, not an empty list, if the query
     * or any read throws. An empty table gives an empty list.
     */
    public ArrayList<NoteObjectAct> getNotes() {
        ArrayList<NoteObjectAct> result = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(
                    "notes",
                    new String[]{"id", "title", "text",
                            "created", "updated"},
                    null,
                    null,
                    null,
                    null,
                    "updated DESC");
            // On an empty result, moveToFirst returns false. The getCount check below keeps the
            // do-while from reading a row that does not exist.
            cursor.moveToFirst();
            ArrayList<NoteObjectAct> notesList = new ArrayList<NoteObjectAct>(cursor.getCount());
            System.out.println("noteeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            int titleIndex = cursor.getColumnIndex("title");
            int createdIndex = cursor.getColumnIndex("created");
            int updatedIndex = cursor.getColumnIndex("updated");
            int idIndex = cursor.getColumnIndex("id");
            int textIndex = cursor.getColumnIndex("text");
            if (cursor.getCount() > 0) do {
                NoteObjectAct note = new NoteObjectAct();
                note.id = cursor.getLong(idIndex);
                note.noteTitle = cursor.getString(titleIndex);
                note.created = cursor.getLong(createdIndex);
                note.lastUpdated = cursor.getLong(updatedIndex);
                note.noteText = cursor.getString(textIndex);
                notesList.add(note);
            } while (cursor.moveToNext());
            // The cursor is closed here on success and in the catch block on failure, so it is
            // released on both paths.
            cursor.close();
            result = notesList;
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            return result;
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names match the keys used by the insert, query and update calls. created and
        // updated hold System.currentTimeMillis values.
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY ,title TEXT , text TEXT , created NUMERIC , updated NUMERIC)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * noteText must not be null. Title and lastUpdated change on note even if the update
     * throws; created is never rewritten.
     */
    public NoteObjectAct updateNote(NoteObjectAct note) {
        // The title is derived with the same 100-character or first-line rule as in addNote. The
        // stored text keeps its original whitespace.
        String trimmed = note.noteText.trim();
        int newline = trimmed.indexOf("\n");
        if (newline > -1 && newline < CHAR_LIMIT) {
            note.noteTitle = trimmed.substring(0, newline);
        } else {
            int length = trimmed.length();
            int end = 0;
            if (length > CHAR_LIMIT) {
                end = CHAR_LIMIT;
            } else {
                end = trimmed.length();
            }
            note.noteTitle = trimmed.substring(0, end);
        }
        note.lastUpdated = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("text", note.noteText);
        values.put("title", note.noteTitle);
        values.put("updated", Long.valueOf(note.lastUpdated));
        try {
            String where = "id = " + note.id;
            // The update matches the row by id, and its row count is ignored. A note whose id has
            // no row is returned as if it had been saved.
            getWritableDatabase().update("notes", values, where, null);
        } catch (Exception e) {
            return note;
        }
        return note;
    }
}
