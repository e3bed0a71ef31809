/*
 * Shows the vault's notes as a list whose header row opens the editor for a new note, and offers a
 * mark mode for deleting several notes at once. Each resume reloads the notes on a background
 * thread and posts the result to the UI thread, which swaps in the new list and refreshes the
 * adapter. The adapter reads the shared list, the mark flag and selectedIndices, so each change to
 * these is followed by notifyDataSetChanged. Row taps either open a note in the viewer or, in mark
 * mode, toggle its index; the delete dialog turns those indices into notes and removes them from
 * the database and the list.
 */
package com.draririo.hideitpro.hidefile.hidepicture.notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.notes.utils.NoteObjectAct;
import com.draririo.hideitpro.hidefile.hidepicture.notes.utils.NotesDatabaseAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;

import java.util.ArrayList;

public class total_ListAct extends LogoutAct {
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// list stays null until the first load has finished, so the list shows no rows until
			// then.
			return (list == null ? 0 : list.size());
		}

		@Override
		public Object getItem(int index) {
			// Returns the position itself rather than the note; getView reads the note from list
			// directly.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are recycled: a view is inflated, and its text views cached in a ViewHolder
			// tag, only when no old view is passed in.
			if (view == null) {
				view = mInflater.inflate(R.layout.total_notes_activity_list_listview, parent, false);

				holder = new ViewHolder();

				holder.tv = (TextView) view.findViewById(R.id.total_textView1);
				holder.date = (TextView) view.findViewById(R.id.total_textView2);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The else branch has to clear the background, because a recycled view may still carry
			// the highlight of the row it showed before.
			if (isMarkMultiple && selectedIndices.indexOf(index) > -1) {
				view.setBackgroundColor(0xCC0099CC);
			} else {
				view.setBackgroundDrawable(null);
			}

			NoteObjectAct note = (NoteObjectAct) list.get(index);
			// DateUtils formats lastUpdated as a span relative to the current time.
			holder.date.setText(DateUtils.getRelativeTimeSpanString(total_ListAct.this, note.lastUpdated, false));
			holder.tv.setText(note.noteTitle);

			return view;
		}
	}

	static class ViewHolder {
		TextView tv, date;
	}

	/**
	 * Dialog id passed to showDialog; onCreateDialog and onPrepareDialog both switch on it.
	 */
	private static final int _confirm_delete = 0xb;
	private MyAdapter adapter;
	private NotesDatabaseAct db;
	Thread dbThread;
	private LayoutInflater mInflater;
	private View markBar;
	private ProgressBar pBar;
	private boolean isMarkMultiple = false;
	private ArrayList list = null;

	/**
	 * Indices into list (header excluded) of the marked notes; taps toggle them, so an index is
	 * held at most once.
	 */
	private ArrayList selectedIndices = new ArrayList(10);

	private InterstitialAd interstitial;
	/**
	 * A ViewStub can be inflated only once, so the bar is inflated and wired on the first entry
	 * and only shown again on later entries.
	 */
	private void enterMarkMultiple() {
		if (markBar == null) {
			markBar = ((ViewStub) findViewById(R.id.total_viewStub1)).inflate();

			markBar.findViewById(R.id.total_button1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedIndices.size() > 0) {
						showDialog(_confirm_delete);
					} else {
						showToast(R.string.total_nothing_is_selected);
					}
				}
			});

			markBar.findViewById(R.id.total_button2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitMarkMultiple();
				}
			});
		}

		isMarkMultiple = true;

		markBar.setVisibility(View.VISIBLE);

		adapter.notifyDataSetChanged();
		updateTitle();
	}

	private void exitMarkMultiple() {
		// A null markBar means mark mode was never entered, so there is no selection to clear and
		// no bar to hide.
		if (markBar != null) {
			selectedIndices.clear();
			markBar.setVisibility(View.GONE);
		}
		isMarkMultiple = false;
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	private void loadData() {
		pBar.setVisibility(View.VISIBLE);

		dbThread = new Thread() {
			@Override
			public void run() {
				// The query runs off the UI thread; assigning list and refreshing the adapter are
				// posted back, because the adapter reads list on the UI thread.
				final ArrayList<NoteObjectAct> notes = db.getNotes();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						list = notes;
						adapter.notifyDataSetChanged();
						pBar.setVisibility(View.GONE);
					}
				});
			}
		};
		dbThread.start();
	}

	private void updateTitle() {
		if (isMarkMultiple) {
			int n = selectedIndices.size();
			// For example, 0 marked gives the tap prompt and 3 marked gives "3 note(s) selected".
			switch (n) {
				case 0:
					setTitle("Tap to select an item");
					break;
				default:
					setTitle(n + " note(s) selected");
					break;
			}
		} else {
			setTitle("Notes");
		}
	}

	@SuppressWarnings("unchecked")
	public AlertDialog confirm_delete() {
		return (new AlertDialog.Builder(total_ListAct.this)).setMessage("Are you sure ?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// All marked notes are collected before anything is removed, so the stored
						// indices still point at the right notes; removing by index one at a time
						// would shift later positions.
						ArrayList selectedObjects = new ArrayList(
								selectedIndices.size());

						for (Integer i : (ArrayList<Integer>) selectedIndices)
							selectedObjects.add((NoteObjectAct) list.get(i));

						// The notes go from the database and then from the list; exitMarkMultiple
						// then clears the selection and refreshes the adapter so the rows vanish.
						db.deleteNotes(selectedObjects);
						list.removeAll(selectedObjects);

						exitMarkMultiple();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.total_notes_activity_list);

		// The banner is built in code and appended to the layout's LinearLayout.
		AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(getString(R.string.total_AD_Banner));
	    LinearLayout layout = (LinearLayout)findViewById(R.id.total_linearLayout);
	    layout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    

		db = new NotesDatabaseAct(this, prefs.getVaultLoc());

		ListView lv = (ListView) findViewById(R.id.total_listView1);

		mInflater = getLayoutInflater();

		// The header takes list position 0, so each click position is one more than the note's
		// index in list.
		lv.addHeaderView(mInflater
				.inflate(R.layout.total_notes_activity_notes_list_listview_header, null));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if (isMarkMultiple) {
					// position 0 is the header row
					if (index > 0) {
						index -= 1;
						// remove(int) deletes by position within selectedIndices, which is why the
						// position is looked up first; tapping list position 3 toggles note index
						// 2.
						int pos = selectedIndices.indexOf(index);
						if (pos > -1) {
							selectedIndices.remove(pos);
						} else {
							selectedIndices.add(index);
						}

						adapter.notifyDataSetChanged();
						updateTitle();
					}
				} else {
					switch (index) {
						case 0:
							// The header row opens the editor with no extras.
							startActivity(new Intent(total_ListAct.this,
									total_NotesEditAct.class));
							break;
						default:
							NoteObjectAct note = (NoteObjectAct) list.get(index - 1);

							Intent intent = new Intent(total_ListAct.this, total_ViewAct.class);
							intent.putExtras(note.toBundle());

							startActivity(intent);
					}
				}
			}
		});

		// adapter and pBar are set here, before onResume calls loadData, which uses both.
		lv.setAdapter((adapter = new MyAdapter()));

		pBar = (ProgressBar) findViewById(R.id.total_progressBar1);

		updateTitle();
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog d = null;
		switch (id) {
			// The dialog is built once per id; onPrepareDialog refreshes its message on each
			// showing.
			case _confirm_delete:
				d = confirm_delete();
				break;
		}
		return d;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_notes_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.total_item1:
				// The same menu item toggles mark mode on and off.
				if (isMarkMultiple) {
					exitMarkMultiple();
				} else {
					enterMarkMultiple();
				}
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case _confirm_delete:
				((AlertDialog) dialog).setMessage("Delete " + selectedIndices.size() + " note(s) ?");
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume makes notes added, edited or deleted in the editor or viewer
		// show up on return.
		loadData();
	}
}
