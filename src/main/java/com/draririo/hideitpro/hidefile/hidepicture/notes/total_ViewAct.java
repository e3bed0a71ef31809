/*
 * Shows one note taken from the intent extras, with its title as the screen title, and opens the
 * editor for it from the menu. When the editor returns saved, cancelled or deleted, the viewer
 * closes, which leads back to the list, where the notes reload on resume.
 */
package com.draririo.hideitpro.hidefile.hidepicture.notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.notes.utils.NoteObjectAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;

public class total_ViewAct extends LogoutAct {
	/**
	 * Request code matched in onActivityResult to recognise the editor's result.
	 */
	private static final int _edit_request_code = 0xB;

	NoteObjectAct note;

	TextView text;

	private void fillData() {
		text.setText(note.noteText);
		setTitle(note.noteTitle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK for the edit request the note is refreshed and then falls through to
		// finish; RESULT_CANCELED and 1 (deleted) finish directly; other codes keep the viewer
		// open.
		switch (resultCode) {
			case RESULT_OK:
				if (requestCode == _edit_request_code) {
					note.fromBundle(data.getExtras());
					fillData();
				}
				// falls through
			case RESULT_CANCELED:
			case 1:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.total_notes_activity_view);

		note = new NoteObjectAct();
		// Title and text come only from the extras; nothing is read from the database here.
		note.fromBundle(getIntent().getExtras());

		text = (TextView) findViewById(R.id.total_textView1);

		fillData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_notes_view, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.total_item1:
				Intent intent = new Intent(this, total_NotesEditAct.class);
				intent.putExtras(note.toBundle());
				startActivityForResult(intent, _edit_request_code);
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
