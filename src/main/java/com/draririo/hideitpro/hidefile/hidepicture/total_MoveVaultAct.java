/*
 * Moves the whole vault folder to another storage and points the settings at the new place.
 * onCreate lists every storage whose vault path would differ from the current one, under a header
 * that shows the current location. A tap asks for confirmation. MoveTask then reads the vault path
 * on the UI thread and moves the folder in the background. Back on the UI thread, it either saves
 * the new path and closes, or shows a failure dialog with a button to email support. From then on,
 * everything that reads the vault location from the prefs uses the new path.
 */
package com.draririo.hideitpro.hidefile.hidepicture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.SdcardUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the other storages; a tap asks to confirm and MoveTask moves the vault folder to the same
 * place on that storage, then points the prefs at it.
 */
public class total_MoveVaultAct extends LogoutAct {
	ArrayList<String> storages = new ArrayList<String>();

	/**
	 * Where the vault goes on a storage root: the path SdcardUtils looks for, with the vault's
	 * own folder name.
	 */
	private File vaultOn(String root) {
		// Example: a vault at /mnt/a/ProgramData/Android/Language/.fr and root /mnt/b give
		// /mnt/b/ProgramData/Android/Language/.fr; only the last folder name of the current vault
		// is kept.
		return new File(new File(root, "ProgramData/Android/Language"),
				new File(prefs.getVaultLoc()).getName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.total_move_vault);

		for (String root : SdcardUtils.getStorages()) {
			// Exact compare of absolute path strings: the storage that already holds the vault is
			// left out, and if the vault sits outside this layout every storage is listed.
			if (!vaultOn(root).getAbsolutePath().equals(prefs.getVaultLoc())) {
				storages.add(root);
			}
		}

		TextView header = new TextView(this);
		header.setPadding(16, 16, 16, 16);
		header.setText(getString(R.string.total_move_vault_current, prefs.getVaultLoc()));
		// The list is then empty, so the header is the only thing shown.
		if (storages.isEmpty()) {
			header.append("\n\n" + getString(R.string.total_move_vault_no_storage));
		}

		ListView list = new ListView(this);
		// Added as not selectable, so it holds list position 0 and can't start a move.
		list.addHeaderView(header, null, false);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, storages));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header
				final String root = storages.get(position - 1);
				new AlertDialog.Builder(total_MoveVaultAct.this)
						.setMessage(getString(R.string.total_move_vault_confirm, root))
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The task runs only after the user confirms; root is final so
								// this listener can pass it on.
								new MoveTask().execute(root);
							}
						}).setNegativeButton(android.R.string.no, null).show();
			}
		});
		setContentView(list);
	}

	class MoveTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog pDialog;
		File vault, dest;

		@Override
		protected void onPreExecute() {
			// Read on the UI thread before the move starts, so the source is the location in
			// effect when the user confirmed.
			vault = new File(prefs.getVaultLoc());
			// Indeterminate and not cancelable, so the screen can't be used while the files move.
			pDialog = ProgressDialog.show(total_MoveVaultAct.this, null,
					getString(R.string.total_moving), true, false);
		}

		@Override
		protected Boolean doInBackground(String... roots) {
			dest = vaultOn(roots[0]);
			// The destination's parent folder is passed to moveDirectory, and its success flag is
			// returned; on success, onPostExecute stores dest as the vault's path.
			return FileUtilsAct.IO.moveDirectory(vault, dest.getParentFile());
		}

		@Override
		protected void onPostExecute(Boolean moved) {
			pDialog.dismiss();
			// dest was set in doInBackground, and AsyncTask makes it visible here.
			if (moved) {
				// The albums are folders of the vault, so they follow it.
				prefs.setVaultLoc(dest.getAbsolutePath());
				// From here MediaDatabase.getDatabase sees the changed path and reopens its file
				// in the moved vault.
				showToast(R.string.total_move_vault_done);
				finish();
				return;
			}

			Button email = new Button(total_MoveVaultAct.this);
			email.setText(R.string.total_email_us);
			email.setOnClickListener(new View.OnClickListener() {

				/**
				 * Opens a chooser for the email intent from the task's prefs.
				 */
				@Override
				public void onClick(View view) {
					startActivity(
							Intent.createChooser(prefs
									.getEmailIntent(), "Send message"));
				}
			});
			// The message names the folder the move was aimed at.
			new AlertDialog.Builder(total_MoveVaultAct.this)
					.setTitle(R.string.total_move_vault_failed)
					.setMessage(getString(R.string.total_move_vault_error, dest.getParent()))
					.setView(email).setPositiveButton(android.R.string.ok, null).show();
		}
	}
}
