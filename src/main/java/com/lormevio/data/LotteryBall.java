package com.lormevio.data;

public class LotteryBall {


	private int number;
	private boolean red;

	/** The ball's number. */
	public int getNumber() {
		return number;
	}

	/** Whether the ball is red (else blue). */
	public boolean isRed() {
		return red;
	}
}
