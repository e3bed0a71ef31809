/*
 * Shows the vault's home screen: a grid of section icons and titles that opens the picture, video,
 * music, notes or file screens. onCreate wires the views, the media-scanner filter and the
 * adapter, then deletes a ".temp" folder in the background. onResume reloads the titles and images
 * arrays from prefs, and both the adapter and the grid's click listener read from those arrays.
 * Icons reach the cells through total_ImageLoaderAct. The dialog builders offer plugin downloads,
 * and the browser entry point falls back to its dialog when launching fails.
 */
package com.draririo.hideitpro.hidefile.hidepicture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.usable.sitaram_AddActivity;
import com.draririo.hideitpro.hidefile.hidepicture.audio.total_FolderCreated;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.filemanager.FileManagerAct;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_HiddenAppsActivity;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_SettingsActinaudio;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.notes.total_ListAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.picture.PicsBrowserNew;
import com.draririo.hideitpro.hidefile.hidepicture.rate.total_MarketRating;
import com.draririo.hideitpro.hidefile.hidepicture.updatecheker.total_CheckUpdate;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.SdcardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Taking care of all the elements in {@link R.layout#total_vault}
 * and displaying them accordingly and attaching the required listeners to to
 * them
 */

public class total_VaultAct extends LogoutAct {
	public static final int LOCKED_APP_REQUEST = 10;
	public static boolean isCaught = false;
	private IntentFilter intentFilter;
	/**
	 * Registered when the media-scanner menu item is picked and unregistered in onPause; onReceive
	 * leaves each broadcast unhandled.
	 */
	private final BroadcastReceiver mReciever = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};

	private Resources resources;

	/**
	 * The delete runs on a minimum-priority thread so that onCreate does not wait on file I/O.
	 */
	private void cleanupFiles() {
		Thread t = new Thread() {
			public void run() {
				FileUtilsAct.IO.deleteDir(new File(Environment.getExternalStorageDirectory(),".temp"));
			}
		};
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * Copies the bookmarks asset into the vault's Extras folder only when it is absent, so
	 * repeated browser launches keep the existing copy. A missing asset or a write error throws
	 * IOException, which startBrowserActivity catches.
	 */
	private void copyDataBase() throws IOException {

		String outFileName = new File(prefs.getVaultLoc(), "Extras")
				.getAbsolutePath();
		File f = new File(outFileName);

		// The folder is created first so that FileOutputStream can create the file inside it.
		f.mkdirs();
		outFileName = new File(outFileName, "bookmarks.mp3").getAbsolutePath();
		f = new File(outFileName);
		if (!f.exists()) {
			InputStream myInput = getAssets().open("bookmarks.mp3");

			// Open the output file
			FileOutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[8192];// 8kb
			int length;
			// read returns -1 at end of stream, so the loop copies in chunks of up to 8 KB until
			// the input is exhausted.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

	}

	private void setBottomButton() {
	}

	/**
	 * Built fresh on each call. The positive button opens a web page through a chooser, and the
	 * negative button only dismisses.
	 */
	private Dialog showBrowserNotInstalledPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.total_plugin_browser);
		builder.setMessage(R.string.total_vbrowser_promo);
		builder.setTitle(R.string.total_vbrowser);
		builder.setPositiveButton(R.string.total_get_plugin_free,
				new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog,
							final int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://vault-plugins.example/plugins.html#vbrowser"));
						startActivity(Intent.createChooser(intent,
								getString(R.string.total_go)));
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	
	/**
	 * Same shape as the browser dialog, but the positive button opens an app-store details page.
	 */
	private Dialog showLockedAppsNotInstalledPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.total_app_locker_plugin);
		builder.setIcon(R.drawable.total_plugin_locker);
		builder.setMessage(R.string.total_app_locker_promo);
		builder.setPositiveButton(R.string.total_get_plugin_free,
				new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog,
							final int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.example.protect"));
						startActivity(Intent.createChooser(intent,
								getString(R.string.total_go)));
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	/**
	 * Activity.showDialog builds the dialog for this id once through onCreateDialog and reuses it
	 * afterwards.
	 */
	private void showPopup(int type) {
		showDialog(type);
	}

	/**
	 * The checkbox only records its state in doNotShowMsg. Pressing yes stores the inverse under
	 * "showRootPop" and opens the hidden-apps screen. Cancel stores nothing.
	 */
	private Dialog showRootPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(resources.getString(R.string.total_vault_hide_apps_first));
		builder.setTitle(R.string.total_got_root);
		CheckBox c = new CheckBox(this);
		c.setText(resources.getString(R.string.total_do_not_show_this_message));
		c.setChecked(false);
		c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				doNotShowMsg = isChecked;
			}
		});
		builder.setView(c);
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int whichButton) {
						prefs.switchers("showRootPop", !doNotShowMsg);
						dialog.dismiss();

						startActivity(new Intent(getApplicationContext(),
								total_HiddenAppsActivity.class));

					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		// Resets the field so that a value left true by an earlier dialog that was cancelled does
		// not carry over, since the listener fires only when the box changes.
		doNotShowMsg = false;
		return builder.create();
	}

	/**
	 * Static so that any activity can show it; the builder, the strings and the launch all go
	 * through act.
	 */
	public static Dialog showSMSPluginNotInstalledPopup(final Activity act) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setIcon(R.drawable.total_plugin_sms);
		builder.setMessage(R.string.total_sms_and_call_blocker_promo);
		builder.setTitle(R.string.total_sms_and_call_blocker);
		builder.setPositiveButton(R.string.total_get_plugin_free,
				new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog,
							final int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.example.sms"));
						act.startActivity(Intent.createChooser(intent,
								act.getString(R.string.total_go)));
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	/**
	 * Overload that sends an explicit intent to a class in this app.
	 */
	private void startActivity(Class cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * The bookmarks are copied before launching. Any failure, including no activity for
	 * "android.intent.vbrowser", shows the browser plugin's dialog.
	 */
	private void startBrowserActivity() {
		System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
		try {
			System.out
					.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb0000000000");

			// The copy runs before the intent is built, so a failed copy skips the launch and
			// shows the plugin dialog.
			copyDataBase();
			// Implicit action; when no activity resolves it, startActivity throws
			// ActivityNotFoundException, which lands in the catch below.
			Intent intent = new Intent("android.intent.vbrowser");
			intent.putExtra("showAds", prefs.showAds());
			intent.putExtra("fromHideItPro", true);
			intent.putExtra("myPictures", prefs.getMyPictures());
			startActivity(intent);
		} catch (Exception e) {
			showBrowserNotInstalledPopup().show();
		}
	}

	boolean doNotShowMsg = false;

	/**
	 * Until onResume fills these arrays, images has zero entries, so getCount returns 0 and no
	 * cell is drawn. Entries at the same index describe the same cell.
	 */
	private String[] titles = new String[1];

	private Integer[] images = new Integer[0];

	/**
	 * Standard Android onCreate function.
	 * 
	 * @param savedInstanceState
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_vault);
		if (SingleTon.isSMS) {
			SingleTon.isSMS = false;
		}
		SdcardUtils.doVaultCheck(prefs);
		resources = getResources();
		setTitle(R.string.total_vault);
		// Both static flags take the intent's "isCaught" extra, which is false when the extra is
		// missing.
		SingleTon.isCaught = isCaught = getIntent().getBooleanExtra("isCaught",
				false);
		Button quickHelpButton = (Button) findViewById(R.id.total_quick_help);

		quickHelpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				startActivity(new Intent(total_VaultAct.this,
						sitaram_AddActivity.class));

			}
		});
		GridView gridview = (GridView) findViewById(R.id.total_GridView01);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// Switches on the drawable id in the tapped cell, not on its position, so any
				// order from prefs works. An id with no case does nothing.
				switch (images[position]) {

				case R.drawable.total_vault_pic:
					startActivity(PicsBrowserNew.class);
					break;
				// Video and music open the same screen; the "folderType" extra tells it which kind
				// of folder to show.
				case R.drawable.total_vault_video: {
					Intent intent = new Intent(getApplicationContext(),
							total_FolderCreated.class);
					intent.putExtra("folderType", total_FolderCreated.VIDEO_FOLDER);
					startActivity(intent);
				}
					break;
				case R.drawable.total_vault_music: {
					Intent intent = new Intent(getApplicationContext(),
							total_FolderCreated.class);
					intent.putExtra("folderType", total_FolderCreated.AUDIO_FOLDER);
					startActivity(intent);
				}
					break;
				case R.drawable.total_vault_notes:
					startActivity(total_ListAct.class);
					break;
				case R.drawable.total_vault_files:
					startActivity(FileManagerAct.class);
					break;
				}
			}
		});
		// Media-scanner broadcasts carry file URIs, so without the "file" data scheme this filter
		// would not match them.
		intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addDataScheme("file");
		new total_MarketRating(this, 10);
		new total_CheckUpdate(this, total_CheckUpdate.DEFAULT_UPDATE_INTERVAL);
		adapter = new ImagesAdapter(this);
		gridview.setAdapter(adapter);

		cleanupFiles();
	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.vault, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.total_menu_help:
			startActivity(new Intent(this, total_UserManualEntryAct.class));
			break;
		case R.id.total_settings:
			startActivity(new Intent(this, total_SettingsActinaudio.class));
			break;
		case R.id.total_menu_vault_mediascanner:
			// The receiver is registered before the scan starts so that the start broadcast can
			// reach it.
			registerReceiver(mReciever, intentFilter);
			prefs.scanMedia();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	public void onPause() {
		try {
			// Unregistering a receiver that was never registered throws IllegalArgumentException.
			// The catch covers pauses where the scanner item was never used.
			unregisterReceiver(mReciever);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	/**
	 * On API levels above Jelly Bean MR2 the scanner item is hidden, so it cannot be chosen there.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
			menu.findItem(R.id.total_menu_vault_mediascanner).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Reloads the displayed vault options from the preferences and refreshes
	 * the grid.
	 */

	
	public void onResume() {

		super.onResume();

		setBottomButton();
		Log.e("preferenceeee", "" + prefs);
		// Titles and icons both come from the same opts array, so their indexes line up for the
		// adapter and the click listener.
		Integer[] opts = prefs.getVaultDisplayedOpts();
		titles = prefs.getVaultTitles(resources, opts);
		images = prefs.getVaultIcons(opts);

		// Makes the grid call getCount again and rebind its cells with the new arrays.
		adapter.notifyDataSetChanged();
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity, and the super call gets the replaced code instead of
			// KEYCODE_BACK. The method returns true for every key.
			keyCode = 8;
			finish();
		}
		super.onKeyDown(keyCode, event);
		return true;
	}

	/**
	 * Holds one cell's views so that recycled cells skip findViewById.
	 */
	static class ViewHolder {
		TextView tv;
		ImageView iv;
	}

	private ImagesAdapter adapter;

	public class ImagesAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Activity act;
		total_ImageLoaderAct loader;

		/**
		 * Each adapter gets its own loader, whose thread starts on the first queued request.
		 */
		public ImagesAdapter(Activity act) {
			mInflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			loader = new total_ImageLoaderAct(act);
			this.act = act;
		}

		public int getCount() {
			System.out.println("--------------get Count----------------------"
					+ images.length);
			// The count follows images, so titles must have at least as many entries or getView
			// will fail when it indexes titles.
			return images.length;
		}

		/**
		 * Returns the position itself; the click listener reads images[position] directly rather
		 * than calling this.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View rowView, ViewGroup parent) {
			System.out
					.println("~~~~~~~~~~~~~~~~~~~~~~~~!!!!ImageAdapter!!!!!!~~~~~~~~~~~~~~~~~~~~");
			// Inflates only when no recycled view is offered, and stores the holder in the tag for
			// later reuse.
			if (rowView == null) {

				rowView = mInflater.inflate(R.layout.total_vault_gridview,
						parent, false);
				ViewHolder vh = new ViewHolder();
				vh.tv = (TextView) rowView.findViewById(R.id.total_TextView01);
				vh.iv = (ImageView) rowView
						.findViewById(R.id.total_ImageView01);
				rowView.setTag(vh);

			}
			ViewHolder vh = (ViewHolder) rowView.getTag();

			// A cached bitmap is shown at once. Otherwise the view is cleared and queued, and the
			// loader posts the bitmap back only if the view still maps to this id.
			loader.DisplayImage(images[position], act, vh.iv);
			vh.tv.setText(titles[position]);
			return rowView;
		}
	}
}
