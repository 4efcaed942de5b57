/*
 * Builds the fixed content for a themed home screen from a type code: the banner list and the grid
 * of rule and trend links. Type codes are compared case-sensitively, and any code other than MP,
 * KP or JC yields an empty list from both methods. Each call returns a new mutable list, so
 * callers may change it without affecting later calls. Trend links are built by buildTrendUrl from
 * a lottery id; rule links come from WebUrls constants.
 */
package com.lormevio.lottery.theme.config;

import com.lormevio.data.BannerData;
import com.lormevio.lottery.R;
import com.lormevio.lottery.theme.model.HomeGridData;
import com.lormevio.utils.WebUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  主题页面数据创建工厂
 */

public class ThemeDataFactory {


    public static List<BannerData> createBanners(String type) {
        // A capacity of 1 matches the single banner each known type adds.
        List<BannerData> bannerDatas = new ArrayList<>(1);
        if ("MP".equals(type)) {
            BannerData ssq = new BannerData();
            ssq.setTitle("双色球玩法");
            ssq.setImageRes(R.drawable.banner_ssqwf);
            ssq.setLinkUrl(WebUrls.ssqRuleUrl);
            bannerDatas.add(ssq);
        } else if ("KP".equals(type)) {
            BannerData ssc = new BannerData();
            ssc.setTitle("时时彩玩法");
            ssc.setImageRes(R.drawable.banner_sscwf);
            ssc.setLinkUrl(WebUrls.sscRuleUrl);
            bannerDatas.add(ssc);
        } else if ("JC".equals(type)) {
            BannerData jczq = new BannerData();
            jczq.setTitle("竞彩足球玩法");
            jczq.setImageRes(R.drawable.banner_jczqwf);
            jczq.setLinkUrl(WebUrls.jczqRuleUrl);
            bannerDatas.add(jczq);
        }
        return bannerDatas;
    }

    public static List<HomeGridData> createGridItems(String type) {
        List<HomeGridData> gridDataList = new ArrayList<>();

        // MP and JC give six items and KP gives ten. MP and KP alternate a rule entry with its
        // trend entry, so each pair is adjacent in list order.
        if ("MP".equals(type)) {
            gridDataList.add(new HomeGridData(R.drawable.icon_ssqwf, "双色球玩法", WebUrls.ssqRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_ssqzst, "双色球走势", buildTrendUrl("01")));

            gridDataList.add(new HomeGridData(R.drawable.icon_dltwf, "大乐透玩法", WebUrls.dltRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_dltzst, "大乐透走势", buildTrendUrl("50")));

            gridDataList.add(new HomeGridData(R.drawable.icon_3dwf, "福彩3D玩法", WebUrls.fucai3dRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_3dzst, "福彩3D走势", buildTrendUrl("03")));
        } else if ("KP".equals(type)) {


            // KP reuses the MP icon drawables in the same rule and trend pattern; only titles and
            // links differ.
            gridDataList.add(new HomeGridData(R.drawable.icon_ssqwf, "粤11选5玩法", WebUrls.gdElevenFiveRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_ssqzst, "粤11选5走势", buildTrendUrl("55")));

            gridDataList.add(new HomeGridData(R.drawable.icon_dltwf, "赣11选5玩法", WebUrls.elevenFiveRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_dltzst, "赣11选5走势", buildTrendUrl("54")));

            gridDataList.add(new HomeGridData(R.drawable.icon_3dwf, "鲁11选5玩法", WebUrls.elevenYdjRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_3dzst, "鲁11选5走势", buildTrendUrl("56")));

            gridDataList.add(new HomeGridData(R.drawable.icon_dltwf, "苏快3玩法", WebUrls.jsK3RuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_dltzst, "苏快3走势", buildTrendUrl("09")));

            gridDataList.add(new HomeGridData(R.drawable.icon_3dwf, "赣快3玩法", WebUrls.xinK3RuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_3dzst, "赣快3走势", buildTrendUrl("10")));
        } else if ("JC".equals(type)) {
            // JC items are rule links only, with no trend entries.
            gridDataList.add(new HomeGridData(R.drawable.icon_jczqwf, "竞彩足球玩法", WebUrls.jczqRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_jclqwf, "竞彩篮球玩法", WebUrls.jclqRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_bdwf, "北京单场玩法", WebUrls.bjdcRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_sfggwf, "胜负过关玩法", WebUrls.sfggRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_sfcwf, "胜负彩玩法", WebUrls.sfcRuleUrl));
            gridDataList.add(new HomeGridData(R.drawable.icon_rxjwf, "任选九玩法", WebUrls.r9RuleUrl));
        }

        return gridDataList;
    }

    private static String buildTrendUrl(String lotid) {
        // Inserts the id as text into the pageid parameter; for example, "01" yields a URL ending
        // in pageid=01&pagetab=0&pageextend=. The locale has no effect on a %s string argument.
        return String.format(Locale.getDefault(), "http://mobile.lottery.com/app?pagetype=Trend&pageid=%s&pagetab=0&pageextend=", lotid);
    }
}
