/*
 * Reorders VideoFile lists by title ignoring case, by lastModified or by size, each ascending or
 * descending, with sort mapping a numeric code to one Collections.sort-based helper.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import com.draririo.hideitpro.hidefile.hidepicture.objects.VideoFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Static helpers that sort a list of VideoFile in place and return that same list.
 */
public class total_VideoSortAct {
   
   // sorts the given list in place in the order picked in MyDialogs.showFilesSortDialog: 0 name
   // A-Z, 1 name Z-A, 2 older first, 3 newer first, 4 smaller first, 5 larger first
   public static ArrayList sort(ArrayList videoArrayList, int sortType){
      switch (sortType) {
      case 0: return sortFileByNameAsc(videoArrayList);
      case 1: return sortFileByNameDesc(videoArrayList);
      case 2: return sortFileByDateAsc(videoArrayList);
      case 3: return sortFileByDateDesc(videoArrayList);
      case 4: return sortFileBySizeAsc(videoArrayList);
      case 5: return sortFileBySizeDesc(videoArrayList);
      }
      // Any other code, such as 6 or -1, leaves the list in its current order.
      return videoArrayList;
   }
   
   
   public static ArrayList sortFileByNameAsc(ArrayList files)
   {
      // The comparator is typed for VideoFile while the list is raw, so every element must be a
      // VideoFile or sorting throws ClassCastException; equal titles keep their relative order
      // because Collections.sort is stable.
      Collections.sort( files, new Comparator< VideoFile >() {
         public int compare(VideoFile f1, VideoFile f2) {
            // Folds the case-insensitive result to -1, 1 or 0: "banana" against "Apple" gives a
            // positive value, so 1.
            return f1.title.compareToIgnoreCase(f2.title) < 0 ? -1
             : f1.title.compareToIgnoreCase(f2.title) > 0 ? 1 : 0 ;
         }
     } );
      return files;
   }

   public static ArrayList sortFileByNameDesc(ArrayList files)
   {
      Collections.sort( files, new Comparator< VideoFile >() {
         public int compare(VideoFile f1, VideoFile f2) {
            // Same comparison with the signs swapped, so "banana" against "Apple" gives -1 and Z
            // comes first.
            return f1.title.compareToIgnoreCase(f2.title) < 0 ? 1
             : f1.title.compareToIgnoreCase(f2.title) > 0 ? -1 : 0 ;
         }
     } );
      return files;
   }

   public static ArrayList sortFileByDateAsc(ArrayList files)
   {
      Collections.sort( files, new Comparator< VideoFile >() {
         public int compare(VideoFile f1, VideoFile f2) {
            // Boxing to Long allows compareTo, which compares without subtracting and so cannot
            // overflow.
            Long lastModified1=f1.lastModified;
            Long lastModified2=f2.lastModified;
             
            return lastModified1.compareTo(lastModified2);        
         }
      } );
      return files;
   }

   public static ArrayList sortFileByDateDesc(ArrayList files)
   {
      Collections.sort( files, new Comparator<VideoFile>() {
         public int compare(VideoFile f1, VideoFile f2) {
            Long lastModified1=f1.lastModified;
            Long lastModified2=f2.lastModified;
             
            // Operands swapped, so the most recently modified file sorts first.
            return lastModified2.compareTo(lastModified1);        
         }
      } );
      return files;
   }
   
   public static ArrayList sortFileBySizeAsc(ArrayList files)
   {
      Collections.sort( files, new Comparator<VideoFile>() {
         public int compare(VideoFile f1, VideoFile f2) {
            long lengthOfFile1 = f1.size;
            long lengthOfFile2 = f2.size;
             
            // Ascending by byte size: 10 against 20 gives -1, so the 10-byte file comes first.
            return ((Long)lengthOfFile1).compareTo(lengthOfFile2);    
         }
      } );
      return files;
   }


   public static ArrayList sortFileBySizeDesc(ArrayList files)
   {
      Collections.sort( files, new Comparator<VideoFile>() {
         public int compare(VideoFile f1, VideoFile f2) {
            long lengthOfFile1 = f1.size;
            long lengthOfFile2 = f2.size;
             
            // Operands swapped, so the largest file comes first.
            return ((Long)lengthOfFile2).compareTo(lengthOfFile1);    
         }
      } );
      return files;
   }

   
}
