/*
 * Shows information dialogs about files and folders. showFileDetails gathers its rows
 * synchronously and shows them as a list inside an alert. startCalculation and
 * startCalculationForParent run a background task that measures a folder, or a folder's
 * subfolders, and shows the text result through showDialog. Each task shows a progress dialog from
 * its constructor, on the calling thread, and dismisses it when the result arrives or the task is
 * cancelled. Errors during the work produce a fixed error message instead of an exception.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public class total_CalculatorAct {

    /**
     * Plain message dialog whose single OK button only dismisses it.
     */
    static void showDialog(Activity act, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showFileDetails(String selected_file,
                                       final Context context) {

        // Titles and details are parallel lists: index i of one labels index i of the other, so
        // every add must be paired.
        ArrayList<String> Data_Title = new ArrayList<String>();
        ArrayList<String> Data_Details = new ArrayList<String>();
        final File file = new File(selected_file);
        Data_Title.add("Name");
        // The shown name is the stored name passed through HIPEncoder.decodeName, not the raw file
        // name.
        Data_Details.add(HIPEncoder.decodeName(file.getName()));
        Data_Title.add("Last Modified");
        Data_Details.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.SHORT).format(file.lastModified()));
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the image header without allocating pixels. outWidth stays at
        // or below 0 when the file is not a decodable image, so the Dimensions row appears only
        // for images, e.g. 1920x1080.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth > 0) {
            Data_Title.add(context.getString(R.string.total_Dimensions));
            Data_Details.add(options.outWidth + "x" + options.outHeight);
        }
        // Shown twice: once as formatted by sizeToStr, then as the raw count, e.g. (2048 bytes).
        Long filesize = file.length();
        Data_Title.add(context.getString(R.string.total_file_size));
        Data_Details.add(FileUtilsAct.Calculate.sizeToStr(filesize)
                + " (" + filesize + " bytes)");
        ListView lv = new ListView(context);
        // A color hint of 0 (transparent) keeps the list from drawing a solid background while it
        // scrolls inside the dialog.
        lv.setCacheColorHint(0);
        DetailsAdapter adapter = new DetailsAdapter(Data_Title, Data_Details,
                context);
        lv.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(lv);
        builder.setTitle(R.string.total_Details);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void startCalculation(final Activity act, String fPath) {
        // The task constructor shows the progress dialog at once, so this must run on the UI
        // thread with a live activity.
        CalculateDetails detailsTask = new CalculateDetails(act);
        detailsTask.execute(fPath);
    }

    public static void startCalculationForParent(final Activity act, String fPath) {
        CalculateParentDetails detailsTask = new CalculateParentDetails(act);
        detailsTask.execute(fPath);
    }

    /**
     * Counts a folder's non-hidden entries and totals its size off the main thread.
     */
    private static class CalculateDetails extends AsyncTask<String, Void, String> {
        ProgressDialog calculating;
        Activity act;
        /**
         * Set in onCancelled so a late result never opens a dialog after cancellation.
         */
        private boolean isCancelled = false;

        public CalculateDetails(Activity activity) {
            this.act = activity;
            calculating = new ProgressDialog(activity);
            calculating
                    .setMessage(activity.getString(R.string.total_please_wait));
            calculating.show();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
            isCancelled = true;
            try {
                calculating.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Returned unchanged when anything below throws, for example when listFiles gives null
            // because the path is not a readable directory.
            String mData = "Error Occurred , Please retry";
            try {
                File folder = new File(params[0]);
                long size = FileUtilsAct.Calculate.sizeOfDirectory(folder);
                String fsize = FileUtilsAct.Calculate.sizeToStr(size);
                // The count covers only the folder's direct non-hidden entries, while
                // sizeOfDirectory measures the whole folder; the text reads Files: 12, then Total
                // size: with the sizeToStr value.
                int filecount = folder.listFiles(FileUtilsAct.Filters
                        .nonHiddenFileNameFilter()).length;
                mData = "Files: " + filecount + "\nTotal size: "
                        + fsize;
            } catch (Exception e) {
            }
            return mData;
        }

        @Override
        protected void onPostExecute(String data) {
            try {
                // Errors from dismissing or showing, such as when the activity has gone, are
                // swallowed.
                if (!isCancelled) {
                    calculating.dismiss();
                    showDialog(act, data);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Treats the path as a parent of folders and sums counts and sizes over each child.
     */
    private static class CalculateParentDetails extends
            AsyncTask<String, Void, String> {
        ProgressDialog calculating;
        Activity act;
        private boolean isCancelled = false;

        private CalculateParentDetails(Activity activity) {
            this.act = activity;
            calculating = new ProgressDialog(activity);
            calculating
                    .setMessage(activity.getString(R.string.total_please_wait));
            calculating.show();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
            isCancelled = true;
            try {
                calculating.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String mData = "Error Occurred , Please retry";
            try {
                File folder = new File(params[0]);
                int fileCount = 0;
                int folderCount = 0;
                Long size = 0L;
                // An unreadable parent yields the error text without any listing.
                if (folder != null && folder.canRead()) {
                    File[] list = folder.listFiles(FileUtilsAct.Filters.nonHiddenFilter());
                    // Every non-hidden child counts as a folder and is then listed, so a
                    // plain-file child makes list return null, the loop throws and the error text
                    // is returned. Example: two children holding 3 and 4 visible files give
                    // Folders: 2 and Files: 7 files.
                    folderCount = list.length;
                    for (File file : list) {
                        fileCount += file.list(FileUtilsAct.Filters
                                .nonHiddenFileNameFilter()).length;
                        size += FileUtilsAct.Calculate.sizeOfDirectory(file);
                    }
                    String fsize = FileUtilsAct.Calculate.sizeToStr(size);
                    mData = "Folders: " + folderCount + "\n"
                            + "Files: " + fileCount + " files\n"
                            + "Total size: " + fsize;
                } else {
                    mData = "Error Occurred , Please retry";
                }
            } catch (Exception e) {
            }
            return mData;
        }

        @Override
        protected void onPostExecute(String data) {
            try {
                // Same cancellation guard as CalculateDetails; failures while dismissing or
                // showing are ignored.
                if (!isCancelled) {
                    calculating.dismiss();
                    showDialog(act, data);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Feeds the title and detail lists to the details ListView, one row per title.
     */
    private static class DetailsAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        ArrayList titles;
        ArrayList details;

        public DetailsAdapter(ArrayList titles, ArrayList details,
                              Context context) {
            super();
            this.titles = titles;
            this.details = details;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // The row count comes from titles alone, so details must hold at least as many
            // entries.
            return titles.size();
        }

        public Object getItem(int position) {
            // The position stands in for the item; getView reads the lists directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is, and both texts are set again below so no old values
            // remain.
            if (v == null) {
                v = mInflater.inflate(
                        R.layout.total_filemanager_detailsview, parent,
                        false);
            }

            TextView title = (TextView) v
                    .findViewById(R.id.total_textView1);
            TextView detail = (TextView) v
                    .findViewById(R.id.total_textView2);
            // The casts assume the lists hold CharSequence values; showFileDetails supplies
            // Strings.
            title.setText((CharSequence) titles.get(position));
            detail.setText((CharSequence) details.get(position));
            return v;
        }
    }
}
