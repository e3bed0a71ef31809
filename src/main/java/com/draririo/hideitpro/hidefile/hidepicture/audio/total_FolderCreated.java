/*
 * Shows the subfolders of one hidden media directory, videos or audio according to the launching
 * intent's folderType, as a list with a file count for each folder, and lets the user create,
 * rename, unhide, delete or inspect them. Every onResume runs LoadDataTask, which lists the
 * directory off the UI thread and swaps the result into the static folders list. It then starts a
 * low-priority thread that fills in the counts and posts refreshRunnable to sort and redraw. A
 * long-press records selectedFolder and selectedPosition, which the options dialog and the rename,
 * unhide and delete tasks all read, so those fields must stay set until a task finishes. The
 * activity also places a banner ad and shows an interstitial once it loads.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_SettingsActinaudio;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.Folder;
import com.draririo.hideitpro.hidefile.hidepicture.objects.FolderUtil;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class total_FolderCreated extends LogoutAct {



	/**
	 * Values of the folderType intent extra; getIntentData and insertInMediaDatabase switch on
	 * them to choose the directory, the child screen and the MediaStore table.
	 */
	public static final int VIDEO_FOLDER = 2;
    public static final int AUDIO_FOLDER = 3;

    /**
     * Created together with exec on the first insertInMediaDatabase call and reused by its worker
     * threads.
     */
    ContentResolver cr;
    /**
     * Three-thread pool, created lazily, that runs the MediaStore inserts for unhidden files.
     */
    ExecutorService exec;
    /**
     * Index chosen in the options dialog. It is a field so the OK handler can read it, and it
     * keeps the last choice, so the next dialog opens with that item preselected (0, Rename, the
     * first time).
     */
    int selection;
    /**
     * Set once by getIntentData and reused for every item click, each click overwriting its
     * directory extra.
     */
    private Intent childIntent;
    private int folderType;
    private String folderPath;
    private ProgressBar pBar;
    private ListView lv;
    private String selectedFolder;
    /**
     * Row picked by the last long-press; removeData and RenameFolder use it to find the entry to
     * change, and removeData resets it to -1.
     */
    private int selectedPosition;
    private PrefrenceManagerActivity prefs;
    private MyAdapter adapter;
    /**
     * Static, so the list outlives this activity instance. LoadDataTask builds a new one on a
     * background thread and puts it in place on the UI thread, where the adapter reads it.
     */
    public static ArrayList<Folder> folders;
    private View noFolders;
    /**
     * Destination for unhidden files; it keeps the previous unhide's path, so the next dialog
     * starts there.
     */
    private String unhidePath;
    private InterstitialAd interstitial;

    /**
     * prefs is built before getIntentData because that method reads the video or audio path from
     * it. setupListView creates the adapter that the menu handlers and tasks need, while the data
     * itself arrives later from onResume.
     */
    public void onCreate(Bundle savedInstanceState) {

    	System.out.println("-----------------------------------------------------");

        super.onCreate(savedInstanceState);
        prefs = new PrefrenceManagerActivity(this);
        setContentView(R.layout.total_video_browser_parent);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getIntentData();


        //Ad
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.total_AD_Banner));
        LinearLayout layout = (LinearLayout)findViewById(R.id.total_linearLayout);
        layout.addView(mAdView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        mAdView.loadAd(bannerRequest);


        // Create an interstitial ad
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.total_AD_Inter));

        // Begin loading your interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);


        // Set an AdListener on the interstitial so we can show it when the ad is loaded.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    Log.d("errorrrrrrrrr","Interstitial ad was not ready to be shown.");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });

        setupListView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.generic_parent, menu);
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
                // The chosen order is saved and applied at once; refreshRunnable reads the same
                // preference on every later reload, so the order persists.
                MyDialogs.showFolderSortDialog(this, prefs.getPicturesAlbumSortOrder(), new MyDialogs.OnSortListener() {
                    public void onSort(int sortOrder) {
                        prefs.setPicturesAlbumSortOrder(sortOrder);
                        folders = FolderUtil.sort(folders, sortOrder);
                        adapter.notifyDataSetChanged();
                    }
                });
                break;

            case R.id.total_menu_help:
                Intent intent = new Intent(this,total_UserManualEntryAct.class);
                startActivity(intent);
                break;

            case R.id.total_settings:
                intent = new Intent(this, total_SettingsActinaudio.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every return to the screen, including the first, since onResume follows
        // onCreate.
        loadData();
    }


    public void confirmDeleteDialog() {
        String message = getString(R.string.total_confirm_delete_album);
        // The message resource is a format string that takes the folder name; the delete runs only
        // after the user confirms.
        MyDialogs.deleteConfirmDialog(this, String.format(message, selectedFolder), new MyDialogs.OnDeleteConfirmedListener() {
            public void onConfirmed() {
                new DeleteFolder().execute(selectedFolder);
            }
        });
    }
    private void getIntentData() {
        Intent data = getIntent();
        Bundle intentExtras = data.getExtras();
        // Reads the extras bundle directly, so the launching intent has to carry extras. A value
        // other than VIDEO_FOLDER or AUDIO_FOLDER leaves folderPath, the title and childIntent
        // unset.
        folderType = intentExtras.getInt("folderType");

        switch (folderType) {
            case VIDEO_FOLDER :
                System.out.println("-----------Video-----------------------");
                folderPath = prefs.getMyVideos();

                setTitle(getString(R.string.total_Videos));
                childIntent = new Intent(this, total_VideoChild.class);
                break;
            case AUDIO_FOLDER :
                folderPath = prefs.getMyAudio();
                setTitle(getString(R.string.total_Music));
                childIntent = new Intent(this, total_AudioAct.class);
                break;
        }
    }

    private void hideNoFoldersView() {
    }

    /**
     * Adds a row for the moved file to the external video or audio MediaStore table, with its path
     * as the data column and its file name as the title. The insert runs on the pool, so
     * UnhideFolder does not wait for it. For any other folder type nothing is inserted.
     */
    private void insertInMediaDatabase(final File f) {
        // The pool and the resolver are created on first use only, then shared by every later
        // call.
        if (exec == null) {
            exec = Executors.newFixedThreadPool(3);
            cr = getContentResolver();
        }

        exec.execute(new Runnable() {
            public void run() {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, f.getPath());
                values.put(MediaStore.MediaColumns.TITLE, f.getName());

                switch (folderType) {
                    case VIDEO_FOLDER :
                        cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        break;
                    case AUDIO_FOLDER :
                        cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        });
    }

    private void loadCounts() {
        // Counts each folder's entries that pass the filter by listing its directory, and writes
        // the count into the same Folder objects the adapter shows. It posts refreshRunnable once
        // every folder is done. A folder whose listing fails or returns null keeps the count of 0
        // it was created with.
        Thread t = new Thread() {
            public void run() {
                // A copy, because refreshRunnable sorts the list on the UI thread meanwhile.
                for (Folder f : new ArrayList<Folder>(folders)) {
                    try {
                        FilenameFilter filter = FileUtilsAct.Filters.nonHiddenFileNameFilter();
                        File dir = new File(folderPath, f.title);
                        String[] files = dir.list(filter);
                        if (files != null) {
                            f.count = files.length;
                            System.out.println("oooooooooooooooooooooooooooooo" + f.count);
                        }
                    } catch (Exception e) {
                    }
                }
                // Shows the counts, and re-sorts when the saved order is by count.
                runOnUiThread(refreshRunnable);
            };
        };

        // Minimum priority, so the counting competes less with the UI thread.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    private void loadData() {
        new LoadDataTask().execute();
    }

    /**
     * Removes the entry at selectedPosition, which both callers also pass as position. It then
     * resets that field to -1 so a stale index is not reused.
     */
    private void removeData(int position) {
        System.out.println("REMOVE data=============================");
        folders.remove(selectedPosition);
        adapter.notifyDataSetChanged();
        if (folders.size() == 0) {
            showNoFoldersView();
        } else {
            hideNoFoldersView();
        }

        selectedPosition = -1;
    }

    private void showNoFoldersView() {
    }

    private void sortFiles(int sortOrder) {
        try {
            folders = FolderUtil.sort(folders, sortOrder);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }


    /**
     * Passes the absolute path of the selected folder under folderPath to the calculator screen;
     * this is the Details option.
     */
    private void startCalc() {
        total_CalculatorAct.startCalculation(this, new File(folderPath, selectedFolder).getAbsolutePath());
    }

    public void create_folder_popup() {
        System.out.println("11111111111111111111111111111111111111111111111aaaaaa");
        // The dialog receives folderPath. A folder is added to the list only when mkdirs returns
        // true, and mkdirs returns false if the directory already exists, so a duplicate name
        // leads to the error toast.
        MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener() {
            public void onSelected(final String folderName) {
                System.out.println("11111111111111111111111111111111111111111111111>its created");
                if (new File(folderPath, folderName).mkdirs()) {
                    System.out.println("--------------CReate Folder popup=================");
                    System.out.println("===============Create Folder Popup==============111111111");
                    Folder folder = new Folder(folderName, 0);
                    folders.add(folder);
                    // Re-sorted with the saved order so the new folder lands where a reload would
                    // also place it.
                    folders = FolderUtil.sort(folders, prefs.getPicturesAlbumSortOrder());
                    adapter.notifyDataSetChanged();
                    // Posted so the selection is made after the list has taken the change; the
                    // index is looked up at that point, against the sorted list.
                    lv.post(new Runnable() {
                        public void run() {
                            lv.setSelection(findIndexOfFolder(folderName));
                        }
                    });

                    hideNoFoldersView();
                } else {
                    showToast(getString(R.string.total_error_create_folder));
                }
            }

            @Override
            public void onDismissed() {
            }

            @Override
            public void onCancelled() {
            }
        }, folderPath);
    }
    /**
     * Linear search by title that returns the first match. If no title matches, the result equals
     * the list size, for example 5 for a list of five folders.
     */
    private int findIndexOfFolder(String folderName) {
        int i = 0;
        for (Folder folder : folders) {
            if (folder.title.equals(folderName))
                return i;
            i++;
        }
        return i;
    }

    public void renamePopup() {
        MyDialogs.showRenameDialog(this, selectedFolder, new MyDialogs.OnSelectionListener() {
            public void onSelected(String newName) {
                // Null or empty names are ignored, so no task starts.
                if (newName != null && !newName.equals("")) {
                    new RenameFolder().execute(selectedFolder, newName);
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
     * Called from onCreate and again from every LoadDataTask result. Each call creates a fresh
     * adapter and fresh listeners over the static folders list.
     */
    public void setupListView() {
        lv = (ListView) findViewById(R.id.total_list);
        pBar = (ProgressBar) findViewById(R.id.total_progressBar1);
        adapter = new MyAdapter(this);
        lv.setAdapter(adapter);

        System.out.println("=================================setupListView--------------");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("--------------------------------------folder" + folders.size());
                // The child screen gets the folder's title, not a full path, as the directory
                // extra.
                childIntent.putExtra("directory", folders.get(position).title);
                startActivity(childIntent);
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                System.out.println("-----------------------------------------foldder" + folders.size());
                // Stores the pressed row for the options dialog and the tasks it starts; returning
                // true consumes the press, so no click follows.
                selectedFolder = folders.get(position).title;
                selectedPosition = position;
                showOptionsPopup();
                return true;
            }
        });
    }

    /**
     * Reads the outer static folders list on each call, so any swap or sort of that list appears
     * after notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context c) {
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // Zero before the first load, while folders is still null.
            return folders != null ? folders.size() : 0;
        }

        public Object getItem(int position) {
            // Returns the position itself, not the Folder.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflates a row only when no recycled view is offered. Recycled rows carry their
            // ViewHolder in the tag, which skips the findViewById calls.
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

            holder.icon.setImageResource(R.drawable.total_icon_folder);
            Folder folder = folders.get(position);
            holder.title.setText(folder.title);
            // Shows 0 until loadCounts has filled in the count.
            String stats = (folder.count) + "";
            holder.stats.setText(stats);
            holder.stats.setVisibility(View.VISIBLE);
            return convertView;
        }
    }


    public void showOptionsPopup() {
        // The order of these labels fixes the indices the OK handler switches on: 0 rename, 1
        // unhide, 2 delete, 3 details.
        CharSequence[] items = {
                getString(R.string.total_Rename),
                getString(R.string.total_Unhide),
                getString(R.string.total_Delete),
                getString(R.string.total_Details)};

        AlertDialog alertDialog = new AlertDialog.Builder(this).setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Tapping an item only records it; the action runs when OK is pressed.
                selection = which;
            }}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (selection) {
                        case 0 :
                            renamePopup();
                            break;

                        case 1 :
                            unhideMenu();
                            break;

                        case 2 :
                            confirmDeleteDialog();
                            break;

                        case 3 :

                            startCalc();
                            break;


                    }


                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        alertDialog.show();

    }

    public void unhideMenu() {

        // The default, the external storage root plus the folder name, applies only the first
        // time. Later unhides start from the last path used or picked.
        if(unhidePath == null)
            unhidePath = Environment.getExternalStorageDirectory() + File.separator + selectedFolder;

        MyDialogs.unhideDialog(this, unhidePath, new MyDialogs.OnSelectionListener() {
            public void onSelected(String selectedItem) {
                unhidePath = selectedItem;
                UnhideFolder task = new UnhideFolder();
                task.execute(selectedFolder);
            }

            @Override
            public void onDismissed() {
            }

            @Override
            public void onCancelled() {
                // Cancelling opens the folder picker; onActivityResult takes its result and
                // reopens this dialog.
                startActivityForResult(new Intent(getApplicationContext(), FolderSelectionAct.class), 0);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the chosen path in the result intent's action string.
                unhidePath = data.getAction();
                unhideMenu();
            }
        }
    }

    private class LoadDataTask extends AsyncTask<Void, Void, ArrayList<Folder>> {

        @Override
        protected void onPreExecute() {
            // INVISIBLE, not GONE, marks a load in progress. The delayed check shows the bar only
            // if it is still INVISIBLE after 1000 ms, and onPostExecute sets GONE, so a load that
            // finishes in 300 ms never shows it.
            pBar.setVisibility(View.INVISIBLE);

            pBar.postDelayed(new Runnable() {
                public void run() {
                    if (pBar.getVisibility() == View.INVISIBLE) {

                        pBar.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);
        }

        @Override
        protected ArrayList<Folder> doInBackground(Void... params) {
            System.out.println("bc ave to 6e ne ???????????");
            // A list of its own, so the shown one stays until onPostExecute. If the listing throws,
            // including when list() returns null, the caught exception leaves an empty list rather
            // than the previous folders.
            ArrayList<Folder> folders = new java.util.ArrayList<Folder>();
            try {

                File dir = new File(folderPath);
                // Creates the media directory when it is missing, so the first visit lists an
                // empty folder.
                if (dir != null && !dir.isDirectory()) {
                        dir.mkdirs();
                }
                // Each entry passed by the filter becomes a Folder with count 0, and loadCounts
                // fills in the real counts later.
                String[] files_name = dir.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
                System.out.println("bc kevdo 6e???"+files_name.length);
                for (int i = 0, size = files_name.length; i < size; i++) {
                    folders.add(new Folder(files_name[i], 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return folders;
        }

        @Override
        protected void onPostExecute(ArrayList result) {

            // Runs on the UI thread, so the outer static list is replaced where the adapter reads
            // it.
            folders = result;
            pBar.setVisibility(View.GONE);
            setupListView();
            adapter.notifyDataSetChanged();
            // Counts are loaded only when there is at least one folder. refreshRunnable runs now
            // in any case to sort and show the list, and it runs again after the counting.
            if (folders != null && folders.size() > 0) {
                loadCounts();
            }
            runOnUiThread(refreshRunnable);
        }
    }

    static class ViewHolder {
        TextView title;
        TextView stats;
        ImageView icon;
    }



    /**
     * Shared by LoadDataTask and loadCounts. It re-sorts by the saved order each time it runs, so
     * the order is recomputed once the counts arrive, and it hides the progress bar.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            if (folders == null || folders.size() == 0) {
                showNoFoldersView();
            } else {
                // FolderUtil.sort returns the list to use, so its result is stored back into
                // folders.
                folders = FolderUtil.sort(folders, prefs.getPicturesAlbumSortOrder());
                hideNoFoldersView();
            }
            adapter.notifyDataSetChanged();
            lv.setVisibility(View.VISIBLE);
            pBar.setVisibility(View.GONE);
        }
    };

    private class DeleteFolder extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            showToast(getString(R.string.total_deleting));
        }

        protected Boolean doInBackground(String... folders) {
            System.out.println("=============ASYNC DELETE");
            String folder = folders[0];
            // Delete files
            boolean deleted = FileUtilsAct.IO.deleteDir(new File(folderPath, folder));
            try {
                MediaDatabase.getDatabase(total_FolderCreated.this).deleteAlbum(folder, folderType);
            } catch (Exception e) {
            }
            return deleted;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Drops the row at selectedPosition once the task ends.
            removeData(selectedPosition);
        }
    }

    private class RenameFolder extends AsyncTask<String, Object, Boolean> {
        protected Boolean doInBackground(String... paths) {
            boolean success = true;

            String oldPath = paths[0];
            String newPath = paths[1];

            final File dir = new File(folderPath, oldPath);
            final File newDir = new File(folderPath, newPath);
            // The media database is renamed only after the directory rename succeeds. Its errors
            // are ignored, so they do not turn a completed rename into a failure.
            if (dir.renameTo(newDir)) {
                try {
                    MediaDatabase.getDatabase(total_FolderCreated.this).renameAlbum(oldPath, newPath, folderType);
                } catch (Exception e) {
                }
                // The new title goes to onProgressUpdate because folders must be changed on the UI
                // thread.
                publishProgress(newPath);
            } else {
                success = false;
            }

            return success;
        }

        @Override
        protected void onProgressUpdate(Object... paths) {
            // Updates the title in place; the list is not re-sorted until the next reload.
            folders.get(selectedPosition).title = (String) paths[0];
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (!success)
                showError(getString(R.string.total_error_rename_folder));
        }
    }

    /**
     * Moves each file of the selected folder into unhidePath, registers each moved file with
     * MediaStore, and removes the emptied album directory. fileIndex and fileCount are fields so
     * the final check can see how far the loop got.
     */
    private class UnhideFolder extends AsyncTask<String, Object, Boolean> {
        boolean success = true;
        boolean dirDeleted;
        File albumDir;
        String[] fileNames;
        int fileCount, fileIndex;
        String folderName;

        @Override
        protected Boolean doInBackground(String... folders) {
            try {
                folderName = folders[0];
                // unhide files
                albumDir = new File(folderPath, folderName);
                fileNames = albumDir.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
                fileCount = fileNames.length;
                fileIndex = 0;

                try {
                    // The album's MediaDatabase records are dropped before any file moves, and
                    // errors there are ignored.
                    MediaDatabase.getDatabase(total_FolderCreated.this).deleteAlbum(folderName, folderType);
                } catch (Exception e) {
                }

                for (; fileIndex < fileCount; fileIndex++) {
                    File source = new File(albumDir.getAbsolutePath(), fileNames[fileIndex]);
                    // mkdirs runs on each pass and creates unhidePath if needed; once the
                    // directory exists, the call just returns false.
                    File dest = new File(unhidePath);
                    dest.mkdirs();
                    dest = new File(dest, fileNames[fileIndex]);

                    // A failed move marks the task as failed, but the loop continues with the
                    // remaining files.
                    if (FileUtilsAct.IO.renameFile(source, dest, false)) {
                        insertInMediaDatabase(dest);
                    } else
                        success = false;
                }
            } catch (Exception ex) {}

            // delete the album dir with its thumbnails once every file is out
            if (fileIndex >= fileCount && success)
                dirDeleted = FileUtilsAct.IO.deleteDirectory(albumDir);
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the row stays, since some files may still be in the album; on success the
            // row at selectedPosition is removed.
            if (!result)
                showToast(getString(R.string.total_error_unhide_folder));
            else
                removeData(selectedPosition);
        }

        protected void onPreExecute() {
            showToast(getString(R.string.total_unhiding));
        }
    }

}
