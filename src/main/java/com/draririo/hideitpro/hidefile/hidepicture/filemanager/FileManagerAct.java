/*
 * Browses a folder tree on external storage as one list: the current folder's subfolders first,
 * then its files. The user can open, share, rename, move, delete and inspect entries. Every reload
 * goes through loadDirectory, which leaves mark mode and starts a FilesLoader task; the task lists
 * and sorts the folder off the main thread, then swaps new files and folders lists into the two
 * adapters. A long press picks one item for an options dialog, while mark mode collects many file
 * paths in selectedPaths for the bottom buttons. Moves go through a folder picker activity whose
 * result reaches onActivityResult before onResume, and each delete or move task shows the shared
 * progress dialog and reloads when done. currentFolder, sortOrder, isMarkMultiple and isMoving are
 * static, so they outlive one instance of the screen.
 */
package com.draririo.hideitpro.hidefile.hidepicture.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.imageutils.MediaFile;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.Folder;
import com.draririo.hideitpro.hidefile.hidepicture.picture.ImageLoader;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.util.ArrayList;

public class FileManagerAct extends LogoutAct implements View.OnClickListener {
    /**
     * Request codes for the folder picker; onActivityResult uses them to tell a folder move (11)
     * from a move of the selected files (10).
     */
    public static final int REQUEST_MOVE_FOLDER = 11;
    public static final int REQUEST_MOVE_HERE = 10;
    /**
     * Static, so the folder browsed last stays set for the whole process, though onCreate resets
     * it to basePath unless retained data is handed over.
     */
    private static File currentFolder;
    /**
     * Absolute path of the external storage root, also the default value of basePath.
     */
    private static String sdcard;
    /**
     * Row index of the sort dialog, passed as is to FileUtilsAct.Sort.sort by FilesLoader; it
     * starts at 0 in the static block and changes only when the sort dialog's OK is pressed.
     */
    private static int sortOrder;
    /**
     * Set when the folder picker returns a destination. onActivityResult runs before onResume, and
     * while this is true onResume skips loadDirectory. That call would run exitMarkMultiple and
     * clear selectedPaths before the move confirm dialog uses them. That onResume sets it back to
     * false, so a cancelled move does not stop later reloads.
     */
    public static boolean isMoving;
    /**
     * The running or last listing task; loadDirectory cancels it before starting a new one, so an
     * older listing does not overwrite a newer one.
     */
    public FilesLoader filesLoader;
    /**
     * Options dialogs, built on first use and kept for reuse.
     */
    AlertDialog folderoptsDialog;
    AlertDialog fileoptsDialog;
    /**
     * A long press sets selectedPos: an index into folders after a folder press, but an index into
     * files after a file press. For example, with 3 folders a long press on list row 5 sets it to
     * 2, the third file. selection holds the tapped sort row while the sort dialog is open.
     */
    int selectedPos,selection;
    int progress;
    /**
     * Static; true while the bottom button bar is shown, and taps then toggle file selection
     * instead of opening files.
     */
    private static boolean isMarkMultiple = false;
    /**
     * Destination folder path returned by the folder picker, read by both move confirm dialogs and
     * both move tasks.
     */
    String movePath;
    /**
     * Created by the first showProgressDialog and reused by every delete and move task.
     */
    ProgressDialog pDialog;
    /**
     * Folder shown when the screen opens: the "path" extra if one is given, else the external
     * storage root.
     */
    private static String basePath = "";
    private LinearLayout ll;
    /**
     * Bar buttons inside the view stub; null until expandViewstub runs.
     */
    private Button share, move, delete,all;
    private View stub;
    private ListView lv;
    private FilesAdapter filesAdapter;
    private FoldersAdapter foldersAdapter;
    private MergeAdapter mergeAdapter;
    boolean shouldScroll;
    private TextView filesHeaderText;
    private ProgressBar pBar;
    private TextView noFiles;
    private Resources r;
    private InterstitialAd interstitial;
    /**
     * Asks for a name and creates that folder inside currentFolder with mkdirs, which also creates
     * missing parents for a name such as "a/b". mkdirs returns false when the folder already
     * exists or cannot be made, and both cases give the error toast; on success the list reloads
     * from the top.
     */
    private void create_folder_popup()
    {
        MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener() {

            @Override
            public void onDismissed() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onSelected(String text) {
                if (new File(currentFolder, text).mkdirs()) {
                    showToast("Folder Created");
                    loadDirectory(0);
                } else {
                    showToast("Error occured while creating folder");
                }
            }
        });
    }
    /**
     * Inflates the button bar if needed, shows it, and refreshes the title and row highlights. The
     * stub check matters because a ViewStub can be inflated only once; after that it is gone from
     * the layout and findViewById would not find it.
     */
    private void enterMarkMultiple() {
        if(stub==null)
        {
            expandViewstub();
        }
        isMarkMultiple = true;
        ll.setVisibility(View.VISIBLE);
        updateButtons();
    }
    /**
     * Leaves mark mode and drops every selection. The bar and its buttons exist only after the
     * stub was inflated, so they are touched only then. The adapter refresh always runs, so
     * highlighted rows lose their background.
     */
    private void exitMarkMultiple() {
        System.out.println("--------------------OnClick ===================5555555555555555==============");
        isMarkMultiple = false;
        selectedPaths.clear();
        if(stub!=null)
        {
            ll.setVisibility(View.GONE);
            updateButtons();
        }
        filesAdapter.notifyDataSetChanged();
    }
    /**
     * Inflates the bottom bar and wires its four buttons (share, move, delete, select all or none)
     * to this activity's onClick.
     */
    private void expandViewstub() {
        stub = ((ViewStub) findViewById(R.id.total_viewStub1)).inflate();
        ll = (LinearLayout) stub.findViewById(R.id.total_LinearLayout01);
        share = (Button) stub.findViewById(R.id.total_button1);
        move = (Button) stub.findViewById(R.id.total_button2);
        delete = (Button) stub.findViewById(R.id.total_button3);
        all = (Button) stub.findViewById(R.id.total_button4);
        share.setOnClickListener(this);
        move.setOnClickListener(this);
        delete.setOnClickListener(this);
        all.setOnClickListener(this);

    }
    /**
     * Starts the size calculation for the folder that was long pressed, using selectedPos as an
     * index into folders.
     */
    private void folder_details()
    {
        File file = new File(currentFolder, folders.get(selectedPos).title);
        String path = file.getAbsolutePath();
        total_CalculatorAct.startCalculation(this,path);
    }
    /**
     * Exceptions are ignored, which also covers a pDialog that was never created.
     */
    private void hideProgressDialog() {
        try {
            pDialog.hide();
        } catch (Exception e) {
        }
    }
    /**
     * Single entry point for showing currentFolder. It ends mark mode, cancels a listing still
     * running, records the list position and starts a new FilesLoader. The title is set to the
     * folder path at once, while the rows arrive later in onPostExecute.
     */
    private void loadDirectory(int listViewPosition) {
        System.out.println("--------------------OnClick ====================1555555555555555=============");
        // Clears selectedPaths, so any code that still needs the selection must copy it before a
        // reload, as the delete and move tasks do.
        exitMarkMultiple();
        try {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the older
            // listing does not replace the lists.
            if (filesLoader != null)
                filesLoader.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listPosition = listViewPosition;
        filesLoader = new FilesLoader();
        filesLoader.execute(currentFolder);
        setTitle(currentFolder.getAbsolutePath());
    }
    /**
     * Asks for a new name, with f's name as the starting text. The rename acts on
     * selectedPaths.get(0), which the long press set to the single pressed item, and the target is
     * placed in currentFolder. An empty name shows the error toast and renames nothing.
     */
    private void rename_popup(File f)
    {
        MyDialogs.showRenameDialog(this, f.getName(), new MyDialogs.OnSelectionListener() {

            @Override
            public void onDismissed() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onSelected(String text) {
                if (!text.equals("")) {
                    File renameFile = new File(currentFolder, text);
                    FileUtilsAct.IO.renameFile(new File(selectedPaths.get(0)), renameFile);
                    loadDirectory(listPosition);
                    showToast("File renamed");
                } else {
                    showToast("Error occured while renaming file/folder");
                }
            }
        });
    }

    /**
     * A file leaves the app (shared or opened) as a content: URI of the manifest's FileProvider;
     * a file: URI would throw FileUriExposedException on Android 7 and later.
     */
    private Uri getShareUri(File f) {
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
    }

    /**
     * These three helpers need pDialog to exist, so callers call showProgressDialog first, as
     * every task's onPreExecute does.
     */
    private void setDialogMax(int size) {
        pDialog.setMax(size);

    }
    private void setDialogProgress(int i) {
        pDialog.setProgress(i);
    }
    /**
     * Switches the shared dialog to a spinner with no count, for the folder tasks, which report no
     * steps.
     */
    private void setIndeterminate() {
        pDialog.setIndeterminate(true);
    }
    /**
     * Confirms deleting every path in selectedPaths, with the count put into the message;
     * confirming starts DeleteFiles.
     */
    private void showDeleteConfirmDialog() {
        System.out.println("--------------------OnClick ===========================88888888888888======");
        MyDialogs.deleteConfirmDialog(this,
                String.format(getString(R.string.total_confirm_delete_files), selectedPaths.size()),
                new MyDialogs.OnDeleteConfirmedListener() {

                    @Override
                    public void onConfirmed() {
                        new DeleteFiles().execute();
                    }
                });
    }
    /**
     * Confirms deleting the folder at selectedPos, with its name in the message; confirming starts
     * DeleteFolder.
     */
    private void showDeleteFolderConfirmDialog() {
        System.out.println("--------------------OnClick =======================999999999999999999==========");
        MyDialogs.deleteConfirmDialog(this,
                String.format(getString(R.string.total_confirm_delete_album), folders.get(selectedPos).title),
                new MyDialogs.OnDeleteConfirmedListener() {

                    @Override
                    public void onConfirmed() {
                        new DeleteFolder().execute();
                    }
                });
    }

    /**
     * Shows details for the file at selectedPos, which a file long press set as an index into
     * files.
     */
    private void showFileDetails()
    {
        String path = files.get(selectedPos).fullPath;
        total_CalculatorAct.showFileDetails(path,this);
    }

    private void showFileOptsDialog() {
        System.out.println("Show File popup dialog");

        // Built once and reused; only the title changes on each show. Tapping a row records its
        // index (0 Share, 1 Move, 2 Delete); the OK button calls runFileOption with it.
        if (fileoptsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The row order fixes the indices that runFileOption switches on.
            CharSequence[] items = {getString(R.string.total_Share),
                    getString(R.string.total_Move), getString(R.string.total_Delete)};

            DialogInterface.OnClickListener clk = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 // fileoptWhich keeps its value between shows, as does the checked row of the
					 // reused dialog; it starts at 0 to match the row checked at first.
					 fileoptWhich=which;
	                    System.out.println("Show File popup dialog11111111111111" + fileoptWhich);
				}
			};
            builder.setSingleChoiceItems(items, 0, clk);

            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            runFileOption(fileoptWhich, dialog);
                            System.out.println("Show File popup dialog2222222222"
                                    + fileoptWhich);
                        }
                    });
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            fileoptsDialog = builder.create();
        }

        // Retitled with the pressed file's name on each show.
        fileoptsDialog.setTitle(files.get(selectedPos).title);
        fileoptsDialog.show();
    }

    private void showFolderOptsDialog() {
        System.out.println("--------------------OnClick ======================1111000000000000===========");

        // Built once; later shows only retitle it with the folder at selectedPos. Tapping a row
        // records folderoptWhich; OK runs that option on the folder.
        if (folderoptsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Rows 0 to 3 match the cases of the OK handler below.
            CharSequence[] items = {getString(R.string.total_Rename),
                getString(R.string.total_Move), getString(R.string.total_Delete), getString(R.string.total_Details)};

            builder.setSingleChoiceItems(items, 0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            folderoptWhich = which;
                        }
                    });

            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            switch (folderoptWhich) {
                                case 0:
                                    // Folder rename, through the selectedPaths entry that the long
                                    // press set to this folder.
                                    rename_popup(new File(currentFolder, folders.get(selectedPos).title));
                                    break;
                                case 1:
                                    // Opens the folder picker; the chosen destination comes back
                                    // in onActivityResult under REQUEST_MOVE_FOLDER.
                                    Intent intent = new Intent(getApplicationContext(), FolderSelectionAct.class);
                                    intent.putExtra("btnTitle", "Move Here");
                                    intent.putExtra("showHidden", true);
                                    startActivityForResult(intent, REQUEST_MOVE_FOLDER);
                                    break;
                                case 2:
                                    showDeleteFolderConfirmDialog();
                                    break;
                                case 3:
                                    folder_details();
                                    break;
                            }
                        }
                    });

            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            folderoptsDialog = builder.create();
        }

        folderoptsDialog.setTitle(folders.get(selectedPos).title);
        folderoptsDialog.show();
    }
    /**
     * Asks before moving selectedPaths into movePath. OK creates MoveFiles, which copies
     * selectedPaths at that moment; isMoving has kept the resume reload from clearing the list
     * before this point.
     */
    private void showMoveConfirmDialog() {
        System.out.println("--------------------OnClick ==========================11112222000000000000=======");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to move "
                + selectedPaths.size() + " files to \n\n" + movePath);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MoveFiles mvFiles = new MoveFiles();
                mvFiles.execute();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.setTitle("Move Files");
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Asks before moving the folder at selectedPos into movePath; OK starts MoveFolder.
     */
    private void showMoveFolderConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to move "
                + folders.get(selectedPos).title + " folder to \n\n" + movePath);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MoveFolder move = new MoveFolder();
                move.execute();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.setTitle("Move Folder");
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Creates the shared horizontal progress dialog on first use and afterwards only swaps its
     * message. The user cannot cancel it, so it stays until a task hides it or onPause dismisses
     * it.
     */
    private void showProgressDialog(String msg) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Processing request");
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        pDialog.setMessage(msg);
        pDialog.show();
    }
    /**
     * Shows the six sort orders with the current one checked. A tap only changes selection; OK
     * copies it into sortOrder and reloads from the top, while cancel leaves sortOrder as it was.
     * For example, tapping "Size Descending" (row 5) and then cancelling keeps the old order.
     */
    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        selection = sortOrder;
        DialogInterface.OnClickListener clk = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selection = which;
            }
        };
        builder.setSingleChoiceItems(new CharSequence[]{
                        "Name Ascending",
                        "Name Descending",
                        "Date Ascending",
                        "Date Descending",
                        "Size Ascending",
                        "Size Descending"}, sortOrder, clk
        );
        DialogInterface.OnClickListener okclk = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sortOrder = selection;
                loadDirectory(0);
            }
        };
        builder.setPositiveButton(android.R.string.ok, okclk);
        DialogInterface.OnClickListener cancelclk = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(android.R.string.cancel, cancelclk);
        builder.setTitle(R.string.total_Sort);
        AlertDialog dialog = builder.create();
        // Makes the dialog window fullscreen before it is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }
    /**
     * Refreshes the title and the select button text, and redraws rows so highlights follow
     * selectedPaths. It uses the bar's all button, so it needs the stub inflated:
     * enterMarkMultiple inflates it first and exitMarkMultiple checks stub.
     */
    private void updateButtons() {
        updateTitle();
        filesAdapter.notifyDataSetChanged();
    }
    /**
     * In mark mode the title gives the selection count, with the "select files" text at zero;
     * outside mark mode the folder path replaces it. The button reads "None" when the counts
     * match, e.g. 4 of 4 files selected, so the next press clears; otherwise it reads "All".
     */
    private void updateTitle() {
        int selectedCount = selectedPaths.size();
        System.out.println("====================Update Title ------------------");
        System.out.println("anui mane gayu------------------" + selectedCount);
        switch (selectedCount) {
            case 0:
                setTitle(getString(R.string.total_select_files));
                break;
            default:
                setTitle(String.format(getString(R.string.total_files_selected), selectedCount));
                break;
        }
        if (!isMarkMultiple)
            setTitle(currentFolder.getAbsolutePath());
        System.out.println("============ani mane" + files.size());
        if (selectedCount == files.size()) {
            all.setText("None");
        } else {
            all.setText("All");
        }
    }
    /**
     * The picker returns the chosen folder path as the result intent's action string. Only
     * RESULT_OK goes on; after a cancelled picker isMoving stays false, so the next onResume
     * reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_MOVE_HERE:
                if (resultCode == RESULT_OK) {
                    movePath = data.getAction();
                    showMoveConfirmDialog();
                    // Set before onResume runs, which keeps onResume from reloading and clearing
                    // selectedPaths while the confirm dialog is open.
                    isMoving = true;
                }
                break;
            case REQUEST_MOVE_FOLDER:
                if (resultCode == RESULT_OK) {
                    movePath = data.getAction();
                    showMoveFolderConfirmDialog();
                    isMoving = true;
                }
            default:
                break;
        }
    }
    private int fileoptWhich = 0;
    /**
     * Replaced by a new list each time a listing finishes, not updated in place; the adapters read
     * this field on every call, so they see the new list. Holds only entries that are not
     * directories.
     */
    private ArrayList<FileEntry> files = new ArrayList();
    private int folderoptWhich = 0;
    /**
     * Subfolders of currentFolder, handled the same way and listed before the files in the merged
     * list.
     */
    private ArrayList<Folder> folders = new ArrayList();
    /**
     * First visible row, saved in onPause and on entering a folder, and passed to loadDirectory on
     * reload.
     */
    int listPosition = 0;
    /**
     * Absolute paths. A long press replaces it with a new one-element list, taps in mark mode add
     * and remove paths, and exitMarkMultiple clears it.
     */
    private ArrayList<String> selectedPaths = new ArrayList();
    String detailsPath;

    /**
     * Runs a file option. which is the row chosen in the options dialog. The action applies to
     * selectedPaths, which the long press set to the pressed file.
     */
    public void runFileOption(int which, DialogInterface dialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        // The file options dialog lists three rows, so from it which is 0 to 2.
        switch (which) {
            // Share: one chooser sends every path in selectedPaths.
            case 0:
                System.out.println("bhanchoddddddddddddddddddddddddddddddddddddddddd");
                Intent shareIntent;
                // This local list of URIs hides the files field inside this case.
                ArrayList<Uri> files = new ArrayList();
                for (String path : selectedPaths)
                    files.add(getShareUri(new File(path)));
                try {
                    System.out.println("==============================under aavyu ");

                    shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    // The MIME type comes from the first path only, so a selection of mixed types
                    // is sent under that one type.
                    shareIntent.setType(MediaFile.getFileType(selectedPaths.get(0)).mimeType);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, files);
                    shareIntent.putExtra("frominside", true);
                    startActivity(Intent.createChooser(shareIntent, "Send Via"));

                } catch (Exception e) {
                    System.out.println("bhanchoddddddddddddddddddddddddddddddddddddddddd1111111");
                    e.printStackTrace();
                }
                dialog.dismiss();
                break;
            // Move: opens the folder picker. The result arrives in onActivityResult under
            // REQUEST_MOVE_HERE, and selectedPaths still holds the pressed file then.
            case 1:
                System.out.println("------------moveinggggggggggggggggggg");
                Intent intent = new Intent(getApplicationContext(),
                        FolderSelectionAct.class);
                intent.putExtra("btnTitle", "Move Here");
                intent.putExtra("showHidden", true);
                startActivityForResult(intent, REQUEST_MOVE_HERE);

                dialog.dismiss();
                break;
            // Delete: confirmation comes first, and the task copies selectedPaths when it is
            // confirmed.
            case 2:
                System.out.println("deletingggggggggggggggggggggggggggggggggg");
                showDeleteConfirmDialog();
                dialog.dismiss();
                break;
            // Row 3 starts the size calculation for the parent of detailsPath, then continues into
            // default.
            case 3:
                total_CalculatorAct.startCalculationForParent(this,detailsPath);
                dialog.dismiss();
            default:
                break;
        }
    }
    /**
     * Handles the four bar buttons of mark mode; each acts on selectedPaths as built up by taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.total_button1:

                {
                    ArrayList<Uri> files = new ArrayList();
                    for (String path : selectedPaths)
                        files.add(getShareUri(new File(path)));
                    try {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        // The MIME type comes from the first selected path. With nothing selected,
                        // get(0) throws, and the catch ends the share without opening a chooser.
                        shareIntent.setType(MediaFile.getFileType(selectedPaths.get(0)).mimeType);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, files);
                        shareIntent.putExtra("frominside", true);
                        startActivity(Intent.createChooser(shareIntent, "Send Via"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            // Opens the folder picker for the selected files; REQUEST_MOVE_HERE routes the result
            // to showMoveConfirmDialog.
            case R.id.total_button2:
                Intent intent = new Intent(getApplicationContext(),
                        FolderSelectionAct.class);
                intent.putExtra("btnTitle", "Move Here");
                intent.putExtra("showHidden", true);
                startActivityForResult(intent, REQUEST_MOVE_HERE);

                break;

            case R.id.total_button3:
                showDeleteConfirmDialog();

                break;
            case R.id.total_button4:

                System.out.println("btn4========================================"+selectedPaths.size());
                System.out.println("btn4===============================111111111========="+files.size());
                // Equal sizes are treated as everything selected, so the button clears the
                // selection. Otherwise every file not yet selected is appended to selectedPaths.
                if (selectedPaths.size() == files.size()) {
                    selectedPaths.clear();
                } else {

                    // Only files are added, and contains keeps a path from being added twice.
                    // Example: with 3 files and 1 selected, the other 2 are added and the count
                    // becomes 3, so the button then reads "None".
                    for (FileEntry mFile : files) {
                        System.out.println("--ander aavyu-------------------"+mFile.isFile);
                        if (mFile.isFile && !selectedPaths.contains(mFile.fullPath))
                            selectedPaths.add(mFile.fullPath);

                    }
                }
                updateButtons();
                break;
        }
    }

    /**
     * Sets the start folder, the layout, the action bar and a banner ad, then builds the list. The
     * first listing is not started here but by onResume, which runs afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	System.out.println("--------------------File Managerin OnCreate");
        super.onCreate(savedInstanceState);
        r=getResources();
        sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        basePath = sdcard;
        // A "path" extra replaces the start folder, so a caller can open a given folder directly.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String basepath = extras.getString("path");
            if (basepath != null) {
                basePath = basepath;
            }
        }
        setContentView(R.layout.total_filemanager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        AdView ads = new AdView(this);
        ads.setAdSize(AdSize.BANNER);
        ads.setAdUnitId(getString(R.string.total_AD_Banner));
        LinearLayout lay = (LinearLayout) findViewById(R.id.total_linearLayout);
        lay.addView(ads);
        AdRequest adReq = new AdRequest.Builder().build();
        ads.loadAd(adReq);
       // If the previous instance handed over a RetainData object across a configuration change,
       // its folder and selection are resumed; otherwise browsing restarts at basePath.
       Object data = getLastCustomNonConfigurationInstance();
        if (data != null) {
            RetainData retainData  = (RetainData) data;
            currentFolder = retainData.currentFolder;
            selectedPaths = retainData.selectedPaths;
        } else {
            currentFolder = new File(basePath);
        }
        // A missing start folder is created, so the first listing has a folder to read.
        if (!currentFolder.exists()) {
            currentFolder.mkdirs();
        }
        setupView();


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filemanager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back first leaves mark mode; otherwise it climbs to the parent folder if that folder is
     * readable and reloads with the saved listPosition. At the filesystem root "/" the key goes to
     * the superclass. In every other case, including a handled back press, the method returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isMarkMultiple) {
                    System.out.println("--------------------OnClick =======================444444444444==========");
                    exitMarkMultiple();
                } else {
                    if (currentFolder.getAbsolutePath().equals("/"))
                        return super.onKeyDown(keyCode, event);

                    File parent = currentFolder.getParentFile();
                    if (parent.canRead()) {
                        currentFolder = parent;
                        shouldScroll = true;
                        loadDirectory(listPosition);
                    }
                }
            default:
                return value;
        }
    }
    /**
     * Home closes the screen; the other items toggle mark mode, create a folder, pick a sort order
     * or open the user manual. Every item is also passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.total_markMultiple:
                if (isMarkMultiple) {
                    exitMarkMultiple();
                } else {
                    enterMarkMultiple();
                }
                break;
            case R.id.total_createFolder:
                create_folder_popup();
                break;
            case R.id.total_sortBy:
                showSortDialog();
                break;
            case R.id.total_menu_help:
        		startActivity(new Intent(FileManagerAct.this,total_UserManualEntryAct.class));
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses the progress dialog if one exists, and saves the first visible row so that the
     * reload in onResume can use it.
     */
    @Override
    public void onPause() {
        try {
            pDialog.dismiss();
        } catch (Exception e) {
        }
        shouldScroll = true;
        listPosition = lv.getFirstVisiblePosition();
        super.onPause();
    }

    /**
     * Retitles the mark mode item to say enter or exit each time the menu is about to be shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuitem = menu.findItem(R.id.total_markMultiple);
        if (menuitem != null) {
            if (isMarkMultiple) {
                menuitem.setTitle(r.getString(
                        R.string.total_menu_exitMarkMultiple));
            } else {
                menuitem.setTitle(r.getString(
                        R.string.total_menu_markMultiple));
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isMoving) {
            // Reloading previous directory
            try {
                // Uses the row saved by onPause; any exception from the reload is ignored.
                loadDirectory(listPosition);
            } catch (Exception e) {
            }
        }
        isMoving = false;

    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so rows do not shift when it appears.
     */
    public void setActionProgressVisibility(boolean show) {
        if (show)
            pBar.setVisibility(View.VISIBLE);
        else
            pBar.setVisibility(View.INVISIBLE);
    }
    /**
     * Builds the list from a MergeAdapter with the folders adapter first and the files adapter
     * second. List positions 0 to folders.size()-1 are therefore folders, and the rest map to
     * files by subtracting folders.size(). The "Files" header view is inflated and labelled here.
     */
    protected void setupView() {
        System.out.println("-----------------------------SETUPVoiew=======================");
        noFiles = (TextView) findViewById(R.id.total_textView1);
        pBar = (ProgressBar) findViewById(R.id.total_progressBar1);
        mergeAdapter = new MergeAdapter();
        filesAdapter = new FilesAdapter(this);
        foldersAdapter = new FoldersAdapter(this);
        LayoutInflater mInflater = getLayoutInflater();
        mergeAdapter.addAdapter(foldersAdapter);
        View view = mInflater.inflate(R.layout.total_filemanager_titleheader,
                null);
        filesHeaderText = (TextView) view
                .findViewById(R.id.total_textView1);
        filesHeaderText.setText("Files");
        mergeAdapter.addAdapter(filesAdapter);
        lv = (ListView) findViewById(R.id.total_listView1);
        lv.setAdapter(mergeAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                File file;
                if (position < folders.size()) {//////////////////// if position is less than folder total size
                   if (!isMarkMultiple) {//////////////////// if mark mult is not true then
                        listPosition = lv.getFirstVisiblePosition();//////////////////// first visible position is get
                        file = new File(currentFolder, folders.get(position).title);
                        if (file.canRead()) {//////////////////// check it is readble or not
                            currentFolder = file;
                            loadDirectory(0);//////////////////// load direct
                        }
                   }
                }
                else {
                    // Files follow folders, so the file index is the position minus the folder
                    // count; e.g. with 3 folders, row 5 is files.get(2).
                    int folderCount = folders.size();

                    System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>files.size()>>>>>>" + files.size());
                    System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~(-1 + (var3 - var8))>>>" + (-1 + (position - folderCount)));
                    System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~var3>>>" + position);
                    System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~var8>>>" + folderCount);
                     FileEntry mFile = files.get(position- folderCount);

                    // In mark mode a tap toggles the file's path; folder taps in this mode do
                    // nothing, as the branch above shows.
                    if (isMarkMultiple) {
                        if (selectedPaths.contains(mFile.fullPath))
                            selectedPaths.remove(mFile.fullPath);
                        else
                            selectedPaths.add(mFile.fullPath);
                        updateButtons();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = getShareUri(new File(currentFolder,mFile.title));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        String type = null;
                        try {
                            type = MediaFile.getFileType(mFile.fullPath).mimeType;
                        } catch (Exception e) {
                        }


                        if (type == null)
                            type = "application/*";
                        intent.setDataAndType(uri, type);
                        startActivity(Intent.createChooser(intent, "View"));
                    }
                }


            }
        });
        // A long press picks one item and shows its options. selectedPaths is replaced by a new
        // list holding only that item's absolute path, and selectedPos becomes an index into
        // folders or into files. Example: with 2 folders, pressing row 4 sets selectedPos to 2,
        // which is files.get(2).
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < folders.size()) {
                    selectedPos = position;

                    Folder f = folders.get(position);
                    selectedPaths = new ArrayList<String>();
                    selectedPaths.add(new File(currentFolder, f.title).getAbsolutePath());
                    showFolderOptsDialog();

                } else {
                    selectedPos = position - folders.size();

                    FileEntry f = files.get(position - folders.size());
                    selectedPaths = new ArrayList<String>();
                    selectedPaths.add(f.fullPath);
                    System.out.println("Selectedddddddddddddddddddddddddddddddddddddd"+selectedPaths.size());
                    showFileOptsDialog();
                }

                // The long press is consumed, so the tap handler does not run as well.
                return true;
            }
        });

    }

    /**
     * Deletes every path in selectedPaths with determinate progress, one step per path. The paths
     * are copied when the task is made, since a reload on resume clears selectedPaths.
     */
    private class DeleteFiles extends AsyncTask<Void, Integer, Boolean> {
        ArrayList<String> paths = new ArrayList<String>(selectedPaths);
        @Override
        protected Boolean doInBackground(Void... params) {
            int i = 0;
            System.out.println("=============DElete Filesssssssssssssss==============");
            // Each path counts as one progress step whether or not delete succeeds; the task's
            // result is always null.
            for (String path : paths) {
                new File(path).delete();
                i++;
                publishProgress(i);
            }

            return null;
        }

        /**
         * The reload also leaves mark mode; then the progress bar and dialog are hidden.
         */
        protected void onPostExecute(Boolean result) {
            isMoving = false;
            exitMarkMultiple();


            loadDirectory(0);
            setActionProgressVisibility(false);
            hideProgressDialog();
        }

        /**
         * The maximum equals the number of paths, so progress reaches it after the last delete;
         * e.g. 4 paths show 1 to 4 of 4. selectedPaths.size() equals paths.size() here, because
         * execute runs onPreExecute on the main thread right after the copy.
         */
        protected void onPreExecute() {
            setActionProgressVisibility(true);
            showProgressDialog("Deleting " + selectedPaths.size() + " files");
            setDialogMax(selectedPaths.size());
        }

        protected void onProgressUpdate(Integer... values) {
            setDialogProgress(values[0]);
        }
    }
    /**
     * Deletes the folder at selectedPos with all its contents through
     * FileUtilsAct.IO.deleteDirectory while an indeterminate dialog shows, then reloads from the
     * top. The folder is looked up from folders and selectedPos when doInBackground runs.
     */
    private class DeleteFolder extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            System.out.println("==========DElete Folder========================");
            File del = new File(currentFolder, folders.get(selectedPos).title);
         FileUtilsAct.IO.deleteDirectory(del);

            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(Boolean result) {
            loadDirectory(0);
            setActionProgressVisibility(false);
            hideProgressDialog();
        }

        protected void onPreExecute() {
            setActionProgressVisibility(true);
                showProgressDialog("Deleting \"" + folders.get(selectedPos).title + "\" folder");
            setIndeterminate();
        }
    }
    /**
     * Binds file rows: name, size text and icon. Rows whose icon is the picture icon get a
     * thumbnail from ImageLoader, with that icon as placeholder, and other rows show their icon
     * resource. Recycled views can carry an old highlight, so each bind sets or clears the
     * activated background, which is set only in mark mode for a selected path.
     */
    private class FilesAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;

        public FilesAdapter(Activity activity) {
            this.activity=activity;
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader=new ImageLoader(activity.getApplicationContext(),Boolean.valueOf(true));

        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId just return the position; the click handlers index files
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.total_filemanager_listview, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.total_textView1);
                holder.icon = (ImageView) convertView.findViewById(R.id.total_imageView1);
                holder.data = (TextView) convertView.findViewById(R.id.total_textView2);
                holder.background = (RelativeLayout) convertView.findViewById(R.id.total_relativeLayout1);
                holder.background.setBackgroundResource(R.drawable.total_list_activated_holo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FileEntry f = files.get(position);
            holder.title.setText(f.title);
            if(f.icon==R.drawable.total_icon_picture)
            {

                imageLoader.DisplayImage(f.fullPath, activity, holder.icon,R.drawable.total_icon_picture);

            }
            else
            {
                holder.icon.setImageResource(f.icon);

            }
            if (isMarkMultiple && selectedPaths.contains(f.fullPath))
                holder.background.setBackgroundResource(R.drawable.total_list_activated_holo);
            else
                holder.background.setBackgroundDrawable(null);

            holder.data.setText(Formatter.formatFileSize(getApplicationContext(), f.length));
            holder.data.setVisibility(View.VISIBLE);
            return convertView;
        }

    }
    /**
     * Lists one folder off the main thread. onPreExecute empties both lists and hides the list;
     * doInBackground sorts the entries by sortOrder and splits them into folders and files;
     * onPostExecute swaps in the new lists and sets the visibility of the header and the empty
     * text.
     */
    private class FilesLoader extends AsyncTask<File, Object, Data> {
        /**
         * Cleared on cancel; doInBackground checks it for each entry and stops adding, and
         * onPostExecute checks it before swapping lists.
         */
        boolean shouldRun = true;


        @Override
        protected void onCancelled() {
            shouldRun = false;
        }

        /**
         * data is null when the folder could not be listed, and the lists then stay empty from
         * onPreExecute. Example: 0 files and 2 folders hides both the header and the empty text,
         * while 0 and 0 shows the empty text.
         */
        protected void onPostExecute(Data data) {
            try {
                if (data != null && shouldRun) {
                    files = data.files;
                    filesAdapter.notifyDataSetChanged();
                    folders = data.folders;
                    foldersAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (files.size() > 0)
                filesHeaderText.setVisibility(View.VISIBLE);
            else
                filesHeaderText.setVisibility(View.GONE);
            if (files.size()+folders.size() > 0)
                noFiles.setVisibility(View.GONE);
            else
                noFiles.setVisibility(View.VISIBLE);

            shouldScroll = false;
            lv.setVisibility(View.VISIBLE);
            setActionProgressVisibility(false);
        }

        @Override
        protected void onPreExecute() {
            noFiles.setVisibility(View.GONE);
            setActionProgressVisibility(true);
            // Emptied at once so rows of the previous folder cannot be tapped while the new
            // listing runs; the list is also hidden meanwhile.
            files.clear();
            filesAdapter.notifyDataSetChanged();
            folders.clear();
            foldersAdapter.notifyDataSetChanged();
            lv.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // publishProgress(null) passes a null array, which is how doInBackground reports a
            // folder it could not read.
            if (values == null)
                showToast("Cannot read this folder");
        }

        @Override
        protected Data doInBackground(File... params) {
            ArrayList<FileEntry> files = new ArrayList<FileEntry>();
            ArrayList<Folder> folders = new ArrayList<Folder>();
            Data data = null;
            File[] sortedFiles;
            // This local copy hides the static field, so the background thread works on the folder
            // passed in.
            File currentFolder = params[0];
            if (currentFolder == null) {
                publishProgress(null);
                return null;
            }
            // listFiles returns null when the folder cannot be read or is not a directory, which
            // leads to the toast and a null result.
            File[] filesArray = currentFolder.listFiles();
            if (filesArray != null) {
                sortedFiles = FileUtilsAct.Sort.sort(filesArray, sortOrder);
                for (File f : sortedFiles) {
                	if(shouldRun)
            		{
	                    if (f.isDirectory()) {
	                    	
	                            folders.add(new Folder(f));

	                    } 
	                    else if (!f.isDirectory())
	                        files.add(new FileEntry(f));
            		}
                }
                data = new Data(files, folders);
            } else {
                publishProgress(null);
            }
            return data;
        }
    }

    /**
     * Binds folder rows, showing only each folder's name.
     */
    private class FoldersAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public FoldersAdapter(Activity activity) {
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return folders.size();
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
            FoldersViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.total_filemanager_foldersview, parent, false);
                holder = new FoldersViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.total_textView1);
                convertView.setTag(holder);
            } else {
                holder = (FoldersViewHolder) convertView.getTag();
            }
            Folder f = folders.get(position);
            holder.title.setText(f.title);
            return convertView;
        }
    }

    /**
     * Holds the title view of one folder row, kept in the row's tag.
     */
    static class FoldersViewHolder {
        TextView title;
    }
    /**
     * Moves each path into movePath under its own name with FileUtilsAct.IO.renameFile, one
     * progress step per path, then leaves mark mode and reloads. For example, "/a/x.jpg" with
     * movePath "/b" goes to "/b/x.jpg".
     */
    private class MoveFiles extends AsyncTask<String, Integer, Boolean> {
        // Copied when the task is made, as in DeleteFiles.
        ArrayList<String> paths = new ArrayList<String>(selectedPaths);

        @Override
        protected Boolean doInBackground(String... params) {
            System.out.println("----------------------MOveFIles============1114444444444444444444==========");
            int i = 0;
            for (String path : paths) {
                File movedFile = new File(path);
                File f = new File(movePath, movedFile.getName());
                FileUtilsAct.IO.renameFile(movedFile, f);
                i++;
                publishProgress(i);
            }
            return null;
        }

        protected void onPostExecute(Boolean result) {
            // Clears isMoving again, so later resumes reload normally.
            isMoving = false;
            exitMarkMultiple();
            loadDirectory(0);
            setActionProgressVisibility(false);
            hideProgressDialog();
        }

        protected void onPreExecute() {
            setActionProgressVisibility(true);
            showProgressDialog("Moving " + selectedPaths.size() + " files to \n" + movePath);
            setDialogMax(selectedPaths.size());
            setDialogProgress(0);
        }

        protected void onProgressUpdate(Integer... values) {
            setDialogProgress(values[0]);
        }
    }
    /**
     * Moves the folder at selectedPos, looked up in folders when doInBackground runs, with
     * FileUtilsAct.IO.moveDirectory, passing movePath as the destination. An indeterminate dialog
     * shows meanwhile, and the list reloads from the top when the task finishes.
     */
    private class MoveFolder extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            System.out.println("--------------------------MOve Folder=============");
            FileUtilsAct.IO.moveDirectory(new File(currentFolder, folders.get(selectedPos).title), new File(movePath));
            return null;
        }

        protected void onPostExecute(Boolean result) {
            loadDirectory(0);
            setActionProgressVisibility(false);
            hideProgressDialog();
        }

        protected void onPreExecute() {
            setActionProgressVisibility(true);
            showProgressDialog("Moving \"" + folders.get(selectedPos).title + "\" folder to " + movePath);
            setIndeterminate();
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Carries both new lists from doInBackground to onPostExecute.
     */
    class Data {
        ArrayList<FileEntry> files;
        ArrayList<Folder> folders;

        public Data(ArrayList<FileEntry> files,ArrayList<Folder> folders) {
            this.files = files;
            this.folders = folders;
        }
    }
    /**
     * Folder, selection and row handed to a new instance after a configuration change; onCreate
     * reads currentFolder and selectedPaths from it.
     */
    class RetainData {
        File currentFolder;
        ArrayList<String> selectedPaths;
        int listPosition;
    }
    /**
     * Views of one file row, kept in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        RelativeLayout background;
        TextView data;
        TextView title;
        ImageView icon;
    }

    static {
        // Sort row 0 is "Name Ascending" in the sort dialog. isMoving starts false, so the first
        // onResume loads the folder.
        sortOrder = 0;
        isMoving = false;
    }
}
