/*
 * Locates the hidden vault folder on external storage and records it in preferences. doVaultCheck
 * acts only while external storage is mounted and only when the saved location no longer exists.
 * In that case it asks findMeBestVault, which walks the roots from getStorages and keeps those
 * holding the ProgramData/Android/Language/.fr directory. It then picks the one whose Pictures and
 * Videos subfolders hold the most entries. That root plus the same relative path becomes the new
 * saved location; if no root wins, the preference is left as it was.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class SdcardUtils {

    public static void doVaultCheck(PrefrenceManagerActivity pref) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A saved location that still exists is kept as is, and no search runs.
            File f = new File(pref.getVaultLoc());
            if (f == null || !f.exists()) {
                String vaultLoc = findMeBestVault();
                if (vaultLoc != null) {
                    // A leading slash in the child is resolved against the root, so a root of
                    // /mnt/sdcard gives /mnt/sdcard/ProgramData/Android/Language/.fr.
                    pref.setVaultLoc(new File(vaultLoc, "/ProgramData/Android/Language/.fr").getAbsolutePath());
                }
            }
        }
    }

    public static String findMeBestVault() {
        ArrayList<String> storages = getStorages();
        // Candidates keep the order of getStorages, so the default external storage comes first.
        ArrayList<String> possibleVaults = new ArrayList<String>(storages.size());
        for (String root : storages) {
            File f = new File(root, "/ProgramData/Android/Language/.fr");
            if (f != null && f.exists() && f.isDirectory()) {
                possibleVaults.add(root);
            }
        }
        String mostPossibleVault = null;

        if (possibleVaults.size() > 0) {
            // Strict greater-than means a tie keeps the earlier root, and a root needs at least
            // one entry to be chosen; if every candidate counts 0, null is returned. Example: root
            // A with 3 pictures and 2 videos and root B with 5 pictures both count 5, so A is
            // returned.
            int maxFiles = 0;
            for (String s : possibleVaults) {
                int count = 0;
                File f1 = new File(s, "ProgramData/Android/Language/.fr/Pictures");
                File f2 = new File(s, "ProgramData/Android/Language/.fr/Videos");
                if (f1 != null && f1.exists()) {
                    // list() counts every entry, hidden files and subfolders included, and gives
                    // null when the path is not a readable directory.
                    String[] list = f1.list();
                    if (list != null && list.length > 0) {
                        count += list.length;
                    }
                }
                if (f2 != null && f2.exists()) {
                    String[] list = f2.list();
                    if (list != null && list.length > 0) {
                        count += list.length;
                    }
                }
                Log.i("Sam", "count:" + count + ":for:" + s);
                if (count > maxFiles) {
                    maxFiles = count;
                    mostPossibleVault = s;
                }
            }
        }
        Log.i("Sam", "best vault:" + mostPossibleVault);
        return mostPossibleVault;
    }

    /**
     * The default external storage directory comes first, then the third token of each dev_mount
     * line in vold.fstab. Any exception ends the scan and returns what was collected so far. A
     * missing file (current devices) yields the default storage alone.
     */
    public static ArrayList<String> getStorages() {
        ArrayList<String> roots = new ArrayList<String>();

        String defaultSdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Mount points added below are not checked against this list, so a vold.fstab entry equal
        // to the default path appears twice.
        if (!roots.contains(defaultSdcard)) {
            roots.add(defaultSdcard);
        }
        try {
            File file = new File("/system/etc/vold.fstab");
            FileReader fr = new FileReader(file);
            BufferedReader in = new BufferedReader(fr);
            String line = in.readLine();

            // The first line is tested here, before the loop; the loop then applies the same test
            // to each later line.
            if (line.startsWith("dev_mount")) {
                // Splitting is on single whitespace characters, so for a line dev_mount sdcard
                // /mnt/sdcard auto, tokens[2] is /mnt/sdcard; a run of spaces yields empty tokens
                // and shifts that index.
                String[] tokens = line.split("\\s");
                if (tokens.length > 2) {
                    String mount_point = tokens[2]; // mount_point
                    roots.add(mount_point);
                }
            }
            while((line = in.readLine()) != null) {
                if (line.startsWith("dev_mount")) {
                    String[] tokens = line.split("\\s");
                    if (tokens.length > 2) {
                        String mount_point = tokens[2]; // mount_point
                        roots.add(mount_point);
                    }
                }
            }
            fr.close();
            if (in != null) {
                in.close();
            }
        } catch (Exception ex) {
        }
        return roots;
    }


}
