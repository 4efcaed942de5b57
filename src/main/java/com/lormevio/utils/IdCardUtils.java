/*
 * Validates 18-character ID numbers with a weighted mod-11 check character. A 15-digit number is
 * first widened by inserting "19" after its sixth digit and appending the computed check
 * character.
 */
package com.lormevio.utils;

import java.util.regex.Pattern;

public class IdCardUtils {


    final static private int[] weights = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6,
            3, 7, 9, 10, 5, 8, 4, 2, 1 };// 加权因子
    final static private int[] checkCodes = new int[] { 1, 0, 88, 9, 8, 7, 6, 5,
            4, 3, 2 };// 校验码

	public static boolean isValid(String idCard) {
		if (idCard.length() == 15) {
			//15位，全是数字，转为18位
			if(Pattern.compile("[0-9]{1,}").matcher(idCard).matches()){
				idCard = upgradeTo18(idCard);
			}else{
				return false;
			}
		}
		// The 18th character is compared exactly, so a lowercase x never matches "X". Lengths
		// other than 15 or 18 fail.
		return idCard.length() == 18 && idCard.substring(17, 18).equals(computeCheckCode(idCard));
	}


	//为身份证生成验证码
    private static String computeCheckCode(String idCard) {
        if (idCard.length() == 0x12) //18位
           idCard = idCard.substring(0, 17);
        int iflag = 0;
        if (idCard.length() == 0x11) {//17位
            int[] iArr = new int[0x11];
            // A non-digit among the first 17 characters makes parseInt throw
            // NumberFormatException.
            for (int i = 0; i < 0x11; i++)
                iArr[i] = Integer.parseInt(idCard.substring(i, (i + 1)));
            int iSum = 0;
            for (int i = 0; i < 0x11; i++)
                iSum += weights[i] * iArr[i];
            // The remainder, from 0 to 10, indexes checkCodes: remainder 0 gives "1", and
            // remainder 2 gives "X" instead.
            iflag = iSum % 11;
        }
        //余数为2时校验码为X
        return (iflag == 2) ? "X" : String.valueOf(checkCodes[iflag]);
    }

    //15位身份证升级为18位身份证
    private static String upgradeTo18(String idCard) {
        String newId = idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
        newId += computeCheckCode(newId);
        return newId;
    }
}
