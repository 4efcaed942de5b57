package com.lormevio.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 网络运营商信息。
 */
public final class NetworkInfoUtil {

    private NetworkInfoUtil() {
    }

    /**
     * 由SIM卡的运营商代码（MCC+MNC）得到运营商名称，没有SIM卡时为"未知"。
     */
    public static String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return "未知";
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            return "中国移动";
        } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return "中国联通";
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return "中国电信";
        }
        return operator;
    }

    /**
     * 网络类型，同Utility.getNetworkType。
     */
    public static String getNetworkType(Context context) {
        return Utility.getNetworkType(context);
    }
}
