/*
 * Edits one note's text, creating the note when its id is 0 and otherwise updating it; saving an
 * existing note as blank text deletes it. Save, cancel and the back key go through onSavePressed
 * or onCancelPressed, which end the activity with RESULT_OK and the saved note as extras,
 * RESULT_CANCELED, or 1 after a delete. The viewer reads these codes to decide whether to close.
 * Cancelling with changed text first asks whether to save.
 */
package com.draririo.hideitpro.hidefile.hidepicture.notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.notes.utils.NoteObjectAct;
import com.draririo.hideitpro.hidefile.hidepicture.notes.utils.NotesDatabaseAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;

public class total_NotesEditAct extends LogoutAct implements View.OnClickListener {
	private static final int _confirmDialog = 1;
	NotesDatabaseAct db;

	EditText edit;

	/**
	 * Filled from the intent extras in onCreate, then replaced by the object the database returns
	 * after a save.
	 */
	NoteObjectAct note = new NoteObjectAct();

	/**
	 * Yes runs the normal save path; No leaves without saving.
	 */
	private AlertDialog confirmCancelDialog() {
		return (new AlertDialog.Builder(this)).setMessage(R.string.total_save_changes_)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onSavePressed();
						dialog.dismiss();
					}
				}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setCancelled();
					}
				}).create();
	}

	private boolean isNew() {
		// An id of 0 marks a note that is not yet in the database.
		return (note.id == 0);
	}

	private void onCancelPressed() {
		String t = edit.getText().toString();

		// Unchanged text closes without a prompt; for a new note the stored text is "", so blank
		// input also just closes. Both sides are trimmed, as the stored text keeps its spaces.
		if (note.noteText.trim().equals(t.trim())) {
			setCancelled();
		} else {
			showDialog(_confirmDialog);
		}
	}

	private void onSavePressed() {
		String t = edit.getText().toString();

		if (isNew()) {
			if (t != null && t.trim().length() > 0) {
				note = db.addNote(t);
				setSuccess();
			}
		} else {
			if (t != null && t.trim().length() > 0) {
				note.noteText = t;
				note = db.updateNote(note);
				setSuccess();
			} else {
				// an existing note saved empty is deleted
				db.deleteNote(note);
				setFinish();
			}
		}
	}

	private void setCancelled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void setFinish() {
		// Result code 1 tells the caller the note was deleted; total_ViewAct closes on it.
		setResult(1);
		finish();
	}

	private void setSuccess() {
		Intent intent = new Intent();

		// The caller receives the note as returned by the database, not just the typed text.
		intent.putExtras(note.toBundle());

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.total_button1:
				onSavePressed();
				break;
			case R.id.total_button2:
				onCancelPressed();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.total_notes_activity_edit);

		db = new NotesDatabaseAct(this, prefs.getVaultLoc());

		Button btnSave = (Button) findViewById(R.id.total_button1);
		Button btnCancel = (Button) findViewById(R.id.total_button2);

		edit = (EditText) findViewById(R.id.total_editText1);

		note.fromBundle(getIntent().getExtras());

		// A new note starts with empty text, so onCancelPressed compares the input against "".
		if (note.id == 0) {
			note.noteText = "";
			setTitle(R.string.total_create_new_note);
		} else {
			setTitle(R.string.total_editing_note);
		}

		edit.setText(note.noteText);

		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog d = null;
		switch (id) {
			case _confirmDialog:
				d = confirmCancelDialog();
				break;
		}
		return d;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
			// Back goes through the cancel logic, so changed text prompts to save instead of being
			// dropped.
			case KeyEvent.KEYCODE_BACK:
				handled = true;
				onCancelPressed();
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}
}
