/*
 * Builds and shows the app's modal dialogs and popups: folder pickers, create-folder and rename
 * prompts, delete confirmation, sort choosers, an audio action list and a delayed message popup.
 * Callers pass a listener, and each dialog reports its outcome through it: onSelected with the
 * chosen or typed text, onCancelled from a cancel control, and onDismissed when the dialog is
 * cancelled by back or an outside touch. The folder pickers share the static itemNo as their
 * current selection. The unhide prompt keeps its dialog in the static unhideDialog so that its
 * close button can dismiss it. Every method creates views or dialogs, so it is called on the UI
 * thread with a live Activity.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;

import java.io.File;
import java.util.Arrays;

public class MyDialogs {
	
	
	
	
	/**
	 * Index of the highlighted row in whichever folder picker is open. It is reset to 0 when a
	 * picker is built, updated on every row tap and read by the positive button. Because it is
	 * shared static state, two pickers open at once would overwrite each other's selection.
	 */
	static int itemNo=0;
	
	/**
	 * Result callbacks for the pickers and text prompts. Which of the three fires depends on the
	 * dialog, and the rename and unhide prompts never call onDismissed.
	 */
	public interface OnSelectionListener {
		void onSelected(String input);
		void onCancelled();
		void onDismissed();
	}
	
	/**
	 * Receives the zero-based row picked in a sort dialog; the meaning of each index differs
	 * between the file sort dialog and the folder sort dialog.
	 */
	public interface OnSortListener {
		void onSort(int which);
	}
	
	public interface OnDeleteConfirmedListener {
		void onConfirmed();
	}
	
	public interface AudioOptionsListener {
		void onPlayClicked();
		void onUnhideClicked();
		void onDeleteClicked();
		void onRenameClicked();
		void onShareClicked();
	}
	
	/**
	 * Shows the create-folder prompt with the plain default name, since there is no directory to
	 * build a unique name from.
	 */
	public static void createFolderDialog(Activity activity, OnSelectionListener listener) {
		getCreateFolderDialog(activity, listener, null).show();
	}
	/**
	 * With dir set, the prefilled name comes from FileUtilsAct.IO.newFileName applied to the
	 * default name inside dir.
	 */
	public static void createFolderDialog(Activity activity, OnSelectionListener listener, String dir) {
		System.out.println("----------Mydialog in Create a Folder");
		getCreateFolderDialog(activity, listener, dir).show();
	}
	
	/**
	 * Folder picker over dir with OK and Cancel labels and a hard-coded title; see the
	 * six-argument showFoldersDialog.
	 */
	public static void moveFoldersDialog(Activity activity, String dir, OnSelectionListener listener) {
		showFoldersDialog(activity, dir, listener, activity.getString(android.R.string.ok),
							activity.getString(android.R.string.cancel), "Move to?");
			
	}
	
	/**
	 * Only the yes button reaches the listener; the no button and back just close the dialog
	 * without a callback.
	 */
	public static void deleteConfirmDialog(Activity activity, String msg, final OnDeleteConfirmedListener listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setMessage(msg);
		b.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onConfirmed();
			}
		});
		b.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		b.create().show();
	}
	
	public static void showFoldersDialog(final Activity activity, String dir, final OnSelectionListener listener) {
		showFoldersDialog(activity, dir, listener, activity.getString(android.R.string.ok),
							activity.getString(android.R.string.cancel), activity.getString(R.string.total_select_folder));
	}
	
	/**
	 * Lists the entries of dir accepted by the non-hidden filter, sorted by name, as a
	 * single-choice list with row 0 preselected. The positive button passes the highlighted name
	 * to onSelected, the negative button calls onCancelled, and back or an outside touch calls
	 * onDismissed.
	 */
	public static void showFoldersDialog(final Activity activity, String dir, final OnSelectionListener listener, 
				String success, String cancel, String title) {
		itemNo=0;
		File fileDir = new File(dir);
		// Creates dir and its parents if they are absent, so a new directory opens as an empty
		// list. A failure to create is ignored here and shows up as a null listing below.
		fileDir.mkdirs();
		final String[] folders = fileDir.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
		// list returns null when dir is not a readable directory; then no dialog appears and the
		// listener is never called.
		if (folders == null) {
			return;
		}
		try {
		// Sort failures are swallowed, leaving the names in File.list order.
		Arrays.sort(folders);}catch(Exception e){}
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setSingleChoiceItems(folders, itemNo, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				itemNo = which;
			}
		});
		b.setPositiveButton(success, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Guards the empty listing: with zero rows itemNo stays 0, which is not below
				// length 0, so OK closes without calling onSelected.
				if(folders.length>itemNo){
					listener.onSelected(folders[itemNo]);
				}
			}
		});
		b.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onCancelled();
			}
		});
		b.setTitle(title);
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				listener.onDismissed();
			}
		});
		b.create().show();
	}
	
	/**
	 * Same picker, but it preselects currentfolder when it is in the listing. Example: for the
	 * listing [a, b, c] and currentfolder "b", itemNo is 1, so b is checked and OK returns "b"
	 * unless another row is tapped. A missing or null currentfolder leaves row 0.
	 */
	public static void showFoldersDialog(final Activity activity, String dir,String currentfolder, final OnSelectionListener listener, 
				String success, String cancel, String title) {
		
		itemNo=0;
		File fileDir = new File(dir);
		fileDir.mkdirs();
		final String[] folders = fileDir.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
		if (folders == null) {
			return;
		}
		try {
			Arrays.sort(folders);
		}catch(Exception e){
			
		}
		if(currentfolder!=null){
			itemNo = findStringIndexInArray(currentfolder,folders);
		}
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setSingleChoiceItems(folders, itemNo, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				itemNo = which;
			}
		});
		b.setPositiveButton(success, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(folders.length>itemNo){
					listener.onSelected(folders[itemNo]);
				}
			}
		});
		b.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onCancelled();
			}
		});
		b.setTitle(title);
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				listener.onDismissed();
			}
		});
		b.create().show();
	}
	
	
	/**
	 * Six-option sort chooser with row which preselected. Tapping a row reports its index, 0 to 5,
	 * in display order (name A–Z, name Z–A, date older, date newer, size smaller, size larger) and
	 * closes the dialog.
	 */
	public static void showFilesSortDialog(Activity activity, int which, final OnSortListener listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		String nameAToZ = activity.getString(R.string.total_name_a_to_z);
		String nameZToA = activity.getString(R.string.total_name_z_to_a);
		String dateOlderFirst = activity.getString(R.string.total_date_older_first);
		String dateNewerFirst = activity.getString(R.string.total_date_newer_first);
		String sizeSmallerFirst = activity.getString(R.string.total_size_smaller_first);
		String sizeLargerFirst = activity.getString(R.string.total_size_larger_first);
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: listener.onSort(0); break;
				case 1: listener.onSort(1); break;
				case 2: listener.onSort(2); break;
				case 3: listener.onSort(3); break;
				case 4: listener.onSort(4); break;
				case 5: listener.onSort(5); break;
				}
				dialog.dismiss();
			}
		};
		b.setSingleChoiceItems(new CharSequence[]{nameAToZ,nameZToA,dateOlderFirst,dateNewerFirst,sizeSmallerFirst,sizeLargerFirst}, which, onClick);
		b.setTitle(R.string.total_Sort);
		b.create().show();
	}
	
	/**
	 * Four-option variant with indices name A–Z 0, name Z–A 1, size smaller 2 and size larger 3.
	 * Index 2 here therefore means a different order than index 2 in showFilesSortDialog.
	 */
	public static void showFolderSortDialog(Activity activity, int which, final OnSortListener listener) {
		String nameAToZ = activity.getString(R.string.total_name_a_to_z);
		String nameZToA = activity.getString(R.string.total_name_z_to_a);
		String sizeSmallerFirst = activity.getString(R.string.total_size_smaller_first);
		String sizeLargerFirst = activity.getString(R.string.total_size_larger_first);
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: listener.onSort(0); break;
				case 1: listener.onSort(1); break;
				case 2: listener.onSort(2); break;
				case 3: listener.onSort(3); break;
				}
				dialog.dismiss();
			}
		};
		b.setSingleChoiceItems(new CharSequence[]{nameAToZ,nameZToA,sizeSmallerFirst,sizeLargerFirst}, which, onClick);
		b.setTitle(R.string.total_Sort);
		b.create().show();
	}
	
	/**
	 * The typed name is trimmed before onSelected, so "  a.jpg " arrives as "a.jpg". An empty
	 * result is still passed on, and with no cancel listener, back gives no callback.
	 */
	public static void showRenameDialog(Activity activity, String name, final OnSelectionListener listener) {
		final EditText editText = new EditText(activity);
		editText.setText(name);
		new AlertDialog.Builder(activity)
			.setTitle(R.string.total_Rename)
			.setView(editText)
			.setPositiveButton(R.string.total_Rename, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String newName = editText.getText().toString().trim();
					listener.onSelected(newName);
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					listener.onCancelled();
				}
			})
			.create()
			.show();
	}
	/**
	 * Prompt prefilled with name. The unhide button sends the trimmed text to onSelected, the
	 * image button sends onCancelled, and the cancel button closes the dialog without a callback.
	 */
	public static void unhideDialog(Activity activity,String name,final OnSelectionListener listener){
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		
		final LayoutInflater factory = activity.getLayoutInflater();

		final View textEntryView = factory.inflate(R.layout.total_unhidedialog, null);
		final EditText filename=(EditText) textEntryView.findViewById(R.id.total_editText1);
		
		filename.setText(name);
		filename.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI);
		ImageButton imageButton=(ImageButton) textEntryView.findViewById(R.id.total_imageButton1);
		imageButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				listener.onCancelled();
				// unhideDialog is assigned below before show, so it is set by the time this button
				// can be tapped.
				unhideDialog.dismiss();
			}
			
		});
		b.setMessage("Select a folder where you want to put the file");
		b.setView(textEntryView);
		b.setPositiveButton(R.string.total_Unhide, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String newName = filename.getText().toString().trim();
				listener.onSelected(newName);
				dialog.dismiss();
			}
		});
		b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		// Kept in the static field so that the image button's listener, which is built before the
		// dialog exists, can close it.
		unhideDialog=b.create();
		unhideDialog.show();
		
	}
	
	/**
	 * Builds but does not show the create-folder prompt, so callers can adjust it before calling
	 * show. The positive button sends the trimmed name to onSelected, cancel sends onCancelled,
	 * and back sends onDismissed.
	 */
	public static AlertDialog getCreateFolderDialog(Activity activity, final OnSelectionListener listener, String dir) {
		final AlertDialog.Builder b = new AlertDialog.Builder(activity);
		final LayoutInflater factory = activity.getLayoutInflater();
		System.out.println("----------AleertDialog-------------------");
		b.setTitle(R.string.total_create_folder);

		System.out.println("----------AleertDialog-----------11111--------");
		final View textEntryView = factory.inflate(R.layout.total_edittext, null);
		System.out.println("----------AleertDialog------------22222-------");
		final EditText editText = (EditText) textEntryView.findViewById(R.id.total_editText1);
		// The whole default name is selected on focus, so typing replaces it.
		editText.setSelectAllOnFocus(true);
		System.out.println("----------AleertDialog-------------33333------");
		String newFolder = activity.getString(R.string.total_new_folder);
		if (dir != null) {
			try {
				// Any exception while building the unique name is ignored, and the plain default
				// name stays in the field.
				File newFolderFile = FileUtilsAct.IO.newFileName(new File(dir, newFolder));
				newFolder = newFolderFile.getName();
				System.out.println("----------AleertDialog---------44444----------");
			} catch (Exception e) {}
		}
		editText.setText(newFolder);
		editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI);
		editText.setLines(1);
		editText.requestFocus();
		
		b.setView(textEntryView);
		b.setPositiveButton(R.string.total_create_folder, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				System.out.println("----------AleertDialog------------555555-------");
				String newFolderName = editText.getText().toString().trim();
				listener.onSelected(newFolderName);
			}
		});
		
		b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				System.out.println("----------AleertDialog--------6666666-----------");
				listener.onCancelled();
			}
		});
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				listener.onDismissed();
			}
		});
		AlertDialog ret = b.create();
		// Keeps the soft keyboard open when the dialog appears, since the text field has focus;
		// getWindow is usable once create has run.
		ret.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);		
		return ret;
		
	}
	// Returns the index of s in array, or 0 when it is not found
	private static Integer findStringIndexInArray(String s, String[] array) {
		for(int i=0, l=array.length; i<l; i++) {
			if (array[i].equals(s)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Action list for an audio item. setItems closes the dialog after a tap, and rows 0 to 4 map
	 * to play, unhide, delete, rename and share.
	 */
	public static class ContextDialog {
		
		public static void showAudioOptionsPopup(Activity a, final AudioOptionsListener listener) {

			AlertDialog.Builder b = new AlertDialog.Builder(a);
			String play = a.getString(R.string.total_Play);
			String unhide = a.getString(R.string.total_Unhide);
			String delete = a.getString(R.string.total_Delete);
			String rename = a.getString(R.string.total_Rename);
			String share = a.getString(R.string.total_Share);
			DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: listener.onPlayClicked(); break;
					case 1 : listener.onUnhideClicked(); break;
					case 2: listener.onDeleteClicked(); break;
					case 3: listener.onRenameClicked(); break;
					case 4: listener.onShareClicked(); break;
					}
				}
			};
			b.setItems(new CharSequence[]{play,unhide,delete,rename,share}, onClick);
			b.create().show();
		}
	}
	
	/**
	 * Last prompt built by unhideDialog; it is replaced on each call.
	 */
	static AlertDialog unhideDialog = null;
	
		
	
	

	/**
	 * Shows message in white 18 sp text on a blue popup just below anchor, 300 ms after the call.
	 * The Handler is bound to the calling thread's Looper, so this is called from the UI thread.
	 */
	public static void showPopupWindow(Context context,final View anchor, String message ) 
	{
		final FrameLayout frame = new FrameLayout(context);
		final Resources resources = context.getResources();
		// Converts 10 dp to pixels for the padding; at density 2.0 it is 20 px.
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,resources.getDisplayMetrics());
		TextView textview = new TextView(context);
		textview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		textview.setPadding(dp, dp, dp, dp);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		textview.setText(message);
		textview.setTextColor(Color.WHITE);
		frame.addView(textview);
		Handler mHandler = new Handler();
		mHandler.postDelayed( new Runnable() 
		{
			public void run() 
			{
				// The anchor's screen may have closed during the delay; a popup needs its window.
				if (anchor.getWindowToken() == null)
					return;
				// The popup is not focusable, so it does not take key focus from the screen
				// beneath it.
				final PopupWindow popupWindow = new PopupWindow(frame, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,false);
				popupWindow.setBackgroundDrawable(resources.getDrawable(R.color.blue));
				popupWindow.showAsDropDown(anchor);	
				// Dismissed when the anchor leaves its window, so the popup goes with the screen.
				anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					public void onViewAttachedToWindow(View v) {
					}

					public void onViewDetachedFromWindow(View v) {
						popupWindow.dismiss();
					}
				});
				Log.i("Alex","popup displayed");
			}
		}, 300);
		
		
	}
}
