/*
 * An activity that holds a list of files for a grid, with a background task type and a list
 * adapter defined over that list; the adapter reads the activity's files field directly.
 */
package com.draririo.hideitpro.hidefile.hidepicture.sharebox;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ViewShareBoxGrid extends ActionBarActivity {

    ArrayList files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private class LoadDataTask extends AsyncTask<Void,Void,ArrayList> {

        @Override
        protected ArrayList doInBackground(Void... params) {
            return null;
        }
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter can be attached before files is set.
            return files!=null?files.size():0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the element at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

    }
}
