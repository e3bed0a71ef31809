/*
 * Holds a folder's display title and item count. The File constructor takes only the name and
 * leaves count at 0.
 */
package com.draririo.hideitpro.hidefile.hidepicture.objects;

import java.io.File;

public class Folder {

	public String title;
	public int count;

	public Folder(File file) {
		title = file.getName();
	}

	public Folder(String title, int count) {
		this.title = title;
		this.count = count;
	}
}
