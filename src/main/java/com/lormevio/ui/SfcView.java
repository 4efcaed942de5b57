package com.lormevio.ui;

/**
 * The basketball win-margin (胜分差) play: its margin titles, in the order of the odds list, whose
 * first half is the home side's and second half the guest side's.
 */
public class SfcView {

	public static final String[] TITLES = { "1-5", "6-10", "11-15", "16-20", "21-25", "26+" };
}
