/*
 * Holds one row of the file list, read from a File at construction. The constructor records the
 * type, size and names and splits the title. setIcon then picks a drawable from IconMap by
 * extension, or else the folder or generic icon. isImage is derived from that icon. image stays
 * null until a bitmap is attached with setBitmap.
 */
package com.draririo.hideitpro.hidefile.hidepicture.filemanager;

import android.graphics.Bitmap;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.IconMap;

import java.io.File;
import java.util.Locale;

public class FileEntry {
	public boolean isFile;
	public Bitmap image = null;
	public long length;
	public String title;
	public String fullPath;
	/**
	 * Replaced by splitName's array for files; directories fill this preallocated one. splitName
	 * keeps the leading dot, so "a.JPG" gives {"a", ".JPG"} and IconMap is looked up with ".jpg".
	 */
	public String[] splitTitle = new String[2];
	public int icon;

	public FileEntry(File f) {
		super();
		// Records whether it is a file, its length and its names when constructed. A later change
		// on disk is not reflected.
		isFile = f.isFile();
		length = f.length();
		title = f.getName();
		fullPath = f.getAbsolutePath();
		if (isFile) {
			// For files, splitTitle[1] is the extension and is used as the icon lookup key.
			// Directories get "" so setIcon never reads null.
			splitTitle = FileUtilsAct.IO.splitName(f.getName());
		} else {
			splitTitle[0] = f.getName();
			splitTitle[1] = "";
		}
		setIcon();

	}

	/**
	 * The result follows the extension-based icon only; file contents are never inspected.
	 */
	public boolean isImage() {
		return icon == R.drawable.total_icon_picture;
	}

	public void setBitmap(Bitmap bmp) {
		image = bmp;
	}

	public void setIcon() {
		if (isFile) {
			// Locale.ENGLISH keeps lowercasing the same on every device locale, so keys such as
			// "I" still match.
			if (IconMap.iconMap.containsKey(splitTitle[1].toLowerCase(Locale.ENGLISH))) {
				icon = (Integer) IconMap.iconMap.get(splitTitle[1].toLowerCase(Locale.ENGLISH));
			} else {
				icon = R.drawable.total_icon_generic;
			}
		} else {
			icon = R.drawable.total_icon_folder;
		}
	}
}
