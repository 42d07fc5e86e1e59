/*
 * Tracking payload that BuriedPointUtils serializes with a default Gson, so field names are the
 * JSON keys and renaming one changes what is sent. Every field is write-only here. exec fills
 * userid and time itself.
 */
package com.mirelor.cmyj.utils;

/**
 * 埋点数据：事件、所在版块（bannertype/bannerid）、商品
 */
public class BuriedPointBean {

    /**
     * 埋点版块
     */
    public enum BANNER_TYPE {
        category("category"),
        spike("spike"),
        vice("vice");

        /**
         * Each constant's key is spelled the same as the constant.
         */
        private final String key;

        BANNER_TYPE(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private String event;
    private String bannertype;
    private int bannerid;
    private int skuid;
    private String etc;
    private String userid;
    private long time;

    public void setEvent(String event) {
        this.event = event;
    }

    public void setBannertype(String bannertype) {
        this.bannertype = bannertype;
    }

    public void setBannerid(int bannerid) {
        this.bannerid = bannerid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
