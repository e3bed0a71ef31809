package com.draririo.hideitpro.hidefile.hidepicture.updatecheker;

public class total_UpdateObj 
{
	public String downloadLink, message,  button1, button2,title;
	/**
	 * Compared with the app's versionCode; only a higher value offers an update.
	 */
	public int version;
}
