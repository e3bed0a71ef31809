/*
 * Captures a video file's name, title, path, size and modification time, plus a thumbnail path in
 * a hidden .thumbs folder next to the file.
 */
package com.draririo.hideitpro.hidefile.hidepicture.objects;

import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;

import java.io.File;

public class VideoFile {
	
	public VideoFile(File file) {
		this.fileName = file.getName();
		this.title = FileUtilsAct.IO.getTitle(fileName);
		this.filePath = file.getAbsolutePath();
		// For /a/b/x.mp4 the thumbnail path is /a/b/.thumbs/x.mp4.thumb. The constructor keeps
		// this path even when no such file exists.
		this.thumbnailPath = file.getParent() + "/.thumbs/" + file.getName() + ".thumb";
		this.size = file.length();
		this.sizeStr = FileUtilsAct.Calculate.sizeToStr(size);
		this.lastModified = file.lastModified();
	}

	public String title;
	public String fileName;
	public String filePath;
	public String thumbnailPath;
	public Long size;
	public String sizeStr;
	public int duration = 0;
	public long lastModified;
	public boolean isChecked;
	
	/**
	 * Builds the same path as the constructor does, without needing an instance.
	 */
	public static String getThumbnailPath(File file)
	{
		return file.getParent() + "/.thumbs/" + file.getName() + ".thumb";
	}

	/**
	 * Recomputes the name, title and paths from file. size, sizeStr and lastModified keep their
	 * old values. A thumbnail that does not exist becomes the empty string.
	 */
	public void reloadFile(File file) {
		this.fileName = file.getName();
		this.title = FileUtilsAct.IO.getTitle(fileName);
		this.filePath = file.getAbsolutePath();
		this.thumbnailPath = file.getParent() + "/.thumbs/" + file.getName() + ".thumb";
		if(!new File(thumbnailPath).exists()) {
			this.thumbnailPath = "";
		}
		
	}


}
