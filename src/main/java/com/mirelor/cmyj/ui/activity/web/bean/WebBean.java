/*
 * Read-only holder for data a web page hands to native code. title, desc, url and pic describe
 * content, while page and the nested param hold a jump target with its skuId.
 */
package com.mirelor.cmyj.ui.activity.web.bean;

/**
 * 网页调原生时传来的数据（分享、打开详情、打开网页）
 */
public class WebBean {
    private String title;
    private String desc;
    private String url;
    private String pic;
    private String page;
    private ParamBean param;
    private boolean hasNavbar;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public String getPage() {
        return page;
    }

    public ParamBean getParam() {
        return param;
    }

    public boolean isHasNavbar() {
        return hasNavbar;
    }
}
