/*
 * Lets the user pick video or audio files listed by the system media store and move them into a
 * chosen subfolder of the app's own media folder. onCreate chooses the query URI and target folder
 * from the "type" extra. A background thread then reads the store into album buckets, and the
 * spinner, built afterwards on the UI thread, feeds the selected bucket's list into imgs. Taps
 * toggle positions in selectedIds, and the move button opens a folder picker whose choice starts
 * MoveImages, which moves files off the UI thread and then prunes every bucket. Both adapters read
 * the shared buckets, imgs and selectedIds directly.
 */
package com.draririo.hideitpro.hidefile.hidepicture.internalhide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.VideoFile;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.MemoryCache;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.NoTitleLogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class InternalHiderAudio extends NoTitleLogoutAct {
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    /**
     * Replaced in onCreate by the "type" extra, which defaults to TYPE_VIDEO when absent; the
     * adapters branch on it for thumbnails and row layout.
     */
    private int TYPE = 1;
    /**
     * List of MediaBucket: index 0 is the combined "All Files" bucket once getBuckets finds any
     * row, followed by one bucket per album in first-seen order.
     */
    private ArrayList buckets = new ArrayList();
    /**
     * The MediaItem list shown in the list view; it is the selected bucket's own list, not a copy,
     * so removing from it also changes that bucket.
     */
    private ArrayList imgs = new ArrayList();
    /**
     * Positions into imgs, stored as Integer in tap order; they only mean something for the
     * current imgs, which is why switching bucket or finishing a move clears them.
     */
    private ArrayList selectedIds;
    private Button selectAll;
    private TextView counter;
    private ListView adapterView;
    int itemNo = 0;
    /**
     * Created only for TYPE_VIDEO; every use sits behind a TYPE_VIDEO check, so it stays null for
     * audio.
     */
    ImageStoreLoader imageLoader;
    private ContentResolver cr;
    private MyAdapter adapter;
    private SpinnerAdapter spinnerAdapter;
    /**
     * Folder name from the "folder" extra, passed to the folder dialog.
     */
    private String selectedFolder;
    /**
     * Root folder for moved files, read from the preferences for the chosen type.
     */
    private String myFolder;
    /**
     * The media store table that is both queried for rows and deleted from after a move.
     */
    private Uri QUERY_URI;
    private String BUCKET_COLUMN;

    public InternalHiderAudio() {
        this.selectedIds = new ArrayList();
    }

    /**
     * Called from onPostExecute once a move finishes.
     */
    private void hideProgressDialog() {
        try {
            this.pDialog.dismiss();
        } catch (Exception e) {
            // dialog missing or no longer attached
        }

    }

    /**
     * Runs only after getBuckets has filled buckets, since SpinnerAdapter counts and indexes that
     * list.
     */
    private void setupSpinner() {
        Spinner spinner = (Spinner) this.findViewById(R.id.total_spinner1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Switching bucket points imgs at that bucket's list and drops the selection,
                // because old positions would name different rows.
                InternalHiderAudio.this.imgs = ((MediaBucket) InternalHiderAudio.this.buckets.get(position)).images;
                InternalHiderAudio.this.selectedIds.clear();
                InternalHiderAudio.this.updateUI();
            }

            public void onNothingSelected(AdapterView parent) {
            }
        });
        this.spinnerAdapter = new SpinnerAdapter(this);
        spinner.setAdapter(this.spinnerAdapter);
        spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the list and the three buttons; it runs before buckets load, so the first updateUI
     * sees an empty imgs.
     */
    private void setupView() {
        this.adapterView = (ListView) this.findViewById(R.id.total_listView1);
        this.counter = (TextView) this.findViewById(R.id.total_textView1);
        this.adapter = new MyAdapter(this);
        this.adapterView.setAdapter(this.adapter);
        this.adapterView.setVisibility(View.VISIBLE);
        this.adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                int index;
                // A tap toggles the position: remove it if present, otherwise append it. add only
                // runs when contains is false, so a position appears at most once.
                if (InternalHiderAudio.this.selectedIds.contains(Integer.valueOf(position))) {
                    index = InternalHiderAudio.this.selectedIds.lastIndexOf(Integer.valueOf(position));
                    InternalHiderAudio.this.selectedIds.remove(index);
                } else {
                    InternalHiderAudio.this.selectedIds.add(Integer.valueOf(position));
                }

                InternalHiderAudio.this.updateUI();
            }
        });
        this.adapterView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Long press shows details for the row's original file path; returning false leaves
            // the event unconsumed.
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                MediaItem item = (MediaItem) InternalHiderAudio.this.imgs.get(position);
                InternalHiderAudio.this.showDetails(item.origPath);
                return false;
            }
        });
        Button moveButton = (Button) this.findViewById(R.id.total_button1);
        Button cancelButton = (Button) this.findViewById(R.id.total_button2);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancel first clears a non-empty selection; only a press with nothing selected
                // closes the screen.
                if (InternalHiderAudio.this.selectedIds.size() > 0) {
                    InternalHiderAudio.this.selectedIds.clear();
                    InternalHiderAudio.this.adapter.notifyDataSetChanged();
                } else {
                    InternalHiderAudio.this.finish();
                }

            }
        });
        moveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("-----------hide Audio in internalHider Audio=============");
                // Moving needs at least one selected row; with none the tap only logs.
                if (InternalHiderAudio.this.selectedIds.size() > 0) {
                    System.out.println("-----------hide Audio in internalHider Audio=============00000000000");
                    InternalHiderAudio.this.show_folders_popup();
                }

            }
        });
        this.selectAll = (Button) this.findViewById(R.id.total_button3);
        this.selectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Select all toggles: when every row is already selected it clears, otherwise it
                // selects 0..size-1. Example: 4 rows with 2 picked become [0, 1, 2, 3].
                if (InternalHiderAudio.this.selectedIds.size() == InternalHiderAudio.this.imgs.size()) {
                    InternalHiderAudio.this.selectedIds.clear();
                } else {
                    InternalHiderAudio.this.selectedIds.clear();
                    int len = InternalHiderAudio.this.imgs.size();

                    for (int i = 0; i < len; ++i) {
                        InternalHiderAudio.this.selectedIds.add(Integer.valueOf(i));
                    }
                }

                InternalHiderAudio.this.updateUI();
            }
        });
        this.updateUI();
    }

    private void showDetails(String path) {
        total_CalculatorAct.showFileDetails(path, this);
    }

    private void showProgressDialog(String message) {
        // One dialog is reused across moves; its style is set only on creation. It cannot be
        // cancelled, so rows and albums stay as they are while the move reads them.
        if (this.pDialog == null) {
            this.pDialog = new ProgressDialog(this);
            this.pDialog.setCancelable(false);
            this.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        this.pDialog.setIndeterminate(false);
        this.pDialog.setMessage(message);
        this.pDialog.show();
    }

    /**
     * Creates myFolder first so it exists before the dialog is shown over it; the chosen folder
     * name is handed to a new MoveImages task.
     */
    private void show_folders_popup() {
        (new File(this.myFolder)).mkdirs();
        System.out.println("-----------hide Audio in internalHider Audio=============1111111");
        MyDialogs.showFoldersDialog(this, this.myFolder, this.selectedFolder, new MyDialogs.OnSelectionListener() {
            public void onCancelled() {
            }

            public void onDismissed() {
            }

            public void onSelected(String folderName) {
                System.out.println("bhanchod var 1 16e su ?????????????" + folderName);
                (new MoveImages()).execute(new String[]{folderName});
            }
        }, this.getString(android.R.string.ok), this.getString(android.R.string.cancel), this.getString(R.string.total_select_folder));
    }

    /**
     * Refreshes rows and labels from selectedIds. The toggle reads "select none" whenever the
     * counts match, including an empty list with nothing selected. The counter shows "(3)" for
     * three picks and is blank for none.
     */
    private void updateUI() {
        this.adapter.notifyDataSetChanged();
        int len = this.selectedIds.size();
        if (len == this.imgs.size()) {
            this.selectAll.setText(R.string.total_select_none);
        } else {
            this.selectAll.setText(R.string.total_Select_All);
        }

        if (len > 0) {
            this.counter.setText("(" + this.selectedIds.size() + ")");
        } else {
            this.counter.setText("");
        }

    }

    /**
     * Runs on the loader thread and only appends to buckets. Rows arrive newest first ("date_added
     * DESC"), so each bucket keeps that order and its first item is its newest file.
     */
    public void getBuckets() {
        String bucketCol = this.BUCKET_COLUMN;
        String[] projection = new String[]{bucketCol, "_data", "_id", "title", "date_added", "duration"};
        Cursor cur = this.cr.query(this.QUERY_URI, projection, (String) null, (String[]) null, "date_added DESC");
        // A null or empty cursor leaves buckets empty, so even "All Files" is created only when at
        // least one row exists.
        if (cur != null && cur.moveToFirst()) {
            this.buckets.add(new MediaBucket("All Files"));
            int bucketColIndex = cur.getColumnIndex(this.BUCKET_COLUMN);
            int pathColIndex = cur.getColumnIndex("_data");
            int idIndex = cur.getColumnIndex("_id");
            int titleIndex = cur.getColumnIndex("title");
            int dateIndex = cur.getColumnIndex("date_added");
            int durationIndex = cur.getColumnIndex("duration");

            do {
                String albumName = cur.getString(bucketColIndex);
                // Rows without an album value are skipped entirely.
                if (albumName != null) {
                    // Finds the album's bucket by title or appends a new one, whose index is then
                    // the last position.
                    int bucketIndex = MediaBucket.indexOfBucket(this.buckets, albumName);
                    if (bucketIndex < 0) {
                        this.buckets.add(new MediaBucket(albumName));
                        bucketIndex = this.buckets.size() - 1;
                    }

                    String filePath = cur.getString(pathColIndex);
                    File file = new File(filePath);
                    // Rows whose file is no longer on disk are dropped, and the size shown comes
                    // from the file rather than the store.
                    if (file != null && file.exists()) {
                        // One MediaItem per row is shared by its album bucket and bucket 0, so a
                        // later removeAll by identity drops it from both.
                        MediaItem item = new MediaItem();
                        item.origPath = filePath;
                        item.filename = cur.getString(titleIndex);
                        item.title = item.filename;
                        item.id = cur.getLong(idIndex);
                        item.dateTaken = cur.getLong(dateIndex);
                        item.size = file.length();
                        item.albumName = albumName;
                        // getColumnIndex gives -1 for a missing column, and duration then stays 0.
                        if (durationIndex > -1) {
                            item.duration = cur.getLong(durationIndex);
                        }

                        ((MediaBucket) this.buckets.get(bucketIndex)).images.add(item);
                        ((MediaBucket) this.buckets.get(0)).images.add(item);
                    }
                }
            } while (cur.moveToNext());
        }

    }

    /**
     * The query runs off the UI thread; setupSpinner is posted back to it because it touches views
     * and must wait until buckets is complete.
     */
    public void loadBuckets() {
        Thread t = new Thread() {
            public void run() {
                InternalHiderAudio.this.getBuckets();
                InternalHiderAudio.this.runOnUiThread(new Runnable() {
                    public void run() {
                        InternalHiderAudio.this.setupSpinner();
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Order matters: TYPE and the URI are set before setupView and loadBuckets use them, and
     * setupView must run before the spinner's first selection, which calls updateUI on the adapter
     * and buttons it creates.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.total_internal_hider_adfree);
        this.cr = this.getContentResolver();
        this.prefs = new PrefrenceManagerActivity(this);
        this.selectedFolder = this.getIntent().getStringExtra("folder");
        this.TYPE = this.getIntent().getIntExtra("type", TYPE_VIDEO);
        switch (this.TYPE) {
            case TYPE_VIDEO:
                this.QUERY_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                this.myFolder = this.prefs.getMyVideos();
                this.BUCKET_COLUMN = "album";
                // Only video rows get thumbnails, so the loader is created only here.
                this.imageLoader = new ImageStoreLoader(InternalHiderAudio.this, InternalHiderAudio.this.cr);
                break;
            case TYPE_AUDIO:
                this.myFolder = this.prefs.getMyAudio();
                this.QUERY_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                this.BUCKET_COLUMN = "album";
        }

        this.setupView();
        this.loadBuckets();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.internal_hider, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes the screen, and the refresh item calls prefs.scanMedia; both still reach the
     * superclass handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.total_menu_refresh_not:
                this.prefs.scanMedia();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One dialog shared with MoveImages, which sets its maximum and advances it.
     */
    ProgressDialog pDialog;
    int progress;

    // Moves the selected items into the chosen hidden folder
    private class MoveImages extends AsyncTask<String, Integer, ArrayList<MediaItem>> {
        /**
         * Loop counter kept as a field. Each pass publishes it before doing work, so with 3 items
         * the bar shows 0, 1, 2 against a maximum of 3 before it is dismissed.
         */
        int index;

        private MoveImages() {
        }

        /**
         * For each selected row: pick the destination file, rename the source into it, and save a
         * 200-pixel square thumbnail as dest/.thumbs/<new name>.thumb. The first thumbnail also
         * becomes dest/.thumbnail. Then the MediaStore row and the DCIM thumbnail are deleted, and
         * the moved items are recorded in the MediaDatabase. Returns the items moved.
         */
        protected ArrayList<MediaItem> doInBackground(String... folderArgs) {
            // One folder name is expected in folderArgs.
            String folder = folderArgs[0];
            File dest = new File(InternalHiderAudio.this.myFolder, folder);
            int len = InternalHiderAudio.this.selectedIds.size();
            File thumbsDir = new File(dest, "/.thumbs");
            thumbsDir.mkdirs();
            ArrayList movedItems = new ArrayList(len);
                for (this.index = 0; this.index < len; ++this.index) {
                    this.publishProgress(new Integer[]{this.index});
                    // Items are visited in tap order, not list order.
                    int imgIndex = ((Integer) InternalHiderAudio.this.selectedIds.get(this.index)).intValue();
                    MediaItem img = (MediaItem) InternalHiderAudio.this.imgs.get(imgIndex);
                    File file = new File(img.origPath);
                    String filename = file.getName();
                    // The target starts as dest plus the original file name, and
                    // FileUtilsAct.IO.newFileName gives the name actually used; img.filename takes
                    // that name before the rename is tried.
                    File newFile = new File(InternalHiderAudio.this.myFolder, folder + "/" + filename);
                    newFile = FileUtilsAct.IO.newFileName(newFile);
                    img.filename = newFile.getName();
                    // A file that could not be moved stays in the list and is not recorded
                    if (!FileUtilsAct.IO.renameFile(file, newFile, false))
                        continue;
                    MemoryCache.get(img.origPath);
                    // The thumbnail is taken from the moved file at its new path.
                    Bitmap thumbnail = ImageUtils.getSquareVideoThumbnail(newFile.getAbsolutePath(), 200);
                    ImageUtils.saveThumbnail(thumbnail, VideoFile.getThumbnailPath(newFile));
                    File dThumb = new File(dest, ".thumbnail");
                    if (!dThumb.exists()) {
                        ImageUtils.saveThumbnail(thumbnail, dThumb.getAbsolutePath());
                    }

                    // Deleting by _id removes only this row from QUERY_URI's table, so the file
                    // drops out of later queries on this screen; the DCIM thumbnail is then
                    // deleted by the source file name, and its result is ignored.
                    InternalHiderAudio.this.cr.delete(InternalHiderAudio.this.QUERY_URI, "_id=" + img.id, (String[]) null);
                    File inThumb = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails/" + file.getName());
                    inThumb.delete();
                    movedItems.add(img);
                }
            // Called once after the loop, even when nothing moved, with only the successes and the
            // current TYPE.
            MediaDatabase.getDatabase(InternalHiderAudio.this).addItems(folder, movedItems, InternalHiderAudio.this.TYPE);
            return movedItems;
        }

        /**
         * removeAll matches by equals. MediaItem does not override it, so the same objects
         * returned by doInBackground are matched by identity, in every bucket.
         */
        protected void onPostExecute(ArrayList<MediaItem> items) {
            // imgs is the selected bucket's list, so this already prunes that bucket; the loop
            // then covers "All Files" and the rest.
            InternalHiderAudio.this.imgs.removeAll(items);
            Iterator iterator = InternalHiderAudio.this.buckets.iterator();
            while (iterator.hasNext())
                ((MediaBucket) iterator.next()).images.removeAll(items);
            // Spinner titles include item counts, so they are redrawn.
            InternalHiderAudio.this.spinnerAdapter.notifyDataSetChanged();
            // Positions shift once rows are removed, so the old selection is dropped.
            InternalHiderAudio.this.selectedIds.clear();
            InternalHiderAudio.this.updateUI();
            InternalHiderAudio.this.hideProgressDialog();
        }

        protected void onPreExecute() {
            InternalHiderAudio.this.showProgressDialog("Hiding Files");
            // The bar's maximum is the selection size, read on the UI thread before the background
            // work starts.
            InternalHiderAudio.this.pDialog.setMax(InternalHiderAudio.this.selectedIds.size());
            InternalHiderAudio.this.pDialog.setProgress(0);
        }

        protected void onProgressUpdate(Integer... values) {
            InternalHiderAudio.this.pDialog.setProgress(values[0].intValue());
        }
    }

    /**
     * Rows mirror imgs by position; getItem returns the position itself, and callers read imgs
     * directly.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Activity ctx) {
            this.mInflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
        }

        public int getCount() {
            return InternalHiderAudio.this.imgs.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            InternalHiderAudio.ViewHolder holder;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.total_internal_hider_music_list, parent, false);
                holder = new InternalHiderAudio.ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.total_image);
                // For audio the image is hidden, and with no break control falls into the default
                // branch, so every type fills the same holder fields.
                switch (InternalHiderAudio.this.TYPE) {
                    case TYPE_AUDIO:
                        holder.image.setVisibility(View.GONE);
                    default:
                        holder.bgOverlay = convertView.findViewById(R.id.total_relativeLayout1);
                        holder.name = (TextView) convertView.findViewById(R.id.total_fileName);
                        holder.album = (TextView) convertView.findViewById(R.id.total_fileAlbum);
                        holder.size = (TextView) convertView.findViewById(R.id.total_fileSize);
                        convertView.setTag(holder);
                }
            } else {
                holder = (InternalHiderAudio.ViewHolder) convertView.getTag();
            }

            // Selection is shown by the overlay background, set on every bind because recycled
            // views carry the previous row's state.
            if (InternalHiderAudio.this.selectedIds.contains(Integer.valueOf(position))) {
                holder.bgOverlay.setBackgroundResource(R.drawable.total_list_activated_holo);
            } else {
                holder.bgOverlay.setBackgroundDrawable(null);
            }

            MediaItem item = (MediaItem) InternalHiderAudio.this.imgs.get(position);
            holder.name.setText(item.filename);
            holder.album.setText(item.albumName);
            holder.size.setText(Formatter.formatFileSize(InternalHiderAudio.this.getApplicationContext(), item.size));
            // Only video rows load a thumbnail, keyed by media id and original path.
            switch (InternalHiderAudio.this.TYPE) {
                case TYPE_VIDEO:
                    InternalHiderAudio.this.imageLoader.DisplayVideoThumb(item.id, item.origPath, InternalHiderAudio.this, holder.image);
            }

            return convertView;
        }
    }

    /**
     * Views looked up once per inflated row and stored in its tag for reuse.
     */
    static class ViewHolder {
        View bgOverlay;
        ImageView image;
        TextView name;
        TextView album;
        TextView size;

        ViewHolder() {
        }
    }

    /**
     * One entry per bucket, titled with its item count, for example "Camera (12)".
     */
    public class SpinnerAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public SpinnerAdapter(Activity ctx) {
            this.mInflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
        }

        public int getCount() {
            return InternalHiderAudio.this.buckets.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SpinnerHolder holder;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.total_internal_hider_spinner, parent, false);
                holder = new SpinnerHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.total_imageView1);
                holder.title = (TextView) convertView.findViewById(R.id.total_textView1);
                convertView.setTag(holder);
            } else {
                holder = (SpinnerHolder) convertView.getTag();
            }

            MediaBucket bucket = (MediaBucket) InternalHiderAudio.this.buckets.get(position);
            holder.title.setText(bucket.title + " (" + bucket.images.size() + ")");
            // The bucket's first item, its newest, supplies the picture; an empty bucket clears
            // the image.
            MediaItem item = bucket.getThumbImage();
            if (item != null) {
                switch (InternalHiderAudio.this.TYPE) {
                    case TYPE_VIDEO:
                        InternalHiderAudio.this.imageLoader.DisplayVideoThumb(item.id, item.origPath, InternalHiderAudio.this, holder.image);
                }
            } else {
                holder.image.setImageBitmap((Bitmap) null);
            }

            return convertView;
        }

        /**
         * The dropdown list uses the same layout and binding as the closed spinner.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return this.getView(position, convertView, parent);
        }
    }

    static class SpinnerHolder {
        ImageView image;
        TextView title;

        SpinnerHolder() {
        }
    }
}
