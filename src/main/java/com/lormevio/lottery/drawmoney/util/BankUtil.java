package com.lormevio.lottery.drawmoney.util;

import java.util.Arrays;
import java.util.List;

/**
 * Bank rules of the withdrawal screens.
 */
public class BankUtil {

	/** Banks that pay a withdrawal out without the name of the card's branch. */
	private static final List<String> NO_BRANCH_BANKS = Arrays.asList("ICBC", "ABC", "BOC",
			"CCB", "CMB", "PSBC");

	public static boolean isBranchNotNeeded(String bankCode) {
		return bankCode != null && NO_BRANCH_BANKS.contains(bankCode);
	}
}
