/*
 * Turns a flat list of CityListBean items into lettered groups for a sectioned list. toGrouped
 * files each item under the upper-cased first letter of its name's pinyin (from getPinYinHead), or
 * under "默认" when the item is a default group and defaults are enabled. It then sorts the groups,
 * and the items within each group. The groups hold the same item objects as the input list, so a
 * flag later changed on an item is seen through both.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

// 分组后的列表数据
public class GroupedCloudShop {

    private List<GroupedCloudShopHead> groupedCloudShopHeads;

    public List<GroupedCloudShopHead> getGroupedCloudShopHeads() {
        return groupedCloudShopHeads;
    }

    public void setGroupedCloudShopHeads(List<GroupedCloudShopHead> groupedCloudShopHeads) {
        this.groupedCloudShopHeads = groupedCloudShopHeads;
    }


    // 转成分组后的列表数据class
    public static GroupedCloudShop toGrouped(List<CityListBean> cloudShops, boolean useGroupDefault) {
        // Null or empty input yields null rather than an empty GroupedCloudShop, so callers must
        // allow for a null result.
        if (cloudShops == null || cloudShops.isEmpty()) return null;

        String headTitle;
        GroupedCloudShopHead groupedCloudShopHead;
        GroupedCloudShop groupedCloudShop;
        List<GroupedCloudShopHead> groupedCloudShopHeads = new ArrayList<>();
        List<CityListBean> tempCloudShops;

        for (CityListBean cloudShop : cloudShops) {
            if (cloudShop.isDefaultGroup() && useGroupDefault) {
                headTitle = "默认";
            } else {
                // Example: "北京" gives the pinyin "bei3", so 'b' becomes the head "B". "apple" has
                // no pinyin and keeps 'a', which also becomes "A". Characters with no pinyin, such
                // as digits, become heads of their own.
                headTitle = String.valueOf(getPinYinHead(cloudShop.getName())).toUpperCase();
            }
            int groupHeadIndex = -1;
            for (int i = 0, size = groupedCloudShopHeads.size(); i < size; i++) {
                if (headTitle.equals(groupedCloudShopHeads.get(i).headTitle)) {
                    groupHeadIndex = i;
                    break;
                }
            }
            if (groupHeadIndex >= 0) {
                groupedCloudShopHeads.get(groupHeadIndex).getCloudShops().add(cloudShop);
            } else {
                groupedCloudShopHead = new GroupedCloudShopHead();
                groupedCloudShopHead.setHeadTitle(headTitle);
                tempCloudShops = new ArrayList<>();
                tempCloudShops.add(cloudShop);
                groupedCloudShopHead.setCloudShops(tempCloudShops);
                groupedCloudShopHeads.add(groupedCloudShopHead);
            }
        }

        // Without this special case "默认" would sort after every Latin letter, because
        // String.compareTo orders by UTF-16 code units. The same order puts digit heads before
        // letter heads.
        Collections.sort(groupedCloudShopHeads, (o1, o2) -> {
            // 默认分组排在最前
            if (o1.getHeadTitle().equals("默认")) {
                return -1;
            }
            if (o2.getHeadTitle().equals("默认")) {
                return 1;
            }

            return o1.getHeadTitle().compareTo(o2.getHeadTitle());
        });

        for (GroupedCloudShopHead groupedCloudShopHead2 : groupedCloudShopHeads) {
            // Items sort by the raw code units of their names, not by pinyin, so Chinese names
            // inside one letter group are not ordered by their full spelling.
            Collections.sort(groupedCloudShopHead2.getCloudShops(), (o1, o2) -> {

                return o1.getName().compareTo(o2.getName());
            });
        }

        groupedCloudShop = new GroupedCloudShop();
        groupedCloudShop.setGroupedCloudShopHeads(groupedCloudShopHeads);
        return groupedCloudShop;
    }

    public static char getPinYinHead(String text) {
        // The name must be non-empty, since charAt(0) throws on an empty string. For a Chinese
        // character the first listed reading is used, so a character with several pronunciations
        // is grouped by that reading alone.
        char pinyinChar = text.charAt(0);
        String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(pinyinChar);
        if (pinyinArr != null) {
            return pinyinArr[0].charAt(0);
        }
        return pinyinChar;
    }


    public static class GroupedCloudShopHead {
        private String headTitle;
        private List<CityListBean> cloudShops;

        public String getHeadTitle() {
            return headTitle;
        }

        public void setHeadTitle(String headTitle) {
            this.headTitle = headTitle;
        }

        public List<CityListBean> getCloudShops() {
            return cloudShops;
        }

        public void setCloudShops(List<CityListBean> cloudShops) {
            this.cloudShops = cloudShops;
        }
    }
}
