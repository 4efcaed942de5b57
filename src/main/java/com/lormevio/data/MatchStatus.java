package com.lormevio.data;

/**
 * A football match's state, by the numeric status the score feeds send: 0 not started, 1 first
 * half, 2 half time, 3 second half, 4 finished, 8 extra time, 11 penalties; the other codes mark a
 * match that is not played as planned.
 */
public enum MatchStatus {
	未开赛(0), 上半场(1), 中场(2), 下半场(3), 已完赛(4), 中断(5), 延期(6), 腰斩(7), 加时(8), 待定(9), 点球(11), 未知(-1);

	private final int code;

	MatchStatus(int code) {
		this.code = code;
	}

	/** The state for a status code; 未知 for a code that names none. */
	public static MatchStatus getMatchStatus(int code) {
		for (MatchStatus status : values()) {
			if (status.code == code) {
				return status;
			}
		}
		return 未知;
	}
}
