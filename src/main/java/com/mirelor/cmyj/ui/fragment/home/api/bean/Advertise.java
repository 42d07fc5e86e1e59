package com.mirelor.cmyj.ui.fragment.home.api.bean;

/**
 * 轮播图：pic_url 为图片，linkType/linkId 为点击后 JumpUtils.jump 的跳转类型和 id
 */
public class Advertise {
    public long id;
    public String title;
    public String pic_url;
    public String url;
    public int linkType;
    public Long linkId;
}
