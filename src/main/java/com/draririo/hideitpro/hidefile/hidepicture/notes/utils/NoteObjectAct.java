/*
 * Plain holder for one note's id, title, text and two millisecond timestamps, with a round trip
 * through an Android Bundle. fromBundle reads back exactly the string keys that toBundle writes.
 */
package com.draririo.hideitpro.hidefile.hidepicture.notes.utils;

import android.os.Bundle;

public class NoteObjectAct {

    public long created;

    public long id;

    public long lastUpdated;

    public String noteText;

    public String noteTitle;

    /**
     * A null bundle leaves every field unchanged. A missing key gives null for the strings and 0
     * for the longs, which are Bundle's defaults.
     */
    public void fromBundle(Bundle bundle) {
        if (bundle != null) {
            noteTitle = bundle.getString("title");
            noteText = bundle.getString("text");
            lastUpdated = bundle.getLong("lastUpdated");
            created = bundle.getLong("created");
            id = bundle.getLong("id");
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", this.noteTitle);
        bundle.putString("text", this.noteText);
        bundle.putLong("lastUpdated", this.lastUpdated);
        bundle.putLong("created", this.created);
        bundle.putLong("id", this.id);
        return bundle;
    }
}
