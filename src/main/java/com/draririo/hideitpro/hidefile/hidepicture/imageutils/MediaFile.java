/*
 * A static map from lower-case extensions to MediaFileType pairs of kind and MIME type, filled
 * once in the static initialiser. getFileType takes the last path part and gets its extension
 * through FileUtilsAct.IO.getExt, which lowercases it, then looks that up. A miss falls through to
 * a newly made UNKNOWN entry.
 */
package com.draririo.hideitpro.hidefile.hidepicture.imageutils;

import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;

import java.io.File;
import java.util.HashMap;

/**
 * Tells a file's kind and MIME type from its extension. The kinds use the app's own type numbers
 * (1 pictures, 2 videos, 3 music), with documents after them.
 */
public class MediaFile {

	public static final int FILE_TYPE_UNKNOWN = 0;
	public static final int FILE_TYPE_IMAGE = 1;
	public static final int FILE_TYPE_VIDEO = 2;
	public static final int FILE_TYPE_AUDIO = 3;
	/**
	 * Covers text, web pages, office files, PDF, packages and archives alike; there is no separate
	 * kind for archives.
	 */
	public static final int FILE_TYPE_DOCUMENT = 4;

	/**
	 * The instances stored in the map are handed to callers as they are, so changing a field on a
	 * returned one changes later lookups for that extension.
	 */
	public static class MediaFileType {
		public int fileType;
		public String mimeType;

		/**
		 * Package-private, so only this package creates entries.
		 */
		MediaFileType(int fileType, String mimeType) {
			this.fileType = fileType;
			this.mimeType = mimeType;
		}
	}

	/**
	 * Keys are lower-case extensions without the dot.
	 */
	private static HashMap<String, MediaFileType> fileTypeMap = new HashMap<String, MediaFileType>();

	private static void addFileType(String extension, int fileType, String mimeType) {
		// A repeated extension would replace the earlier entry; each extension is listed once, so
		// the order of the calls does not matter.
		fileTypeMap.put(extension, new MediaFileType(fileType, mimeType));
	}

	static {
		addFileType("mp3", FILE_TYPE_AUDIO, "audio/mpeg");
		addFileType("wav", FILE_TYPE_AUDIO, "audio/x-wav");
		addFileType("amr", FILE_TYPE_AUDIO, "audio/amr");
		addFileType("aac", FILE_TYPE_AUDIO, "audio/aac");
		addFileType("m4a", FILE_TYPE_AUDIO, "audio/mp4");
		addFileType("ogg", FILE_TYPE_AUDIO, "audio/ogg");
		addFileType("wma", FILE_TYPE_AUDIO, "audio/x-ms-wma");
		addFileType("flac", FILE_TYPE_AUDIO, "audio/flac");
		addFileType("mid", FILE_TYPE_AUDIO, "audio/midi");
		addFileType("midi", FILE_TYPE_AUDIO, "audio/midi");

		// Several extensions share one MIME type (mp4 and m4v, mpg and mpeg), so the MIME type
		// alone does not tell the extension back.
		addFileType("mp4", FILE_TYPE_VIDEO, "video/mp4");
		addFileType("m4v", FILE_TYPE_VIDEO, "video/mp4");
		addFileType("3gp", FILE_TYPE_VIDEO, "video/3gpp");
		addFileType("3gpp", FILE_TYPE_VIDEO, "video/3gpp");
		addFileType("3g2", FILE_TYPE_VIDEO, "video/3gpp2");
		addFileType("3gpp2", FILE_TYPE_VIDEO, "video/3gpp2");
		addFileType("mkv", FILE_TYPE_VIDEO, "video/x-matroska");
		addFileType("webm", FILE_TYPE_VIDEO, "video/webm");
		addFileType("avi", FILE_TYPE_VIDEO, "video/avi");
		addFileType("mov", FILE_TYPE_VIDEO, "video/quicktime");
		addFileType("flv", FILE_TYPE_VIDEO, "video/x-flv");
		addFileType("wmv", FILE_TYPE_VIDEO, "video/x-ms-wmv");
		addFileType("asf", FILE_TYPE_VIDEO, "video/x-ms-asf");
		addFileType("mpg", FILE_TYPE_VIDEO, "video/mpeg");
		addFileType("mpeg", FILE_TYPE_VIDEO, "video/mpeg");
		addFileType("ts", FILE_TYPE_VIDEO, "video/mp2ts");

		// Only these six extensions count as pictures; others, such as heic or tiff, come back
		// UNKNOWN.
		addFileType("jpg", FILE_TYPE_IMAGE, "image/jpeg");
		addFileType("jpeg", FILE_TYPE_IMAGE, "image/jpeg");
		addFileType("png", FILE_TYPE_IMAGE, "image/png");
		addFileType("gif", FILE_TYPE_IMAGE, "image/gif");
		addFileType("bmp", FILE_TYPE_IMAGE, "image/x-ms-bmp");
		addFileType("webp", FILE_TYPE_IMAGE, "image/webp");

		addFileType("txt", FILE_TYPE_DOCUMENT, "text/plain");
		addFileType("text", FILE_TYPE_DOCUMENT, "text/plain");
		addFileType("html", FILE_TYPE_DOCUMENT, "text/html");
		addFileType("htm", FILE_TYPE_DOCUMENT, "text/html");
		addFileType("pdf", FILE_TYPE_DOCUMENT, "application/pdf");
		addFileType("doc", FILE_TYPE_DOCUMENT, "application/msword");
		addFileType("docx", FILE_TYPE_DOCUMENT, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		addFileType("xls", FILE_TYPE_DOCUMENT, "application/vnd.ms-excel");
		addFileType("xlsx", FILE_TYPE_DOCUMENT, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		addFileType("ppt", FILE_TYPE_DOCUMENT, "application/vnd.ms-powerpoint");
		addFileType("pptx", FILE_TYPE_DOCUMENT, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		addFileType("apk", FILE_TYPE_DOCUMENT, "application/vnd.android.package-archive");
		addFileType("zip", FILE_TYPE_DOCUMENT, "application/zip");
	}

	/**
	 * Takes a name or a full path; only the extension of the last path part counts, in any case.
	 * An unknown extension gives FILE_TYPE_UNKNOWN with a null mimeType, which callers replace
	 * with their own default.
	 */
	public static MediaFileType getFileType(String path) {
		// Example: "/x/Clip.MP4" gives the name "Clip.MP4" and the extension "mp4", so VIDEO with
		// "video/mp4"; "notes" has no extension, and "" misses the map.
		MediaFileType type = fileTypeMap.get(FileUtilsAct.IO.getExt(new File(path).getName()));
		// A new object on every miss, so changing it affects no other lookup.
		return type != null ? type : new MediaFileType(FILE_TYPE_UNKNOWN, null);
	}

	public static boolean isVideoFileType(int fileType) {
		return fileType == FILE_TYPE_VIDEO;
	}
}
