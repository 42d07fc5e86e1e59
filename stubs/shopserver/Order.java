// Stand-in for the shop backend's order records: a user's order with its lines, gifts, payment and evaluation.
package shopserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Seeded in shop-data.json ("orders") and made by order submission; the line and gift shapes are the
 * app's OrderDetailBean / Promotions (Gson names = field names).
 */
public class Order {

    /** status values the order list switches on (AllOrderActivity) */
    public static final int SUBMITTED = 3;
    public static final int DELIVERING = 2;
    public static final int DONE = 4;
    public static final int PART_RETURNED = -3;
    public static final int RETURNED = -1;
    public static final int CANCELLED = 5;

    public long id;
    public long userId;
    /** ms */
    public long submitDate;
    public String expectedArrivedDate;
    public int status;
    /** paid (or settled on delivery) */
    public boolean orderSettle;
    /** may be paid in the app (false: cash on delivery only) */
    public boolean appOnlinePay;
    public double realTotal;
    public Long couponId;
    public double couponMoney;
    public String consignee;
    public String telephone;
    public String address;
    public String trackerTelephone;
    public List<Item> orderItems = new ArrayList<>();
    public List<Gift> promotions = new ArrayList<>();
    /** null until the order is evaluated */
    public Evaluation evaluation;
    /** the last pay signing: pay type value ("1" WeChat, "2" Alipay) and its trade number */
    public String payType;
    public String tradeNo;

    public String statusName() {
        switch (status) {
            case SUBMITTED:
                return "待发货";
            case DELIVERING:
                return "配送中";
            case DONE:
                return "已完成";
            case PART_RETURNED:
                return "部分退单";
            case RETURNED:
                return "已退单";
            case CANCELLED:
                return "已取消";
            default:
                return "未知";
        }
    }

    /** Still owed: not paid, and neither cancelled nor wholly returned. */
    public boolean unpaid() {
        return !orderSettle && status != CANCELLED && status != RETURNED;
    }

    /**
     * Whether the order belongs under a tab of the order list: statusType 0 全部, 1 待付款, 2 待发货,
     * 3 待收货, 4 已完成, 5 退单.
     */
    public boolean inTab(int statusType) {
        switch (statusType) {
            case 0:
                return true;
            case 1:
                return unpaid() && appOnlinePay;
            case 2:
                return status == SUBMITTED;
            case 3:
                return status == DELIVERING;
            case 4:
                return status == DONE;
            case 5:
                return Arrays.asList(RETURNED, PART_RETURNED, CANCELLED).contains(status);
            default:
                return false;
        }
    }

    /** Waiting for the customer's evaluation (the 待评价 badge). */
    public boolean toEvaluate() {
        return status == DONE && orderSettle && evaluation == null;
    }

    /** An order line; price is the line's amount. */
    public static class Item {
        public Combination combination;
        public Sku sku;
        public boolean bundle;
        public int quantity;
        public Integer favourableType;
        public SpikeItem spikeItem;
        public double price;
    }

    public static class Combination {
        public long id;
        public String mediaUrl;
        public int quantity;
    }

    public static class Sku {
        public long id;
        public String name;
        public List<String> mediaFileUrls = new ArrayList<>();
    }

    public static class SpikeItem {
        public int id;
    }

    public static class Gift {
        public Sku sku;
    }

    public static class Evaluation {
        public int score;
        public String content;
        public long date;
    }
}
