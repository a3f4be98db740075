package com.cyrerex.supr.utils;

import com.cyrerex.supr.pojo.School;

import java.util.Comparator;

/**
 * Orders schools by their sort letter, A to Z, with "#" (and no letter) last.
 */
public class PinyinComparator implements Comparator<School> {

	@Override
	public int compare(School o1, School o2) {
		String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (a.equals(b)) {
			return 0;
		} else if ("#".equals(a)) {
			return 1;
		} else if ("#".equals(b)) {
			return -1;
		}
		return a.compareTo(b);
	}
}
