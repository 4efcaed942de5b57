package com.lormevio.lottery;

/**
 * 球评 of a football match. The match page (PBPActionsFragment) shares the text-live date of the
 * match through {@link #mDate}.
 */
public class FootballCommentFragment extends BaseFragment {

	/** The date part of the match's text-live address, set by PBPActionsFragment. */
	public static String mDate;
}
