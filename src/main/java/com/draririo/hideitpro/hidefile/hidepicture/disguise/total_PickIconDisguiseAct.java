/*
 * Lists the app's launcher disguises as rows and switches which one is enabled. Each screen owns
 * one or more launcher entry components of this package, or, for the dialer case, an outside
 * intent. onCreate builds disguiseScreens by reading each component's current enabled state from
 * the PackageManager, and MyAdapter renders the rows with this activity as click listener. A click
 * opens a preview, starts an activation screen for result, or picks an icon from a popup. Every
 * change disables all entries across all screens before enabling one, then restarts home-screen
 * packages and refreshes the list.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.util.DonutHelper;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.PopupMenuCompatAct;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class total_PickIconDisguiseAct extends LogoutAct implements View.OnClickListener {

	/**
	 * Row order matters: index 0 must be the audio screen, because onActivityResult falls back to
	 * its first icon.
	 */
	ArrayList<DisguiseScreen> disguiseScreens = new ArrayList<DisguiseScreen>(
			3);
	/**
	 * Created last in onCreate; every state change calls notifyDataSetChanged on it so rows
	 * re-read isActive and currentIcon.
	 */
	MyAdapter adapter;
	/**
	 * Set in onCreate; DisguiseScreen's enable and disable methods read this outer field, not the
	 * constructor argument.
	 */
	PackageManager pm;
	/**
	 * Fetched lazily by restartLauncher on first use.
	 */
	ActivityManager activityManager;

	/**
	 * One selectable icon: either a launcher entry component of this package, whose enabled state
	 * drives isActive, or an outside intent with no component.
	 */
	class DisguiseObj {
		public DisguiseObj(int icon, String entry, PackageManager pm,
				String packageName, boolean isDefault) {
			this.icon = icon;
			this.component = new ComponentName(
					total_PickIconDisguiseAct.this, packageName + "." + entry);
			// An untouched component reports COMPONENT_ENABLED_STATE_DEFAULT, so isDefault
			// supplies the answer there; e.g. the audio default entry is built with isDefault true
			// and counts as active until it is explicitly disabled.
			int current = pm.getComponentEnabledSetting(component);
			switch (current) {// COMPONENT_ENABLED_STATE_DEFAULT
			case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
				this.isActive = isDefault;
				break;
			default:
				// Any explicit state other than DISABLED, including ENABLED, counts as active.
				this.isActive = (current != PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
				break;
			}
		}

		/**
		 * Outside-intent form: component stays null, so disableAllIcons only flips isActive and
		 * enableIcon(String) never matches it.
		 */
		public DisguiseObj(Intent outsideIntent, int icon, boolean isActive) {
			this.icon = icon;
			this.outsideIntent = outsideIntent;
			this.isActive = isActive;
		}

		public String desc, title;
		public int icon;
		public boolean isActive;
		public Intent outsideIntent;
		public ComponentName component;

		/**
		 * DONT_KILL_APP keeps this process alive while its launcher entry is switched off.
		 */
		public void disableComponent(PackageManager pm) {
			pm.setComponentEnabledSetting(component,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
			isActive = false;
		}

		/**
		 * isActive mirrors the setting just written; the list relies on this flag rather than
		 * querying the PackageManager again.
		 */
		public void enableComponent(PackageManager pm) {
			pm.setComponentEnabledSetting(component,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					-1);
			isActive = true;
		}
	}

	/**
	 * One disguise row: its candidate icons, which one is shown (currentIcon), and the activity
	 * used to preview or activate it; a null previewComponent marks a screen driven by an outside
	 * intent.
	 */
	class DisguiseScreen {
		public String description, title;
		public ArrayList<DisguiseObj> disguiseIcons;
		public int currentIcon;
		public ComponentName previewComponent;
		public float price;

		/**
		 * Single-icon screen; the entry and preview names are both resolved as packageName + "." +
		 * name inside this package.
		 */
		public DisguiseScreen(int icon, String entry, PackageManager pm,
				String packageName, boolean isDefault, String preview,
				String title, String description, float price) {
			disguiseIcons = new ArrayList<DisguiseObj>(1);
			disguiseIcons.add(new DisguiseObj(icon, entry, pm, packageName,
					isDefault));
			currentIcon = 0;
			previewComponent = new ComponentName(
					total_PickIconDisguiseAct.this, packageName + "." + preview);
			this.description = description;
			this.title = title;
			this.price = price;
		}

		public DisguiseScreen(ArrayList<DisguiseObj> icons,
				PackageManager pm, String preview, String packageName,
				String title, String description, float price) {
			disguiseIcons = icons;
			// currentIcon becomes the first active icon; if none is active it keeps its default 0,
			// so the first icon is shown together with its Activate button.
			final int count = icons.size();
			for (int i = 0; i < count; i++) {
				if (icons.get(i).isActive) {
					currentIcon = i;
					break;
				}
			}
			previewComponent = new ComponentName(
					total_PickIconDisguiseAct.this, packageName + "." + preview);
			this.description = description;
			this.title = title;
			this.price = price;
		}

		/**
		 * Wraps a ready-made icon for the outside-intent screen; previewComponent stays null,
		 * which onClick reads as the cue to launch the icon's outsideIntent, and price keeps its
		 * default 0.
		 */
		public DisguiseScreen(DisguiseObj icon, String title,
				String description, String preview, float price) {
			disguiseIcons = new ArrayList<DisguiseObj>(1);
			disguiseIcons.add(icon);
			currentIcon = 0;
			this.title = title;
			this.description = description;
		}

		/**
		 * Only icons marked active are touched; component-less icons just clear their flag instead
		 * of calling the PackageManager.
		 */
		public void disableAllIcons() {
			for (DisguiseObj icon : disguiseIcons) {
				if (icon.isActive) {
					if (icon.component != null)
						icon.disableComponent(pm);
					else {
						icon.isActive = false;
					}
				}
			}
		}

		/**
		 * Moves the shown icon to index and enables its component; callers disable everything
		 * first so only this entry stays enabled. index must be valid for disguiseIcons.
		 */
		public void enableIcon(int index) {
			currentIcon = index;
			disguiseIcons.get(currentIcon).enableComponent(pm);
		}

		/**
		 * Matches by ComponentName.toShortString, the same form onClick sends as the component
		 * extra.
		 */
		public void enableIcon(String shortString) {
			for (DisguiseObj icon : disguiseIcons) {
				if (icon.component != null
						&& icon.component.toShortString().equals(shortString)) {
					icon.enableComponent(pm);
				}
			}
		}
	}

	/**
	 * Asks before switching to icon iconIndex of screen; on OK every screen is cleared first so
	 * only this one entry ends enabled, then launchers are restarted and rows redrawn.
	 */
	private void confirmIconChangeDialog(final DisguiseScreen screen,
			final int iconIndex) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this)
				.setMessage("Change icon change ?")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								for (DisguiseScreen disguiseScreen : disguiseScreens) {
									disguiseScreen.disableAllIcons();
								}
								screen.enableIcon(iconIndex);
								restartLauncher();
								showToast("Icon changed, your phone may require a restart for changes to take effect");
								adapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setIcon(screen.disguiseIcons.get(iconIndex).icon);
		adb.create().show();

	}

	/**
	 * True only for a pin lock on a device that passes the telephony check; SDK levels up to DONUT
	 * short-circuit past it, so DonutHelper is reached only on newer releases.
	 */
	private boolean hasDialer() {
		return prefs.getLockType().equals("pin")
				&& (Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT || DonutHelper.hasTelephony(this));
	}

	/**
	 * Asks every package that answers the HOME intent to restart so launchers reload their icon
	 * lists; any failure is printed and ignored, leaving the change to a later reboot.
	 */
	private void restartLauncher() {
		if (activityManager == null)
			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		Intent startMain = new Intent(Intent.ACTION_MAIN, null);
		startMain.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> homeInfoList = pm.queryIntentActivities(startMain,
				0);
		try {
			for (int i = 0; i < homeInfoList.size(); i++) {
				String nameOfPackageToKill = homeInfoList.get(i).activityInfo.packageName;
				activityManager.restartPackage(nameOfPackageToKill);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads prefs at send time through setDataBundleForHideIcon, so callers must update prefs such
	 * as setHideAppIcon before calling.
	 */
	private void sendBroadcastForHiddenIcon() {
		sendBroadcast(setDataBundleForHideIcon(new Intent(
				"com.shiva.hideitpro.galleryvault.hidepictures.hideicon")
				.setPackage("com.shiva.hideitpro.galleryvault.hidepictures")));
	}

	private Intent setDataBundleForHideIcon(Intent intent) {
		intent.putExtra("pin", prefs.getPin());
		intent.putExtra("escapePin", prefs.getEscapePin());
		intent.putExtra("hideAppIcon", prefs.hideAppIcon());
		return intent;
	}

	/**
	 * Each popup entry gets its list index, this activity as listener and the screen as tag;
	 * onClick's default branch then takes the clicked view's id as the icon index.
	 */
	private void showIconOptions(DisguiseScreen screen, View anchorView) {
		PopupMenuCompatAct popup = new PopupMenuCompatAct(this);

		int count = screen.disguiseIcons.size();
		for (int i = 0; i < count; i++) {
			popup.addView(i, screen.disguiseIcons.get(i).icon, this)
					.setTag(screen);
		}
		popup.showAtView(anchorView, false, null);
	}

	/**
	 * Handles request 11 from an activation screen or the outside intent. A returned component
	 * string means that disguise was activated: all entries are cleared, the matching one is
	 * re-enabled and the hidden-icon flag is cleared. Without it, a true hideAppIcon extra leaves
	 * every icon disabled; otherwise the audio default entry is restored. Each path broadcasts the
	 * new settings and restarts launchers.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The currency converter's activation returns its own launching intent, which still
			// carries the component extra set in onClick.
			String component = data == null ? null : data.getStringExtra("component");
			if (component != null) {
				for (DisguiseScreen disguiseScreen : disguiseScreens) {
					disguiseScreen.disableAllIcons();
				}

				// Enable again
				for (DisguiseScreen disguiseScreen : disguiseScreens) {
					disguiseScreen.enableIcon(component);
				}
				adapter.notifyDataSetChanged();

				prefs.setHideAppIcon(false);

				sendBroadcastForHiddenIcon();

			} else {
				// A null data intent also lands in the restore branch below, re-enabling icon 0 of
				// disguiseScreens.get(0).
				if (data != null && data.getBooleanExtra("hideAppIcon", false)) {
					for (DisguiseScreen disguiseScreen : disguiseScreens) {
						disguiseScreen.disableAllIcons();
					}
					prefs.setHideAppIcon(true);
				} else {
					for (DisguiseScreen disguiseScreen : disguiseScreens) {
						disguiseScreen.disableAllIcons();
					}
					disguiseScreens.get(0).enableIcon(0);
					prefs.setHideAppIcon(false);
				}
				sendBroadcastForHiddenIcon();
				adapter.notifyDataSetChanged();
			}
			restartLauncher();
			showToast("Screen changed, your phone may require a restart for changes to take effect");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Every clickable view carries its DisguiseScreen as tag, set in getView for row views and
		// in showIconOptions for popup entries.
		DisguiseScreen screen = (DisguiseScreen) v.getTag();

		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.total_imageView1:
			// Only screens with several icons, here the audio screen, open the chooser;
			// single-icon screens ignore the tap.
			if (screen.disguiseIcons.size() > 1)
				showIconOptions(screen, v);
			break;
		case R.id.total_button1:
			// Preview opens the screen's own activity with the preview extra, which in the
			// converter makes a long press just finish instead of opening the login screen.
			if (screen.previewComponent != null) {
				intent.setComponent(screen.previewComponent);
				intent.putExtra("preview", true);
				startActivity(intent);
			} else {
				try {
					// Screens without a preview component use the outside intent for both buttons.
					startActivityForResult(screen.disguiseIcons.get(0).outsideIntent,
							11);
				} catch (ActivityNotFoundException e) {
					showToast("The dialer app is not installed");
				}
			}
			break;
		case R.id.total_button2:
			if (screen.previewComponent != null) {
				intent.setComponent(screen.previewComponent);
				intent.putExtra("activate", true);
				// The current icon's short component string travels to the activation screen and
				// comes back in onActivityResult to pick the entry to enable.
				intent.putExtra("component",
						screen.disguiseIcons.get(screen.currentIcon).component
								.toShortString());
				startActivityForResult(intent, 11);
			} else {
				try {
					startActivityForResult(
							screen.disguiseIcons.get(0).outsideIntent, 11);
				} catch (ActivityNotFoundException e) {
					getPackageName();
					try {
						// When the outside app is missing, its package's store page is tried
						// through the market scheme first, then as a web page.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ screen.disguiseIcons.get(0).outsideIntent
												.getPackage())));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ screen.disguiseIcons.get(0).outsideIntent
												.getPackage())));
					}

				}
			}
			break;
		default:
			// Popup entries: the view id is the icon index that was given to addView.
			confirmIconChangeDialog(screen, v.getId());
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Change app icon");
		setContentView(R.layout.total_pick_icon_for_disguise);

		// Must come before the screens are built, because their enable and disable calls use this
		// field.
		pm = getPackageManager();
		String packageName = getPackageName();
		// The audio screen offers seven launcher entries; only the default one counts as active
		// while its component state has never been changed.
		ArrayList<DisguiseObj> audioIcons = new ArrayList<DisguiseObj>(7);
		audioIcons.add(new DisguiseObj(R.drawable.total_icon,
				"AudioDisguiseEntryDefault", pm, packageName, true));
		audioIcons.add(new DisguiseObj(R.drawable.total_ic_disguise_audio_one,
				"AudioDisguiseEntryOne", pm, packageName, false));
		audioIcons.add(new DisguiseObj(R.drawable.total_ic_disguise_audio_two,
				"AudioDisguiseEntryTwo", pm, packageName, false));
		audioIcons.add(new DisguiseObj(R.drawable.total_ic_disguise_audio_three,
				"AudioDisguiseEntryThree", pm, packageName, false));
		audioIcons.add(new DisguiseObj(R.drawable.total_ic_disguise_audio_four,
				"AudioDisguiseEntryFour", pm, packageName, false));
		audioIcons.add(new DisguiseObj(R.drawable.total_ic_disguise_audio_five,
				"AudioDisguiseEntryFive", pm, packageName, false));
		audioIcons.add(new DisguiseObj(R.drawable.total_ic_disguise_audio_six,
				"AudioDisguiseEntrySix", pm, packageName, false));
		// Added first so it stays at index 0.
		disguiseScreens.add(new DisguiseScreen(audioIcons, pm,
				"AudioDisguisePreview", packageName, "Audio Manager",
				"The default disguise screen with volume controls",
				0.0F));
		disguiseScreens.add(new DisguiseScreen(
				R.drawable.total_ic_disguise_currency_converter_one,
				"CurrencyDisguiseEntryDefault", pm, packageName, false,
				"CurrencyDisguisePreview", "Currency Converter",
				"A disguise screen which shows a simple tool to convert one currency to another , for eg. from USD to INR etc.",
				0.0F));

		disguiseScreens.add(new DisguiseScreen(
				R.drawable.total_ic_disguise_joke_main, "JokesDisguiseEntryDefault", pm, packageName, false,
				"JokesDisguisePreview", "Jokes",
				"A jokes screen which shows a different joke daily",
				0.0F));

		// The no-icon screen appears only when hasDialer holds; its icon -1 makes getView show the
		// blank launcher image, and it counts as active while prefs say the app icon is hidden.
		if (hasDialer()) {
			Intent outsideIntent = new Intent(
					"com.shiva.hideitpro.galleryvault.hidepictures.hideiconactivity");
			// the dialer app that owns the action (its name's prefix); the Market fallback asks for it
			outsideIntent.setPackage(outsideIntent.getAction().substring(0, outsideIntent.getAction().lastIndexOf('.')));
			outsideIntent.putExtra("pin", prefs.getPin());
			outsideIntent.putExtra("escapePin",
					prefs.getEscapePin());
			outsideIntent.putExtra("hideAppIcon",
					prefs.hideAppIcon());
			disguiseScreens.add(new DisguiseScreen(new DisguiseObj(
					outsideIntent, -1, prefs.hideAppIcon()), "No Icon",
					"There will no icon for the app. Simply open your phone dialpad and dial your ## followed by your pin code to launch the app",
					getString(R.string.total_payment_options), 0));
		}

		adapter = new MyAdapter(this);
		((ListView) findViewById(R.id.total_listView1)).setAdapter(adapter);

	}

	// DATA ADAPTERS

	public class MyAdapter extends BaseAdapter {

		LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return disguiseScreens.size();
		}

		/**
		 * Returns the position itself; rows look up disguiseScreens directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through ViewHolder; listeners are attached once on inflation, while tags,
		 * texts and visibility are reset on every bind because a recycled row may have shown
		 * another screen.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.total_pick_icon_for_disguise_list_item,
						parent, false);

				holder = new ViewHolder();

				holder.icon = (ImageView) convertView
						.findViewById(R.id.total_imageView1);
				holder.title = (TextView) convertView
						.findViewById(R.id.total_textView1);
				holder.description = (TextView) convertView
						.findViewById(R.id.total_textView2);
				holder.preview = (Button) convertView
						.findViewById(R.id.total_button1);
				holder.activate = (Button) convertView
						.findViewById(R.id.total_button2);

				holder.preview.setOnClickListener(total_PickIconDisguiseAct.this);
				holder.activate.setOnClickListener(total_PickIconDisguiseAct.this);
				holder.icon.setOnClickListener(total_PickIconDisguiseAct.this);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DisguiseScreen screen = disguiseScreens.get(position);
			DisguiseObj shownIcon = screen.disguiseIcons
					.get(screen.currentIcon);

			// Positive resource ids are drawn directly; the no-icon screen's -1 falls back to the
			// blank launcher image.
			if (shownIcon.icon > 0)
				holder.icon.setImageResource(shownIcon.icon);
			else
				holder.icon.setImageResource(R.drawable.total_ic_launcher_blank);
			holder.icon.setTag(screen);
			holder.title.setText(screen.title);
			holder.description.setText(screen.description);
			// A zero price reads Activate; otherwise e.g. price 1.99 reads Buy ($1.99). Every
			// screen built here has price 0.
			holder.activate.setText(screen.price == 0 ? "Activate" : "Buy ($"
					+ screen.price + ")");
			holder.activate.setTag(screen);
			holder.preview.setTag(screen);

			// An icon that is already active hides its Activate button.
			if (shownIcon.isActive) {
				holder.activate.setVisibility(View.GONE);
			} else {
				holder.activate.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * Caches the row's views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView description;
		Button preview;
		Button activate;

	}

}
