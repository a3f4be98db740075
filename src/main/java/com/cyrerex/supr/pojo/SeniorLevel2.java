/*
 * Holds three package-private level integers with getters only; Senior_mine nests an instance as
 * its seniorLevel.
 */
package com.cyrerex.supr.pojo;

public class SeniorLevel2 {
	int levelStar;
	int levelIdentify;
	int level;
	public int getLevelStar() {
		return levelStar;
	}
	public int getLevelIdentify() {
		return levelIdentify;
	}
	public int getLevel() {
		return level;
	}

}
