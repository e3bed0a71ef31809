package com.draririo.hideitpro.hidefile.hidepicture.fileutils;

import android.os.Handler;
import android.util.Log;

import java.io.File;

public class FileSearchAct {
	private Handler handle;
	public fileSearchListener listener;
	public String fileName;
	public boolean isFolder;
	public String scanInFolder;
	public String currentFile;
	public String finishFile;
	/**
	 * Posted through the same handler after the search, so it runs after every queued onUpdate.
	 */
	Runnable onFinish = new Runnable() {

		@Override
		public void run() {
			listener.onFinish();
		}
	};

	public interface fileSearchListener {
		// Run on the handler's thread with the full path of a match
		public void onUpdate(String fullPath);

		// Run on the handler's thread to indicate that scanning is finished
		public void onFinish();
	}

	public FileSearchAct(String fileName, boolean isDirectory, String folder, fileSearchListener listener) {
		super();
		this.fileName = fileName;
		this.isFolder = isDirectory;
		this.scanInFolder = folder;
		this.listener = listener;
		// A Handler made with no arguments binds to the constructing thread's Looper. Construct
		// this on a looper thread, and callbacks then run there.
		handle = new Handler();
		Log.i("Searcher", "Searching for " + fileName);
	}

	private Runnable getUpdateRunnable(final String fullPath) {
		return new Runnable() {

			@Override
			public void run() {
				listener.onUpdate(fullPath);
			}
		};
	}

	/**
	 * Matches names exactly and case-sensitively. A folder that matches is reported and not
	 * searched further. Files are matched by name whatever isFolder says. A root that is a file,
	 * or whose listing fails, is skipped.
	 */
	public void doSearch(File root) {
		File[] list = root == null || !root.canRead() ? null : root.listFiles();
		if (list == null) {
			return;
		} else {
			for (File f : list) {
				if (f.isDirectory()) {
					if (!isFolder || !f.getName().equals(fileName)) {
						doSearch(f);
					} else {
						handle.post(getUpdateRunnable(f.getAbsolutePath()));
					}
				} else {
					if (f.getName().equals(fileName)) {
						handle.post(getUpdateRunnable(f.getAbsolutePath()));
					}
				}
			}
		}
	}

	public void startSearch() {
		// The recursion runs off the handler's thread. Results are passed back only through
		// handle.post.
		Thread th = new Thread() {
			@Override
			public void run() {
				File scanRoot = new File(scanInFolder);
				Log.i("Searcher", "scanning:" + scanInFolder);
				doSearch(scanRoot);
				handle.post(onFinish);
			}
		};
		th.start();
	}
}
