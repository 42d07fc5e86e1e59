// Stand-in server's coupon and point routes: my coupons, coupons for a cart, self-coupons, coupon-to-expire, points for coupons, point records.
package shopserver;

import static shopserver.Call.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.Call.Fail;
import shopserver.Store.CartLine;
import shopserver.Store.Coupon;
import shopserver.Store.ScoreOffer;
import shopserver.Store.ScoreRecord;
import shopserver.Store.User;
import shopserver.Store.UserCoupon;

/**
 * Payload shapes follow the app's beans (CouponListBean with its StatusOrderBean and CouponBean,
 * PointCouponListBean, PointRecordBean, SmsResponse). A coupon's status value: 1 usable, 2 used,
 * 3 expired, 4 not yet valid; for a cart also 5 when the cart does not reach its minimum.
 */
public class CouponRoutes {

    private static final String P = "api/app/cus/";
    private static final String[] STATUS = {"", "可使用", "已使用", "已过期", "未生效", "未满足使用条件"};
    /** coupon-to-expire: usable coupons that end within this many days */
    private static final int EXPIRE_DAYS = 3;

    private final Store store;

    public CouponRoutes(Store store) {
        this.store = store;
    }

    public void register(ShopServer server) {
        server.route("GET", P + "coupons", this::coupons);
        server.route("POST", P + "coupons/available", this::available);
        server.route("GET", P + "self-coupons", this::selfCoupons);
        server.route("POST", P + "self-coupons/draw/{couponId}", this::draw);
        server.route("GET", P + "coupon-to-expire", this::toExpire);
        server.route("GET", P + "score/coupons", call -> offers(call));
        server.route("GET", P + "score/coupons/{couponId}", call -> offerBean(call, offer(call)));
        server.route("POST", P + "score/coupons/{couponId}", this::exchange);
        server.route("GET", P + "score/records", this::records);
    }

    // ---- the user's coupons -> [CouponListBean] ----

    private Object coupons(Call call) {
        User user = call.user();
        long now = System.currentTimeMillis();
        List<Object> beans = new ArrayList<>();
        for (UserCoupon held : store.couponsOf(user)) {
            beans.add(couponBean(held, held.status(now)));
        }
        return beans;
    }

    // ---- the unused coupons for the cart lines (DES [AddShoppingCardBean]); usable ones have status 1 ----

    private Object available(Call call) {
        User user = call.user();
        double total = 0;
        for (JsonElement element : call.desArray()) {
            JsonObject item = element.getAsJsonObject();
            CartLine line = new CartLine();
            line.skuId = item.has("skuId") && !item.get("skuId").isJsonNull() ? item.get("skuId").getAsLong() : null;
            line.comProId = item.has("comProId") && !item.get("comProId").isJsonNull() ? item.get("comProId").getAsLong() : null;
            line.spikeItemId = item.has("spikeItemId") && !item.get("spikeItemId").isJsonNull() ? item.get("spikeItemId").getAsInt() : null;
            line.bundle = item.has("bundle") && item.get("bundle").getAsBoolean();
            int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
            boolean known = line.comProId != null ? store.combination(line.comProId) != null
                    : line.spikeItemId != null ? store.spikeItem(line.spikeItemId) != null
                    : line.skuId != null && store.sku(line.skuId) != null
                    && (line.bundle ? store.sku(line.skuId).pack : store.sku(line.skuId).single) != null;
            if (!known) {
                throw new Fail(400, "商品不存在");
            }
            total += store.unitPrice(line) * quantity;
        }
        long now = System.currentTimeMillis();
        List<Object> beans = new ArrayList<>();
        for (UserCoupon held : store.couponsOf(user)) {
            int status = held.status(now);
            if (status == 2) {
                continue;
            }
            if (status == 1 && total < store.coupon(held.couponId).minAmount) {
                status = 5;
            }
            beans.add(couponBean(held, status));
        }
        return beans;
    }

    // ---- the coupons users draw themselves, with whether this user holds one already ----

    private Object selfCoupons(Call call) {
        User user = call.user();
        List<Object> beans = new ArrayList<>();
        for (Coupon coupon : store.coupons) {
            if (coupon.self) {
                Map<String, Object> bean = kind(coupon);
                bean.put("id", coupon.id);
                bean.put("minAmount", coupon.minAmount);
                bean.put("validDays", coupon.validDays);
                bean.put("drawn", holds(user, coupon));
                beans.add(bean);
            }
        }
        return beans;
    }

    // ---- draw one -> SmsResponse code 1, 0 when the user holds it already ----

    private Object draw(Call call) {
        User user = call.user();
        Coupon coupon = store.coupon(number(call.path("couponId")));
        if (coupon == null || !coupon.self) {
            throw new Fail(400, "优惠券不存在");
        }
        if (holds(user, coupon)) {
            return obj("code", 0, "message", "您已领取过该优惠券");
        }
        store.giveCoupon(user, coupon);
        return obj("code", 1, "message", "领取成功");
    }

    // ---- the user's usable coupons that end within EXPIRE_DAYS -> [CouponListBean]; none without a session ----

    private Object toExpire(Call call) {
        User user = call.optionalUser();
        List<Object> beans = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (user != null) {
            for (UserCoupon held : store.couponsOf(user)) {
                if (held.status(now) == 1 && Store.millis(held.end) - now <= EXPIRE_DAYS * 86_400_000L) {
                    beans.add(couponBean(held, 1));
                }
            }
        }
        return beans;
    }

    // ---- what points buy -> [PointCouponListBean] ----

    private Object offers(Call call) {
        List<Object> beans = new ArrayList<>();
        for (ScoreOffer offer : store.scoreOffers) {
            beans.add(offerBean(call, offer));
        }
        return beans;
    }

    private ScoreOffer offer(Call call) {
        long couponId = number(call.path("couponId"));
        for (ScoreOffer offer : store.scoreOffers) {
            if (offer.couponId == couponId) {
                return offer;
            }
        }
        throw new Fail(400, "优惠券不存在");
    }

    // ---- points for a coupon -> SmsResponse code 1, 0 when the points are short ----

    private Object exchange(Call call) {
        User user = call.user();
        ScoreOffer offer = offer(call);
        if (user.score < offer.score) {
            return obj("code", 0, "message", "积分不足");
        }
        store.addScore(user, -offer.score, "兑换" + offer.title);
        store.giveCoupon(user, store.coupon(offer.couponId));
        return obj("code", 1, "message", "兑换成功");
    }

    // ---- the user's point records, newest first, ?page (0-based) &pageSize -> [PointRecordBean] ----

    private Object records(Call call) {
        User user = call.user();
        List<ScoreRecord> list = new ArrayList<>();
        for (ScoreRecord record : store.scoreRecords) {
            if (record.userId == user.id) {
                list.add(0, record);
            }
        }
        int page = call.query("page") == null ? 0 : (int) number(call.query("page"));
        int size = call.query("pageSize") == null ? 20 : (int) number(call.query("pageSize"));
        List<Object> beans = new ArrayList<>();
        for (int i = page * size; i < list.size() && i < (page + 1) * size; i++) {
            ScoreRecord record = list.get(i);
            beans.add(obj("desc", record.desc, "date", Store.millis(record.time), "score", record.score));
        }
        return beans;
    }

    // ---- beans ----

    private Map<String, Object> couponBean(UserCoupon held, int status) {
        Coupon coupon = store.coupon(held.couponId);
        return obj("id", held.id, "status", obj("value", status, "name", STATUS[status]),
                "start", Store.millis(held.start), "end", Store.millis(held.end),
                "discount", coupon.discount, "coupon", kind(coupon));
    }

    /** CouponBean {discount, description, type {name}} */
    private static Map<String, Object> kind(Coupon coupon) {
        return obj("discount", coupon.discount, "description", coupon.description, "type", obj("name", coupon.typeName));
    }

    private Map<String, Object> offerBean(Call call, ScoreOffer offer) {
        return obj("couponId", offer.couponId, "couponTitle", offer.title, "couponMessage", offer.message,
                "couponImages", call.url(offer.image), "couponPrice", store.coupon(offer.couponId).discount,
                "couponCount", offer.score);
    }

    private boolean holds(User user, Coupon coupon) {
        for (UserCoupon held : store.couponsOf(user)) {
            if (held.couponId == coupon.id) {
                return true;
            }
        }
        return false;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new Fail(400, "参数错误");
        }
    }
}
