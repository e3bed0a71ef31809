/*
 * Asks the recovery service to email a password by sending the email and password as encoded query
 * parameters and returning the page text. A null response, or one shorter than two characters, is
 * replaced by a fixed error message.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import com.draririo.hideitpro.hidefile.hidepicture.http.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PasswordRecoveryAct {
	public final static String RECOVERY_URL = "https://recovery.example/sendpassword.php";
	
	public static String sendPassword(String email, String password) {
		String result = RECOVERY_URL + "?email=" + encode(email) + "&pass=" + encode(password);
		result = new HttpUtils().getPage(result);
		if (result == null || result.length() < 2)
			result = "Unable to send recovery email. Please check your internet connection , or contact the developer";
		return result;
	}
	
	// Escapes a value for use as a query parameter
	private static String encode(String value) {
		// A null value becomes the literal text null in the query.
		if (value == null)
			return "null";
		try {
			// UTF-8 is a charset every Java platform supports, so the raw-value fallback is not
			// expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
