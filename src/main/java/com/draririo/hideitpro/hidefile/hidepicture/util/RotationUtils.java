/*
 * Writes one album's rotation map to the album's hidden rotation file as text lines, creating the
 * album directory first.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the orientation (degrees) of the pictures hidden in an album, in the album's hidden
 * ".rotation" file: one "name=degrees" line per file.
 */
public class RotationUtils {

	public static final String ROTATION_FILE = ".rotation";

	/**
	 * With append false the file is replaced by the given entries. Returns false when it could
	 * not be written.
	 */
	public static boolean writeToRotationFile(String albumDir, HashMap<String, Integer> rotations, boolean append) {
		File dir = new File(albumDir);
		// The result of mkdirs is not checked. If the directory still cannot be made, opening the
		// writer throws and the method returns false.
		dir.mkdirs();
		FileWriter out = null;
		try {
			out = new FileWriter(new File(dir, ROTATION_FILE), append);
			// Each entry becomes one line: key "a.jpg" with value 90 gives "a.jpg=90". Lines
			// follow the map's iteration order.
			for (Map.Entry<String, Integer> e : rotations.entrySet())
				out.write(e.getKey() + "=" + e.getValue() + "\n");
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Closing runs after the return value is chosen, and an exception while closing leaves
			// that value unchanged.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
