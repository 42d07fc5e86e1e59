/*
 * Central navigation helper. jump maps a numeric link type, an optional id payload and extra
 * parameters to the activity that should open. The two web helpers open JsWebSiteActivity with a
 * URL, with or without a session query string. Each method builds an Intent and starts it at once
 * on the given context. A missing id is logged and the jump is dropped, while unlisted link types
 * fall back to the main screen.
 */
package com.mirelor.cmyj.utils;

import android.content.Context;
import android.content.Intent;

import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.LivePlayerActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.SuperPlayerActivity2;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.shopping.SpecialOffer.SpecialOfferActivity;
import com.mirelor.cmyj.ui.activity.shopping.guess.GuessActivity;
import com.mirelor.cmyj.ui.activity.shopping.miao.MiaoActivity;
import com.mirelor.cmyj.ui.activity.shopping.newShopping.NewShoppingActivity;
import com.mirelor.cmyj.ui.activity.shopping.pack.PackActivity;
import com.mirelor.cmyj.ui.activity.shopping.self.SelfOperatedActivity;
import com.mirelor.cmyj.ui.activity.shopping.sell.SellWellActivity;
import com.mirelor.cmyj.ui.activity.shopping.zhuan.ZhuanActivity;

import java.io.Serializable;
import java.util.Map;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.web.JsWebSiteActivity;
import net.ralroren.bus.db.User;

public class JumpUtils {

    /**
     * data must be a Long for types 4, 5 and 12; any other type throws ClassCastException at the
     * cast. params is read only by types 11 and 12, and type 12 needs it non-null. Types 0, 8, 10
     * and every unlisted value open MainActivity.
     */
    public static void jump(Context mContext, int linkType, Object data, Map<String,Object> params) {
        Intent intent;
        switch (linkType) {
            case 0:
                mContext.startActivity(new Intent(mContext, MainActivity.class));
                break;
            case 1://品牌特卖
                intent = new Intent(mContext, NewShoppingActivity.class);
                // The link type is sent as a string, so 1 becomes "1"; types 2, 3, 6, 7 and 9 use
                // the same pattern.
                intent.putExtra("type", String.valueOf(linkType));
                mContext.startActivity(intent);
                break;
            case 2://尝邮享
                intent = new Intent(mContext, SpecialOfferActivity.class);
                intent.putExtra("type", String.valueOf(linkType));
                mContext.startActivity(intent);
                break;
            case 3://礼包
                intent = new Intent(mContext, PackActivity.class);
                intent.putExtra("type", String.valueOf(linkType));
                mContext.startActivity(intent);
                break;
            case 4://优选超市
                // A null id logs an error and returns without opening anything; otherwise the id
                // is sent as its decimal string.
                Long id = (Long) data;
                if (id == null) {
                    MyLog.e("没有给出ID");
                    return;
                }
                intent = new Intent(mContext, ZhuanActivity.class);
                intent.putExtra("id", String.valueOf(id));
                intent.putExtra("type", String.valueOf(linkType));
                mContext.startActivity(intent);
                break;
            case 5://商品详情
                Long skuId = (Long)data;
                if (skuId == null) {
                    MyLog.e("没有给出ID");
                    return;
                }
                intent = new Intent(mContext, ProductionDetailActivity.class);
                // The product id goes under the key "skuID", and no type extra is added.
                intent.putExtra("skuID", String.valueOf(skuId));
                mContext.startActivity(intent);
                break;
            case 6:// 大家都在猜
                intent = new Intent(mContext, GuessActivity.class);
                intent.putExtra("type", String.valueOf(linkType));
                mContext.startActivity(intent);
                break;
            case 7:// 热销爆品
                intent = new Intent(mContext,SellWellActivity.class);
                intent.putExtra("type",String.valueOf(linkType));
                mContext.startActivity(intent);
                break;
            case 9:// 自营超市
                intent = new Intent(mContext, SelfOperatedActivity.class);
                intent.putExtra("type", String.valueOf(linkType));
                mContext.startActivity(intent);
                break;
            case 11:// 秒杀
                intent = new Intent(mContext, MiaoActivity.class);
                // Unlike the other list pages, this type extra comes from BuriedPointBean instead
                // of linkType.
                intent.putExtra("type", BuriedPointBean.BANNER_TYPE.spike);
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String key = entry.getKey();
                        Object val = entry.getValue();
                        // Only Serializable values are copied into the intent; other values are
                        // skipped without notice.
                        if (val instanceof Serializable)
                            intent.putExtra(key, (Serializable) val);
                    }
                }
                mContext.startActivity(intent);
                break;
            case 12: {
                // 直播或回放
                Long aLong = (Long) data;
                if (aLong == null) {
                    MyLog.e("没有给出ID");
                    return;
                }
                // is_live must be a Boolean: true opens the live player and false the replay
                // player. A missing value logs an error and aborts.
                Boolean isLive = (Boolean) params.get("is_live");
                if (isLive == null) {
                    MyLog.e("没有指定直播还是回放");
                    return;
                }
                Intent intent1 = new Intent();
                if (isLive) {
                    intent1.setClass(mContext, LivePlayerActivity.class);
                } else {
                    intent1.setClass(mContext, SuperPlayerActivity2.class);
                }
                // Both players receive the id as a string under "param".
                intent1.putExtra("param",String.valueOf(aLong));
                mContext.startActivity(intent1);
            }
            break;

            default:
                mContext.startActivity(new Intent(mContext, MainActivity.class));
                break;
        }
    }

    /**web跳转*/
    public static void toJsWebSiteActivity(Context mContext, String url) {

        Intent it=new Intent(mContext, JsWebSiteActivity.class);
        it.putExtra("param_wap_url", url);
        it.putExtra("param_wap_is_share","1");

        // With no stored user, or if reading its restaurant id throws, the restaurant id stays
        // empty and is still passed to StringUtil.sessionid.
        String sessionID="";
        User user=UserManager.getInstance().select();
        String useRestaurantId="";
        if(user!=null){
            try{
                useRestaurantId=user.getUserRestaurantId();
            }catch (Exception e){}
        }
        sessionID=StringUtil.sessionid(useRestaurantId);

        // Packs both values into one query-style extra; for example, restaurant id 42 gives
        // "sessionid=<id>&restaurantid=42&platform=android".
        String ci=String.format("sessionid=%s&restaurantid=%s&platform=android",sessionID,useRestaurantId);
        it.putExtra("sessionID",ci);

        mContext.startActivity(it);
    }

    /**web跳转*/
    public static void toJsWebSiteActivityNoSession(Context mContext, String url) {

        // Same as toJsWebSiteActivity but without the sessionID extra.
        Intent it=new Intent(mContext, JsWebSiteActivity.class);
        it.putExtra("param_wap_url", url);
        it.putExtra("param_wap_is_share","1");
        mContext.startActivity(it);
    }
}
