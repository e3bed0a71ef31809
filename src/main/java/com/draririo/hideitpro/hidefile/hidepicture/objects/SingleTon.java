/*
 * Process-wide mutable static fields shared through the class. Nothing here synchronizes access to
 * them or resets them.
 */
package com.draririo.hideitpro.hidefile.hidepicture.objects;

import java.util.ArrayList;

public class SingleTon {

	public static String[] filesList;
	public static boolean isCaught=false;
	public static boolean isSMS=false;
	public static ArrayList<VideoFile> videoFiles;
}
