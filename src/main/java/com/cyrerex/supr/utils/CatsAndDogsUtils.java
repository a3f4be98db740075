/*
 * Maps a rank to one of 24 badge drawables in a fixed table, rank n to the nth entry.
 */
package com.cyrerex.supr.utils;

import com.cyrerex.supr.R;

/**
 * The badge of a senior's rank.
 */
public class CatsAndDogsUtils {

	private static final int[] LEVELS = { R.drawable.level_1, R.drawable.level_2, R.drawable.level_3,
			R.drawable.level_4, R.drawable.level_5, R.drawable.level_6, R.drawable.level_7, R.drawable.level_8,
			R.drawable.level_9, R.drawable.level_10, R.drawable.level_11, R.drawable.level_12, R.drawable.level_13,
			R.drawable.level_14, R.drawable.level_15, R.drawable.level_16, R.drawable.level_17, R.drawable.level_18,
			R.drawable.level_19, R.drawable.level_20, R.drawable.level_21, R.drawable.level_22, R.drawable.level_23,
			R.drawable.level_24 };

	/**
	 * The drawable of rank 1 to 24; -1 for other ranks.
	 */
	public static int getLevelResId(int rank) {
		if (rank < 1 || rank > LEVELS.length) {
			return -1;
		}
		// Rank 1 reads index 0 and rank 24 reads index 23; the check above prevents any
		// out-of-bounds read.
		return LEVELS[rank - 1];
	}
}
