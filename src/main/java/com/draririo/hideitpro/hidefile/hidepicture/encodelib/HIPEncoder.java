/*
 * Turns stored file names back into readable names and orders File arrays for listing. encodeName
 * writes a name as Base64 plus a trailing "~", and decodeName reverses that; any name without the
 * "~" goes through a table that swaps disguised extensions back. The nested Sort class picks a
 * comparator by an int code. Its name orders decode each name before comparing, so encoded files
 * sort by their readable names. All state is static and is filled once when the class loads.
 */
package com.draririo.hideitpro.hidefile.hidepicture.encodelib;

import com.draririo.hideitpro.hidefile.hidepicture.base64.Base64;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class HIPEncoder {
    /**
     * Maps a disguised extension, dot included, to the real one. Both ".bin" entries use the same
     * key, so the second put replaces the first and ".bin" restores to ".jpg".
     */
    static HashMap reverseSwappedNames;
    /**
     * Marker that encodeName appends; its presence tells decodeName which naming scheme a name
     * uses.
     */
    static String filepad;

    static {
        HIPEncoder.reverseSwappedNames = new HashMap();
        HIPEncoder.reverseSwappedNames.put(".bin", ".jpeg");
        HIPEncoder.reverseSwappedNames.put(".bin", ".jpg");
        HIPEncoder.reverseSwappedNames.put(".dll", ".png");
        HIPEncoder.reverseSwappedNames.put(".dat", ".gif");
        HIPEncoder.reverseSwappedNames.put(".bmp", ".cue");
        HIPEncoder.filepad = "~";
    }

    public HIPEncoder() {
        super();
    }

    public static String decodeName(String path) {
        // The last character is dropped before decoding, so "abc~" decodes "abc". The bytes become
        // a String in the platform default charset, matching getBytes in encodeName.
        return (path.endsWith(HIPEncoder.filepad)) ? new String(Base64.decodeFast(path.substring(0, path.length() - 1))) : HIPEncoder.decodeNameOld(path);
    }

    // Older naming scheme: restores the original extension from a swapped one
    private static String decodeNameOld(String path) {
        String[] parts = new String[2];
        String result = path;
        int dotIndex = path.lastIndexOf(".");
        // A dot at index 0 or 1 is not treated as an extension: "a.dll" stays as it is, while
        // "photo.dll" becomes "photo.png".
        if(dotIndex > 1) {
            parts[0] = path.substring(0, dotIndex);
            parts[1] = path.substring(dotIndex);
            result = path;
            // Unknown extensions and names with no dot come back unchanged.
            if(HIPEncoder.reverseSwappedNames.containsKey(parts[1])) {
                result = String.valueOf(parts[0]) + (HIPEncoder.reverseSwappedNames.get(parts[1]));
            }
        }

        return result;
    }

    public static String encodeName(String path) {
        // The name's bytes come from the platform default charset, so decodeName restores the same
        // text only where the default charset is the same.
        return String.valueOf(Base64.encodeToString(path.getBytes(), false)) + HIPEncoder.filepad;
    }

    /**
     * The six constants are the codes that sort accepts; each ascending and descending pair
     * differs only in which file is compared first.
     */
    public static class Sort {
        public static final int SORT_DATE_ASC = 2;
        public static final int SORT_DATE_DESC = 3;
        public static final int SORT_NAME_ASC = 0;
        public static final int SORT_NAME_DESC = 1;
        public static final int SORT_SIZE_ASC = 4;
        public static final int SORT_SIZE_DESC = 5;

        public Sort() {
            super();
        }

        /**
         * sortOrder selects one of the SORT_ constants, and any other value falls back to name
         * ascending. The array is sorted in place and the same instance is returned.
         */
        public static File[] sort(File[] files, int sortOrder) {
            File[] result;
            switch(sortOrder) {
                case SORT_NAME_ASC: {
                    result = Sort.sortFileByNameAsc(files);
                    break;
                }
                case SORT_NAME_DESC: {
                    result = Sort.sortFileByNameDesc(files);
                    break;
                }
                case SORT_DATE_ASC: {
                    result = Sort.sortFileByDateAsc(files);
                    break;
                }
                case SORT_DATE_DESC: {
                    result = Sort.sortFileByDateDesc(files);
                    break;
                }
                case SORT_SIZE_ASC: {
                    result = Sort.sortFileBySizeAsc(files);
                    break;
                }
                case SORT_SIZE_DESC: {
                    result = Sort.sortFileBySizeDesc(files);
                    break;
                }
                default: {
                    result = Sort.sortFileByNameAsc(files);
                    break;
                }
            }

            return result;
        }

        static File[] sortFileByDateAsc(File[] files) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Compares the two timestamps, giving oldest first; a file whose time can't be
                    // read reports 0 and so sorts first.
                    return Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
                }
            });
            return files;
        }

        static File[] sortFileByDateDesc(File[] files) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return Long.valueOf(f2.lastModified()).compareTo(Long.valueOf(f1.lastModified()));
                }
            });
            return files;
        }

        static File[] sortFileByNameAsc(File[] files) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // decodeName runs on both names at every comparison, so encoded names sort by
                    // their decoded text, and because case is ignored "Apple" and "apple" compare
                    // equal.
                    return HIPEncoder.decodeName(f1.getName()).compareToIgnoreCase(HIPEncoder.decodeName(f2.getName()));
                }

            });
            return files;
        }

        static File[] sortFileByNameDesc(File[] files) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return HIPEncoder.decodeName(f2.getName()).compareToIgnoreCase(HIPEncoder.decodeName(f1.getName()));
                }
            });
            return files;
        }

        static File[] sortFileBySizeAsc(File[] files) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Orders by length in bytes, smallest first; File.length is 0 for a missing
                    // file.
                    return new Long(f1.length()).compareTo(new Long(f2.length()));
                }
            });
            return files;
        }

        static File[] sortFileBySizeDesc(File[] files) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return new Long(f2.length()).compareTo(new Long(f1.length()));
                }
            });
            return files;
        }
    }
}
