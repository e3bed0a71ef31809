/*
 * Static helpers grouped in nested classes. IO renames, copies and deletes files and folders; a
 * move falls back from renameTo to copy-then-delete. Filters returns FileFilter and FilenameFilter
 * objects that drop dot-prefixed names. Calculate formats byte counts and sums folder sizes. Sort
 * orders a File array in place with one of six comparators.
 */
package com.draririo.hideitpro.hidefile.hidepicture.fileutils;

import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;

/**
 * File helpers shared by every screen: moving, copying and deleting files and folders, the
 * filters that leave hidden entries out, sizes, and the six sort orders.
 */
public class FileUtilsAct {

	public static class IO {

		/**
		 * Moves a file, without replacing an existing one.
		 */
		public static boolean renameFile(File from, File to) {
			return renameFile(from, to, false);
		}

		/**
		 * Moves a file or folder, creating the target's parent folders. When a plain rename
		 * fails (another storage), the file is copied and the source deleted. An existing
		 * target is replaced only when overwrite is set.
		 */
		public static boolean renameFile(File from, File to, boolean overwrite) {
			// A missing source, or an existing target without overwrite, fails before anything on
			// disk changes.
			if (!from.exists() || (to.exists() && !overwrite)) {
				return false;
			}
			File parent = to.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			// The existing target is removed first, because whether renameTo replaces an existing
			// file depends on the platform.
			if (to.exists()) {
				to.delete();
			}
			if (from.renameTo(to)) {
				return true;
			}
			// Fallback for a folder: its tree is copied, and the source is deleted only when every
			// copy reported success.
			if (from.isDirectory()) {
				return copyDirectory(from, to, null) && deleteDirectory(from);
			}
			// The && means the source is deleted only after a complete copy, so a failed copy
			// leaves it in place.
			return copyFile(from, to, overwrite) && from.delete();
		}

		/**
		 * The first free name beside the given one: "a.jpg", then "a(1).jpg", "a(2).jpg" and so
		 * on. A hidden name (encodelib.HIPEncoder, ending in "~") gets the number in its decoded
		 * name and is encoded again, so it still decodes.
		 */
		public static File newFileName(File file) {
			if (!file.exists()) {
				return file;
			}
			// Example: with "a.jpg" and "a(1).jpg" present, i runs 1 then 2 and "a(2).jpg" is
			// returned; a name without an extension gives "a(1)".
			boolean encoded = file.getName().endsWith("~");
			String[] parts = splitName(encoded ? HIPEncoder.decodeName(file.getName()) : file.getName());
			File parent = file.getParentFile();
			int i = 1;
			File candidate;
			do {
				String name = parts[0] + "(" + i + ")" + parts[1];
				candidate = new File(parent, encoded ? HIPEncoder.encodeName(name) : name);
				i++;
			} while (candidate.exists());
			return candidate;
		}

		/**
		 * {base, ".ext"} split at the last dot, or {name, ""} when there is none. A leading dot
		 * alone does not start an extension.
		 */
		public static String[] splitName(String name) {
			int dot = name.lastIndexOf('.');
			// dot <= 0 covers both no dot (-1) and a leading dot (0), so ".nomedia" stays whole
			// with an empty extension, while "a.b.c" splits as {"a.b", ".c"}.
			if (dot <= 0) {
				return new String[] { name, "" };
			}
			return new String[] { name.substring(0, dot), name.substring(dot) };
		}

		/**
		 * The extension in lower case without its dot, "" when there is none.
		 */
		public static String getExt(String name) {
			String ext = splitName(name)[1];
			// Example: "Photo.JPG" gives "jpg"; "README" gives "".
			return ext.length() == 0 ? "" : ext.substring(1).toLowerCase();
		}

		/**
		 * The name without its extension.
		 */
		public static String getTitle(String name) {
			return splitName(name)[0];
		}

		public static boolean deleteFile(File file) {
			// False when the file is already gone, unlike deleteDir, which counts a missing folder
			// as deleted.
			return file.exists() && file.delete();
		}

		/**
		 * Deletes a folder with everything in it. A missing folder counts as deleted.
		 */
		public static boolean deleteDir(File dir) {
			return !dir.exists() || deleteDirectory(dir);
		}

		public static boolean deleteDirectory(File dir) {
			// Depth-first, so each folder is emptied before its own delete. Results for children
			// are not collected; the return value is only whether dir itself went, which fails if
			// anything inside remained.
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						deleteDirectory(child);
					} else {
						child.delete();
					}
				}
			}
			return dir.delete();
		}

		/**
		 * Copies one file, creating the target's parent folders. An existing target is
		 * replaced only when overwrite is set.
		 */
		public static boolean copyFile(File from, File to, boolean overwrite) {
			// Only a regular file can be the source; a folder is refused here and goes through
			// copyDirectory instead.
			if (!from.isFile() || (to.exists() && !overwrite)) {
				return false;
			}
			File parent = to.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(from);
				out = new FileOutputStream(to);
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				// Keeps the source's modification time, so date orders 2 and 3 in Sort place the
				// copy where the original was.
				to.setLastModified(from.lastModified());
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// Both streams are closed on every path; close swallows its own IOException, so
				// one failing close cannot skip the other.
				close(in);
				close(out);
			}
		}

		/**
		 * Copies the contents of one folder into another (created if missing), keeping what
		 * the target already holds. A null filter copies everything.
		 */
		public static boolean copyDirectory(File from, File to, FileFilter filter) {
			to.mkdirs();
			File[] children = from.listFiles(filter);
			// listFiles gives null when from is not a readable folder, which fails this level of
			// the copy.
			if (children == null) {
				return false;
			}
			boolean ok = true;
			for (File child : children) {
				File target = new File(to, child.getName());
				if (child.isDirectory()) {
					// &= keeps going after a failure, so as much as possible is copied, while
					// still remembering the failure for the result.
					ok &= copyDirectory(child, target, filter);
				} else if (!target.exists()) {
					// Files already in the target are kept and count as success, so a merge never
					// overwrites.
					ok &= copyFile(child, target, false);
				}
			}
			return ok;
		}

		/**
		 * Moves a folder into another folder, keeping its name.
		 */
		public static boolean moveDirectory(File dir, File toParent) {
			// Fails when toParent already holds an entry with that name, since overwrite is false.
			return renameFile(dir, new File(toParent, dir.getName()), false);
		}

		private static void close(java.io.Closeable c) {
			try {
				if (c != null) {
					c.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * nonHiddenFileNameFilter and nonHiddenFileFilter keep files and folders alike; only
	 * nonHiddenFilter also requires a folder.
	 */
	public static class Filters {

		public static FilenameFilter nonHiddenFileNameFilter() {
			return new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return !name.startsWith(".");
				}
			};
		}

		public static FileFilter nonHiddenFileFilter() {
			return new FileFilter() {
				public boolean accept(File file) {
					return !file.getName().startsWith(".");
				}
			};
		}

		/**
		 * Folders whose names don't start with a dot.
		 */
		public static FileFilter nonHiddenFilter() {
			return new FileFilter() {
				public boolean accept(File file) {
					return file.isDirectory() && !file.getName().startsWith(".");
				}
			};
		}
	}

	public static class Calculate {

		public static String sizeToStr(long size) {
			// Example: 1536 gives "1.5 KB"; 5,000,000 is divided twice, to about 4.768, giving
			// "4.77 MB". Units stop at TB, so larger sizes show as thousands of TB.
			if (size < 1024) {
				return size + " B";
			}
			String[] units = { "KB", "MB", "GB", "TB" };
			double value = size;
			// Starts at -1 because the loop always divides at least once, which brings it to 0 for
			// KB.
			int unit = -1;
			do {
				value /= 1024;
				unit++;
			} while (value >= 1024 && unit < units.length - 1);
			return new DecimalFormat("0.##").format(value) + " " + units[unit];
		}

		/**
		 * The bytes of every file under the folder, hidden ones included.
		 */
		public static long sizeOfDirectory(File dir) {
			long size = 0;
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					// No filter is passed to listFiles, so dot-named entries count too; a folder
					// that cannot be listed adds 0.
					size += child.isDirectory() ? sizeOfDirectory(child) : child.length();
				}
			}
			return size;
		}

		public static String[] getNameListFromFiles(File[] files) {
			String[] names = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				names[i] = files[i].getName();
			}
			return names;
		}
	}

	/**
	 * The orders of encodelib.HIPEncoder.Sort, on plain file names: 0 name A-Z, 1 name Z-A,
	 * 2 older first, 3 newer first, 4 smaller first, 5 larger first; anything else is 0.
	 */
	public static class Sort {

		/**
		 * Sorts the passed array in place and returns that same array. The name orders ignore
		 * case, and ties keep their input order because Arrays.sort on objects is stable.
		 */
		public static File[] sort(File[] files, int order) {
			Comparator<File> c;
			switch (order) {
			case 1:
				c = new Comparator<File>() {
					public int compare(File f1, File f2) {
						return f2.getName().compareToIgnoreCase(f1.getName());
					}
				};
				break;
			case 2:
				c = new Comparator<File>() {
					public int compare(File f1, File f2) {
						// Comparing boxed longs avoids the overflow that casting the difference of
						// two longs to int could give.
						return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
					}
				};
				break;
			case 3:
				c = new Comparator<File>() {
					public int compare(File f1, File f2) {
						return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
					}
				};
				break;
			case 4:
				c = new Comparator<File>() {
					public int compare(File f1, File f2) {
						return Long.valueOf(f1.length()).compareTo(f2.length());
					}
				};
				break;
			case 5:
				c = new Comparator<File>() {
					public int compare(File f1, File f2) {
						return Long.valueOf(f2.length()).compareTo(f1.length());
					}
				};
				break;
			default:
				c = new Comparator<File>() {
					public int compare(File f1, File f2) {
						return f1.getName().compareToIgnoreCase(f2.getName());
					}
				};
				break;
			}
			Arrays.sort(files, c);
			return files;
		}
	}
}
