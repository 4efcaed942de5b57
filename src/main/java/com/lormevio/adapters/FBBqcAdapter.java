package com.lormevio.adapters;

/**
 * The 半全场 outcomes, in the order of the bqc odds and TouzhuBallActivity.BQC_TOUZHU.
 */
public class FBBqcAdapter {

	public static final String[] TOUZHU_ITEMS = { "胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负" };
}
