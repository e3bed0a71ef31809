/*
 * Shows the hidden pictures of one folder as a square thumbnail grid and runs the file actions on
 * them: open in the gallery, pick, rename, move, unhide, delete and set the folder cover. The
 * folder path arrives in the "directory" extra; onResume runs LoadData, which lists and sorts the
 * files into filesList, and ImagesAdapter draws each entry from the thumbnail of the same name
 * under ".thumbs/". A long press, or mark-multiple mode with its bottom bar, fills selectedFiles
 * with grid positions. The move, unhide and delete tasks act on those positions in the background
 * and then call reloadData. Because positions index into filesList, the selection is cleared
 * before any reload or reorder.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.draririo.hideitpro.hidefile.hidepicture.util.UtilsActivity;
import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.arrowview.total_ArrowView;
import com.draririo.hideitpro.hidefile.hidepicture.arrowview.total_ArrowViewNew;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.internalhide.InternalHideAct;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.MemoryCache;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_AnimationUtils;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid activity for one hidden-pictures folder. Its state is the folder path, the sorted file
 * list, the selected positions and the mark-multiple flag, and every action and background task
 * reads these fields.
 */
public class ThumbView extends LogoutAct {
    private ImagesAdapter adapter;
    /**
     * Side length of a square cell in pixels, set by setItemsPerRow; while it stays 0, getView
     * keeps the layout's own cell size.
     */
    int colWidth;
    private ContentResolver contentResolver;
    /**
     * Last path segment of the folder, used as the title and as the folder key for every
     * MediaDatabase call.
     */
    private String currentDir;
    private Button delete;
    ExecutorService exec;
    /**
     * Folder contents as File objects in the current sort order; showSortDialog re-sorts this
     * array and rebuilds filesList from it.
     */
    private File[] files;
    /**
     * Encoded file names in display order. Starts empty so getCount, updateTitle and onDestroy
     * work before the first load finishes.
     */
    private String[] filesList = {};
    private GridView grid;
    private ImageUtils imageUtils;
    /**
     * True when another app launched this screen to choose a picture; a tap then returns the file
     * instead of opening the gallery, and the options menu is not inflated.
     */
    private boolean isPickIntent = false;
    int itemNo = 0;
    public boolean mBusy = false;
    /**
     * Whether the grid is in multi-select mode; it controls the selection overlays, the title text
     * and what the back key does.
     */
    boolean markMultiple = false;
    private String myPictures;
    private Button move;
    private String path;
    private ProgressBar pBar;
    private ProgressDialog pDialog;
    private Resources resources;
    private int sortOrder;
    /**
     * Target folder picked in FolderSelectionAct and suggested to later unhide dialogs; null means
     * the external-storage default chosen in unhideMenu.
     */
    private String tempPath;
    /**
     * Thumbnail directory with a trailing slash, so a file name can be appended directly to form
     * the thumbnail path and the cache key.
     */
    private String thumbPath;
    private Button unhide;
    private LinearLayout bottomBar;
    private Button selectAll;
    /**
     * Boxed Integer positions into filesList, not names, so the selection is valid only while
     * filesList keeps its order.
     */
    private ArrayList selectedFiles = new ArrayList();
    /**
     * Enables the extra "add files" cell after the last picture; it starts false and nothing in
     * this class sets it.
     */
    private boolean usePlusIconInGrid = false;
    private View noFolders;
    private Animation slideUp, slideDown;


    /**
     * Opens the screen for hiding more files into the current folder.
     */
    private void add_more_files() {
        System.out.println("addddddddddddd_more_File------------ThumbView");
        // Only the folder's name is passed, not its full path.
        Intent intent = new Intent(this, InternalHideAct.class);
        intent.putExtra("folder", this.currentDir);
        startActivity(intent);
    }

    /**
     * Enters multi-select: inflates the bottom bar on first use, slides it in, redraws the grid
     * with overlays and switches the title to the selection count.
     */
    private void enterMarkMultiple() {
        // The animation and its listener are built once and reused; the bar becomes visible only
        // when the slide-in ends.
        if (this.slideUp == null) {
            this.slideUp = total_AnimationUtils.enterBottom();
            this.slideUp.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    ThumbView.this.bottomBar.setVisibility(View.VISIBLE);
                }
            });
        }
        // Must run before the animation starts, because bottomBar is null until the stub is
        // inflated.
        setupBottomButtons();
        this.bottomBar.startAnimation(this.slideUp);
        this.markMultiple = true;
        this.adapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * Inflates the empty-folder hint from its stub on first use, with an arrow pointing up at the
     * action bar and a button that opens the user manual; later calls only make it visible again.
     */
    private void showNoFilesView() {
        if (this.noFolders == null && !this.usePlusIconInGrid) {
            this.noFolders = ((ViewStub) findViewById(R.id.total_no_folders_stub)).inflate();
            total_ArrowViewNew arrow = (total_ArrowViewNew) this.noFolders.findViewById(R.id.total_arrowView);
            arrow.getTextView().setText(R.string.total_thumbview_no_pics_here);
            arrow.setArrowPosition(total_ArrowView.ARROW_TOP);
            arrow.setCornerRadius(0.0f);
            this.noFolders.findViewById(R.id.total_button1).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ThumbView.this.startActivity(new Intent(ThumbView.this.getApplicationContext(), total_UserManualEntryAct.class));
                }
            });
            this.noFolders.setVisibility(View.VISIBLE);
            return;
        }
        this.noFolders.setVisibility(View.VISIBLE);
    }

    /**
     * The hint exists only after showNoFilesView has run at least once, hence the null check.
     */
    private void hideNoFilesView() {
        if (this.noFolders != null) {
            this.noFolders.setVisibility(View.GONE);
        }
    }

    /**
     * The selection is cleared first, because its positions would point at the wrong files once
     * the list changes.
     */
    private void reloadData() {
        this.selectedFiles.clear();
        new LoadData(null).execute(new Void[0]);
    }

    /**
     * Creates a subfolder of the pictures root with the entered name and then reopens the folder
     * chooser in every outcome, so the move flow can continue into the new folder.
     */
    private void create_folder_popup() {
        MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener() {

            public void onSelected(String path) {
                if (new File(ThumbView.this.myPictures, path).mkdirs()) {
                    ThumbView.this.showToast(R.string.total_folder_created);
                } else {
                    ThumbView.this.showError(R.string.total_error_create_folder);
                }
                ThumbView.this.show_folders_popup();
            }

            public void onCancelled() {
                ThumbView.this.show_folders_popup();
            }

            public void onDismissed() {
                ThumbView.this.show_folders_popup();
            }
        });
    }

    /**
     * Leaves multi-select. The flag is dropped at once, so overlays vanish on the redraw, but the
     * selection is cleared and the bar hidden only when the slide-out finishes.
     */
    private void exitMarkMultiple() {
        if (this.slideDown == null) {
            this.slideDown = total_AnimationUtils.exitBottom();
            this.slideDown.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    ThumbView.this.selectedFiles.clear();
                    ThumbView.this.bottomBar.setVisibility(View.GONE);
                }
            });
        }
        // Callers reach this only after enterMarkMultiple has run, because the animation needs the
        // inflated bottomBar.
        this.markMultiple = false;
        this.bottomBar.startAnimation(this.slideDown);
        this.adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void insertInMediaDatabase(final File file) {
        try {
            if (this.exec == null || this.exec.isShutdown()) {
                // Created lazily with three threads and reused for every later insert; made again
                // for an unhide still running after onDestroy shut it down. Errors from
                // scheduling are ignored.
                this.exec = Executors.newFixedThreadPool(3);
            }
            this.exec.execute(new Runnable() {
                // Adds a MediaStore row with the file's path and name, so the unhidden picture
                // shows up in the device's media listings.
                public void run() {
                    ContentValues values = new ContentValues();
                    values.put("_data", file.getPath());
                    values.put("title", file.getName());
                    ThumbView.this.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Renames the first selected file. The decoded name is split in two, only the first part is
     * offered for editing, and the second part is appended back before the result is encoded
     * again.
     */
    private void renamePopup() {
        final String[] parts = FileUtilsAct.IO.splitName(HIPEncoder.decodeName(this.filesList[((Integer) this.selectedFiles.get(0)).intValue()]));
        MyDialogs.showRenameDialog(this, parts[0], new MyDialogs.OnSelectionListener() {
            public void onSelected(String path) {
                String s = path.trim();
                if (s != null && s.length() > 0) {
                    if (parts.length > 0) {
                        s = String.valueOf(s) + parts[1];
                    }
                    // The new name is checked in encoded form, because encoded names are what is
                    // stored in the folder.
                    File to = new File(ThumbView.this.path, HIPEncoder.encodeName(s));
                    if (to.exists()) {
                        ThumbView.this.showError(R.string.total_error_rename_file);
                        return;
                    } else if (new File(ThumbView.this.path, ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(0)).intValue()]).renameTo(to)) {
                        // The thumbnail follows the file to the same encoded name so the grid can
                        // still find it.
                        new File(ThumbView.this.thumbPath, ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(0)).intValue()]).renameTo(new File(ThumbView.this.thumbPath, to.getName()));
                        ThumbView.this.showToast(R.string.total_file_renamed);
                        try {
                            // The database is given both the plain name the user typed and the new
                            // encoded name; any error here is ignored and does not undo the
                            // rename.
                            MediaDatabase.getDatabase(ThumbView.this).renameItem(ThumbView.this.currentDir, ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(0)).intValue()], s, to.getName(), 1);
                        } catch (Exception e) {
                        }
                        // The list is patched in place so the grid uses the new name without a
                        // reload, and the files that sorting reads are listed again.
                        ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(0)).intValue()] = to.getName();
                        ThumbView.this.files = new File(ThumbView.this.path).listFiles(FileUtilsAct.Filters.nonHiddenFileFilter());
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }

            public void onCancelled() {
                ThumbView.this.selectedFiles.clear();
            }

            public void onDismissed() {
            }
        });
    }

    /**
     * Fits itemsPerRow square columns with 1-pixel gaps, including one at each edge. For a
     * 1080-pixel-wide screen and 3 per row: (1080 - 4) / 3 = 358 pixels per column, the remainder
     * being dropped by integer division.
     */
    private void setItemsPerRow() {
        int itemsPerRow = getResources().getInteger(R.integer.photos_per_row);
        this.colWidth = (getResources().getDisplayMetrics().widthPixels - ((itemsPerRow + 1) * 1)) / itemsPerRow;
        this.grid.setColumnWidth(this.colWidth);
        this.grid.setNumColumns(itemsPerRow);
        this.grid.setVerticalSpacing(1);
    }

    /**
     * Inflates the bottom bar from its stub once, keyed on unhide still being null, and wires its
     * four buttons; every action button refuses to run with an empty selection.
     */
    private void setupBottomButtons() {
    	System.out.println("-SET UP BOTTOM IN THUMB VIEW ------------------------");
        if (this.unhide == null) {
        	System.out.println("---------------View Stub--------");
            View stubLayout = ((ViewStub) findViewById(R.id.total_viewStub1)).inflate();
            this.bottomBar = (LinearLayout) stubLayout.findViewById(R.id.total_LinearLayout01);
            this.unhide = (Button) stubLayout.findViewById(R.id.total_button1);
            this.move = (Button) stubLayout.findViewById(R.id.total_button2);
            this.delete = (Button) stubLayout.findViewById(R.id.total_button3);
            this.selectAll = (Button) stubLayout.findViewById(R.id.total_button4);
            this.selectAll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Acts as a toggle: if every file is selected it clears the selection,
                    // otherwise it selects every index from 0 to length - 1, replacing any partial
                    // selection.
                    if (ThumbView.this.selectedFiles.size() == ThumbView.this.filesList.length) {
                        ThumbView.this.selectedFiles.clear();
                    } else {
                        int length = ThumbView.this.filesList.length;
                        ThumbView.this.selectedFiles.clear();
                        for (int i = 0; i < length; i++) {
                            ThumbView.this.selectedFiles.add(Integer.valueOf(i));
                        }
                    }
                    ThumbView.this.adapter.notifyDataSetChanged();
                    ThumbView.this.updateTitle();
                }
            });
            this.move.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	System.out.println("---------move----------------");
                    if (ThumbView.this.selectedFiles.size() > 0) {
                        ThumbView.this.show_folders_popup();
                    } else {
                        ThumbView.this.showToast(ThumbView.this.getString(R.string.total_thumbview_select_at_least_one_file));
                    }
                }
            });
            this.unhide.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	System.out.println("========================UNHIDE_________________");
                    if (ThumbView.this.selectedFiles.size() > 0) {
                        // tempPath is null until a folder has been picked in FolderSelectionAct,
                        // and unhideMenu then falls back to its default.
                        ThumbView.this.unhideMenu(tempPath);
                    } else {
                        ThumbView.this.showToast(ThumbView.this.getString(R.string.total_thumbview_select_at_least_one_file));
                    }
                }
            });
            this.delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	System.out.println("deleteeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                    if (ThumbView.this.selectedFiles.size() > 0) {
                        ThumbView.this.confirmDialog();
                    } else {
                        ThumbView.this.showToast(ThumbView.this.getString(R.string.total_thumbview_select_at_least_one_file));
                    }
                }
            });
        }
    }

    /**
     * Binds the grid and its click handlers. A tap either adds files, toggles selection, returns a
     * picked file or opens the gallery, depending on the mode.
     */
    private void setupViews() {
        this.pBar = (ProgressBar) findViewById(R.id.total_progressBar1);
        this.pBar.setVisibility(View.GONE);
        setTitle(this.currentDir);
        this.grid = (GridView) findViewById(R.id.total_thumb_view_grid);
        this.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	
            	System.out.println("~~~~~~~~~~~~~>>>11111111111111111111>>>>>>>>>>>>>>>>>>>>>>>>>ala bav kari........"+position);
            	System.out.println("~~~~~~~~~~~~~>>>11111111111111111111>>>>>>>>>>>>>>>>>>>>>>>>>ala bav kari file size........"+ThumbView.this.filesList.length);
                // The cell after the last file is the "add files" tile
                if (position == ThumbView.this.filesList.length) {
                	System.out.println("~~~~~~~~~~~~~>>>11111111111111111111>>>>>>>>>>>>>>>>>>>>>>>>>ani mano bhosdo..........");
                    ThumbView.this.add_more_files();
                } else if (ThumbView.this.markMultiple) {
                    int index;
                	
                	// Toggles the tapped position. The index is looked up and removed with
                	// remove(int), because remove with the boxed position would be read as an
                	// index.
                	if(selectedFiles.contains(position)){
                		index = selectedFiles.lastIndexOf(position);
                		selectedFiles.remove(index);
                	}
                	else{
                		
                	
                	ThumbView.this.selectedFiles.add(Integer.valueOf(position));
                	}
                    ThumbView.this.adapter.notifyDataSetChanged();
                    ThumbView.this.updateTitle();
                } else if (ThumbView.this.isPickIntent) {
                    Intent data = new Intent();
                    // Returns a file URI for the stored encoded file, not the decoded name, and
                    // closes this screen.
                    data.setData(Uri.fromFile(new File(ThumbView.this.path, ThumbView.this.filesList[position])));
                    ThumbView.this.setResult(RESULT_OK, data);
                    ThumbView.this.finish();
                } else {
                    // The gallery gets the same list through SingleTon and the start index, so
                    // both screens agree on the order; the sort order is passed along as well.
                    ThumbView.this.selectedFiles.clear();
                    Intent intent = new Intent(ThumbView.this, total_GalleryActivity.class);
                    intent.putExtra("directory", ThumbView.this.path);
                    intent.putExtra("startFrom", position);
                    intent.putExtra("sortOrder", ThumbView.this.sortOrder);
                    SingleTon.filesList = ThumbView.this.filesList;
                    ThumbView.this.startActivityForResult(intent, 1);
                }
            }
        });
        this.grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A long press outside multi-select always takes this branch while the add cell is
                // off. It replaces the selection with the pressed position so the context menu
                // acts on exactly that file.
                if (!ThumbView.this.markMultiple && (position > 0 || !ThumbView.this.usePlusIconInGrid)) {
                    ThumbView.this.selectedFiles.clear();
                    ThumbView.this.adapter.notifyDataSetChanged();
                
                	
                	ThumbView.this.selectedFiles.add(Integer.valueOf(position));
                    
                	ThumbView.this.contextMenu();
                }
                return true;
            }
        });
        this.adapter = new ImagesAdapter(this);
        // Must run before the adapter draws anything, so colWidth is set when the first cells are
        // created.
        setItemsPerRow();
        this.grid.setAdapter(this.adapter);
    }

    private void showFileDetails() {
        // Only the first selected file is shown, which matches the single-file context menu.
        int position = ((Integer) this.selectedFiles.get(0)).intValue();
        total_CalculatorAct.showFileDetails(this.path + "/" + this.filesList[position], this);
    }

    /**
     * Reuses one non-cancellable horizontal dialog and resets its progress to 0 each time; a null
     * message keeps whatever message was shown last. Callers set the maximum afterwards.
     */
    private void showProgressDialog(String message) {
        if (this.pDialog == null) {
            this.pDialog = new ProgressDialog(this);
            this.pDialog.setMessage(getString(R.string.total_please_wait));
            this.pDialog.setCancelable(false);
            this.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        this.pDialog.setMax(0);
        this.pDialog.setProgress(0);
        if (message != null) {
            this.pDialog.setMessage(message);
        }
        this.pDialog.show();
    }

    private void hideProgressDialog() {
        try {
            this.pDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Saves the chosen order to preferences, re-sorts the in-memory files and rebuilds filesList
     * from them, so positions follow the new order without reading the disk again.
     */
    private void showSortDialog() {
        MyDialogs.showFilesSortDialog(this, this.sortOrder, new MyDialogs.OnSortListener() {
            public void onSort(int order) {
                try {
                    ThumbView.this.sortOrder = order;
                    ThumbView.this.prefs.setPicturesSortOrder(ThumbView.this.sortOrder);
                    ThumbView.this.files = HIPEncoder.Sort.sort(ThumbView.this.files, ThumbView.this.sortOrder);
                    ThumbView.this.filesList = FileUtilsAct.Calculate.getNameListFromFiles(ThumbView.this.files);
                    ThumbView.this.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Lists the folders under the pictures root for a move. The secondary button opens folder
     * creation, which returns here afterwards.
     */
    private void show_folders_popup() {
        MyDialogs.showFoldersDialog(this, this.myPictures, new MyDialogs.OnSelectionListener() {
            public void onSelected(String path) {
                // Picking the current folder, compared after trimming, starts nothing.
                if (!path.trim().equals(ThumbView.this.currentDir.trim())) {
                    new MoveImages(null).execute(new String[]{path});
                }
            }

            public void onCancelled() {
                ThumbView.this.create_folder_popup();
            }

            public void onDismissed() {
            }
        }, getString(R.string.total_Move), getString(R.string.total_create_folder), getString(R.string.total_where_to));
    }

    /**
     * Shows the popup for choosing the folder the selected files are unhidden to.
     * @param temPath the suggested target folder, or null for the default one on external storage
     */
    private void unhideMenu(String temPath) {
    	if(temPath ==null)
    	{	
    		System.out.println("----------------Unhidemenu   000000000000000000"+temPath);
    		// Default target is the folder's name under external storage; for a folder named Trip
    		// it becomes "<external storage>/Trip".
    		temPath = Environment.getExternalStorageDirectory() +"/"+currentDir;
    	}
    	MyDialogs.unhideDialog(this, temPath, new MyDialogs.OnSelectionListener() {
            public void onSelected(String path) {
            	System.out.println("----------------Unhidemenu   111111111111111111");
                new UnHideFiles(null).execute(new String[]{path});
            }
            public void onCancelled() {
            	// Cancel opens the folder chooser with request code 0, and onActivityResult brings
            	// the choice back into this dialog.
            	ThumbView.this.startActivityForResult(new Intent(getApplicationContext(), FolderSelectionAct.class), 0);
            }

            public void onDismissed() {
            }
        });
    }

    /**
     * In multi-select the title shows the selection count and the select-all button flips between
     * All and None. With 4 files and 4 selected, it reads None and a tap clears the selection.
     */
    private void updateTitle() {
        if (this.markMultiple) {
            int selected = this.selectedFiles.size();
            switch (selected) {
                case 0:
                    setTitle(getString(R.string.total_select_photos));
                    break;
                default:
                    setTitle(String.format(getString(R.string.total_photos_selected), new Object[]{Integer.valueOf(selected)}));
                    break;
            }
            // An empty folder with nothing selected also counts as all selected, because 0 equals
            // 0.
            if (this.selectedFiles.size() == this.filesList.length) {
                this.selectAll.setText(R.string.total_None);
                this.selectAll.setCompoundDrawablesWithIntrinsicBounds(null, UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_selectall), null, null);
                return;
            }
            this.selectAll.setText(R.string.total_All);
            this.selectAll.setCompoundDrawablesWithIntrinsicBounds(null, UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_list), null, null);
            return;
        }
        setTitle(this.currentDir);
    }

    /**
     * Asks for confirmation with the selection count in the message and then deletes in the
     * background.
     */
    public void confirmDialog() {
        int selected = this.selectedFiles.size();
        MyDialogs.deleteConfirmDialog(this, String.format(getString(R.string.total_delete_photos), new Object[]{Integer.valueOf(selected)}), new MyDialogs.OnDeleteConfirmedListener() {
            public void onConfirmed() {
                new DeleteFiles(null).execute(new String[]{""});
            }
        });
    }

    /**
     * Last option chosen in the context menu; being a field, it stays selected when the menu is
     * opened again.
     */
    int opt;

    public void contextMenu()

    {
        System.out.println("----------Context Menu=========================");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The order here fixes the meaning of opt in the switch below: cover, unhide, rename,
        // move, details, delete.
        CharSequence[] options = {resources.getString(R.string.total_thumbView_folder_pic), resources.getString(R.string.total_Unhide), resources.getString(R.string.total_Rename), getString(R.string.total_Move), getString(R.string.total_Details), resources.getString(R.string.total_Delete)};
        builder.setSingleChoiceItems(options, this.opt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ThumbView.this.opt = which;
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (ThumbView.this.opt) {
                    case 0:
                        // Makes a folder-cover thumbnail named ".thumbnail" inside the folder from
                        // the pressed picture.
                        ImageUtils.createAndSaveThumbnailFullPath(new File(ThumbView.this.path, ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(0)).intValue()]).getAbsolutePath(), ImageUtils.albumThumbSize, ThumbView.this.path + "/.thumbnail", 0);
                        // Evicts the cached cover bitmap so the new cover is loaded instead of the
                        // old one.
                        MemoryCache.remove(new File(ThumbView.this.path, ".thumbnail").getAbsolutePath());
                        ThumbView.this.showToast(R.string.total_thumbView_folderThumbChanged);
                        return;
                    case 1:
                    	System.out.println("-----------------------------------nkcnkanck");
                        ThumbView.this.unhideMenu(tempPath);
                        return;
                    case 2:
                        ThumbView.this.renamePopup();
                        return;
                    case 3:
                        ThumbView.this.show_folders_popup();
                        return;
                    case 4:
                        ThumbView.this.showFileDetails();
                        return;
                    case 5:
                        ThumbView.this.confirmDialog();
                        return;
                    default:
                        return;
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0, the folder chooser opened from unhideMenu, is handled; it returns the
        // chosen folder as the intent's action string.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    tempPath = data.getAction();
                    // The dialog is shown again with the chosen folder, which is also kept for
                    // later unhides.
                    this.unhideMenu(tempPath);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Reads the folder path and pick mode from the intent, builds the views and restores the list
     * and selection kept across a configuration change. The files themselves are loaded in
     * onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("11111111111111111111111111111111111111111Thump");
        this.imageUtils = ImageUtils.getInstance(this);
        this.contentResolver = getContentResolver();
        this.sortOrder = this.prefs.getPicturesSortOrder();
        this.resources = getResources();
        setContentView(R.layout.total_thumb_view_large);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.myPictures = this.prefs.getMyPictures();
        this.path = getIntent().getStringExtra("directory");
        this.isPickIntent = getIntent().getBooleanExtra("isPickIntent", false);
        // Without a folder path there is nothing to show, so the activity closes before any view
        // setup.
        if (this.path == null) {
            finish();
            return;
        }
        this.currentDir = new File(this.path).getName();
        this.thumbPath = this.path + "/.thumbs/";
        setupViews();
        System.out.println("~~~~~~~~~~~~~>>>>>>>>>>>>>>>>>>>>>alalalalsdlkfhasdjkfgaskjfgasjklfgsadjkfgs>>>>");
        Object data = getLastCustomNonConfigurationInstance();
        if (data != null) {
            RetainData retainData = (RetainData) data;
            this.files = retainData.files;
            this.filesList = retainData.filesList;
            if (retainData.selectedFiles.size() > 0) {
                // Entered before the saved selection is assigned; the updateTitle call at the end
                // then shows the restored count.
                enterMarkMultiple();
                this.selectedFiles = retainData.selectedFiles;
            }
        }
        updateTitle();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        if (!this.isPickIntent) {
            getMenuInflater().inflate(R.menu.thumb_view, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shuts down the insert pool and recycles the cached thumbnail of every listed file, using the
     * same path string that getView gives the loader.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.exec != null) {
            this.exec.shutdown();
        }
        String[] names = this.filesList;
        int i = 0;
        int length = names.length;
        while (i < length) {
            Bitmap bm = MemoryCache.remove(this.thumbPath + names[i]);
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            i++;
        }
    }

    public void onPause() {
        super.onPause();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In multi-select the back key only leaves that mode; otherwise it behaves as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.markMultiple) {
            return super.onKeyDown(keyCode, event);
        }
        exitMarkMultiple();
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.total_details:
                total_CalculatorAct.startCalculation(this, this.path);
                break;
            case R.id.total_markMultiple:
                if (this.markMultiple) {
                    exitMarkMultiple();
                    break;
                }
                enterMarkMultiple();
                break;
            case R.id.total_menu_help:
                startActivity(new Intent(this, total_UserManualEntryAct.class));
                break;
            case R.id.total_menu_slideshow:
                // The slideshow gets the folder path and sort order and builds its own list.
                Intent intent = new Intent(this, total_SlideswapeAct.class);
                intent.putExtra("picsPath", this.path);
                intent.putExtra("sortOrder", this.sortOrder);
                startActivity(intent);
                break;
            case R.id.total_sortBy:
                showSortDialog();
                break;
            case R.id.total_menu_add:
                System.out.println("---------------------addd");
                add_more_files();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        // Runs on every return to the screen; after a rotation or when the file count is
        // unchanged, the task keeps the current list.
        new LoadData(null).execute(new Void[0]);
    }

    /**
     * Keeps the list, its order and the selection across a configuration change, so positions
     * still match when onCreate restores them.
     */
    public Object onRetainCustomNonConfigurationInstance() {
        RetainData retainData = new RetainData();
        retainData.files = this.files;
        retainData.selectedFiles = this.selectedFiles;
        retainData.filesList = this.filesList;
        return retainData;
    }

    public class RetainData {
        public File[] files;
        public String[] filesList;
        public ArrayList selectedFiles;
    }

    /**
     * Adapter whose items are just positions into filesList; the cell for each position is drawn
     * from the file's thumbnail.
     */
    private class ImagesAdapter extends BaseAdapter {
        private NewLoader loader;
        private LayoutInflater mInflater;

        public ImagesAdapter(Activity context) {
            this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
            this.loader = NewLoader.getInstance(context);
        }

        public int getCount() {
            // One extra cell for the "add files" tile when it is shown
            return ThumbView.this.filesList.length + ((ThumbView.this.isPickIntent || ThumbView.this.markMultiple || !ThumbView.this.usePlusIconInGrid) ? 0 : 1);
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                v = this.mInflater.inflate(R.layout.total_thumb_view_large_grid, parent, false);
                holder = new ViewHolder();
                holder.iv = (ImageView) v.findViewById(R.id.total_image);
                holder.overlayFrame = (FrameLayout) v.findViewById(R.id.total_overlayFrame);
                if (ThumbView.this.colWidth > 0) {
                    // Forces a square cell of colWidth and lets the image fill it; done only when
                    // the view is first inflated, so recycled cells keep it.
                    v.setLayoutParams(new AbsListView.LayoutParams(ThumbView.this.colWidth, ThumbView.this.colWidth));
                    holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            if (position == ThumbView.this.filesList.length) {
                holder.iv.setImageResource(R.drawable.total_ic_action_new_folder);
                // Dark grey background behind the centred add icon.
                holder.iv.setBackgroundColor(-13684945);
                holder.iv.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                holder.iv.setBackgroundResource(R.drawable.total_photo_blank);
                holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // The blank drawable stays as background until the loader fills the image from the
                // thumbnail path.
                this.loader.DisplayImage(ThumbView.this.thumbPath + ThumbView.this.filesList[position], holder.iv);
            }
            // The overlay marks selected cells only in multi-select, so a selection left over
            // after leaving the mode stays hidden.
            if (ThumbView.this.markMultiple && ThumbView.this.selectedFiles.contains(Integer.valueOf(position))) {
                holder.overlayFrame.setVisibility(View.VISIBLE);
            } else {
                holder.overlayFrame.setVisibility(View.GONE);
            }
            return v;
        }
    }

    static class ViewHolder {
        ImageView iv;
        FrameLayout overlayFrame;

        ViewHolder() {
        }
    }

    /**
     * Lists the folder in the background. It returns a new sorted name list, or null to keep the
     * current one when the count is unchanged or listing fails.
     */
    private class LoadData extends AsyncTask<Void, Void, String[]> {
        private LoadData() {
        }

        /**
         * Callers pass null; the argument is not used.
         */
        LoadData(LoadData loadData) {
            this();
        }

        protected String[] doInBackground(Void... params) {
            String[] arr = null;
            try {
                ThumbView.this.files = new File(ThumbView.this.path).listFiles(FileUtilsAct.Filters.nonHiddenFileFilter());
                // A non-empty list with the same number of files is kept as it is, which preserves
                // in-place renames and a sort chosen in the dialog.
                if (ThumbView.this.filesList.length > 0 && ThumbView.this.filesList.length == ThumbView.this.files.length) {
                    return arr;
                }
                ThumbView.this.files = HIPEncoder.Sort.sort(ThumbView.this.files, ThumbView.this.sortOrder);
                return FileUtilsAct.Calculate.getNameListFromFiles(ThumbView.this.files);
            } catch (Exception e) {
                return arr;
            }
        }

        protected void onPreExecute() {
            // INVISIBLE marks a load in progress; the bar appears only if the load takes longer
            // than one second.
            ThumbView.this.pBar.setVisibility(View.INVISIBLE);
            ThumbView.this.pBar.postDelayed(new Runnable() {
                public void run() {
                    if (ThumbView.this.pBar.getVisibility() == View.INVISIBLE) {
                        ThumbView.this.pBar.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);
        }

        protected void onPostExecute(String[] result) {
            // GONE here stops the delayed runnable from showing the bar after the load has
            // finished.
            ThumbView.this.pBar.setVisibility(View.GONE);
            if (result != null) {
                // The grid is hidden while the adapter switches lists and then shown again; the
                // empty hint follows the new length.
                ThumbView.this.grid.setVisibility(View.INVISIBLE);
                ThumbView.this.filesList = result;
                ThumbView.this.adapter.notifyDataSetChanged();
                ThumbView.this.grid.setVisibility(View.VISIBLE);
                if (result.length > 0) {
                    ThumbView.this.hideNoFilesView();
                } else {
                    ThumbView.this.showNoFilesView();
                }
            }
        }
    }

    /**
     * Moves the selected files and their thumbnails into a folder under the pictures root, then
     * records the moves in the database in one call.
     */
    private class MoveImages extends AsyncTask<String, Integer, Boolean> {
        private MoveImages() {
        }

        MoveImages(MoveImages moveImages) {
            this();
        }

        protected Boolean doInBackground(String... params) {
        	System.out.println("11111111111111111111111111111111111111111ThumpMove");
            String folder = params[0];
            int count = ThumbView.this.selectedFiles.size();
            // The target's thumbnail directory is created first so the thumbnail renames below
            // have somewhere to go.
            File folderThumbPath = new File(ThumbView.this.myPictures, folder + "/.thumbs");
            if (folderThumbPath == null || !folderThumbPath.exists()) {
                folderThumbPath.mkdirs();
            }
            ArrayList<String> oldNames = new ArrayList(count);
            ArrayList<String> newNames = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                try {
                    // Reports the index before each file, so the bar shows how many files are
                    // already done.
                    publishProgress(new Integer[]{Integer.valueOf(i)});
                    String fName = ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(i)).intValue()];
                    oldNames.add(fName);
                    File from = new File(ThumbView.this.path, fName);
                    // The destination name may differ from the source name, and the thumbnail
                    // below is moved under that new name to stay matched.
                    File to = FileUtilsAct.IO.newFileName(new File(ThumbView.this.myPictures, folder + "/" + fName));
                    FileUtilsAct.IO.renameFile(from, to);
                    FileUtilsAct.IO.renameFile(new File(ThumbView.this.path, ".thumbs/" + fName), new File(ThumbView.this.myPictures, folder + "/.thumbs/" + to.getName()));
                    newNames.add(to.getName());
                } catch (Exception e) {
                }
            }
            MediaDatabase.getDatabase(ThumbView.this).moveItems(ThumbView.this.currentDir, folder, oldNames, newNames, 1);
            return null;
        }

        protected void onPreExecute() {
            ThumbView.this.showProgressDialog(null);
            ThumbView.this.pDialog.setMax(ThumbView.this.selectedFiles.size());
        }

        protected void onProgressUpdate(Integer... values) {
            ThumbView.this.pDialog.setProgress(values[0].intValue());
        }

        protected void onPostExecute(Boolean result) {
            ThumbView.this.hideProgressDialog();
            // The long-press path never enters multi-select, so the bar is animated away only when
            // it is showing.
            if (ThumbView.this.markMultiple) {
                ThumbView.this.exitMarkMultiple();
            }
            ThumbView.this.reloadData();
        }
    }

    /**
     * Moves the selected files out of hiding into the target folder under their decoded names,
     * registers each one with the media store and removes its thumbnail and database entry.
     */
    private class UnHideFiles extends AsyncTask<String, Integer, Boolean> {
        private UnHideFiles() {
        }

        UnHideFiles(UnHideFiles unHideFiles) {
            this();
        }

        protected Boolean doInBackground(String... data) {
            int count = ThumbView.this.selectedFiles.size();
            // The result is true if any file's rename failed. With no selection the loop never
            // runs and true is returned, so the error toast is shown.
            boolean returnValue = count == 0;
            String toPath = data[0];
            ArrayList<String> oldNames = new ArrayList(count);
            // The target folder is created up front; a folder that already exists is left as it
            // is.
            new File(toPath).mkdirs();
            for (int i = 0; i < count; i++) {
                publishProgress(new Integer[]{Integer.valueOf(i)});
                String fName = ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(i)).intValue()];
                File from = new File(ThumbView.this.path, fName);
                // Decoding gives the visible file its readable name in the target folder.
                File to = new File(toPath, HIPEncoder.decodeName(fName));
                if (FileUtilsAct.IO.renameFile(from, to, false)) {
                    ThumbView.this.insertInMediaDatabase(to);
                    // Only files that actually moved are removed from the database below.
                    oldNames.add(fName);
                    new File(ThumbView.this.thumbPath, fName).delete();
                } else {
                    returnValue = true;
                }
            }
            try {
                MediaDatabase.getDatabase(ThumbView.this).deleteItems(ThumbView.this.currentDir, oldNames, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnValue;
        }

        protected void onPreExecute() {
            ThumbView.this.showProgressDialog(null);
            ThumbView.this.pDialog.setMax(ThumbView.this.selectedFiles.size());
        }

        protected void onProgressUpdate(Integer... values) {
            ThumbView.this.pDialog.setProgress(values[0].intValue());
        }

        protected void onPostExecute(Boolean result) {
            ThumbView.this.hideProgressDialog();
            if (result.booleanValue()) {
                ThumbView.this.showError(R.string.total_error_unhide_files);
            } else {
                ThumbView.this.showToast(R.string.total_success_unhide_files);
            }
            ThumbView.this.hideProgressDialog();
            if (ThumbView.this.markMultiple) {
                ThumbView.this.exitMarkMultiple();
            }
            ThumbView.this.reloadData();
        }
    }

    /**
     * Deletes the selected files and their thumbnails and removes the deleted names from the
     * database.
     */
    private class DeleteFiles extends AsyncTask<String, Integer, Boolean> {
        private DeleteFiles() {
        }

        DeleteFiles(DeleteFiles deleteFiles) {
            this();
        }

        protected Boolean doInBackground(String... data) {
            System.out.println("--------------------------DELETE FILESSSSSSSSSSSSSSS");
            int count = ThumbView.this.selectedFiles.size();
            ArrayList<String> names = new ArrayList(count);
            // Stays true only if no file could be deleted. With 3 selected and 1 deleted it
            // becomes false, and the success message is shown.
            boolean noneDeleted = true;
            for (int i = 0; i < count; i++) {
                publishProgress(new Integer[]{Integer.valueOf(i)});
                String fName = ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(i)).intValue()];
                if (new File(ThumbView.this.path, fName).delete()) {
                    // The thumbnail is deleted only after the picture itself was deleted.
                    new File(ThumbView.this.thumbPath, ThumbView.this.filesList[((Integer) ThumbView.this.selectedFiles.get(i)).intValue()]).delete();
                    names.add(fName);
                    noneDeleted = false;
                }
            }
            MediaDatabase.getDatabase(ThumbView.this).deleteItems(ThumbView.this.currentDir, names, 1);
            return Boolean.valueOf(noneDeleted);
        }

        protected void onPreExecute() {
            ThumbView.this.showProgressDialog(null);
            ThumbView.this.pDialog.setMax(ThumbView.this.selectedFiles.size());
        }

        protected void onProgressUpdate(Integer... values) {
            ThumbView.this.pDialog.setProgress(values[0].intValue());
        }

        protected void onPostExecute(Boolean result) {
            if (result.booleanValue()) {
                ThumbView.this.showError(R.string.total_error_delete_files);
            } else {
                ThumbView.this.showToast(R.string.total_success_delete_files);
            }
            ThumbView.this.hideProgressDialog();
            if (ThumbView.this.markMultiple) {
                ThumbView.this.exitMarkMultiple();
            }
            // Clears the stale positions and lists the folder again; the count has changed, so
            // LoadData builds a new list.
            ThumbView.this.reloadData();
        }
    }
}
