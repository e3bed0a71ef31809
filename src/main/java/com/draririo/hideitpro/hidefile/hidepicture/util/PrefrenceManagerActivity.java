/*
 * Wraps the default SharedPreferences with a getter and setter per setting, each with its default
 * built in, so callers never handle keys. Every write goes through commit, which writes at once
 * and returns whether it was saved. The class also derives folder paths from the vault location
 * and builds support email intents. It maps vault home option indexes to titles and icons, and
 * starts a media scan through the context it was made with. Each instance reads the same store, so
 * screens can each make their own.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.total_VaultCacheAct;

import java.io.File;

/**
 * Not an Activity: the app's settings, kept in the default shared preferences. Getters never
 * return null for the PIN, lock type and recovery answers.
 */
public class PrefrenceManagerActivity {
	public static final String SUPPORT_EMAIL = "support@vault.example";

	/**
	 * Titles of the vault home's options, parallel to total_VaultCacheAct.images (the icons).
	 */
	private static final int[] VAULT_TITLES = { R.string.total_vault_pictures,
			R.string.total_vault_videos, R.string.total_vault_music,
			R.string.total_vault_notes, R.string.total_vault_files };

	private final SharedPreferences prefs;
	private final Context context;

	public PrefrenceManagerActivity(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private boolean put(String key, String value) {
		// commit blocks until the value is written and returns false on failure; every setter
		// passes that result on.
		return prefs.edit().putString(key, value).commit();
	}

	public boolean switchers(String key, boolean value) {
		return prefs.edit().putBoolean(key, value).commit();
	}

	// -- setup and lock

	public String getPassword() {
		// An empty string means no password has been set yet.
		return prefs.getString("password", "");
	}

	public boolean setPassword(String password) {
		return put("password", password);
	}

	public String getLockType() {
		return prefs.getString("lockType", "password");
	}

	public boolean setLockType(String type) {
		return put("lockType", type);
	}

	/**
	 * The PIN is the digits-only password set up on the keypad.
	 */
	public String getPin() {
		// Same key as the password, so setPassword also sets the PIN.
		return getPassword();
	}

	public String getEscapePin() {
		return prefs.getString("escapePin", "");
	}

	public boolean hideAppIcon() {
		return prefs.getBoolean("hideAppIcon", false);
	}

	public boolean setHideAppIcon(boolean hide) {
		return switchers("hideAppIcon", hide);
	}

	public String getRecoveryQues1() {
		return prefs.getString("recoveryQues1", "");
	}

	public boolean setRecoveryQues1(String answer) {
		return put("recoveryQues1", answer);
	}

	public String getRecoveryQues2() {
		return prefs.getString("recoveryQues2", "");
	}

	public boolean setRecoveryQues2(String answer) {
		return put("recoveryQues2", answer);
	}

	public String getRecoveryQues3() {
		return prefs.getString("recoveryQues3", "");
	}

	public boolean setRecoveryQues3(String answer) {
		return put("recoveryQues3", answer);
	}

	public boolean isSetupCompleted() {
		return prefs.getBoolean("setupComplete", false);
	}

	public boolean completeSetup() {
		return switchers("setupComplete", true);
	}

	public boolean showDisguise() {
		return prefs.getBoolean("showDisguise", true);
	}

	public Intent getEmailIntent() {
		// SENDTO with a mailto uri lets only mail apps take it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Vault support");
		return intent;
	}

	public Intent getForgotPasswordEmailIntent() {
		Intent intent = getEmailIntent();
		// Replaces the subject set by getEmailIntent.
		intent.putExtra(Intent.EXTRA_SUBJECT, "Forgot my pin");
		return intent;
	}

	// -- storage

	public String getVaultLoc() {
		// Until setVaultLoc is called, the vault is this folder on primary external storage;
		// total_MoveVaultAct builds its targets from the same layout.
		return prefs.getString("vaultLoc", new File(Environment.getExternalStorageDirectory(),
				"ProgramData/Android/Language/.fr").getAbsolutePath());
	}

	public boolean setVaultLoc(String path) {
		return put("vaultLoc", path);
	}

	public String getMyPictures() {
		// Built from getVaultLoc on every call, so these folders follow the vault when it moves.
		return getVaultLoc() + "/Pictures";
	}

	public String getMyVideos() {
		return getVaultLoc() + "/Videos";
	}

	public String getMyAudio() {
		return getVaultLoc() + "/Audio";
	}

	/**
	 * Asks the media scanner to look at external storage again, so files moved in or out of the
	 * vault show up in (or leave) the gallery.
	 */
	public void scanMedia() {
		// Scans the whole external storage root, not single files.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(Environment.getExternalStorageDirectory())));
	}

	// -- vault home

	/**
	 * Indexes of the options the vault home shows, in order.
	 */
	public Integer[] getVaultDisplayedOpts() {
		// Always every option, 0 to 4, in table order.
		Integer[] opts = new Integer[VAULT_TITLES.length];
		for (int i = 0; i < opts.length; i++) {
			opts[i] = i;
		}
		return opts;
	}

	public String[] getVaultTitles(Resources r, Integer[] opts) {
		String[] titles = new String[opts.length];
		for (int i = 0; i < opts.length; i++) {
			// Each entry of opts must be a valid index into VAULT_TITLES.
			titles[i] = r.getString(VAULT_TITLES[opts[i]]);
		}
		return titles;
	}

	public Integer[] getVaultIcons(Integer[] opts) {
		Integer[] icons = new Integer[opts.length];
		for (int i = 0; i < opts.length; i++) {
			// Depends on total_VaultCacheAct.images having the same order as VAULT_TITLES.
			icons[i] = total_VaultCacheAct.images[opts[i]];
		}
		return icons;
	}

	// -- ads

	public boolean showAds() {
		return prefs.getBoolean("showAds", true);
	}

	public boolean showAds(boolean show) {
		return switchers("showAds", show);
	}

	// -- sorting

	/**
	 * 0-5 as in HIPEncoder.Sort; -1 (the default) leaves the pictures unsorted.
	 */
	public int getPicturesSortOrder() {
		return prefs.getInt("picturesSortOrder", -1);
	}

	public boolean setPicturesSortOrder(int order) {
		return prefs.edit().putInt("picturesSortOrder", order).commit();
	}

	/**
	 * 0-3 as in objects.FolderUtil.
	 */
	public int getPicturesAlbumSortOrder() {
		return prefs.getInt("picturesAlbumSortOrder", 0);
	}

	public boolean setPicturesAlbumSortOrder(int order) {
		return prefs.edit().putInt("picturesAlbumSortOrder", order).commit();
	}

	public int getVideoSortOrder() {
		return prefs.getInt("videoSortOrder", 0);
	}

	public boolean setVideoSortOrder(int order) {
		return prefs.edit().putInt("videoSortOrder", order).commit();
	}

	public int getAudioSortOrder() {
		return prefs.getInt("audioSortOrder", 0);
	}

	public boolean setAudioSortOrder(int order) {
		return prefs.edit().putInt("audioSortOrder", order).commit();
	}

	// -- slideshow (written by the settings screen as strings)

	/**
	 * "random" or "inorder".
	 */
	public String slideshowOrder() {
		return prefs.getString("slideshowOrder", "inorder");
	}

	/**
	 * "fade", "zoom" or "slide".
	 */
	public String slideshowAnim() {
		return prefs.getString("slideshowAnim", "fade");
	}

	/**
	 * Milliseconds each picture stays.
	 */
	public int slideshowDuration() {
		try {
			// Stored as a string, so "5000" gives 5000 and a value that doesn't parse falls back
			// to 3000.
			return Integer.parseInt(prefs.getString("slideshowDuration", "3000"));
		} catch (NumberFormatException e) {
			return 3000;
		}
	}

	// -- video player

	public String getDefaultSystemVideoPlayerPackage() {
		// null until a player has been chosen.
		return prefs.getString("videoPlayerPackage", null);
	}

	public String getDefaultSystemVideoPlayerActivity() {
		return prefs.getString("videoPlayerActivity", null);
	}

	public boolean setDefaultSystemVideoPlayer(String packageName, String activity) {
		// Both keys go in one commit, so the package and the activity are always saved together.
		return prefs.edit().putString("videoPlayerPackage", packageName)
				.putString("videoPlayerActivity", activity).commit();
	}
}
