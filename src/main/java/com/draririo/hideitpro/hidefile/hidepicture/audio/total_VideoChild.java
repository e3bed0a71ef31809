/*
 * Lists the videos stored in one subfolder of the app's video directory and lets the user play,
 * rename, share, move, delete or unhide them. Every onResume starts LoadData, which lists the
 * folder's non-hidden file names off the UI thread, sorts them and replaces videoFiles; MyAdapter
 * draws its rows from that list, and ThumbnailThread with CreateThumbs then writes any missing
 * thumbnail JPEGs. Selections are kept as positions into videoFiles in selectedFiles, set by a
 * long press or in mark-multiple mode. DeleteFiles, MoveFiles and UnHideFiles read those
 * positions, report through the one shared pDialog, then leave mark-multiple mode and reload the
 * list.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.arrowview.total_ArrowViewNew;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.imageutils.MyThumbUtil;
import com.draririo.hideitpro.hidefile.hidepicture.internalhide.InternalHiderAudio;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_SettingsActinaudio;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.objects.VideoFile;
import com.draririo.hideitpro.hidefile.hidepicture.picture.ImageLoader;
import com.draririo.hideitpro.hidefile.hidepicture.util.CustomIntentChooserAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.UtilsActivity;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_AnimationUtils;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class total_VideoChild extends LogoutAct 
{

	/**
	 * Request code passed with the system chooser in startVideoPlayer; this class's
	 * onActivityResult only acts on request code 0, so a result with this code is not handled
	 * here.
	 */
	private static final int DO_NOT_LOCK = 100;
	private MyAdapter adapter;
	CustomIntentChooserAct customChooser;
	/**
	 * currentFolder is the subfolder name from the "directory" extra and videoFolder the root path
	 * from prefs; the videos sit in videoFolder/currentFolder and their thumbnails in its .thumbs
	 * directory.
	 */
	private String currentFolder, videoFolder;
	ExecutorService exec;
	/**
	 * Set true only while CreateThumbs.doInBackground runs; ThumbnailThread checks it so a reload
	 * during thumbnail writing does not start a second pass.
	 */
	boolean isThumbThreadRunning = false;
	private LinearLayout bottomButtonsLayout;
	private AdapterView lv;
	/**
	 * VideoFile entries whose thumbnail file does not exist yet; rebuilt on ThumbnailThread's
	 * worker thread, then read by CreateThumbs, which also sizes its progress bar from it.
	 */
	ArrayList toProcess;
	private Button delete, move, selectAll, unhide;
	private AlertDialog intentDialog;
	private VideoFile selectedFile;
	int progress;
	/**
	 * One progress dialog shared by every task; built on first use in showProgressDialog and
	 * reused afterwards.
	 */
	ProgressDialog pDialog;

	/**
	 * Chooser entries, built on the first call of customVideoIntentChooser and kept for later
	 * calls; the app's own player is added before the system's handlers, so it is listed first.
	 */
	ArrayList players = new ArrayList();

	private ProgressBar pBar;
	private ContentResolver cr;
	int itemNo = 0;
	private InterstitialAd interstitial;
	private View noFolders;
	private Animation slideUp, slideDown;

	/**
	 * Null until the first unhide; unhideMenu then defaults it to external storage plus
	 * currentFolder, and after a choice it keeps the last path picked.
	 */
	private String unhidePath;
	/**
	 * While true, a tap toggles a row's selection instead of playing it, and the bottom bar is
	 * shown.
	 */
	private boolean markMultiple = false;

	/**
	 * Holds list positions into videoFiles, not files, so every entry only matches the list it was
	 * taken from.
	 */
	private ArrayList<Integer> selectedFiles = new ArrayList<Integer>();

	/**
	 * Posted to the UI thread because an AsyncTask has to be started from the main thread, while
	 * the check that fills toProcess runs on a worker thread.
	 */
	private Runnable startThumbCreator = new Runnable() {

		@Override
		public void run() {
			new CreateThumbs().execute();
		}
	};

	/**
	 * Replaced as a whole by LoadData and by sorting; also handed to SingleTon.videoFiles for the
	 * player and returned from onRetainCustomNonConfigurationInstance.
	 */
	private ArrayList<VideoFile> videoFiles = new ArrayList<VideoFile>();

	/*
	 * collects the videos that have no thumbnail yet and starts
	 * creating their thumbnails on the UI thread
	 */
	
	private void ThumbnailThread() {
		// The flag only turns true inside CreateThumbs, so this only skips a new pass while one is
		// already writing thumbnails.
		if(!isThumbThreadRunning)
		{
			Thread t = new Thread()
			{
				@Override
				public void run() {
					System.out.println("--------------------Video Browser Child"+videoFiles.size());
						toProcess = new ArrayList();
					// A copy taken now is walked, so changes the UI thread makes to videoFiles
					// meanwhile cannot break the loop.
					for (VideoFile file : new ArrayList<VideoFile>(videoFiles)) {
						File f = new File(file.thumbnailPath);
						if (f != null
								&& !f.exists()) {
							toProcess.add(file);
						}
					}
					// With nothing missing no task starts and no progress dialog appears.
					if (toProcess.size() > 0) {
						runOnUiThread(startThumbCreator);
					}
				}
			};
			// Low priority keeps the file existence checks from competing with the UI thread.
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	
	/**
	 * Adds the app's own player, named by its class and this package, to the chooser list; only
	 * called while players is empty, so it ends up at index 0.
	 */
	private void addInternalPlayer()
	{
		players.add(customChooser.getIntent
				(R.drawable.total_icon, r.getString(R.string.total_app_name), total_VideoPlayAct.class.getName(),getPackageName()));
		
	}
	
	/**
	 * Opens InternalHiderAudio in video mode aimed at currentFolder; anything added there shows up
	 * when onResume reloads the list on return.
	 */
	private void add_more_files() {

		System.out.println("//////////////////ADDMORE IN VIDEOBROWSDER///////////////");
		Intent intent = new Intent(this, InternalHiderAudio.class);
		intent.putExtra("type", InternalHiderAudio.TYPE_VIDEO);
		intent.putExtra("folder", currentFolder);
		startActivity(intent);
	}

	/**
	 * The message shows selectedFiles.size(); the "" passed to DeleteFiles is not read by it.
	 */
	private void confirmDialog() {
		MyDialogs.deleteConfirmDialog(total_VideoChild.this, String.format(
				getString(R.string.total_confirm_delete_files),
				selectedFiles.size()),
				new MyDialogs.OnDeleteConfirmedListener() {

					@Override
					public void onConfirmed() {
						new DeleteFiles().execute("");

					}
				});

	}

	private void createThumbs() {

		ThumbnailThread();
		
	}

	/**
	 * Every outcome, whether cancel, dismiss or a created folder, reopens the folder picker so the
	 * user is back in the move flow. The folder is made directly under videoFolder; mkdirs returns
	 * false for a name that already exists, so a duplicate shows the error toast.
	 */
	private void create_folder_popup() {
		System.out.println("--------------CReate Folder popup=================");
		MyDialogs.createFolderDialog(total_VideoChild.this,
				new MyDialogs.OnSelectionListener() {

					@Override
					public void onCancelled() {
						show_folders_popup();
					}

					@Override
					public void onDismissed() {
						show_folders_popup();
					}

					@Override
					public void onSelected(String name) {
						System.out.println("--------------CReate Folder popup=================");
						File newFolder = new File(videoFolder, name);
						if (newFolder.mkdirs()) {
							showToast("Folder created");
						} else {
							showToast("Error Occured while creating the folder");
						}
						show_folders_popup();
					}
				});
	}
	
	/**
	 * With a default player saved in prefs, the selected file is opened straight in it; if that
	 * launch throws, for instance because the saved activity is gone, the code falls through to
	 * the chooser dialog. The dialog's checkbox lets the pick be saved as the new default.
	 */
	private void customVideoIntentChooser(final Intent intent)
	{
		if(customChooser == null)
			customChooser = new CustomIntentChooserAct(this);
		String defVideoPlayerPackageName = prefs.getDefaultSystemVideoPlayerPackage();
		String defVideoPlayerActivityName = prefs.getDefaultSystemVideoPlayerActivity();
		
		if(defVideoPlayerPackageName != null && defVideoPlayerActivityName != null)
		{
			try
			{
				SingleTon.videoFiles = videoFiles;
				Intent defaultPlayerIntent = new Intent(android.content.Intent.ACTION_VIEW);
				defaultPlayerIntent.setDataAndType(Uri.fromFile(new File(selectedFile.filePath)),
						"video/mp4");
				defaultPlayerIntent.setClassName(defVideoPlayerPackageName, defVideoPlayerActivityName);
				startActivity(defaultPlayerIntent);
				return;
			}
			catch(Exception e) { }
		}
		// The list is only built once per activity instance; later calls reuse it.
		if(players.size() == 0)
		{
			addInternalPlayer();
			players.addAll(customChooser.getIntentItems(intent));
		}
		
		final CheckBox defaultCheck = new CheckBox(this);
		defaultCheck.setHint("Set as default media player");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(customChooser.getAdapter(players), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// which indexes players because the dialog's adapter was built from that same
				// list.
				CustomIntentChooserAct.CustomIntentList player = (CustomIntentChooserAct.CustomIntentList) players.get(which); 
				if(defaultCheck.isChecked())
				{
					prefs.setDefaultSystemVideoPlayer(player.packageName, player.activityName);
				}
				
				
				intent.setClassName(player.packageName, player.activityName);
				startActivity(intent);
				// intentDialog is assigned below before show(), so it is set by the time a row is
				// clicked.
				intentDialog.dismiss();
			}
		});
		builder.setView(defaultCheck);
		builder.setTitle("Choose a video player");
		intentDialog = builder.create();
		intentDialog.show();
	}
	
	/**
	 * The slide-up animation is built once; the bar only becomes visible when it ends. The
	 * selection is cleared so each mark-multiple session starts empty.
	 */
	private void enterMarkMultiple()
	{
		if(slideUp == null)
		{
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
		updateTitle();
	}
	
	/**
	 * markMultiple turns false at once, so taps play again and the title goes back to the folder
	 * name, while the selection is cleared and the bar hidden only when the slide-down ends.
	 */
	private void exitMarkMultiple()
	{
		if(slideDown == null)
		{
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
					
				}
			});
		}
		markMultiple = false;
		bottomButtonsLayout.startAnimation(slideDown);
		updateTitle();
	}

	private void hideNoFilesView()
	{
		if(noFolders != null)
		noFolders.setVisibility(View.GONE);
	}

	private void hideProgressDialog()
	{
		if(pDialog != null)
		pDialog.dismiss();
		
		
	}

	/**
	 * Registers an unhidden file with the system MediaStore on a pool of three threads, made on
	 * first use, with the full file name as the title. The insert runs asynchronously and may
	 * still be running after UnHideFiles has finished.
	 */
	private void insertInMediaDatabase(final File file) {
		if(exec == null)
		{
			exec = Executors.newFixedThreadPool(3);
		}
		exec.execute(new Runnable() {
			
			@Override
			public void run() {
				ContentValues cv = new ContentValues();
				cv.put(MediaStore.Video.Media.DATA, file.getPath());
				cv.put(MediaStore.Video.Media.TITLE, file.getName());
				cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
				
			}
		});
	}

	/**
	 * The user types only a base name; the second element of FileUtilsAct.IO.splitName for the
	 * current file name is appended to it. A null or empty entry does nothing.
	 */
	private void renamePopup() {
		

			MyDialogs.showRenameDialog(this, selectedFile.title, new MyDialogs.OnSelectionListener() {
				
				@Override
				public void onSelected(String newName) {
					if(newName != null && !newName.equals(""))
					new RenameFile().execute(newName + FileUtilsAct.IO.splitName(selectedFile.fileName)[1]);
					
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
	 * Inflates the ViewStub only once; unhide still being null marks that it has not been
	 * inflated, and after inflation the stub is gone from the layout, so it could not be found a
	 * second time.
	 */
	private void setupBottomButtons()
	{
		if(unhide == null)
		{
			View parent = ((ViewStub)findViewById(R.id.total_viewStub1)).inflate();
			bottomButtonsLayout = (LinearLayout) parent.findViewById(R.id.total_LinearLayout01);
			unhide = (Button) parent.findViewById(R.id.total_button1);
			move = (Button) parent.findViewById(R.id.total_button2);
			delete = (Button) parent.findViewById(R.id.total_button3);
			selectAll = (Button)  parent.findViewById(R.id.total_button4);
			
			selectAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int size = videoFiles.size();
					// Toggles: if every row is selected the selection is cleared, otherwise it
					// becomes every position. With 3 files and [1] selected this gives [0,1,2];
					// pressing again gives [].
					if(selectedFiles.size() == videoFiles.size())
					{
						selectedFiles.clear();
					}
					else
					{
						selectedFiles.clear();
						for(int i = 0; i<size; i++)
						{
							selectedFiles.add(i);
						}
					}
					updateTitle();
					adapter.notifyDataSetChanged();
					
				}
			});
			
			
			
			move.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Move, unhide and delete each need at least one selected row; otherwise only
					// a toast is shown.
					if(selectedFiles.size()>0)
					{
						show_folders_popup();
					}
					else
						showToast(getString(R.string.total_thumbview_select_at_least_one_file));
					
				}
			});
		
			unhide.setOnClickListener(new View.OnClickListener() {
			

				@Override
				public void onClick(View v) {
					
					if(selectedFiles.size()>0)
					{
						unhideMenu();
					}
					else
						showToast(getString(R.string.total_thumbview_select_at_least_one_file));
				}
			});
			
			
			
			delete.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(selectedFiles.size() > 0)
					confirmDialog();
					else
						showToast(getString(R.string.total_thumbview_select_at_least_one_file));
				}
			});
		}
	}
	
	
	/**
	 * Each call starts a new LoadData and none is cancelled, so the task that finishes last sets
	 * videoFiles.
	 */
	private void reloadFiles() 
	{
	
		
		new LoadData().execute();
	}

	/**
	 * In normal mode a tap plays the file through the custom chooser; a long press makes that file
	 * the only selection and opens the options popup.
	 */
	private void setupViews() 
	{
						
		
		pBar = (ProgressBar) findViewById(R.id.total_progressBar1);
		setTitle(currentFolder);
		lv = (ListView) findViewById(R.id.total_list);
		adapter = new MyAdapter(total_VideoChild.this);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView parent, View v, int pos, long id) 
			{
				if(markMultiple)
				{
					if(selectedFiles.contains(pos))
					{
						// A plain remove(pos) on an int would remove by index, so the index where
						// the value pos is stored is found first. With selection [5,2], tapping
						// row 2 gives index 1 and leaves [5].
						int indexOf = selectedFiles.lastIndexOf(pos);
						selectedFiles.remove(indexOf);
						
					}
					else
					{
						selectedFiles.add(pos);
					}
					updateTitle();
					adapter.notifyDataSetChanged();
				}
				else
				{
					// selectedFile has to be set first, since startVideoPlayer reads it.
					selectedFile = videoFiles.get(pos);
					startVideoPlayer(true);
				}
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView parent, View v, int pos,
					long id) {
				// The selection becomes exactly [pos], so delete and unhide from the popup, which
				// read selectedFiles, act on this one file only, even in mark-multiple mode.
				selectedFile = videoFiles.get(pos);
				selectedFiles.clear();
				selectedFiles.add(pos);
				showOptionsPopup();
				return true;
			}
		});
	}
	
	/**
	 * The empty-folder view is inflated once; its button opens the user manual.
	 */
	private void showNoFilesView()
	{
		if(noFolders == null)
		{
			noFolders = ((ViewStub)findViewById(R.id.total_no_folders_stub)).inflate();
			
			total_ArrowViewNew arrowView = ((total_ArrowViewNew)noFolders.findViewById(R.id.total_arrowView));
			arrowView.getTextView().setText(R.string.total_no_files_arrowview);
			arrowView.setArrowPosition(total_ArrowViewNew.ARROW_TOP);
			arrowView.setCornerRadius(0.0f);
			noFolders.findViewById(R.id.total_button1).setOnClickListener(new View.OnClickListener() 
			{
														@Override
														public void onClick(View v) 
														{
														startActivity(new Intent(getApplicationContext(), total_UserManualEntryAct.class));
															
														}
				});
		}
		noFolders.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each call resets progress and max to 0, so callers that want a bar set the max after calling
	 * this. Any exception while building or showing the dialog is swallowed and the dialog may
	 * stay hidden.
	 */
	private void showProgressDialog(String msg)
	{
		try
		{
		if(pDialog == null)
		{
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Processing request");
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		pDialog.setProgress(0);
		pDialog.setMax(0);
		pDialog.setMessage(msg);
		pDialog.show();
		}
		
		catch(Exception e){}
	}

	/**
	 * Lists the folders under videoFolder; a name sent through onSelected starts MoveFiles, and
	 * onCancelled opens the create-folder dialog, which opens this one again.
	 */
	private void show_folders_popup() {
		System.out.println("-------------------------Show_Folder_popup------");
		MyDialogs.showFoldersDialog(this, videoFolder, new MyDialogs.OnSelectionListener() {
			
			@Override
			public void onSelected(String name) 
			{
				System.out.println("==========================Show Folder POpup------------" +currentFolder);
				// The trimmed name is compared with currentFolder, but MoveFiles receives the name
				// untrimmed.
				if (!name.trim().equals(currentFolder)) {System.out.println("--------------Create Folder popup========MoveFiles=========");
					new MoveFiles().execute(name);
				}
				else
				{
					showToast("You are moving to the same folder");
				}
				
			}
			
			@Override
			public void onDismissed() {
			
				
			}
			
			@Override
			public void onCancelled() {
				create_folder_popup();
				
			}
		}, getString(android.R.string.ok), getString(R.string.total_create_folder), getString(R.string.total_move_to));
	}

	/**
	 * onCancelled opens FolderSelectionAct with request code 0; onActivityResult stores the chosen
	 * path and calls this again, so the dialog reopens with that path.
	 */
	private void unhideMenu()
	{
		if(unhidePath == null)
			unhidePath = Environment.getExternalStorageDirectory() + File.separator + currentFolder;
		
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
					
					startActivityForResult(new Intent(getApplicationContext(), FolderSelectionAct.class), 0);
					
				}
			});

	}
	
	/**
	 * In mark-multiple mode the title shows the count and the select-all button flips to "None"
	 * once every row is selected. With an empty folder and nothing selected, 0 equals 0, so the
	 * button reads "None".
	 */
	private void updateTitle()
	{
		if(markMultiple)
		{
			int size = selectedFiles.size();
			switch (size) {
			case 0:
			
				setTitle(getString(R.string.total_select_files));
				break;
			default:
				setTitle(String.format(getString(R.string.total_files_selected), size));
				break;
			}
			if(size == videoFiles.size())
			{
				selectAll.setText(R.string.total_None);
				selectAll.setCompoundDrawablesWithIntrinsicBounds(null, UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_selectall), null, null);
			}
			else
			{
				selectAll.setText(R.string.total_All);
				selectAll.setCompoundDrawablesWithIntrinsicBounds(null, UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_list), null, null);
			}
		}
		else
		{
			setTitle(currentFolder);
		}
	}
	
	

	/**
	 * The chosen folder path is carried in the result intent's action string.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			
			unhidePath = data.getAction();
			unhideMenu();
			
			
		}
	}

	/**
	 * Only the views are set up here; the list is filled by onResume, which follows onCreate. The
	 * interstitial is shown as soon as it finishes loading.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		cr = getContentResolver();
		System.out.println("---------------------Video Browser Child-------------");
		setContentView(R.layout.total_video_browser_child);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		// Create the adView.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.total_AD_Banner));
		// This local layout is the banner container and is separate from the bottomButtonsLayout
		// field, which holds the selection bar.
		LinearLayout layout = (LinearLayout) findViewById(R.id.total_linearLayout);

		layout.addView(adView);

		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.total_AD_Inter));

		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Log.d("errorrrrrrrrr",
							"Interstitial ad was not ready to be shown.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		currentFolder = getIntent().getExtras().getString("directory");
		System.out.println("--------------------------00000000-----------" +currentFolder);
		// Root directory holding every video folder; currentFolder is resolved inside it.
		videoFolder = prefs.getMyVideos();
	
		setupViews();
		updateTitle();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.generic_child, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	/**
	 * Back in mark-multiple mode only leaves that mode and returns false, so the activity stays
	 * open; any other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && markMultiple)
		{
			exitMarkMultiple();
		}
		else
		return super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		
			case R.id.total_markMultiple:
				// The bottom bar lives in a ViewStub. It must be inflated before
				// enter/exitMarkMultiple touch bottomButtonsLayout and selectAll, because both are null until then.
				setupBottomButtons();
				if(markMultiple)
					exitMarkMultiple();
				else
					enterMarkMultiple();
				break;
				

			case R.id.total_sortBy:
				MyDialogs.showFilesSortDialog(this, prefs.getVideoSortOrder(), new MyDialogs.OnSortListener() {
					
					@Override
					public void onSort(int sortOrder) {
						try {
							// The order is saved first, so the next LoadData sorts the same way;
							// any exception here is swallowed.
							prefs.setVideoSortOrder(sortOrder);
							videoFiles = total_VideoSortAct.sort(videoFiles, sortOrder);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
				});
				break;
				
			case R.id.total_menu_add:
				add_more_files();
				break;
				
			case R.id.total_details:
				// Runs the size calculation on the absolute path of the current folder.
				total_CalculatorAct.startCalculation(this, new File(videoFolder, currentFolder).getAbsolutePath());
				break;
				
			case android.R.id.home:
				// Up goes back to the video folder list, with CLEAR_TOP so that screen is not
				// stacked again.
				Intent intent = new Intent(getApplicationContext(), total_FolderCreated.class);
				intent.putExtra("folderType", total_FolderCreated.VIDEO_FOLDER);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			case R.id.total_menu_help:
				startActivity(new Intent(this,total_UserManualEntryAct.class));
				break;
				
			case R.id.total_settings:
				startActivity(new Intent(this, total_SettingsActinaudio.class));
				break;
		
			default:
				break;

		}
		// Returns true for every item, including unknown ids.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadFiles();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() 
	{
		// Hands the current list to be kept across a configuration change.
		return videoFiles;
	}

	/**
	 * The popup actions work on selectedFile set by the long press; play goes through startVideo,
	 * the system chooser path.
	 */
	public void showOptionsPopup() 
	{
		MyDialogs.ContextDialog.showAudioOptionsPopup(this, new MyDialogs.AudioOptionsListener() 
		{
			public void onUnhideClicked() {
				unhideMenu();
				
			}
			
			public void onShareClicked() {
				Uri uri = Uri.fromFile(new File(selectedFile.filePath));
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("video/mp4");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(shareIntent, getString(R.string.total_Share)));
				
			}
			
			public void onRenameClicked() {
				renamePopup();
				
			}
			
			public void onPlayClicked() {
				startVideo();
				
			}
			
			public void onDeleteClicked() {
				confirmDialog();
				
			}
		});
	}

	
/**
 * For each entry of toProcess, grabs a frame, scales it to 340 by 256, rounds its corners and
 * writes it as JPEG quality 85 to the entry's thumbnailPath. Each written thumbnail publishes
 * progress, so the list redraws and the bar advances. Any exception ends the whole pass quietly,
 * and the running flag is reset afterwards.
 */
public class CreateThumbs extends AsyncTask<Void,Void,Void>
{	

	int processed;
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			isThumbThreadRunning = true;
			
			// The .thumbs directory has to exist before files are written into it; mkdirs does
			// nothing if it is already there.
			File f = new File(videoFolder+"/"+currentFolder+"/.thumbs/");
			if (f != null)
				f.mkdirs();
			Iterator iter = toProcess.iterator();
			while (iter.hasNext()) 
			{
				VideoFile file = (VideoFile) iter.next();
				File thFile = new File(file.thumbnailPath);
				if (thFile != null)
					thFile.exists();
				// A frame of the video; a file that gives none is left without a thumbnail.
				Bitmap frame = ThumbnailUtils.createVideoThumbnail(file.filePath, MediaStore.Video.Thumbnails.MINI_KIND);
				if (frame == null)
					continue;
				Bitmap thumbnail = MyThumbUtil.getRoundedCornerBitmap(MyThumbUtil.getThumbnail(frame, 340, 256));
				FileOutputStream out = new FileOutputStream(thFile);
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.close();
				publishProgress(new Void[0]);
			}
		}
		catch(Exception e)
		{
		}
		isThumbThreadRunning = false;
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {hideProgressDialog();
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog("Creating thumbnails...hold on...");
		// The max is set after showProgressDialog has reset it to 0.
		pDialog.setMax(toProcess.size());
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		adapter.notifyDataSetChanged();
		// Counts only thumbnails actually written; with 5 to process and 1 giving no frame the bar
		// stops at 4 of 5.
		processed++;
		pDialog.setProgress(processed);
	}
}

/**
 * Deletes each selected file and, when that succeeds, its thumbnail; the names removed are then
 * taken out of MediaDatabase. Returns true if any file could not be deleted.
 */
private class DeleteFiles extends AsyncTask<String, Integer, Boolean> {

	@Override
	protected Boolean doInBackground(String... params)
	{
		System.out.println("-----------delete Folder------------------");
		boolean error = false;
		int size = selectedFiles.size();
		pDialog.setMax(size);
		
		ArrayList<String> list = new ArrayList<String>(size);
		for (int i = 0; i < size; i++) 
		{
			VideoFile f = videoFiles.get(selectedFiles.get(i));
			File file = new File(f.filePath);
			if (file.delete()) 
			{
				list.add(file.getName());
				new File(f.thumbnailPath).delete();
				// Progress is the loop index, so 3 deletions report 0, 1 and 2 against a max of 3.
				publishProgress(i);
			}
			else
				error = true;
		}
		try
		{
			// Only names that were really deleted are passed on; a database failure is printed and
			// not shown to the user.
			MediaDatabase.getDatabase(total_VideoChild.this).deleteItems(currentFolder, list, 2);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return error;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(result)
		{System.out.println("------------------DELETE------------FOLDER ");
			showToast(r.getString(R.string.total_error_delete_files));}
		
		hideProgressDialog();
		// Leaving the mode and reloading rebuild both the selection and the list after the files
		// changed.
		if(markMultiple)
			exitMarkMultiple();
		reloadFiles();
	}

	@Override
	protected void onPreExecute() 
	{
		showProgressDialog(getString(R.string.total_deleting));
		pDialog.setProgress(0);
		
	}

	@Override
	protected void onProgressUpdate(Integer... values) 
	{
		pDialog.setProgress(values[0]);
	}

}

/**
 * Wraps each non-hidden name in videoFolder/currentFolder in a VideoFile. An exception leaves the
 * list with whatever was collected, possibly empty, which then shows the empty view.
 */
private class LoadData extends
AsyncTask<Void, Void, ArrayList<VideoFile>> {
	
@Override
protected ArrayList<VideoFile> doInBackground(Void... params) {
	
	int count;
	ArrayList<VideoFile> files = new ArrayList<VideoFile>();
	try {
		System.out.println("0------------------------------00000000000" +videoFolder);
		System.out.println("1----------------------------------111111111111"+currentFolder);
		File dir = new File(videoFolder, currentFolder);
		if(dir != null)
		{
			String names[] = dir.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
			System.out.println("Array--------------------------------" +names.length);
			if(names != null && (count = names.length)>0)
			{
				for(int i = 0; i<count;i++)
				{
					files.add(new VideoFile(new File(dir, names[i])));
				}
			}
		}
		
	} catch (Exception e) {
		
	}
	// Shown in the order the user last picked.
	return total_VideoSortAct.sort(files, prefs.getVideoSortOrder());
}

@Override
protected void onPostExecute(ArrayList<VideoFile> result) {
	// The list is swapped on the UI thread, where the adapter reads it.
	videoFiles = result;
	System.out.println("==============================" +videoFiles.size());
	lv.setVisibility(View.INVISIBLE);
	adapter.notifyDataSetChanged();
	lv.setVisibility(View.VISIBLE);
	// Thumbnail creation only starts when there are files; otherwise the empty view is shown.
	if (result.size() > 0) {
		hideNoFilesView();
		createThumbs();
					
	} else {
		showNoFilesView();
		
	}
	pBar.setVisibility(View.GONE);
	
	
}
	
	@Override
	protected void onPreExecute() {
		pBar.setVisibility(View.VISIBLE);
		};
};

/**
 * Moves each selected file into videoFolder/folder, under the name given by
 * FileUtilsAct.IO.newFileName, and moves its thumbnail to match. The target's .thumbs directory is
 * made first, and old and new names go to MediaDatabase.moveItems.
 */
private class MoveFiles extends AsyncTask<String, Integer, Boolean> 
{

	
	@Override
	protected Boolean doInBackground(String... params) 
	{
		String folder = params[0];
		boolean error = false;
		int size = selectedFiles.size();
		pDialog.setMax(size);
		File dir = new File(videoFolder, folder+"/.thumbs");
		dir.mkdirs();
		
		ArrayList<String> previous, now;
		previous = new ArrayList<String>(size);
		now = new ArrayList<String>(size);
		for (int i = 0; i < size; i++) 
		{
			try{
			pDialog.setProgress(i);
			VideoFile file = videoFiles.get(selectedFiles.get(i));
			String name = file.fileName;
			File source = new File(file.filePath);
			File dest = FileUtilsAct.IO.newFileName(new File(videoFolder, folder
					+ "/" + name));
			// Only files that were actually moved are passed on to the database; any failure makes
			// the task return true, which means "error".
			if (!FileUtilsAct.IO.renameFile(source, dest, false))
			{
				error = true;
				continue;
			}
			previous.add(source.getName());
			now.add(dest.getName());
			
			

			// The thumbnail move's result is not checked; the file counts as moved either way.
			FileUtilsAct.IO.renameFile(new File(VideoFile
					.getThumbnailPath(source)), new File(VideoFile
					.getThumbnailPath(dest)));
			}catch(Exception e){ error = true; }
		}
		try
		{
			MediaDatabase.getDatabase(total_VideoChild.this).moveItems(currentFolder, folder, previous, now, 2);
		} catch (Exception e) 
		{
		
		}
		return error;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		hideProgressDialog();
		if(result)
			showToast("Some files could not be moved");
		if(markMultiple)
			exitMarkMultiple();
		reloadFiles();
	}

	@Override
	protected void onPreExecute() {

		
	
		showProgressDialog("Moving");
	
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		pDialog.setProgress(values[0]);
	}

}

/**
 * Rows read videoFiles when drawn, so after the field is replaced notifyDataSetChanged is enough.
 * getItem returns the position itself.
 */
private class MyAdapter extends BaseAdapter 
{
	public ImageLoader imageLoader;
	private Activity activity;
	private LayoutInflater inflater;
	public MyAdapter(Activity a) 
	{
		activity = a;
		imageLoader = new ImageLoader(activity.getApplicationContext());
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() 
	{
		System.out.println("---------------------------MyAdapter--------" + videoFiles.size());
		return videoFiles.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		System.out.println("--------------------------Video Browser Child------------");
		ViewHolder vi;
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.total_video_browser_child_listview, parent, false);
			vi = new ViewHolder();
			vi.imageView = (ImageView) convertView.findViewById(R.id.total_ImageView01);
			vi.title  = (TextView) convertView.findViewById(R.id.total_fileName);
			vi.fileSize = (TextView) convertView.findViewById(R.id.total_fileSize);
			convertView.setTag(vi);
		}
		else
		{
			vi = (ViewHolder) convertView.getTag();
		}
		vi.fileSize.setVisibility(View.VISIBLE);
		vi.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The placeholder resets a recycled row before ImageLoader is asked for this file's
		// thumbnail.
		vi.imageView.setImageDrawable(UtilsActivity.getDrawableFromAttr(total_VideoChild.this,
				R.attr.roundedBorder));
		VideoFile videoFile = videoFiles.get(position);
		imageLoader.DisplayImage(videoFile.thumbnailPath, activity, vi.imageView);
		vi.title.setText(videoFile.title);
		vi.fileSize.setText(videoFile.sizeStr);
		
		// Rows are only highlighted in mark-multiple mode; any other row gets no background, which
		// clears a highlight left on a recycled view.
		if(markMultiple && selectedFiles.contains(position))
			convertView.setBackgroundResource(R.drawable.total_list_activated_holo);
		else
			convertView.setBackgroundDrawable(null);
		return convertView;
	}

}
	/**
	 * Caches a row's subviews in its tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		TextView title, fileSize;
		ImageView imageView;
	}
/**
 * Renames selectedFile inside the current folder and updates MediaDatabase; its thumbnail becomes
 * .thumbs/ plus the new full name plus ".thumb". Returns false on any failure, which shows an
 * error.
 */
private class RenameFile extends AsyncTask<String, String, Boolean> 
{

	
	@Override
	protected Boolean doInBackground(String... params) {

		String name = params[0];
		File src = new File(selectedFile.filePath);
		File dest = new File(videoFolder+"/"+currentFolder+"/"+name);
		// An existing name is refused, so no file is overwritten.
		if(dest.exists())
			return false;
		else
		if (src.renameTo(dest)) 
		{
			try
			{
			MediaDatabase.getDatabase(total_VideoChild.this).renameItem(currentFolder, src.getName(), dest.getName(), dest.getName(), 2);
			} catch (Exception e) 
			{
			
			}
			File thumbnail = new File(selectedFile.thumbnailPath);

			if (thumbnail.exists()) 
			{
				File thumbnailDest = new File(videoFolder+"/"+currentFolder +"/.thumbs/" 
						+ name + ".thumb");

				thumbnail.renameTo(thumbnailDest);
			}
			// selectedFile is reloaded on the UI thread, then the list redraws with the new name.
			publishProgress(dest.getAbsolutePath());
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		if(!result)
			showError(R.string.total_error_rename_file);
		
	}

	@Override
	protected void onPreExecute() {

	
	}

	@Override
	protected void onProgressUpdate(String... values) {

		selectedFile.reloadFile(new File(values[0]));
		adapter.notifyDataSetChanged();
	}

}
/**
 * Moves each selected file to unhidePath under the same name, registers it with MediaStore and
 * deletes its thumbnail; the names moved are then removed from MediaDatabase. Returns true if any
 * move failed.
 */
private class UnHideFiles extends
AsyncTask<String, Integer, Boolean> {

	@Override
	protected Boolean doInBackground(String... params) {
		boolean error = false;
		int size = selectedFiles.size();
		ArrayList<String> unhidden = new ArrayList<String>(size);
		for (int i = 0; i < size; i++) 
		{
			VideoFile videoFile = videoFiles.get(selectedFiles.get(i));
			String name = videoFile.fileName;
			File sourceFile = new File(videoFile.filePath);
			// Creates the destination before the first move; later iterations find it already
			// there.
			new File(unhidePath).mkdirs();
			File destFile = new File(unhidePath, name);
			if ((FileUtilsAct.IO.renameFile(sourceFile, destFile, false))) {
				unhidden.add(sourceFile.getName());
				insertInMediaDatabase(destFile);
				File thFile = new File(videoFile.thumbnailPath);
				if (thFile.delete()) {
					// Progress only advances when the thumbnail delete succeeds.
					publishProgress(i);
				}

			}
			else
				error = true;
		}
		try
		{
			MediaDatabase.getDatabase(total_VideoChild.this).deleteItems(currentFolder, unhidden, 2);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return error;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		hideProgressDialog();
		if(result)
			showToast(r.getString(R.string.total_error_unhide_files));
		else
			showToast(r.getString(R.string.total_success_unhide_files));
		prefs.scanMedia();
		if(markMultiple)
			exitMarkMultiple();
		reloadFiles();
	}

	@Override
	protected void onPreExecute() {
		
		showProgressDialog(getString(R.string.total_unhiding));
		pDialog.setProgress(0);
		// The max is set after showProgressDialog has reset it to 0.
		pDialog.setMax(selectedFiles.size());
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	
		pDialog.setProgress(values[0]);
	}

}


	/**
	 * Always goes through the system chooser, with the internal player added as an extra entry.
	 */
	public void startVideo() {
		startVideoPlayer(false);
	}
	public void startVideoPlayer(boolean useCustomChooser) 
	{
		// The internal player steps through this folder's videos.
		SingleTon.videoFiles = videoFiles;
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(selectedFile.filePath));
		viewIntent.setDataAndType(uri, "video/mp4");
		if(useCustomChooser)
		{
			customVideoIntentChooser(viewIntent);	
		}
		else
		{
			Intent mVideoIntent = new Intent("com.shiva.hideitpro.galleryvault.hidepictures.videoplayer");
			mVideoIntent.setDataAndType(uri, "video/mp4");
			// The explicit class decides which activity handles this intent, whatever its action
			// string is.
			mVideoIntent.setClass(this, total_VideoPlayAct.class);
			Intent extendedIntent = Intent.createChooser(viewIntent, "Select a video player");
			// EXTRA_INITIAL_INTENTS puts the internal player at the top of the system chooser.
			extendedIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{mVideoIntent});
			startActivityForResult(extendedIntent,DO_NOT_LOCK);
		}
	}
	
}
