package com.lormevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.LotteryRecord;
import com.lormevio.data.MoneyRecord;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.lottery.PK3BuyCenterFragment;

import java.util.ArrayList;

/**
 * 组装投注请求"地址?参数"（交给BetTask）：数字彩单期用AppConfig.getPcastUrl，多期追号用getZcastUrl，
 * 竞彩用getJcastUrl，奖金优化和单关用getJczqProjectUrl/getJclqProjectUrl。
 * 共同参数：gid、pid（期号）、codes（投注码）、muli（倍数）、money（金额）、upay=0（立即支付）；
 * 合买时type=1及name、desc（宣言）、tnum（总金额）、bnum（认购）、pnum（保底）、oflag（公开方式）、
 * wrate（提成），否则type=0；使用红包时cupacketid、redpacket_money。
 * 数字彩的投注码取自LotteryRecordControl保存的号码，每注一段，以";"分隔。
 */
public final class OrderRequestBuilder {

    private OrderRequestBuilder() {
    }

    private static void append(StringBuilder url, String key, Object value) {
        if (value == null) {
            return;
        }
        char last = url.charAt(url.length() - 1);
        if (last != '?' && last != '&') {
            url.append('&');
        }
        url.append(key).append('=').append(value);
    }

    private static void appendCommon(StringBuilder url, boolean isHemai, String name, String desc,
            int tnum, int bnum, int pnum, int oflag, int wrate, MoneyRecord hongbao) {
        if (isHemai) {
            append(url, "type", 1);
            append(url, "name", name);
            append(url, "desc", desc);
            append(url, "tnum", tnum);
            append(url, "bnum", bnum);
            append(url, "pnum", pnum);
            append(url, "oflag", oflag);
            append(url, "wrate", wrate);
        } else {
            append(url, "type", 0);
        }
        if (hongbao != null) {
            append(url, "cupacketid", hongbao.getId());
            append(url, "redpacket_money", hongbao.getMoney());
        }
        append(url, "upay", 0);
    }

    private static boolean isBasketball(String gid) {
        return "71".equals(gid) || "74".equals(gid) || "94".equals(gid) || "95".equals(gid)
                || "96".equals(gid) || "97".equals(gid);
    }

    /**
     * 一注号码的投注码：前区（胆码在"$"前）、"|"后区，号码以","分隔，最后是玩法码（如":1:1"，大乐透追加为其追加玩法码）。
     */
    static String recordCode(LotteryRecord record, boolean zhuijia) {
        String front = TextUtils.isEmpty(record.getFirstCodes()) ? record.getNumbers() : record.getFirstCodes();
        if (front == null) {
            front = "";
        }
        if ("58".equals(record.getGid())) {
            // 快乐扑克3的记录存的是牌面，换回号码
            front = PK3BuyCenterFragment.toCodes(record.getPlayType(), front);
        }
        // 显示用的占位"|-"不属于投注码
        while (front.endsWith("|-")) {
            front = front.substring(0, front.length() - 2);
        }
        String playType = record.getPlayType();
        String back = record.getThirdCodes();
        if (!TextUtils.isEmpty(record.getSecondCodes())) {
            if (playType != null && playType.contains("dantuo")) {
                front = front + "$" + record.getSecondCodes();
            } else if (!TextUtils.isEmpty(back)) {
                // 旋转矩阵的标记写在后区之后
                back = back + "-" + record.getSecondCodes();
            }
        }
        if (!TextUtils.isEmpty(record.getFourthCodes())) {
            back = TextUtils.isEmpty(back) ? record.getFourthCodes() : back + "$" + record.getFourthCodes();
        }
        StringBuilder code = new StringBuilder(front.trim());
        if (!TextUtils.isEmpty(back)) {
            code.append('|').append(back.trim());
        }
        String playCode = playType == null ? null : ActivityNameMapper.getPlayCode(zhuijia ? playType + "zhuijia" : playType);
        if (playCode == null && ActivityNameMapper.getPlayName(record.getGid()) != null) {
            // 排列五、七星彩、七乐彩只有一种玩法，记录中是玩法类型（如"common"），玩法码为":1:1"
            playCode = ":1:1";
        }
        if (playCode != null) {
            code.append(playCode);
        }
        return code.toString().replaceAll("\\s+", ",");
    }

    private static String recordsCode(LotteryRecordControl control, String gid, boolean zhuijia) {
        ArrayList<String> codes = new ArrayList<String>();
        for (LotteryRecord record : control.getRecords(gid)) {
            codes.add(recordCode(record, zhuijia));
        }
        return TextUtils.join(";", codes);
    }

    /**
     * 数字彩：qiCount大于1或高级追号时为追号（zflag=1中奖后停止追号，qnum为期数）。
     */
    private static String numberOrder(Context context, String gid, LotteryRecordControl control,
            String pid, int qiCount, boolean zhongjiangStop, String muli, int money,
            boolean isHemai, String name, String desc, int tnum, int bnum, int pnum, int oflag,
            int wrate, MoneyRecord hongbao, boolean zhuijia, boolean gaoji) {
        AppConfig config = AppConfig.getInstance(context);
        boolean chase = qiCount > 1 || gaoji;
        StringBuilder url = new StringBuilder(chase ? config.getZcastUrl() : config.getPcastUrl());
        url.append(gid);
        append(url, "pid", pid);
        if (chase) {
            append(url, "qnum", qiCount);
            append(url, "zflag", zhongjiangStop ? 1 : 0);
        }
        append(url, "codes", recordsCode(control, gid, zhuijia));
        append(url, "muli", muli);
        append(url, "money", money);
        if (zhuijia) {
            append(url, "zhuijia", 1);
        }
        appendCommon(url, isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao);
        return url.toString();
    }

    /** 双色球 */
    public static String buildNumberOrder(Context context, LotteryRecordControl control, String pid,
            int qiCount, boolean zhongjiangStop, String muli, int money, boolean isHemai, String name,
            String desc, int tnum, int bnum, int pnum, int oflag, int wrate, MoneyRecord hongbao) {
        return numberOrder(context, "01", control, pid, qiCount, zhongjiangStop, muli, money,
                isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao, false, false);
    }

    /** 大乐透，可追加 */
    public static String buildZhuijiaOrder(Context context, LotteryRecordControl control, String pid,
            int qiCount, boolean zhongjiangStop, String muli, int money, boolean isHemai, String name,
            String desc, int tnum, int bnum, int pnum, int oflag, int wrate, boolean zhuijia,
            MoneyRecord hongbao) {
        return numberOrder(context, "50", control, pid, qiCount, zhongjiangStop, muli, money,
                isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao, zhuijia, false);
    }

    /** 排列五 */
    public static String buildAltOrder(Context context, LotteryRecordControl control, String pid,
            int qiCount, boolean zhongjiangStop, String muli, int money, boolean isHemai, String name,
            String desc, int tnum, int bnum, int pnum, int oflag, int wrate, MoneyRecord hongbao) {
        return numberOrder(context, "52", control, pid, qiCount, zhongjiangStop, muli, money,
                isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao, false, false);
    }

    /** 七星彩 */
    public static String buildSecondOrder(Context context, LotteryRecordControl control, String pid,
            int qiCount, boolean zhongjiangStop, String muli, int money, boolean isHemai, String name,
            String desc, int tnum, int bnum, int pnum, int oflag, int wrate, MoneyRecord hongbao) {
        return numberOrder(context, "51", control, pid, qiCount, zhongjiangStop, muli, money,
                isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao, false, false);
    }

    /** 七乐彩 */
    public static String buildThirdOrder(Context context, LotteryRecordControl control, String pid,
            int qiCount, boolean zhongjiangStop, String muli, int money, boolean isHemai, String name,
            String desc, int tnum, int bnum, int pnum, int oflag, int wrate, MoneyRecord hongbao) {
        return numberOrder(context, "07", control, pid, qiCount, zhongjiangStop, muli, money,
                isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao, false, false);
    }

    /** 福彩3D、排列三 */
    public static String buildTypedHemaiOrder(Context context, LotteryRecordControl control,
            String gid, String pid, int qiCount, boolean zhongjiangStop, String muli, int money,
            boolean isHemai, String name, String desc, int tnum, int bnum, int pnum, int oflag,
            int wrate, MoneyRecord hongbao) {
        return numberOrder(context, gid, control, pid, qiCount, zhongjiangStop, muli, money,
                isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao, false, false);
    }

    /** 11选5，高级追号时muli为每期的倍数（以","分隔） */
    public static String buildOrderWithChase(Context context, String gid, LotteryRecordControl control,
            String pid, int qiCount, boolean zhongjiangStop, String muli, int money,
            MoneyRecord hongbao, boolean gaoji) {
        return numberOrder(context, gid, control, pid, qiCount, zhongjiangStop, muli, money,
                false, null, null, 0, 0, 0, 0, 0, hongbao, false, gaoji);
    }

    /** 时时彩 */
    public static String buildTypedOrder(Context context, String gid, LotteryRecordControl control,
            String pid, int qiCount, boolean zhongjiangStop, String muli, int money,
            MoneyRecord hongbao) {
        return numberOrder(context, gid, control, pid, qiCount, zhongjiangStop, muli, money,
                false, null, null, 0, 0, 0, 0, 0, hongbao, false, false);
    }

    /** 快3，type为彩种id */
    public static String buildTypedChaseOrder(Context context, String gid, LotteryRecordControl control,
            String pid, int qiCount, boolean zhongjiangStop, String muli, int money,
            MoneyRecord hongbao, String type, boolean gaoji) {
        return numberOrder(context, gid, control, pid, qiCount, zhongjiangStop, muli, money,
                false, null, null, 0, 0, 0, 0, 0, hongbao, false, gaoji);
    }

    /** 快乐扑克3 */
    public static String buildAltTypedOrder(Context context, String gid, LotteryRecordControl control,
            String pid, int qiCount, boolean zhongjiangStop, String muli, int money,
            MoneyRecord hongbao) {
        return numberOrder(context, gid, control, pid, qiCount, zhongjiangStop, muli, money,
                false, null, null, 0, 0, 0, 0, 0, hongbao, false, false);
    }

    /**
     * 竞彩串关（code中"="已替换为"_"）；is2x1为2选1，tzRange为理论奖金范围，minRange为最小奖金。
     */
    public static String buildJingcaiOrder(Context context, String gid, String pid, String muli,
            String code, int money, boolean isHemai, String name, String desc, int tnum, int bnum,
            int pnum, int oflag, int wrate, MoneyRecord hongbao, boolean is2x1, String tzRange,
            String minRange) {
        StringBuilder url = new StringBuilder(AppConfig.getInstance(context).getJcastUrl());
        url.append(gid);
        append(url, "pid", pid);
        append(url, "codes", code);
        append(url, "muli", muli);
        append(url, "money", money);
        append(url, "is2x1", is2x1 ? 1 : 0);
        append(url, "tzrange", tzRange);
        append(url, "minrange", minRange);
        appendCommon(url, isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao);
        return url.toString();
    }

    /**
     * 同buildJingcaiOrder。
     */
    public static String buildOrderUrl(Context context, String gid, String pid, String muli,
            String code, int money, boolean isHemai, String name, String desc, int tnum, int bnum,
            int pnum, int oflag, int wrate, MoneyRecord hongbao, boolean is2x1, String tzRange,
            String minRange) {
        return buildJingcaiOrder(context, gid, pid, muli, code, money, isHemai, name, desc, tnum, bnum,
                pnum, oflag, wrate, hongbao, is2x1, tzRange, minRange);
    }

    /**
     * 一场制胜（足球混投）。
     */
    public static String buildYczsOrder(Context context, String muli, String code, int money,
            boolean isHemai, String desc, int bnum, int pnum, int oflag, int wrate,
            MoneyRecord hongbao, String tzRange, String minRange) {
        return buildJingcaiOrder(context, "70", "", muli, code, money, isHemai, "", desc, money,
                bnum, pnum, oflag, wrate, hongbao, false, tzRange, minRange);
    }

    private static StringBuilder projectUrl(Context context, String gid, String pid, String muli,
            String code, String matchIds, String newCodes, int money) {
        AppConfig config = AppConfig.getInstance(context);
        StringBuilder url = new StringBuilder(isBasketball(gid) ? config.getJclqProjectUrl()
                : config.getJczqProjectUrl());
        append(url, "gid", gid);
        append(url, "pid", pid);
        append(url, "codes", code);
        append(url, "newcodes", newCodes);
        append(url, "matchids", matchIds);
        append(url, "muli", muli);
        append(url, "money", money);
        return url;
    }

    /**
     * 奖金优化：newCodes为优化后的每注投注及倍数。
     */
    public static String buildOptimizeOrder(Context context, String gid, String pid, String muli,
            String code, String matchIds, String newCodes, int money, boolean isHemai, String name,
            String desc, int tnum, int bnum, int pnum, int oflag, int wrate, MoneyRecord hongbao,
            boolean is2x1, String tzRange, String minRange) {
        StringBuilder url = projectUrl(context, gid, pid, muli, code, matchIds, newCodes, money);
        append(url, "is2x1", is2x1 ? 1 : 0);
        append(url, "tzrange", tzRange);
        append(url, "minrange", minRange);
        appendCommon(url, isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao);
        return url.toString();
    }

    /**
     * 足球单关（每个选项单独投注金额，code中"="已替换为"^^"）。
     */
    public static String buildFbDanguanOrder(Context context, String gid, String pid, String muli,
            String code, String matchIds, String newCodes, int money, boolean isHemai, String name,
            String desc, int tnum, int bnum, int pnum, int oflag, int wrate, MoneyRecord hongbao,
            int zhushu, String tzRange, String minRange) {
        StringBuilder url = projectUrl(context, gid, pid, muli, code, matchIds, newCodes, money);
        append(url, "zhushu", zhushu);
        append(url, "tzrange", tzRange);
        append(url, "minrange", minRange);
        appendCommon(url, isHemai, name, desc, tnum, bnum, pnum, oflag, wrate, hongbao);
        return url.toString();
    }
}
