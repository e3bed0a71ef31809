/*
 * Lets the user walk the folder tree and pick a writable folder, starting from external storage or
 * from an existing path passed in the "path" extra. current holds the folder on screen and
 * fileList holds its sorted subfolders. Each move, whether a list tap, Back or a new folder,
 * updates current and calls refreshView, which rebuilds fileList and the path bar before telling
 * the adapter. The chosen path is returned as the result Intent's action. Cancelling, or pressing
 * Back past the top, returns RESULT_CANCELED.
 */
package com.draririo.hideitpro.hidefile.hidepicture.folder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.arrowview.total_ArrowView;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;

import java.io.File;
import java.io.FileFilter;

public class FolderSelectionAct extends Activity {
	/**
	 * When false, setupFilter drops entries whose names start with a dot; onCreate sets it from
	 * the "showHidden" extra, which defaults to true.
	 */
	private boolean showHidden = false;
	private File current;
	private File sdcard;
	private MyAdapter adapter;
	/**
	 * Starts empty so the adapter has something to count before the first listing.
	 */
	private File[] fileList = new File[0];
	private ListView lv;
	private FileFilter filter;
	private TextView noFolder;
	total_ArrowView pathBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("--------------------FolderSelector ==========================11111111111=======");
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.total_folderselector);
		sdcard = Environment.getExternalStorageDirectory();
		System.out.println("Unhide Menu ================in Audio Browser44444444"+sdcard);
		current = sdcard;
		// A path that is missing or does not exist is ignored, and the view starts at external
		// storage.
		String tempPath = getIntent().getStringExtra("path");
		if (tempPath != null) {
			File temp = new File(tempPath);
			if (temp != null & temp.exists()) {
				current = temp;
			}
		}
		showHidden = getIntent().getBooleanExtra("showHidden", true);
		// The filter must exist before the first listFiles call below.
		setupFilter();
		
		
		// An exception thrown while listing or sorting is only printed.
		try {
			fileList = current.listFiles(filter);
		    
			fileList = FileUtilsAct.Sort.sort(fileList, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter is created before setupView so that setupView can attach it to the ListView.
		adapter = new MyAdapter();
		setupView();
	
		// This check runs after setupView because noFolder is only looked up there.
		if(fileList.length==0){
			
			noFolder.setVisibility(View.VISIBLE);
		}else{
			noFolder.setVisibility(View.GONE);
		}
	}

	
	
	/**
	 * Built on first use and kept, so later calls show the same dialog with the same input field.
	 */
	AlertDialog createFolder = null;
	
	public void createFolderDialog() {
		System.out.println("--------------------Folder SElector ===========================2222222======");
		
		if (createFolder == null) {
	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final EditText input = new EditText(this);
			builder.setView(input);
			builder.setPositiveButton("Create Folder", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String value = input.getText().toString();
							// current is read when the button is pressed, so the folder is made
							// inside whichever folder is shown at that moment. mkdir returns false
							// if the name already exists or the folder can't be created.
							File temp = new File(current, value);
							if (temp.mkdir()) {
								showToast("Folder Created");
								refreshView();
							} else {
								showToast("Error Occured while creating the folder");
							}
						}
					});

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});

			builder.setMessage("Enter name of folder");
			builder.setTitle("Create a new folder");
			createFolder = builder.create();

		}
		createFolder.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 1 is the value onOptionsItemSelected checks before opening the create-folder
		// dialog.
		MenuItem mi = menu.add(1, 1, 1, "Create Folder");
		mi.setIcon(R.drawable.total_ic_menu_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			createFolderDialog();
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back climbs one level while the parent is readable; at the filesystem root, or
				// with an unreadable parent, the screen closes with RESULT_CANCELED.
				File parent = current.getParentFile();
				if (parent != null && parent.canRead()) {
					current = parent;
					refreshView();
				} else {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
				break;
		}
		return false;
	}

	public void showToast(String msg) {
		Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void refreshView() {
		// Both the list and the adapter read fileList, so it must be replaced before
		// notifyDataSetChanged.
		// listFiles is null for a folder that can't be listed; it then shows as empty
		File[] list = current.listFiles(filter);
		fileList = list == null ? new File[0] : FileUtilsAct.Sort.sort(list, 0);
		pathBar.setText(current.getAbsolutePath());
		adapter.notifyDataSetChanged();

		if(fileList.length==0){
			
			noFolder.setVisibility(View.VISIBLE);
		}else{
			noFolder.setVisibility(View.GONE);
		}
	}

	public void returnPath() {
		// The chosen path travels as the Intent's action string, not as an extra, so the caller
		// must read it with getAction.
		setResult(Activity.RESULT_OK, new Intent().setAction(current.getAbsolutePath()));
		finish();
	}

	public void setupFilter() {
		// Both filters keep only directories; the first also hides names beginning with a dot,
		// such as ".thumbnails".
		if (!showHidden) {
			filter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					return !file.getName().startsWith(".") && file.isDirectory();
				}
			};
		} else {
			filter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					return file.isDirectory();
				}
			};
		}
	}

	public void setupView() {
		 System.out.println("--------------------Folder Selector ============================3333333333333=====");
		
		noFolder=(TextView)findViewById(R.id.total_textView1);
		noFolder.setVisibility(View.GONE);
		
		lv = (ListView) findViewById(R.id.total_ListView01);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped folder opens only when it can be read; otherwise current stays the same
				// and a toast explains why.
				if (fileList[position].canRead()) {
					current = fileList[position];
					refreshView();
				} else {
					showToast("Cannot read this folder,Please choose another folder");
				}
			}
		});
		Button select = (Button) findViewById(R.id.total_Button01);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selecting needs write access to the folder on screen, not just read access.
				if (current.canWrite()) {
					returnPath();
				} else {
					showToast("Please choose another folder. We do not have write access to this folder");
				}
			}
		});

		Bundle intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			System.out.println("get in btn Title in move using Folder selector==========");
			// An optional "btnTitle" extra replaces the select button's label.
			String btnTitle=intentExtras.getString("btnTitle");
			if(btnTitle !=null){
				select.setText(btnTitle);
			}
		}

		
		
		Button cancel = (Button) findViewById(R.id.total_Button02);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setResult(RESULT_CANCELED);
				finish();
			}
		});

		pathBar = (total_ArrowView) findViewById(R.id.total_arrowView1);
		// The path bar starts on the current folder and is updated again by each refreshView.
		pathBar.setArrowPosition(total_ArrowView.ARROW_BOTTOM);
		pathBar.setText(current.getAbsolutePath());
		pathBar.setArrowSize(20);
		pathBar.setPadding(5);
		pathBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null fileList counts as 0 rows.
			int result = 0;
			try {
				if (fileList != null) {
					result = fileList.length;
				}
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the File; the click handler indexes fileList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View temp = convertView;
			// A recycled row is reused and only its text is reset; a new row is inflated only when
			// none is passed in.
			if (temp == null) {
				LayoutInflater inflater = getLayoutInflater();
				temp = inflater.inflate(R.layout.total_folderselector_listview, null);
			}
			TextView text = (TextView) temp.findViewById(R.id.total_TextView01);
			text.setText(fileList[position].getName());
			return temp;
		}
	}
}
