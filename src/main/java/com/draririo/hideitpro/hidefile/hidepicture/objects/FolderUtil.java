/*
 * Sorts a raw list of Folder objects in place by title or by count, chosen by an int code, and
 * returns the same list object.
 */
package com.draririo.hideitpro.hidefile.hidepicture.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderUtil {

	public static final int SORT_COUNT_ASC = 2;
	public static final int SORT_COUNT_DESC = 3;
	public static final int SORT_DATE_ASC = 4;
	public static final int SORT_DATE_DESC = 5;
	public static final int SORT_NAME_ASC = 0;

	public static final int SORT_NAME_DESC = 1;

	// Sorting
	public static ArrayList sort(ArrayList list, int sortType) {
		switch (sortType) {
		case SORT_NAME_ASC:
			list = sortFileByNameAsc(list);
			break;
		case SORT_NAME_DESC:
			list = sortFileByNameDesc(list);
			break;
		case SORT_COUNT_ASC:
			list = sortFileByCountAsc(list);
			break;
		case SORT_COUNT_DESC:
			list = sortFileByCountDesc(list);
			break;
		}

		return list;
	}

	static ArrayList<Folder> asc(ArrayList<Folder> list) {
		return list;
	}

	static ArrayList sortFileByCountAsc(ArrayList list) {
		Collections.sort(list, new Comparator<Folder>() {
			public int compare(Folder a, Folder b) {
				// Uses < and > rather than subtraction, so counts that are far apart, such as
				// Integer.MIN_VALUE and 1, still order correctly.
				return a.count < b.count ? -1 : a.count > b.count ? +1 : 0;
			}
		});
		return list;
	}

	static ArrayList sortFileByCountDesc(ArrayList list) {
		Collections.sort(list, new Comparator<Folder>() {
			public int compare(Folder a, Folder b) {
				return a.count > b.count ? -1 : a.count < b.count ? +1 : 0;
			}
		});
		return list;
	}

	static ArrayList sortFileByNameAsc(ArrayList list) {
		Collections.sort(list, new Comparator<Folder>() {
			public int compare(Folder f1, Folder f2) {
				// The comparison ignores case, so "photos" and "Photos" compare equal. A null
				// title throws a NullPointerException.
				return f1.title.compareToIgnoreCase(f2.title);
			}
		});
		return list;
	}

	static ArrayList sortFileByNameDesc(ArrayList list) {
		Collections.sort(list, new Comparator<Folder>() {
			public int compare(Folder f1, Folder f2) {
				// Negating the ascending result reverses the order. Because Collections.sort is
				// stable, folders whose titles are equal ignoring case keep their relative order.
				return f1.title.compareToIgnoreCase(f2.title) * -1;
			}
		});
		return list;
	}

}
