/*
 * Static lookup table from file extensions to drawable resource ids. A static initializer fills it
 * once, when the class loads.
 */
package com.draririo.hideitpro.hidefile.hidepicture.objects;

import com.draririo.hideitpro.hidefile.hidepicture.R;

import java.util.HashMap;

public class IconMap {

	/**
	 * Keys are lowercase and include the leading dot, so a lookup needs ".jpg"; ".JPG" or "jpg"
	 * finds nothing. Values are boxed Integer resource ids. The map is public and mutable, so any
	 * caller can add or replace entries.
	 */
	public static HashMap iconMap = new HashMap();
	/**
	 * The constructor does nothing. The map belongs to the class, not to instances.
	 */
	public IconMap()
	{
		
	}
	static {
		// The five image extensions share one picture icon.
		iconMap.put(".jpg", R.drawable.total_icon_picture);
		iconMap.put(".bmp", R.drawable.total_icon_picture);
		iconMap.put(".gif", R.drawable.total_icon_picture);
		iconMap.put(".jpeg", R.drawable.total_icon_picture);
		iconMap.put(".png", R.drawable.total_icon_picture);
		iconMap.put(".apk", R.drawable.total_icon_apk);
		iconMap.put(".doc", R.drawable.total_icon_doc);
		iconMap.put(".docx", R.drawable.total_icon_doc);
		iconMap.put(".xls", R.drawable.total_icon_xls);
		iconMap.put(".xlsx", R.drawable.total_icon_xls);
		iconMap.put(".ppt", R.drawable.total_icon_ppt);
		iconMap.put(".pptx", R.drawable.total_icon_ppt);
		// .exe and .sh share one drawable.
		iconMap.put(".exe", R.drawable.total_icon_exe);
		iconMap.put(".sh", R.drawable.total_icon_exe);
		iconMap.put(".html", R.drawable.total_icon_html);
		iconMap.put(".htm", R.drawable.total_icon_html);
		iconMap.put(".ttf", R.drawable.total_icon_font);
		// The archive extensions .zip, .tar and .gz use the same drawable as .apk.
		iconMap.put(".zip", R.drawable.total_icon_apk);
		iconMap.put(".tar", R.drawable.total_icon_apk);
		iconMap.put(".gz", R.drawable.total_icon_apk);
		// Six audio extensions share one audio icon.
		iconMap.put(".mp3", R.drawable.total_icon_audio);
		iconMap.put(".wav", R.drawable.total_icon_audio);
		iconMap.put(".midi", R.drawable.total_icon_audio);
		iconMap.put(".amr", R.drawable.total_icon_audio);
		iconMap.put(".aac", R.drawable.total_icon_audio);
		iconMap.put(".m4a", R.drawable.total_icon_audio);
		// Fourteen video extensions, from .mp4 to .mpeg, share one video icon.
		iconMap.put(".mp4", R.drawable.total_icon_vid);
		iconMap.put(".m4v", R.drawable.total_icon_vid);
		iconMap.put(".3gpp", R.drawable.total_icon_vid);
		iconMap.put(".3g2", R.drawable.total_icon_vid);
		iconMap.put(".3gpp2", R.drawable.total_icon_vid);
		iconMap.put(".asf", R.drawable.total_icon_vid);
		iconMap.put(".mov", R.drawable.total_icon_vid);
		iconMap.put(".flv", R.drawable.total_icon_vid);
		iconMap.put(".wmv", R.drawable.total_icon_vid);
		iconMap.put(".avi", R.drawable.total_icon_vid);
		iconMap.put(".mkv", R.drawable.total_icon_vid);
		iconMap.put(".3gp", R.drawable.total_icon_vid);
		iconMap.put(".mpg", R.drawable.total_icon_vid);
		iconMap.put(".mpeg", R.drawable.total_icon_vid);
		iconMap.put(".pdf", R.drawable.total_icon_pdf);
		iconMap.put(".txt", R.drawable.total_icon_text);
		iconMap.put(".text", R.drawable.total_icon_text);
	}
	
	
}
