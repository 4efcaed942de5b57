package com.lormevio.interfaces;

import com.lormevio.data.ScoreData;

/**
 * Told by the score list when a match's score changes or the user changes its focus.
 */
public interface ScoreValidate {

	/** A goal was scored in the match. */
	void onScoreChange(int type, ScoreData scoreData);

	/** The match's focus flag changed to newFlag ("1" focused, "0" not) from oldFlag. */
	void onNewFocusChange(String oldFlag, String newFlag, boolean refresh, ScoreData scoreData);
}
