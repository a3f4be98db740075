package com.cyrerex.supr.widget;

import java.io.UnsupportedEncodingException;

/**
 * Spells Chinese text in Latin letters for sorting: each common Chinese character (GB2312 level
 * one, which is ordered by pinyin) becomes the first letter of its pinyin, in lower case; other
 * characters are kept as they are. "北京" gives "bj", "Oxford" stays "Oxford".
 */
public class CharacterParser {

	/** First GB2312 code of each initial, in the order of INITIALS, and the end of level one. */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
			0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final char[] INITIALS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	private static CharacterParser sInstance;

	public static CharacterParser getInstance() {
		if (sInstance == null) {
			sInstance = new CharacterParser();
		}
		return sInstance;
	}

	/** The text with each common Chinese character replaced by its pinyin's first letter. */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			sb.append(c < 0x80 ? c : initialOf(c));
		}
		return sb.toString();
	}

	private char initialOf(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		if (bytes.length != 2) {
			return c;
		}
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		for (int i = 0; i < INITIALS.length; i++) {
			if (code >= CODES[i] && code < CODES[i + 1]) {
				return INITIALS[i];
			}
		}
		return c;
	}
}
