/*
 * Lists the audio files kept in one hidden audio folder and lets the user play, share, rename,
 * delete, move or unhide them. LoadData fills videoFiles from disk on each resume. MyAdapter draws
 * rows from videoFiles and highlights the positions held in selectedFiles. A long click selects
 * one position and opens an options popup; the mark-multiple menu item slides in a bottom bar
 * whose buttons act on every selected position. Delete, move and unhide run as AsyncTasks that
 * report into one shared ProgressDialog, then leave mark-multiple mode and reload the list. Banner
 * and interstitial ads are set up in onCreate.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.util.UtilsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.arrowview.total_ArrowViewNew;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.internalhide.InternalHiderAudio;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_SettingsActinaudio;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.VideoFile;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_AnimationUtils;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class total_AudioAct extends LogoutAct {
	/**
	 * unhidePath is the destination for unhiding; once set by unhideMenu, the folder picker or the
	 * unhide dialog, it is kept and offered again on later unhides.
	 */
	private String currentFolder, unhidePath;
    /**
     * Request code for the player chooser; onActivityResult acts only on request code 0, so
     * returning from the player triggers nothing here.
     */
    private static final int DO_NOT_LOCK = 100;
	/**
	 * Root of the hidden audio folders, read from prefs in onCreate; currentFolder and move
	 * targets are resolved under it.
	 */
	private String audioFolder;
	/**
	 * Holds VideoFile items in display order; replaced as a whole by LoadData and by re-sorting,
	 * never edited in place.
	 */
	private ArrayList videoFiles;
	private Button delete;
	/**
	 * When true, a row click toggles selection instead of playing, and rows in selectedFiles get
	 * the activated background.
	 */
	private boolean markMultiple = false;
	private LinearLayout bottomButtonsLayout;
	private Button unhide;
	private Button selectAll;
	private Button move;
	/**
	 * Holds boxed Integer positions into videoFiles, not files, so it is only meaningful for the
	 * list it was built against.
	 */
	private ArrayList selectedFiles;
	/**
	 * The single file used by play, share, rename and the options popup; set by a click or a long
	 * click.
	 */
	private VideoFile selectedFile;
	private Resources resources;
	private View noFolders;
	private ListView listView;
	private MyAdapter adapter;
	private ProgressBar pBar;
	private Animation slideUp, slideDown;
	private InterstitialAd interstitial;
	  int progress;
	  int itemNo=0;

	/**
	 * Both lists exist before the first load, so getCount returns 0 and handlers can run before
	 * LoadData finishes.
	 */
	public total_AudioAct() {
		selectedFiles = new ArrayList();
		videoFiles = new ArrayList();
	}

	/**
	 * getItem returns the position itself rather than the file; every caller reads videoFiles
	 * directly by position.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Activity context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			System.out.println("--------------------------------Audio--"+videoFiles.size());
			return videoFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag. The background is set on every call,
		 * because a recycled row may still carry the highlight of the position it showed before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.total_audio_browser_child_listview, parent,
						false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.total_fileName);
				holder.fileSize = (TextView) convertView
						.findViewById(R.id.total_fileSize);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Log.e("~~~~~~~~~~~~~~~~~~~~~~~~", "looooooooooooodu  pos = "
					+ position);

			VideoFile videoFile = (VideoFile) videoFiles.get(position);

			holder.title.setText(videoFile.title);
			holder.fileSize.setText(videoFile.sizeStr);

			// selectedFiles.contains(position) autoboxes position to Integer, matching the Integer
			// entries added by the click handlers.
			if (markMultiple) {
				if (selectedFiles.contains(position)) {
					convertView
							.setBackgroundResource(R.drawable.total_list_activated_holo);
				} else {
					convertView.setBackgroundDrawable(null);
				}
			} else {
				convertView.setBackgroundDrawable(null);
			}
			return convertView;
		}
	}

	/**
	 * Caches the two text views so findViewById runs once per inflated row, not once per bind.
	 */
	static class ViewHolder {
		TextView title;
		TextView fileSize;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();

		setContentView(R.layout.total_audio_browser_child);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setHomeButtonEnabled(true);

		getSupportActionBar().setDisplayShowTitleEnabled(true);

		// This requires a "directory" extra. Without any extras, getExtras() is null and onCreate
		// fails. currentFolder is a name relative to audioFolder, not a full path.
		currentFolder = getIntent().getExtras().getString("directory");
		// LoadData first runs from onResume, after onCreate, so audioFolder is already set when it
		// is used.
		audioFolder = prefs.getMyAudio();
		
		// The banner is built in code and appended to the total_linearLayout container.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.total_AD_Banner));
		LinearLayout layout = (LinearLayout) findViewById(R.id.total_linearLayout);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.total_AD_Inter));

        // Create ad request.
        AdRequest interstitialRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(interstitialRequest);

        // Set the AdListener.
        interstitial.setAdListener(new AdListener() {
            // The interstitial is shown as soon as it finishes loading, so it appears each time
            // this activity is created and an ad is available.
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
                }
            }

            // A load failure is ignored and the screen works without the interstitial.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
		// setupViews uses currentFolder as the title, so it runs only after the extra has been
		// read.
		setupViews();
	}

	/**
	 * The ViewStub can be inflated only once, so it is inflated on the first empty result and
	 * later calls just change visibility.
	 */
	private void showNoFilesView() {
		if (noFolders == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.total_no_folders_stub);
			noFolders = viewStub.inflate();
			total_ArrowViewNew arrowView = (total_ArrowViewNew) noFolders
					.findViewById(R.id.total_arrowView);
			arrowView.getTextView().setText(R.string.total_no_files_arrowview);
			arrowView.setArrowPosition(total_ArrowViewNew.ARROW_TOP);
			arrowView.setCornerRadius(0);
			// The button in the empty view opens the user manual.
			View add = noFolders.findViewById(R.id.total_button1);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							total_UserManualEntryAct.class);
					startActivity(intent);
				}
			});
		}
		noFolders.setVisibility(View.VISIBLE);
	}

	private void hideNoFilesView() {
		if (noFolders != null) {
			noFolders.setVisibility(View.GONE);
		}
	}

	/**
	 * Lists the non-hidden entries of audioFolder/currentFolder off the UI thread. A missing
	 * folder or a failed listing (list() returns null) yields an empty list, which shows the
	 * empty-folder view.
	 */
	private class LoadData extends AsyncTask<Void, Void, ArrayList<VideoFile>> {
		@Override
		protected ArrayList<VideoFile> doInBackground(Void... params) {
			// This local list shadows the field. The field is replaced only in onPostExecute on
			// the UI thread, so the adapter never sees a half-filled list.
			ArrayList<VideoFile> videoFiles = new ArrayList<VideoFile>();
			File dir = new File(audioFolder, currentFolder);
			if (dir != null) {
				String[] files = dir
						.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());

				int count;
				if (files != null) {
					System.out.println("Array--------------------------------"
							+ files.length);
				}
				// One test covers both a null listing and an empty folder; either way the result
				// stays empty.
				if (files != null && ((count = files.length) > 0)) {
					for (int i = 0; i < count; i++) {
						videoFiles.add(new VideoFile(new File(dir, files[i])));
					}
				}
			}
			// Shown in the order the user last picked.
			return total_VideoSortAct.sort(videoFiles, prefs.getAudioSortOrder());
		}

		@Override
		protected void onPreExecute() {
			pBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Swaps in the new list and chooses the empty view by size: 0 files shows it, 3 files
		 * hides it.
		 */
		@Override
		protected void onPostExecute(ArrayList result) {
			videoFiles = result;
			listView.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			if (result.size() > 0) {
				hideNoFilesView();
			} else {
				showNoFilesView();
			}
			pBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the folder name as the title and wires the list's adapter and its click and long-click
	 * handlers.
	 */
	private void setupViews() {
            setTitle(currentFolder);
		pBar = (ProgressBar) findViewById(R.id.total_progressBar1);
		listView = (ListView) findViewById(R.id.total_list);
		adapter = new MyAdapter(total_AudioAct.this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {

				// In mark mode a click toggles that position. With [2, 5], clicking 5 finds index
				// 1 and removes it, leaving [2]. remove(int) removes by index, which is why the
				// index is looked up first instead of passing the value.
				if (markMultiple) {
					if (selectedFiles.contains(position)) {
						int index = selectedFiles.lastIndexOf(position);
						selectedFiles.remove(index);
					} else {
						selectedFiles.add(position);
					}
					updateButtons();
					adapter.notifyDataSetChanged();
				} else {
					// Outside mark mode a click plays the file at once.
					selectedFile = (VideoFile) videoFiles.get(position);
					startAudioPlayer();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView parent, View view,
					int position, long id) {
				// The selection is reset to this single position, so the options that run the
				// batch tasks (unhide, delete) act on just this file. Returning true consumes the
				// event so no normal click follows.
				selectedFile = (VideoFile) videoFiles.get(position);
				selectedFiles.clear();
				selectedFiles.add(position);
				showOptionsPopup();
				return true;
			}
		});
	}

	/**
	 * Reloading on every resume picks up files added through InternalHiderAudio or changed by
	 * other screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		reloadFiles();
	}

	private void reloadFiles() {
		new LoadData().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.generic_child, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Hands the current list to the framework to keep across a configuration change.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return videoFiles;
	}

	/**
	 * The mark-multiple item's title reflects the current mode, enter or exit.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.total_markMultiple);
		if (menuItem != null) {
			if (markMultiple) {
				menuItem.setTitle(resources
						.getString(R.string.total_menu_exitMarkMultiple));
			} else {
				menuItem.setTitle(resources
						.getString(R.string.total_menu_markMultiple));
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up returns to the audio folder list; CLEAR_TOP reuses an existing instance instead of
		// stacking a new one.
		case android.R.id.home: {
			Intent parentActivityIntent = new Intent(getApplicationContext(),
					total_FolderCreated.class);
			parentActivityIntent.putExtra("folderType", total_FolderCreated.AUDIO_FOLDER);
			parentActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(parentActivityIntent);
			break;
		}
		// Opens the hider for audio, targeting this folder; the new files show when onResume
		// reloads.
		case R.id.total_menu_add: {
			Intent intent = new Intent(getApplicationContext(),
					InternalHiderAudio.class);
			intent.putExtra("type", InternalHiderAudio.TYPE_AUDIO);
			intent.putExtra("folder", currentFolder);
			startActivity(intent);
			break;
		}
		case R.id.total_settings:
			startActivity(new Intent(this, total_SettingsActinaudio.class));
			break;
		case R.id.total_menu_help:
			startActivity(new Intent(this, total_UserManualEntryAct.class));
			break;
		// The chosen order is saved so later loads use it, and the list already in memory is
		// re-sorted without reading the disk again.
		case R.id.total_sortBy:
			MyDialogs.showFilesSortDialog(this, prefs.getAudioSortOrder(),
					new MyDialogs.OnSortListener() {
						@Override
						public void onSort(int sortOrder) {
							try {
								prefs.setAudioSortOrder(sortOrder);
								videoFiles = total_VideoSortAct.sort(
										videoFiles, sortOrder);
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					});
			break;
		// setupBottomButtons runs first so bottomButtonsLayout exists before enter or exit
		// animates it.
		case R.id.total_markMultiple:
			setupBottomButtons();
			if (markMultiple) {
				exitMarkMultiple();
			} else {
				enterMarkMultiple();
			}
			break;
		// Computes details for the absolute path of this folder.
		case R.id.total_details:
			File folder = new File(audioFolder, currentFolder);
			total_CalculatorAct
					.startCalculation(this, folder.getAbsolutePath());
			break;
		}
		return true;
	}

	/**
	 * Inflates the bottom bar once; a non-null unhide marks it as done, so later calls do nothing.
	 */
	private void setupBottomButtons() {
		if (unhide == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.total_viewStub1);
			View bottomLayout = viewStub.inflate();
			bottomButtonsLayout = (LinearLayout) bottomLayout
					.findViewById(R.id.total_LinearLayout01);
			unhide = (Button) bottomLayout.findViewById(R.id.total_button1);
			move = (Button) bottomLayout.findViewById(R.id.total_button2);
			delete = (Button) bottomLayout.findViewById(R.id.total_button3);
			selectAll = (Button) bottomLayout.findViewById(R.id.total_button4);
			selectAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles all or nothing. With 4 files and 2 selected it becomes [0, 1, 2, 3];
					// pressed again it empties. An empty folder has matching sizes of 0, so it
					// only clears.
					if (selectedFiles.size() == videoFiles.size()) {
						selectedFiles.clear();
					} else {
						int count = videoFiles.size();
						selectedFiles.clear();
						for (int i = 0; i < count; i++) {
							selectedFiles.add(i);
						}
					}
					updateButtons();
					adapter.notifyDataSetChanged();
				}
			});
			// Move, unhide and delete each need at least one selected position, or they only show
			// a toast.
			move.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedFiles.size() > 0) {
						show_folders_popup();
						
					} else {
						showToast(getString(R.string.total_thumbview_select_at_least_one_file));
					}
				}
			});
			unhide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("Unhide Bottom Button ================in Audio Browser00000000");
					if (selectedFiles.size() > 0) {
						System.out.println("Unhide Bottom Button ================in 111111");
						unhideMenu();
						} else {
						showToast(getString(R.string.total_thumbview_select_at_least_one_file));
					}
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedFiles.size() > 0) {
						confirmDialog();
					} else {
						showToast(getString(R.string.total_thumbview_select_at_least_one_file));
					}
				}
			});
		}
	}

	/**
	 * The slide-up animation is built once and reused; the bar becomes VISIBLE only when it ends.
	 * The selection is cleared so a position left by a long click does not carry into the new
	 * mode.
	 */
	private void enterMarkMultiple() {
		if (slideUp == null) {
			slideUp = total_AnimationUtils.enterBottom();
			slideUp.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					bottomButtonsLayout.setVisibility(View.VISIBLE);
				}
			});
		}
		bottomButtonsLayout.startAnimation(slideUp);
		selectedFiles.clear();
		markMultiple = true;
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	/**
	 * markMultiple turns false at once, so clicks play again immediately. Clearing the selection,
	 * hiding the bar and resetting the title wait for the slide-down to end.
	 */
	private void exitMarkMultiple() {
		if (slideDown == null) {
			slideDown = total_AnimationUtils.exitBottom();
			slideDown.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					selectedFiles.clear();
					adapter.notifyDataSetChanged();
					bottomButtonsLayout.setVisibility(View.GONE);
					updateButtons();
				}
			});
		}
		markMultiple = false;
		bottomButtonsLayout.startAnimation(slideDown);
	}

	/**
	 * The title shows the selected count, and the select-all button offers the opposite action.
	 * With 3 of 3 selected it reads None; with 1 of 3 it reads All. An empty list with nothing
	 * selected also reads None.
	 */
	private void updateButtons() {
		int selectedCount = selectedFiles.size();
		switch (selectedCount) {
		case 0:
			setTitle(getString(R.string.total_select_files));
			break;
		default:
			setTitle(String.format(getString(R.string.total_files_selected),
					selectedCount));
			break;
		}
		if (selectedCount == videoFiles.size()) {
			selectAll.setText(R.string.total_None);
			selectAll.setCompoundDrawablesWithIntrinsicBounds(
					null,
					UtilsActivity.getDrawableFromAttr(this,
							R.attr.ic_action_selectall), null, null);
		} else {
			selectAll.setText(R.string.total_All);
			selectAll.setCompoundDrawablesWithIntrinsicBounds(null,
					UtilsActivity.getDrawableFromAttr(this,
							R.attr.ic_action_list), null, null);
		}
	}

	/**
	 * Creates audioFolder/<name>. mkdirs also returns false when the folder already exists, which
	 * shows the error toast. Every outcome reopens the folder chooser so the user can go back to
	 * picking a move target.
	 */
	private void create_folder_popup() {
		MyDialogs
				.createFolderDialog(this, new MyDialogs.OnSelectionListener() {
					@Override
					public void onSelected(String selected) {
						File file = new File(audioFolder, selected);
						if (!file.mkdirs()) {
							showToast(R.string.total_error_create_folder);
						}
						show_folders_popup();
					}

					@Override
					public void onDismissed() {
						show_folders_popup();
					}

					@Override
					public void onCancelled() {
						show_folders_popup();
					}
				});
	}

	/**
	 * Choosing the current folder, compared after trimming, does nothing. Cancelling opens the
	 * create-folder dialog, which in turn comes back here.
	 */
	private void show_folders_popup() {
		MyDialogs.showFoldersDialog(this, audioFolder,
				new MyDialogs.OnSelectionListener() {
					@Override
					public void onSelected(String folder) {
						if (!folder.trim().equals(currentFolder)) {
							new MoveFiles().execute(folder);
						}
					}

					@Override
					public void onDismissed() {
					}

					@Override
					public void onCancelled() {
						create_folder_popup();
					}
				}, getString(android.R.string.ok),
				getString(R.string.total_create_folder),
				getString(R.string.total_Move));
	}

	/**
	 * Deletes each selected position's file. A failed delete sets the error flag but the loop goes
	 * on, and progress is published only for files that were deleted.
	 */
	private class DeleteFiles extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... path) {
			int count = selectedFiles.size();
			Boolean error = false;
			pDialog.setMax(count);
			for (int i = 0; i < count; i++) {
				VideoFile videoFile = (VideoFile) videoFiles.get((Integer) selectedFiles
						.get(i));
				File file = new File(videoFile.filePath);
				if (file.delete()) {
					publishProgress(i);
				} else {
					error = true;
				}
			}
			return error;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.total_deleting));
			pDialog.setProgress(0);
		}

		protected void onProgressUpdate(Integer... progress) {
			pDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Boolean error) {
			if (error) {
				showToast(resources
						.getString(R.string.total_error_delete_files));
			} else {
				showToast(resources
						.getString(R.string.total_success_delete_files));
			}
			hideProgressDialog();
			if (markMultiple) {
				exitMarkMultiple();
			}
			reloadFiles();
		}
	}

	/**
	 * Moves the selected files into the folder passed as path[0], which is resolved under
	 * audioFolder.
	 */
	private class MoveFiles extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... path) {
			String folder = path[0];
			int count = selectedFiles.size();
			pDialog.setMax(count);
			for (int i = 0; i < count; i++) {
				try {
					pDialog.setProgress(i);
					VideoFile videoFile = (VideoFile) videoFiles.get((Integer) selectedFiles
							.get(i));
					String fileName = videoFile.fileName;
					// Each file goes to audioFolder/<chosen folder>/<free name>. A failure on one
					// file is swallowed and the loop goes on with the next.
					FileUtilsAct.IO.renameFile(new File(videoFile.filePath),
							FileUtilsAct.IO.newFileName(new File(audioFolder, folder + "/" + fileName)),
							false);
				} catch (Exception e) {
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.total_moving));
		}

		protected void onProgressUpdate(Integer... progress) {
			pDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			hideProgressDialog();
			if (markMultiple) {
				exitMarkMultiple();
			}
			reloadFiles();
		}
	}

	/**
	 * Moves each selected file into unhidePath under its own file name, creating the directory
	 * first. Any failed rename makes the whole run report an error.
	 */
	private class UnHideFiles extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... path) {
			int count = selectedFiles.size();
			Boolean error = false;
			pDialog.setMax(count);
			for (int i = 0; i < count; i++) {
				VideoFile videoFile = (VideoFile) videoFiles.get((Integer) selectedFiles
						.get(i));
				String fileName = videoFile.fileName;
				File file = new File(videoFile.filePath);
				new File(unhidePath).mkdirs();
				if (FileUtilsAct.IO.renameFile(file,
						new File(unhidePath, fileName), false)) {
					publishProgress(i);
				} else {
					error = true;
				}
			}
			return error;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.total_unhiding));
			pDialog.setProgress(0);
		}

		@Override
		protected void onPostExecute(Boolean error) {
			hideProgressDialog();
			if (error) {
				showToast(resources
						.getString(R.string.total_error_unhide_files));
			} else {
				showToast(resources
						.getString(R.string.total_success_unhide_files));
			}
			prefs.scanMedia();
			if (markMultiple) {
				exitMarkMultiple();
			}
			reloadFiles();
		}

		protected void onProgressUpdate(Integer... progress) {
			pDialog.setProgress(progress[0]);
		}
	}

	/**
	 * Shared by all three batch tasks; created once and reused for each run.
	 */
	ProgressDialog pDialog;

	/**
	 * Progress and max are reset to 0 on each show; each task then sets max to its selected count.
	 * Any exception while showing is swallowed.
	 */
	private void showProgressDialog(String message) {
		try {
			if (pDialog == null) {
				pDialog = new ProgressDialog(this);
				pDialog.setCancelable(false);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			}
			pDialog.setProgress(0);
			pDialog.setMax(0);
			pDialog.setMessage(message);
			pDialog.show();
		} catch (Exception e) {
		}
	}

	private void hideProgressDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	/**
	 * Opens a chooser for an ACTION_VIEW on the file URI, always typed as audio/mp3. DO_NOT_LOCK
	 * is used as the request code.
	 */
	public void startAudioPlayer() {
		Intent audioPlayer = new Intent(Intent.ACTION_VIEW);
		audioPlayer.setDataAndType(Uri.fromFile(new File(selectedFile.filePath)),
				"audio/mp3");
		startActivityForResult(Intent.createChooser(audioPlayer, "Select a Player"),
				DO_NOT_LOCK);
	}

	/**
	 * The message includes the selected count; files are deleted only when the user confirms.
	 */
	private void confirmDialog() {
		MyDialogs.deleteConfirmDialog(this, String.format(
				getString(R.string.total_confirm_delete_files),
				selectedFiles.size()),
				new MyDialogs.OnDeleteConfirmedListener() {
					@Override
					public void onConfirmed() {
						new DeleteFiles().execute("");
					}
				});
	}

	/**
	 * Renames selectedFile within the current folder and fails if the target already exists. On
	 * success selectedFile is reloaded from the new path on the UI thread through publishProgress,
	 * and the list is then redrawn.
	 */
	private class renameFile extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... newFileName) {
			String newName = newFileName[0];
			boolean status;
			// Create new File
			File from = new File(selectedFile.filePath);
			File to = new File(audioFolder + "/" + currentFolder + "/"
					+ newName);

			if (!to.exists()) {
				if (status = from.renameTo(to)) {
					publishProgress(to.getAbsolutePath());
				}
			} else {
				status = false;
			}

			return status;
		}

		@Override
		protected void onProgressUpdate(String... toPath) {
			selectedFile.reloadFile(new File(toPath[0]));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				showError(R.string.total_error_rename_file);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void renamePopup() {
		MyDialogs.showRenameDialog(this, selectedFile.title,
				new MyDialogs.OnSelectionListener() {
					@Override
					public void onSelected(String newName) {
						// Blank names are ignored. The user edits only the base name, and the
						// second part of splitName for the current file name is appended to it.
						if (newName != null && (!newName.equals(""))) {
							new renameFile().execute(newName + FileUtilsAct.IO.splitName(selectedFile.fileName)[1]);
						}
					}

					@Override
					public void onDismissed() {
					}

					@Override
					public void onCancelled() {
					}
				});
	}

	/**
	 * Back in mark-multiple mode leaves the mode instead of closing the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && markMultiple) {
			exitMarkMultiple();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Request code 0 comes from FolderSelectionAct, started when the unhide dialog is cancelled.
	 * The chosen path arrives as the intent action, and the unhide dialog is reopened with it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// Get the chosen unhide folder path from the intent
				unhidePath = data.getAction();
				unhideMenu();
			}
		}
	}

	/**
	 * Each action works on selectedFile, or on selectedFiles, which the long click has already set
	 * to that one position.
	 */
	private void showOptionsPopup() {
		MyDialogs.ContextDialog.showAudioOptionsPopup(total_AudioAct.this,
				new MyDialogs.AudioOptionsListener() {
					@Override
					public void onUnhideClicked() {
						unhideMenu();
					}

					@Override
					public void onRenameClicked() {
						renamePopup();
					}

					@Override
					public void onPlayClicked() {
						   startAudioPlayer();
					}

					@Override
					public void onDeleteClicked() {
						confirmDialog();
					}

					// Shares the single file as an audio/mp3 stream through a chooser.
					@Override
					public void onShareClicked() {
						Uri uri = Uri.fromFile(new File(selectedFile.filePath));
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("audio/mp3");
						share.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(
								share, "Send"));
					}
				});
	}

	/**
	 * Without a stored path, it defaults to external storage plus the folder name, so folder
	 * "Music" gives "<external storage>/Music". OK runs UnHideFiles; cancel opens the folder
	 * picker, whose result returns here through onActivityResult.
	 */
	private void unhideMenu() {
    System.out.println("Unhide Menu ================in Audio Browser"); 
    if (unhidePath == null) {
    	unhidePath=Environment.getExternalStorageDirectory()+"/"+currentFolder;
    	 System.out.println("Unhide Menu ================in Audio Browse1111111"+ unhidePath); 
    }
    MyDialogs.unhideDialog(this, unhidePath, new MyDialogs.OnSelectionListener() {

      @Override
      public void onSelected(String path) {
          unhidePath = path;
          new UnHideFiles().execute();
      }
      @Override
      public void onDismissed() {
    	  
      }
      @Override
		public void onCancelled() {
    	  System.out.println("Unhide Menu ================in Audio Browser2122222"); 
    	  Intent intent = new Intent(getApplicationContext(), FolderSelectionAct.class);
    	  startActivityForResult(intent, 0);
		}
    });
  }
}
