/*
 * Serializable holder for a title, a package name, a Drawable icon and a package-private
 * visibility flag, with no behaviour of its own.
 */
package com.draririo.hideitpro.hidefile.hidepicture.objects;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Apps implements Serializable{
	private static final long serialVersionUID = 1L;
	public String title;
	public String packageName;
	public Drawable icon;
	boolean isVisible;
}
