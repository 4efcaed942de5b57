/*
 * Immutable grid entry pairing an icon resource, a title and a link. The no-arg constructor leaves
 * all three null, and no setter can fill them later.
 */
package com.lormevio.lottery.theme.model;

/**
 * 主界面规则玩法Grid Item实体
 */
public class HomeGridData {

    /**
     * Boxed, so it may be null; HomeGridAdapter unboxes it when binding a row.
     */
    private Integer iconRes;

    private String title;

    private String linkUrl;

    public HomeGridData() {
    }

    public HomeGridData(Integer iconRes, String title, String linkUrl) {
        this.iconRes = iconRes;
        this.title = title;
        this.linkUrl = linkUrl;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String toString() {
        return "HomeGridData{" +
                "iconRes=" + iconRes +
                ", title='" + title + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
