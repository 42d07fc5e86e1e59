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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public boolean isHasNavbar() {
        return hasNavbar;
    }

    public void setHasNavbar(boolean hasNavbar) {
        this.hasNavbar = hasNavbar;
    }
}
