/*
 * Lists the album folders under the pictures path, rebuilding the whole list on every resume
 * through LoadDataTask, and applies album actions to the folders and to MediaDatabase. The folders
 * list is shared by the adapter and the tasks, which replace or change it and call
 * notifyDataSetChanged on the UI thread. A long press stores selectedFolder and selectedPosition,
 * which the options dialog and the rename, unhide and delete tasks read later, so both must still
 * describe the album the dialog was opened for. Unhide can pick its target in FolderSelectionAct,
 * whose result comes back through onActivityResult and opens the unhide dialog again.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_SettingsActinaudio;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.Folder;
import com.draririo.hideitpro.hidefile.hidepicture.objects.FolderUtil;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.MemoryCache;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures tile of the vault: the albums under the pictures folder, each with its cover
 * (the album's ".thumbnail") and its number of pictures. A tap opens the album in ThumbView; a
 * long press offers rename, unhide, delete and details.
 */
public class PicsBrowserNew extends LogoutAct {
	/**
	 * The media type code this screen passes to every MediaDatabase call for its albums.
	 */
	private static final int PICTURES = 1;

	/**
	 * A field so the OK button can read it; it keeps its value, so the next dialog opens with the
	 * previous choice marked.
	 */
	int selection;
	private String folderPath;
	private ProgressBar pBar;
	private ListView lv;
	private String selectedFolder;
	private int selectedPosition;
	private MyAdapter adapter;
	private ArrayList<Folder> folders = new ArrayList<Folder>();
	/**
	 * Null until a folder is picked; once set, every later unhide in this activity suggests it.
	 */
	private String unhidePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_video_browser_parent);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle(R.string.total_vault_pictures);
		// Root of all albums; each album path is this plus the album's title.
		folderPath = prefs.getMyPictures();
		setupListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.generic_parent, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.total_createFolder:
			create_folder_popup();
			break;
		case R.id.total_sortBy:
			// The chosen order is saved, so later loads keep it.
			MyDialogs.showFolderSortDialog(this, prefs.getPicturesAlbumSortOrder(), new MyDialogs.OnSortListener() {
				public void onSort(int sortOrder) {
					prefs.setPicturesAlbumSortOrder(sortOrder);
					// Sorts the in-memory list now; later loads read the saved order.
					folders = FolderUtil.sort(folders, sortOrder);
					adapter.notifyDataSetChanged();
				}
			});
			break;
		case R.id.total_menu_help:
			startActivity(new Intent(this, total_UserManualEntryAct.class));
			break;
		case R.id.total_settings:
			startActivity(new Intent(this, total_SettingsActinaudio.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so pictures hidden or moved in an album show their new count
		new LoadDataTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The folder picker returns the chosen path as the intent's action
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// Stores the suggestion, then opens the unhide dialog again for the album that is
			// still selected.
			unhidePath = data.getAction();
			unhideMenu();
		}
	}

	private void setupListView() {
		lv = (ListView) findViewById(R.id.total_list);
		pBar = (ProgressBar) findViewById(R.id.total_progressBar1);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PicsBrowserNew.this, ThumbView.class);
				intent.putExtra("directory", new File(folderPath, folders.get(position).title).getAbsolutePath());
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				selectedFolder = folders.get(position).title;
				selectedPosition = position;
				showOptionsPopup();
				return true;
			}
		});
	}

	private void removeData(int position) {
		folders.remove(position);
		adapter.notifyDataSetChanged();
		// Cleared because the positions after the removed album have shifted.
		selectedPosition = -1;
	}

	public void create_folder_popup() {
		MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener() {
			public void onSelected(String name) {
				// mkdirs is false for a name that already exists, so no album is made twice
				if (name.length() > 0 && new File(folderPath, name).mkdirs()) {
					// A new album starts with count 0 and is placed by the saved sort order.
					folders.add(new Folder(name, 0));
					folders = FolderUtil.sort(folders, prefs.getPicturesAlbumSortOrder());
					adapter.notifyDataSetChanged();
					showToast(R.string.total_folder_created);
				} else {
					showError(R.string.total_error_create_folder);
				}
			}

			public void onCancelled() {
			}

			public void onDismissed() {
			}
		}, folderPath);
	}

	public void showOptionsPopup() {
		CharSequence[] items = { getString(R.string.total_Rename), getString(R.string.total_Unhide),
				getString(R.string.total_Delete), getString(R.string.total_Details) };
		new AlertDialog.Builder(this).setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selection = which;
			}
		}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The indexes follow the items array: 0 rename, 1 unhide, 2 delete, 3 details.
				switch (selection) {
				case 0:
					renamePopup();
					break;
				case 1:
					unhideMenu();
					break;
				case 2:
					MyDialogs.deleteConfirmDialog(PicsBrowserNew.this, String.format(getString(R.string.total_confirm_delete_album), selectedFolder),
							new MyDialogs.OnDeleteConfirmedListener() {
								public void onConfirmed() {
									// selectedFolder is read when the user confirms, so it names
									// the album long-pressed last.
									new DeleteFolder().execute(selectedFolder);
								}
							});
					break;
				case 3:
					total_CalculatorAct.startCalculation(PicsBrowserNew.this, new File(folderPath, selectedFolder).getAbsolutePath());
					break;
				}
			}
		}).setNegativeButton(android.R.string.cancel, null).create().show();
	}

	public void renamePopup() {
		MyDialogs.showRenameDialog(this, selectedFolder, new MyDialogs.OnSelectionListener() {
			public void onSelected(String newName) {
				// An empty or unchanged name does nothing, and no error is shown.
				if (newName != null && newName.length() > 0 && !newName.equals(selectedFolder)) {
					new RenameFolder().execute(selectedFolder, newName);
				}
			}

			public void onCancelled() {
			}

			public void onDismissed() {
			}
		});
	}

	public void unhideMenu() {
		// The suggestion is the album's name on external storage until a folder is picked; the
		// picked folder stays suggested for the next unhide.
		String suggested = unhidePath != null ? unhidePath : Environment.getExternalStorageDirectory() + File.separator + selectedFolder;
		MyDialogs.unhideDialog(this, suggested, new MyDialogs.OnSelectionListener() {
			public void onSelected(String path) {
				new UnhideFolder().execute(selectedFolder, path);
			}

			// Cancelling the suggested path opens the folder picker; its answer comes back to
			// onActivityResult under request code 0.
			public void onCancelled() {
				startActivityForResult(new Intent(getApplicationContext(), FolderSelectionAct.class), 0);
			}

			public void onDismissed() {
			}
		});
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private NewLoader loader;

		public MyAdapter(Context c) {
			mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loader = NewLoader.getInstance(c);
		}

		public int getCount() {
			return folders.size();
		}

		public Object getItem(int position) {
			// Items are identified by position only; the activity reads folders directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.total_video_browser_parent_listview, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.total_folderName);
				holder.stats = (TextView) convertView.findViewById(R.id.total_folderStats);
				holder.icon = (ImageView) convertView.findViewById(R.id.total_folder_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Folder f = folders.get(position);
			holder.title.setText(f.title);
			// count comes from LoadDataTask, or is 0 for an album created since the last load.
			holder.stats.setText(String.valueOf(f.count));
			// The folder icon shows behind an album that has no cover yet
			File cover = new File(folderPath, f.title + "/.thumbnail");
			// Rows are reused, so the background is set in both cases; with a cover it is cleared
			// and only the loaded picture shows.
			if (cover.exists())
				holder.icon.setBackgroundDrawable(null);
			else
				holder.icon.setBackgroundResource(R.drawable.total_icon_folder);
			// Asked even without a cover: NewLoader then leaves the view blank, and the folder
			// background shows through.
			loader.DisplayImage(cover.getAbsolutePath(), holder.icon);
			return convertView;
		}
	}

	static class ViewHolder {
		TextView title;
		TextView stats;
		ImageView icon;
	}

	/**
	 * Lists the albums (non-hidden folders) with their number of non-hidden files, in the saved
	 * order.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, ArrayList<Folder>> {
		@Override
		protected void onPreExecute() {
			pBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Folder> doInBackground(Void... params) {
			ArrayList<Folder> list = new ArrayList<Folder>();
			File dir = new File(folderPath);
			// Makes the pictures folder on first use, so it exists before it is listed.
			dir.mkdirs();
			File[] albums = dir.listFiles(FileUtilsAct.Filters.nonHiddenFilter());
			// A null listing, which listFiles returns on an I/O error, leaves the list empty.
			if (albums != null) {
				for (File album : albums) {
					String[] files = album.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
					list.add(new Folder(album.getName(), files == null ? 0 : files.length));
					// A cover may have changed in the album, so it is read again
					MemoryCache.remove(new File(album, ".thumbnail").getAbsolutePath());
				}
			}
			return FolderUtil.sort(list, prefs.getPicturesAlbumSortOrder());
		}

		@Override
		protected void onPostExecute(ArrayList<Folder> result) {
			pBar.setVisibility(View.GONE);
			// The list is replaced, not merged, so a position stored before the reload now points
			// into the new order.
			folders = result;
			adapter.notifyDataSetChanged();
		}
	}

	private class RenameFolder extends AsyncTask<String, Void, Boolean> {
		String newName;

		protected Boolean doInBackground(String... names) {
			// Kept for onPostExecute, which runs on the UI thread after this returns.
			newName = names[1];
			File newDir = new File(folderPath, newName);
			// An existing album keeps its name and its pictures
			if (newDir.exists() || !new File(folderPath, names[0]).renameTo(newDir))
				return false;
			try {
				// The album is already renamed on disk, so a database failure is ignored and still
				// counts as success.
				MediaDatabase.getDatabase(PicsBrowserNew.this).renameAlbum(names[0], newName, PICTURES);
			} catch (Exception e) {
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				// The title at selectedPosition is changed in place, then the list is sorted
				// again, so the album may move.
				folders.get(selectedPosition).title = newName;
				folders = FolderUtil.sort(folders, prefs.getPicturesAlbumSortOrder());
				adapter.notifyDataSetChanged();
			} else {
				showError(R.string.total_error_rename_folder);
			}
		}
	}

	private class DeleteFolder extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			showToast(R.string.total_deleting);
		}

		protected Boolean doInBackground(String... names) {
			// The database entry is removed even when deleting the folder fails; only the folder's
			// result decides what the user sees.
			boolean deleted = FileUtilsAct.IO.deleteDir(new File(folderPath, names[0]));
			try {
				MediaDatabase.getDatabase(PicsBrowserNew.this).deleteAlbum(names[0], PICTURES);
			} catch (Exception e) {
			}
			return deleted;
		}

		@Override
		protected void onPostExecute(Boolean deleted) {
			if (deleted)
				removeData(selectedPosition);
			else
				showError(R.string.total_error_delete_files);
		}
	}

	/**
	 * Moves every picture of the album (names[0]) to the folder names[1] under its decoded name,
	 * and lists it in the MediaStore so the gallery shows it again. The album is deleted once it
	 * is empty.
	 */
	private class UnhideFolder extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			showToast(R.string.total_unhiding);
		}

		protected Boolean doInBackground(String... names) {
			String folderName = names[0];
			File albumDir = new File(folderPath, folderName);
			// A null listing means the album could not be read, and the unhide fails without
			// moving anything.
			File[] files = albumDir.listFiles(FileUtilsAct.Filters.nonHiddenFileFilter());
			if (files == null)
				return false;
			File target = new File(names[1]);
			target.mkdirs();
			ArrayList<String> moved = new ArrayList<String>();
			for (File source : files) {
				File to = FileUtilsAct.IO.newFileName(new File(target, HIPEncoder.decodeName(source.getName())));
				// A file whose move fails stays in the album and is left out of moved.
				if (FileUtilsAct.IO.renameFile(source, to, false)) {
					moved.add(source.getName());
					try {
						// A failed MediaStore insert does not undo the move or count as a failure.
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, to.getPath());
						values.put(MediaStore.MediaColumns.TITLE, to.getName());
						getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					} catch (Exception e) {
					}
				}
			}
			// Example: 10 files with 8 moved gives false; the 8 are removed from the database, and
			// the album stays with its 2 files.
			boolean all = moved.size() == files.length;
			try {
				if (all)
					MediaDatabase.getDatabase(PicsBrowserNew.this).deleteAlbum(folderName, PICTURES);
				else
					MediaDatabase.getDatabase(PicsBrowserNew.this).deleteItems(folderName, moved, PICTURES);
			} catch (Exception e) {
			}
			// Its thumbnails, cover and rotation file go with the emptied album
			return all && FileUtilsAct.IO.deleteDir(albumDir);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				showToast(R.string.total_success_unhide_files);
				// Uses selectedPosition, the album that was long-pressed before the dialog.
				removeData(selectedPosition);
			} else {
				showError(R.string.total_error_unhide_folder);
				// After a partial unhide the list is rebuilt from disk, so the album shows its
				// remaining count.
				new LoadDataTask().execute();
			}
		}
	}
}
