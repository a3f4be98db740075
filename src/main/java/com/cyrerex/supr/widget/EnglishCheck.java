package com.cyrerex.supr.widget;

/**
 * Checks that a language test score entered by a senior is one the test can give.
 */
public class EnglishCheck {

	/**
	 * Whether score is within the range of the named test: "toefl" 0-120, "GMAT" 200-800,
	 * "GRE" 260-340, "SAT" 200-2400 (both the SAT and its subject tests, scored 200-800).
	 * An unknown test name gives false.
	 */
	public boolean ScoreCheck(int score, String kind) {
		if ("toefl".equalsIgnoreCase(kind)) {
			return score >= 0 && score <= 120;
		}
		if ("GMAT".equalsIgnoreCase(kind)) {
			return score >= 200 && score <= 800;
		}
		if ("GRE".equalsIgnoreCase(kind)) {
			return score >= 260 && score <= 340;
		}
		if ("SAT".equalsIgnoreCase(kind)) {
			return score >= 200 && score <= 2400;
		}
		return false;
	}

	/** Whether score is an IELTS band: 0 to 9 in steps of 0.5. */
	public boolean ieltsCheck(float score) {
		if (score < 0 || score > 9) {
			return false;
		}
		float doubled = score * 2;
		return doubled == (int) doubled;
	}
}
