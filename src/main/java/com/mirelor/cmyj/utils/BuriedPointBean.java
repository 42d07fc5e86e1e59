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
        search("search"),
        spike("spike"),
        vice("vice");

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

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getBannertype() {
        return bannertype;
    }

    public void setBannertype(String bannertype) {
        this.bannertype = bannertype;
    }

    public int getBannerid() {
        return bannerid;
    }

    public void setBannerid(int bannerid) {
        this.bannerid = bannerid;
    }

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
