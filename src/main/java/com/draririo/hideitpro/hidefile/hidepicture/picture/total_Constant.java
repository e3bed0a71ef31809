/*
 * Holds one process-wide list, the file names the full-screen picture viewer pages through, which
 * screens share through static access.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import java.util.ArrayList;

public class total_Constant {

	/**
	 * Names of the files the full-screen viewer pages through, in the shown order; total_GalleryActivity
	 * fills it from SingleTon.filesList when it opens.
	 */
	public static ArrayList<String> files = new ArrayList<String>();
}
