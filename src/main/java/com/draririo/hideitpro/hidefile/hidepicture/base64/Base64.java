/*
 * Both directions wrap android.util.Base64 with the URL_SAFE flag, so what encodeToString writes,
 * decodeFast reads back.
 */
package com.draririo.hideitpro.hidefile.hidepicture.base64;

/**
 * The Base64 form of hidden file names (encodelib.HIPEncoder). It uses the URL and file-name
 * safe alphabet ('-' and '_' in place of '+' and '/'), so an encoded name is a valid file name.
 */
public class Base64 {

	public static byte[] decodeFast(String s) {
		return android.util.Base64.decode(s, android.util.Base64.URL_SAFE);
	}

	/**
	 * lineSep breaks the output into lines of 76 characters.
	 */
	public static String encodeToString(byte[] bytes, boolean lineSep) {
		int flags = android.util.Base64.URL_SAFE;
		// Without lineSep, NO_WRAP is added, so the result is one line with no trailing newline,
		// as a file name needs.
		if (!lineSep) {
			flags |= android.util.Base64.NO_WRAP;
		}
		return android.util.Base64.encodeToString(bytes, flags);
	}
}
