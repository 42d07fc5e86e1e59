/*
 * WeChat profile that can travel between screens as a Parcelable. Parcel reading and writing
 * follow one fixed order: openid, unionid, nickname, headimgurl, telephone, code. A new field must
 * be added at the same position in both. Only telephone and code have setters; the other fields
 * come from deserialization or a parcel.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信用户，在微信登录的几个页面之间传递；绑定手机时带上 telephone 和短信 code
 */
public class WxUserBean implements Parcelable {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String telephone;
    private String code;

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value
     * into the wrong field.
     */
    protected WxUserBean(Parcel in) {
        openid = in.readString();
        unionid = in.readString();
        nickname = in.readString();
        headimgurl = in.readString();
        telephone = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads.
        dest.writeString(openid);
        dest.writeString(unionid);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeString(telephone);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds the parcel factory through this static field named CREATOR.
     */
    public static final Creator<WxUserBean> CREATOR = new Creator<WxUserBean>() {
        @Override
        public WxUserBean createFromParcel(Parcel in) {
            return new WxUserBean(in);
        }

        @Override
        public WxUserBean[] newArray(int size) {
            // The returned array holds only nulls; the system fills its slots.
            return new WxUserBean[size];
        }
    };

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
