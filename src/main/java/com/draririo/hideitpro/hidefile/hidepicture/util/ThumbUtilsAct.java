/*
 * Renders a square thumbnail of an image file and writes it to disk as PNG. createAndSaveThumbnail
 * keeps the source file name, places it in the given thumbnail folder and hands the full path to
 * createAndSaveThumbnailFullPath. That method renders and writes the image and reports success as
 * a boolean.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.graphics.Bitmap;

import com.draririo.hideitpro.hidefile.hidepicture.imageutils.MyThumbUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbUtilsAct {

    public static boolean createAndSaveThumbnail(String sourcePath, int size,
                                                  String thumbLocation) {
        File souceFile = new File(sourcePath);
        String filename = souceFile.getName();
        // Example: source /a/b/pic.jpg with folder /t gives /t/pic.jpg; the name keeps its
        // original extension even though PNG data is written.
        File targetFile = new File(thumbLocation, filename);
        String savePath = targetFile.getAbsolutePath();
        return createAndSaveThumbnailFullPath(sourcePath, size, savePath);
    }

    public static boolean createAndSaveThumbnailFullPath(String sourcePath,
                                                         int size, String savePath) {
        // A null bitmap from MyThumbUtil.getSquareThumbnail skips all file work and returns false.
        Bitmap bMap = MyThumbUtil.getSquareThumbnail(sourcePath, size);
        if (bMap != null) {
            File targetFile = new File(savePath);
            File parent = targetFile.getParentFile();
            // Missing parent folders are created first so the stream can open; an existing target
            // file is overwritten.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(targetFile);
                // PNG is lossless, so compress ignores the quality of 85; the method returns
                // whatever compress reports.
                boolean saved = bMap.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.close();
                return saved;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when writing threw; the bitmap is freed before false is returned.
            bMap.recycle();
        }
        return false;
    }
}
