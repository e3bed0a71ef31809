/*
 * Lists the device's gallery images grouped by folder and moves the chosen ones into a private
 * folder under encoded names. onCreate builds the grid, then loadBuckets reads MediaStore on a
 * worker thread and hands the folder list to the spinner on the UI thread. Picking a spinner entry
 * points imgs at that folder's images, and taps in the grid toggle positions in selectedIds. The
 * hide button opens a folder dialog whose choice starts MoveImages, which renames the files,
 * queues thumbnail and MediaStore-delete jobs on the shared exec pool, records the results, and
 * finally strips the moved items from every list. buckets, imgs, selectedIds and exec are shared
 * between the UI thread and these workers.
 */
package com.draririo.hideitpro.hidefile.hidepicture.internalhide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.NoTitleLogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;
import com.draririo.hideitpro.hidefile.hidepicture.util.RotationUtils;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class InternalHideAct extends NoTitleLogoutAct {

	// GridView
	private GridView adapterView;
	/**
	 * Draws imgs and reads selectedIds on every getView, so both must be current before
	 * notifyDataSetChanged is called.
	 */
	private MyAdapter adapter;
	private TextView counter;
	private Button selectAll;

	// Spinner
	SpinnerAdapter spinnerAdapter;

	/**
	 * Holds MediaBucket objects; once loaded, index 0 is always "All Photos" and the rest follow
	 * in order of first appearance in the newest-first query.
	 */
	private ArrayList buckets = new ArrayList();
	/**
	 * Starts empty so the grid shows nothing until a bucket is picked; afterwards it is the same
	 * list object as that bucket's images, not a copy.
	 */
	private ArrayList<MediaItem> imgs = new ArrayList<MediaItem>();

	ImageStoreLoader imageLoader;
	ProgressDialog pDialog;
	File file;
	HashMap hashmap;

	/**
	 * Positions into imgs, not MediaStore ids, so they are only meaningful for the list currently
	 * shown.
	 */
	private ArrayList<Integer> selectedIds;
	private ContentResolver cr;

	private String selectedFolder;
	private String myFolder;
	private ImageUtils imageUtils;
	int colWidth;
	int itemNo = 0, progress;

	/**
	 * Queues the removal of the MediaStore row for item.id and returns at once. The pool is
	 * rebuilt when shut down because each MoveImages run shuts it down at its end.
	 */
	private void deleteFromContentResolver(final MediaItem item) {
		if (exec == null || exec.isShutdown())
			exec = Executors.newFixedThreadPool(_thread_pool_size);
		exec.execute(new Runnable() {

			@Override
			public void run() {
				cr.delete(Images.Media.EXTERNAL_CONTENT_URI, "_id="
						+ item.id, null);
			}

		});
	}

	/**
	 * Also reached when no dialog was ever shown; the null dereference is then swallowed by the
	 * catch.
	 */
	private void hideProgressDialog() {
		try {
			pDialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Writes a thumbnail into a ".thumbs" folder beside the moved file on the pool, using the
	 * item's stored orientation.
	 */
	private void makeThumb(final File file, final MediaItem item) {
		if (exec == null || exec.isShutdown())
			exec = Executors.newFixedThreadPool(_thread_pool_size);
		exec.execute(new Runnable() {

			@Override
			public void run() {
				ImageUtils.createAndSaveThumbnail(file.getAbsolutePath(),
						ImageUtils.photosThumbSize, file.getParent() + "/.thumbs/",item.orientation);
			}

		});
	}

	private void setItemsPerRow() {
		int numItemsInRow = getResources()
				.getInteger(R.integer.photos_per_row);
		// Leaves a 1px gap on both sides of every column; with 3 per row on a 1080px screen, (1080
		// - 4) / 3 = 358px per cell.
		colWidth = (getResources().getDisplayMetrics().widthPixels - (numItemsInRow + 1) * 1)
				/ numItemsInRow;
		adapterView.setColumnWidth(colWidth);
		adapterView.setNumColumns(numItemsInRow);
		adapterView.setVerticalSpacing(1);
	}

	/**
	 * Runs on the UI thread after getBuckets has filled buckets, so spinnerAdapter stays null
	 * until then.
	 */
	private void setupSpinner() {

		Spinner selectFolder = (Spinner) findViewById(R.id.total_spinner1);
		selectFolder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView parent, View view,
					int position, long id) {
				// Swaps the grid to the chosen bucket; later removals through imgs also change
				// that bucket's list.
				imgs = ((MediaBucket) buckets.get(position)).images;

				// Old positions would point at the wrong images in the new list, so the selection
				// is dropped.
				selectedIds.clear();
				updateUI();
			}

			@Override
			public void onNothingSelected(AdapterView parent) {

			}
		});
		spinnerAdapter = new SpinnerAdapter(InternalHideAct.this);
		selectFolder.setAdapter(spinnerAdapter);
		selectFolder.setVisibility(View.VISIBLE);
	}

	private void setupView() {

		adapterView = (GridView) findViewById(R.id.total_gridView1);
		counter = (TextView) findViewById(R.id.total_textView1);

		adapter = new MyAdapter(InternalHideAct.this);

		adapterView.setAdapter(adapter);
		adapterView.setVisibility(View.VISIBLE);

		adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {

				System.out
						.println("setuppppppppppppppppppppppppppppppppp"
								+ position);
				if (selectedIds.contains(position)) {
					// pos is an int, so remove takes the remove-by-index overload; passing
					// position as an Integer would remove by value instead.
					int pos = selectedIds.lastIndexOf(position);
					selectedIds.remove(pos);

				} else {
					selectedIds.add(position);

				}
				updateUI();
			}
		});

		adapterView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView parent,
							View view, int position, long id) {
						// A long press shows details of the file at its gallery path without
						// changing the selection.
						MediaItem item = imgs.get(position);
						showDetails(item.origPath);
						return true;
					}
				});
		// Must run before any cell is built, because getView sizes new cells from colWidth.
		setItemsPerRow();
		Button hideButton = (Button) findViewById(R.id.total_button1);

		Button cancelButton = (Button) findViewById(R.id.total_button2);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first press clears a selection; with nothing selected the same button closes
				// the screen.
				if (selectedIds.size() > 0) {
					selectedIds.clear();
					updateUI();
				} else {
					finish();
				}
			}
		});

		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("-----------------------Internal Hider In hide");
				// With nothing selected the button does nothing, so MoveImages never runs on an
				// empty selection.
				if (selectedIds.size() > 0) {
					System.out
							.println("-----------hid inte  inernal Hider=============");
					show_folders_popup();
				}
			}
		});

		selectAll = (Button) findViewById(R.id.total_button3);
		selectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as a toggle: with 5 images and all 5 selected it clears them, otherwise it
				// selects positions 0 to 4.
				if (selectedIds.size() == imgs.size()) {
					selectedIds.clear();
				} else {
					selectedIds.clear();
					int size = imgs.size();
					for (int i = 0; i < size; i++)
						selectedIds.add(i);
				}
				updateUI();
			}
		});
		// Runs with imgs still empty, which sets the counter to blank before the folders arrive.
		updateUI();
	}

	private void showDetails(String path) {
		total_CalculatorAct.showFileDetails(path, this);
	}

	private void showProgressDialog(String msg) {
		// One dialog is kept and reused for every hide run. It cannot be cancelled, so the grid
		// and its selection stay untouched while the task reads them.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
		}
		pDialog.setIndeterminate(false);
		// Message and indeterminate flag are reset each time because the same dialog object is
		// reused.
		pDialog.setMessage(msg);
		pDialog.show();
	}

	private void show_folders_popup() {
		// Makes sure the root folder and its parents exist before the folder dialog opens;
		// selectedFolder is the folder passed in by the launching intent.
		new File(myFolder).mkdirs();

		MyDialogs.showFoldersDialog(this, myFolder, selectedFolder,
				new MyDialogs.OnSelectionListener() {

					@Override
					public void onSelected(String folder) {
						System.out
								.println("bhanchod var 1 16e su ?????????????"
										+ folder);
						// A fresh task is needed for each run because an AsyncTask can execute
						// only once; dismissing or cancelling the dialog keeps the selection.
						new MoveImages().execute(folder);
					}

					@Override
					public void onDismissed() {

					}

					@Override
					public void onCancelled() {

					}
				}, getString(android.R.string.ok),
				getString(android.R.string.cancel),
				getString(R.string.total_select_folder));
	}

	private void updateUI() {
		adapter.notifyDataSetChanged();
		int count = selectedIds.size();
		// An empty folder with nothing selected gives 0 == 0, so the button shows the select-none
		// text.
		if (count == imgs.size())
			selectAll.setText(R.string.total_select_none);
		else
			selectAll.setText(R.string.total_Select_All);

		if (count > 0)
			counter.setText("(" + selectedIds.size() + ")");
		else
			counter.setText("");
	}

	/**
	 * Called from the worker thread in loadBuckets and appends straight into buckets; rows come
	 * newest first, so each bucket lists its images in that order.
	 */
	public void getBuckets() {
		String[] projection = { Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME,
				Media.DATA, Media.ORIENTATION, Media._ID, Media.TITLE,
				Media.LATITUDE, Media.LONGITUDE, Media.DATE_ADDED };
		Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				projection, null, null, Media.DATE_ADDED + " DESC");
		// An empty or null cursor adds no bucket at all, not even "All Photos", leaving the
		// spinner empty.
		if (cursor != null && cursor.moveToFirst()) {
			String bucket;
			String data;
			int orientation;
			int bucketColumn = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
			int dataColumn = cursor.getColumnIndex(Media.DATA);
			// A missing orientation column yields -1, which is mapped to 0 when each item is
			// built.
			int orientationColumn = cursor.getColumnIndex(Media.ORIENTATION);
			int idColumn = cursor.getColumnIndex(Media._ID);
			int titleColumn = cursor.getColumnIndex(Media.TITLE);
			int dateColumn = cursor.getColumnIndex(Media.DATE_ADDED);
			int latColumn = cursor.getColumnIndex(Media.LATITUDE);
			int longColumn = cursor.getColumnIndex(Media.LONGITUDE);
			// Added before the loop so it sits at index 0, which the loop relies on when adding
			// every item to it.
			buckets.add(new MediaBucket("All Photos"));
			do {
				bucket = cursor.getString(bucketColumn);
				// Buckets are matched by display name, and a bucket is created before the file
				// check, so one can end up with no images.
				int bucketId = MediaBucket.indexOfBucket(buckets, bucket);
				if (bucketId < 0) {
					buckets.add(new MediaBucket(bucket));
					bucketId = buckets.size() - 1;
				}

				data = cursor.getString(dataColumn);
				File f = new File(data);
				// Rows whose file is gone or zero bytes are left out of every bucket.
				if (f != null && f.exists() && f.length() > 0) {
					MediaItem item = new MediaItem();
					item.origPath = data;
					item.filename = cursor.getString(titleColumn);
					item.title = item.filename;
					item.id = cursor.getLong(idColumn);
					item.orientation = orientationColumn > -1 ? cursor
							.getInt(orientationColumn) : 0;
					item.latitude = cursor.getDouble(latColumn);
					item.longitude = cursor.getDouble(longColumn);
					item.dateTaken = cursor.getLong(dateColumn);
					item.size = f.length();
					// Every item goes into its own bucket and into "All Photos"
					((MediaBucket) buckets.get(bucketId)).images.add(item);
					((MediaBucket) buckets.get(0)).images.add(item);

				}
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Keeps the MediaStore query off the UI thread and builds the spinner only after it finishes,
	 * since the spinner reads buckets directly.
	 */
	public void loadBuckets() {
		new Thread() {

			@Override
			public void run() {
				getBuckets();

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setupSpinner();
					}
				});
			}

		}.start();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_internal_hider_adfree);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		System.out.println("Start In Internal Hider ");

		// selectedIds and cr are set before setupView because setupView calls updateUI, which
		// reads the selection.
		selectedIds = new ArrayList<Integer>();
		cr = getContentResolver();
		prefs = new PrefrenceManagerActivity(this);
		selectedFolder = getIntent().getStringExtra("folder");
		myFolder = prefs.getMyPictures();
		imageUtils = ImageUtils.getInstance(this);
		// The loader must exist before any adapter getView runs, as both adapters draw through it.
		imageLoader = new ImageStoreLoader(this, cr);
		setupView();
		loadBuckets();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.internal_hider, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen and refresh asks prefs to rescan media; both still fall through
		// to the superclass handler.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.total_menu_refresh_not:
			prefs.scanMedia();
			break;
		default:
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the dialog is dismissed; a running MoveImages task keeps going.
		hideProgressDialog();
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * Caches one grid cell's views; a cell uses either filename with bgOverlay or overLay,
	 * depending on which exist in the layout.
	 */
	static class ViewHolder {
		ImageView image;

		TextView filename;
		RelativeLayout bgOverlay;
		FrameLayout overLay;
	}

	static class SpinnerHolder {
		ImageView image;
		TextView title;
	}

	/**
	 * One row per bucket, drawn the same way in the closed spinner and its drop-down.
	 */
	public class SpinnerAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		Activity act;

		public SpinnerAdapter(Activity activity) {
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			act = activity;
		}

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpinnerHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.total_internal_hider_spinner, parent, false);
				holder = new SpinnerHolder();

				holder.image = (ImageView) convertView
						.findViewById(R.id.total_imageView1);
				holder.title = (TextView) convertView
						.findViewById(R.id.total_textView1);
				convertView.setTag(holder);
			} else {
				holder = (SpinnerHolder) convertView.getTag();
			}

			MediaBucket bucket = (MediaBucket) buckets.get(position);

			// Shows the bucket title with its image count, for example "Camera (12)".
			holder.title.setText(new StringBuilder(String
					.valueOf(bucket.title)).append(" (")
					.append(bucket.images.size()).append(")").toString());

			// A bucket with no image to show gets the blank drawable instead of a thumbnail.
			MediaItem item = bucket.getThumbImage();
			if (item != null) {
				imageLoader.DisplayImageThumb(item.id, item.origPath, item.orientation,act, holder.image);

			} else {
				holder.image.setImageResource(R.drawable.total_photo_blank);
			}

			return convertView;
		}

	}

	private class MyAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater mInflater;

		public MyAdapter(Activity act) {
			activity = act;
			mInflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.total_internal_hider_grid, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.total_image);
				holder.overLay = (FrameLayout) convertView
						.findViewById(R.id.total_overlayFrame);
				holder.bgOverlay = (RelativeLayout) convertView
						.findViewById(R.id.total_relativeLayout1);
				holder.filename = (TextView) convertView
						.findViewById(R.id.total_fileName);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Cells are made square only once colWidth is known, and only when a new view is
				// inflated; recycled views keep their size.
				if (colWidth > 0)
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							colWidth, colWidth));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MediaItem item = imgs.get(position);
			// Layouts with a filename view mark selection by background, others by showing the
			// overlay frame.
			if (holder.filename != null) {
				holder.filename.setText(item.filename);
				if (!selectedIds.contains(position))
					holder.bgOverlay.setBackgroundDrawable(null);
				else
					holder.bgOverlay
							.setBackgroundResource(R.drawable.total_list_activated_holo);
			} else {
				if (!selectedIds.contains(position))
					holder.overLay.setVisibility(View.INVISIBLE);
				else
					holder.overLay.setVisibility(View.VISIBLE);

			}
			System.out.println("var444444444444444444444444444444444444444444444444444444444444444"+ item.origPath);
			imageLoader.DisplayImageThumb(item.id, item.origPath, item.orientation, activity, holder.image);
			return convertView;
		}
	}

	/**
	 * Shared by makeThumb and deleteFromContentResolver, created on first use and shut down at the
	 * end of every MoveImages run.
	 */
	ExecutorService exec;
	private static final int _thread_pool_size = 5;

	/**
	 * Takes the chosen folder name, reports 1-based progress counts, and returns the items that
	 * were moved and queued for cleanup.
	 */
	private class MoveImages extends AsyncTask<String, Integer, ArrayList<MediaItem>> {

		@Override
		protected ArrayList<MediaItem> doInBackground(String... params) {

			System.out.println("-------------------------ArrayList in Interna Hider");

			String folder = params[0];
			System.out.println("~~~~~~~~~~~~*************~~~~~~~~~~~~~~~>>>>>>"
					+ myFolder);
			File destFolder = new File(myFolder, folder);
			File f = new File(destFolder, ".thumbnail");
			// The ".thumbs" folder is created only when the destination already has a ".thumbnail"
			// file.
			boolean hasThumb = (f != null && f.exists());
			int selectedCount = selectedIds.size();
			if (hasThumb) {
				f = new File(destFolder, "/.thumbs");
				f.mkdirs();
			}

			HashMap<String, Integer> rotations = new HashMap<String, Integer>();
			ArrayList<MediaItem> processedItems = new ArrayList<MediaItem>(
					selectedCount);
			MediaItem item;
			File orig, tmp, copiedFile;
			int count = 0;
			int orientation;
			String encodedName, copiedPath;
			// Reads selectedIds and imgs off the UI thread; the non-cancellable dialog keeps them
			// from changing meanwhile.
			for (int position : selectedIds) {

				System.out
						.println("~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>size loda ni"
								+ imgs.size());
				item = imgs.get(position);

				// count is pre-incremented, so the third selected file publishes 3 against a
				// maximum equal to the selection size.
				Integer[] progress = { ++count };
				publishProgress(progress);

				// Move the original into the hidden folder under an encoded name
				orig = new File(item.origPath);
				encodedName = HIPEncoder.encodeName(orig.getName());
				copiedFile = FileUtilsAct.IO.newFileName(new File(myFolder, folder + "/"
						+ encodedName));
				// The item now carries the file name it has inside the hidden folder.
				item.filename = copiedFile.getName();
				// A file that could not be moved stays in the gallery and is not recorded
				if (!FileUtilsAct.IO.renameFile(orig, copiedFile, false))
					continue;
				System.out.println("----------Media Orientation in internal Hioder=========="+ item.orientation);
				// Keyed by the name the file has in the hidden folder. Its orientation is
				// written to the rotation file only if at least one item was moved.
				rotations.put(copiedFile.getName(), item.orientation);
				System.out
						.println("-----------S1 Media ==============================" + encodedName);

				System.out
						.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari1111111100000001");
				copiedPath = copiedFile.getAbsolutePath();
				int fixedWidth = ImageUtils.albumThumbSize;

				// Every moved file writes to the same ".thumbnail" path in the destination, so the
				// folder's cover comes from one of them.
				ImageUtils.createAndSaveThumbnailFullPath(copiedPath,
						fixedWidth, new File(destFolder , ".thumbnail")
								.getAbsolutePath(), item.orientation);

				try {
					System.out
							.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari11111111");
					// Removes a file named after the original from the DCIM ".thumbnails" folder,
					// if one is there.
					tmp = new File(Environment.getExternalStorageDirectory(),
							"DCIM/.thumbnails/" + orig.getName());
					if (tmp.exists()) {
						tmp.delete();
					}

					// Thumbnail and MediaStore delete are only queued; the item joins
					// processedItems after both calls return, so an exception here leaves it out
					// of the database and the lists.
					makeThumb(copiedFile, item);
					deleteFromContentResolver(item);
					processedItems.add(item);

				} catch (Exception e) {
					System.out
							.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari1");
					e.printStackTrace();
				}
			}
			try {
				System.out
						.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari222222222");
				System.out
						.println("-localHashMap.size malvi j joia..---------------Rotation in internal Hider"
								+ rotations.size());
				if (rotations.size() > 0)
					RotationUtils.writeToRotationFile(destFolder
							.getAbsolutePath(), rotations, true);
				// Records the moved items under the chosen folder name; processedItems may be
				// empty if nothing could be renamed.
				MediaDatabase.getDatabase(InternalHideAct.this).addItems(
						folder, processedItems, 1);
				// Waits up to 10 seconds for the queued thumbnails and deletes before the grid is
				// refreshed in onPostExecute.
				exec.shutdown();
				exec.awaitTermination(10, TimeUnit.SECONDS);
			} catch (Exception e) {
				System.out
						.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari2");
				e.printStackTrace();
			}
			return processedItems;
		}

		@Override
		protected void onPostExecute(ArrayList<MediaItem> processedItems) {
			// Removes the moved items from the shown list and from every bucket, which also lowers
			// the "All Photos" count.
			imgs.removeAll(processedItems);
			for (Object b : buckets)
				((MediaBucket) b).images.removeAll(processedItems);
			// Positions shifted after the removal, so the old selection is dropped.
			selectedIds.clear();
			updateUI();
			// Refreshes the counts shown in the spinner titles.
			spinnerAdapter.notifyDataSetChanged();
			hideProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("Hiding Files");
			// The bar runs from 0 to the number of selected files, matching the counts published
			// by doInBackground.
			pDialog.setMax(selectedIds.size());
			pDialog.setProgress(0);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pDialog.setProgress(values[0]);
		}
	}
}
