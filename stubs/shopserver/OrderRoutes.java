// Stand-in server's order routes (AllOrderServer, PayServer, EvaluationServer): orders, pay, bills.
package shopserver;

import static shopserver.Call.obj;
import static shopserver.Call.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import shopserver.Call.Fail;
import shopserver.Store.User;

/**
 * Payload shapes follow the app's beans: AllOrderResponse/OrdersBean, OrderDetailResponse, StatisticBean,
 * PayStyleResult, AliSignResult, WxSignResult, EvaluationBean. Dates are grouped in China time; weeks are
 * ISO weeks (Monday first), as the week picker counts them.
 */
public class OrderRoutes {

    private static final String P = "api/app/cus/";
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** the shop's Alipay app id, the WeChat app id PayActivity registers, the WeChat Pay merchant number */
    private static final String ALIPAY_APP_ID = "2021000000000000";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "1900000109";

    private final Store store;

    public OrderRoutes(Store store) {
        this.store = store;
    }

    public void register(ShopServer server) {
        server.route("GET", P + "order", this::list);
        server.route("POST", P + "order", this::submit);
        server.route("GET", P + "order/count", this::count);
        server.route("GET", P + "order/after-delivery", call -> store.afterDeliveryCities.contains(call.user().cityId));
        server.route("GET", P + "order/statistic", this::statistic);
        server.route("GET", P + "order/statistic/detail", this::statisticDetail);
        server.route("GET", P + "supplier/promotion/statistic", this::promotionStatistic);
        server.route("GET", P + "order/{id}", call -> orderBean(call, order(call), true));
        server.route("DELETE", P + "order/{id}", this::cancel);
        server.route("GET", P + "order/{id}/evaluation", this::evaluation);
        server.route("POST", P + "order/{id}/evaluation", this::evaluate);
        server.route("GET", P + "pay/types", this::payTypes);
        server.route("POST", P + "pay/alipay/sign/{id}", this::aliSign);
        server.route("POST", P + "pay/wechat/sign/{id}", this::wxSign);
    }

    // ---- order list: ?page&pageSize&statusType -> {orders} ----

    private Object list(Call call) {
        User user = call.user();
        int statusType = number(call.query("statusType"), 0);
        List<Order> orders = new ArrayList<>();
        for (Order order : ordersOf(user)) {
            if (order.inTab(statusType)) {
                orders.add(order);
            }
        }
        return page(call, orders);
    }

    /** One 0-based page of the orders, newest first, as AllOrderResponse. */
    private Object page(Call call, List<Order> orders) {
        orders.sort(Comparator.comparingLong((Order order) -> order.submitDate).reversed());
        int page = Math.max(0, number(call.query("page"), 0));
        int size = Math.max(1, number(call.query("pageSize"), 20));
        List<Object> beans = new ArrayList<>();
        for (int i = page * size; i < Math.min(orders.size(), (page + 1) * size); i++) {
            beans.add(orderBean(call, orders.get(i), false));
        }
        return obj("orders", beans);
    }

    // ---- submission: DES {couponId} -> the user's cart becomes an order, the cart is emptied -> {id, countMoney} ----

    private Object submit(Call call) {
        User user = call.user();
        JsonObject request = call.desJson();
        if (user.cart.isEmpty()) {
            throw new Fail(400, "购物车还没有商品");
        }
        double cartTotal = 0;
        for (Store.CartLine line : user.cart) {
            cartTotal += store.unitPrice(line) * line.quantity;
        }
        // the user's coupon (UserCoupon id), used up by this order
        Long couponId = text(request, "couponId") == null ? null : (long) number(text(request, "couponId"), -1);
        double couponMoney = couponId == null ? 0 : store.useCoupon(user, couponId, cartTotal);
        if (couponId != null && couponMoney == 0) {
            throw new Fail(400, "优惠券不可用");
        }

        Order order = new Order();
        order.id = 90001;
        for (Order other : store.orders) {
            order.id = Math.max(order.id, other.id + 1);
        }
        order.userId = user.id;
        order.submitDate = System.currentTimeMillis();
        order.expectedArrivedDate = LocalDate.now(ZONE).plusDays(1) + " " + receiveTime(user);
        order.status = Order.SUBMITTED;
        order.appOnlinePay = true;
        order.consignee = user.restaurant.consignee;
        order.telephone = user.restaurant.consigneeTel;
        order.address = user.restaurant.address;
        for (Store.CartLine line : store.takeCart(user)) {
            addLines(order, line);
        }
        order.couponId = couponId;
        order.couponMoney = couponMoney;
        order.realTotal = money(Math.max(0, cartTotal - couponMoney));
        store.orders.add(order);
        return obj("id", order.id, "countMoney", order.realTotal);
    }

    /** A cart line as order lines: a package gives one line per product in it, its price shared by their worth. */
    private void addLines(Order order, Store.CartLine line) {
        double amount = money(store.unitPrice(line) * line.quantity);
        if (line.comProId == null) {
            Order.Item item = item(store.sku(line.skuId), line.bundle, line.quantity, amount);
            if (line.spikeItemId != null) {
                item.spikeItem = new Order.SpikeItem();
                item.spikeItem.id = line.spikeItemId;
            }
            order.orderItems.add(item);
            return;
        }
        Store.Combination combination = store.combination(line.comProId);
        double worth = 0;
        for (Store.CombinationItem part : combination.items) {
            worth += worth(part);
        }
        double left = amount;
        for (int i = 0; i < combination.items.size(); i++) {
            Store.CombinationItem part = combination.items.get(i);
            boolean last = i == combination.items.size() - 1;
            double share = last ? money(left) : money(worth == 0 ? 0 : amount * worth(part) / worth);
            left -= share;
            Order.Item item = item(store.sku(part.skuId), part.bundle, part.count * line.quantity, share);
            item.combination = new Order.Combination();
            item.combination.id = combination.id;
            item.combination.mediaUrl = combination.mediaUrl;
            item.combination.quantity = line.quantity;
            order.orderItems.add(item);
        }
    }

    private double worth(Store.CombinationItem part) {
        Store.Sku sku = store.sku(part.skuId);
        Store.Form form = part.bundle ? sku.pack : sku.single;
        return form == null ? 0 : form.price * part.count;
    }

    private static Order.Item item(Store.Sku sku, boolean bundle, int quantity, double price) {
        Order.Item item = new Order.Item();
        item.sku = new Order.Sku();
        item.sku.id = sku.id;
        item.sku.name = sku.productName;
        item.sku.mediaFileUrls.addAll(sku.picUrls);
        item.bundle = bundle;
        item.quantity = quantity;
        item.price = price;
        return item;
    }

    /** The restaurant's receiving hours, e.g. "06:00-09:00". */
    private String receiveTime(User user) {
        for (Store.ReceiveTime time : store.receiveTimes) {
            if (time.status == user.restaurant.receiveTime) {
                return time.name;
            }
        }
        return "";
    }

    // ---- cancel: only an order not yet sent out ----

    private Object cancel(Call call) {
        Order order = order(call);
        if (order.status != Order.SUBMITTED) {
            throw new Fail(400, "该订单不能取消");
        }
        order.status = Order.CANCELLED;
        return obj("id", order.id, "status", status(order));
    }

    // ---- counts: [待付款, 待发货, 待收货, -, 账单 (unpaid yuan), 待评价] ----

    private Object count(Call call) {
        int toPay = 0;
        int toSend = 0;
        int toReceive = 0;
        int toEvaluate = 0;
        double bill = 0;
        for (Order order : ordersOf(call.user())) {
            toPay += order.inTab(1) ? 1 : 0;
            toSend += order.inTab(2) ? 1 : 0;
            toReceive += order.inTab(3) ? 1 : 0;
            toEvaluate += order.toEvaluate() ? 1 : 0;
            bill += order.unpaid() ? order.realTotal : 0;
        }
        return new int[]{toPay, toSend, toReceive, 0, (int) Math.round(bill), toEvaluate};
    }

    // ---- statistic: ?type(1 year, 2 quarter, 3 month, 4 week)&year&month&week&start&end -> [StatisticBean] ----

    private Object statistic(Call call) {
        int type = type(call);
        Map<String, Map<String, Object>> periods = new TreeMap<>();
        for (Order order : ordersOf(call.user())) {
            if (!counted(order)) {
                continue;
            }
            Period period = new Period(type, order.submitDate);
            if (!period.matches(call)) {
                continue;
            }
            Map<String, Object> bean = periods.computeIfAbsent(period.key(), key -> period.bean());
            bean.put("amount", money((double) bean.get("amount") + order.realTotal));
            bean.put("unpaidAmount", money((double) bean.get("unpaidAmount") + (order.unpaid() ? order.realTotal : 0)));
            bean.put("payUp", (double) bean.get("unpaidAmount") == 0);
        }
        return new ArrayList<>(periods.values());
    }

    // ---- statistic detail: the orders of one period, as the order list ----

    private Object statisticDetail(Call call) {
        int type = type(call);
        List<Order> orders = new ArrayList<>();
        for (Order order : ordersOf(call.user())) {
            if (counted(order) && new Period(type, order.submitDate).matches(call)) {
                orders.add(order);
            }
        }
        return page(call, orders);
    }

    // ---- the supplier's promotion bill: per period, what its promotions paid out and what they have still
    // to pay when their targets are met (as the period's promotions in supplier/promotion/statistic/detail) ----

    private Object promotionStatistic(Call call) {
        User user = call.user();
        int type = type(call);
        Map<String, Map<String, Object>> periods = new TreeMap<>();
        for (Store.Promotion promotion : store.promotions) {
            Period period = new Period(type, store.dayTime(promotion.startDays));
            if (promotion.supplierId != user.id || !period.matches(call)) {
                continue;
            }
            double paid = paid(promotion);
            Map<String, Object> bean = periods.computeIfAbsent(period.key(), key -> period.bean());
            bean.put("amount", money((double) bean.get("amount") + paid));
            bean.put("unpaidAmount", money((double) bean.get("unpaidAmount") + Math.max(0, planned(promotion) - paid)));
            bean.put("payUp", (double) bean.get("unpaidAmount") == 0);
        }
        return new ArrayList<>(periods.values());
    }

    /** What the promotion pays when its targets are met. */
    private static double planned(Store.Promotion promotion) {
        return promotion.type == 1 ? promotion.viewNum * promotion.viewFee + promotion.clickNum * promotion.clickFee
                : promotion.type == 2 ? promotion.targetNum * promotion.sendFee
                : promotion.targetSalesAmount * promotion.commission / 100;
    }

    /** What the promotion has paid its takers: views and clicks, reviewed sample shares, rebates on sales. */
    private double paid(Store.Promotion promotion) {
        double paid = 0;
        for (Store.Draw draw : store.draws) {
            if (draw.promotionId != promotion.id) {
                continue;
            }
            if (promotion.type == 1) {
                for (Store.Income income : store.incomes) {
                    if (income.drawId == draw.id) {
                        paid += income.viewType == 1 ? promotion.viewFee : promotion.clickFee;
                    }
                }
            } else if (promotion.type == 2) {
                paid += draw.sendStatus == 0 ? 0 : draw.sendActualNum * promotion.sendFee;
            } else {
                paid += draw.orderSalesAmount * promotion.commission / 100;
            }
        }
        return money(paid);
    }

    /** Bills count what was ordered and not called off. */
    private static boolean counted(Order order) {
        return order.status != Order.CANCELLED && order.status != Order.RETURNED;
    }

    private static int type(Call call) {
        int type = number(call.query("type"), 0);
        if (type < 1 || type > 4) {
            throw new Fail(400, "统计类型错误");
        }
        return type;
    }

    /** The period (of a statistic type) an order's date falls in. */
    static class Period {
        final int type;
        final LocalDate date;
        final int year;
        final int quarter;
        final int month;
        final int week;

        Period(int type, long millis) {
            this.type = type;
            date = Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
            // a week belongs to the year its Thursday is in
            year = type == 4 ? date.get(IsoFields.WEEK_BASED_YEAR) : date.getYear();
            quarter = (date.getMonthValue() - 1) / 3 + 1;
            month = date.getMonthValue();
            week = date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        }

        String key() {
            int part = type == 2 ? quarter : type == 3 ? month : type == 4 ? week : 0;
            return String.format("%04d-%02d", year, part);
        }

        /** The query's year/quarter/month/week and start..end (yyyy-MM-dd, inclusive), those given. */
        boolean matches(Call call) {
            return same(call.query("year"), year)
                    && (type < 2 || same(call.query("quarter"), quarter))
                    && same(call.query("month"), month)
                    && (type != 4 || same(call.query("week"), week))
                    && (call.query("start") == null || !date.isBefore(day(call.query("start"))))
                    && (call.query("end") == null || !date.isAfter(day(call.query("end"))));
        }

        Map<String, Object> bean() {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("year", year);
            if (type == 2) {
                bean.put("quarter", quarter);
            } else if (type == 3) {
                bean.put("month", month);
            } else if (type == 4) {
                bean.put("week", week);
                LocalDate monday = date.with(DayOfWeek.MONDAY);
                DateTimeFormatter format = DateTimeFormatter.ofPattern("MM.dd");
                bean.put("periodWeek", monday.format(format) + "-" + monday.plusDays(6).format(format));
            }
            bean.put("amount", 0d);
            bean.put("unpaidAmount", 0d);
            bean.put("payUp", true);
            return bean;
        }

        private static boolean same(String query, int value) {
            return query == null || number(query, -1) == value;
        }

        private static LocalDate day(String text) {
            try {
                return LocalDate.parse(text);
            } catch (DateTimeParseException e) {
                throw new Fail(400, "日期格式错误");
            }
        }
    }

    // ---- evaluation: GET / POST order/{id}/evaluation, DES {score 1-5, content} ----

    private Object evaluation(Call call) {
        Order order = order(call);
        if (order.evaluation == null) {
            throw new Fail(400, "该订单还未评价");
        }
        return obj("score", order.evaluation.score, "content", order.evaluation.content);
    }

    private Object evaluate(Call call) {
        Order order = order(call);
        JsonObject request = call.desJson();
        if (order.status != Order.DONE || !order.orderSettle) {
            throw new Fail(400, "订单完成后才能评价");
        }
        if (order.evaluation != null) {
            throw new Fail(400, "该订单已评价");
        }
        int score = number(text(request, "score"), 0);
        if (score < 1 || score > 5) {
            throw new Fail(400, "请给订单打分");
        }
        Order.Evaluation evaluation = new Order.Evaluation();
        evaluation.score = score;
        evaluation.content = text(request, "content") == null ? "" : text(request, "content");
        evaluation.date = System.currentTimeMillis();
        order.evaluation = evaluation;
        return obj("score", evaluation.score, "content", evaluation.content);
    }

    // ---- pay: types, signing (the app then calls the Alipay SDK / WeChat) ----

    private Object payTypes(Call call) {
        call.user();
        List<Object> types = new ArrayList<>();
        for (Store.PayType type : store.payTypes) {
            types.add(obj("paypalType", obj("value", type.value, "name", type.name)));
        }
        return types;
    }

    private Object aliSign(Call call) throws Exception {
        Order order = order(call);
        String refused = refusal(order);
        if (refused != null) {
            return signResult("0", refused, null);
        }
        startPayment(order, "2");
        Map<String, Object> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", order.tradeNo);
        biz.put("total_amount", String.format("%.2f", order.realTotal));
        biz.put("subject", "订单" + order.id);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=" + ALIPAY_APP_ID
                + "&biz_content=" + encode(new Gson().toJson(biz))
                + "&charset=utf-8&format=json&method=alipay.trade.app.pay&sign_type=RSA2"
                + "&timestamp=" + encode(LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                + "&version=1.0";
        // The signature here is an HMAC-SHA256 keyed with store.desKey, although the body says
        // sign_type=RSA2. Alipay's RSA2 is a SHA256withRSA signature made with the merchant's
        // private key and checked against its public key, so Alipay would not accept this body.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(store.desKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        return signResult("1", "", obj("body", content + "&sign=" + encode(sign)));
    }

    private Object wxSign(Call call) throws Exception {
        Order order = order(call);
        String refused = refusal(order);
        if (refused != null) {
            return signResult("0", refused, null);
        }
        startPayment(order, "1");
        Map<String, Object> data = new TreeMap<>();
        data.put("appid", WX_APP_ID);
        data.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        data.put("package", "Sign=WXPay");
        data.put("partnerid", WX_PARTNER_ID);
        // The prepay id is made up here from the trade number. WeChat Pay issues a prepayid only
        // through its unified order API, so no WeChat server knows this one.
        data.put("prepayid", "wx" + order.tradeNo);
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // The sign string follows WeChat Pay's v2 form: keys in ASCII order (which the TreeMap
        // gives), then "key=", then an MD5 in upper-case hex. The key appended, though, is
        // store.desKey, not the merchant API key that WeChat Pay would check the sign against.
        text.append("key=").append(store.desKey);
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        data.put("sign", sign.toString());
        return signResult("1", "", data);
    }

    /** Why the order can't be paid now, or null. */
    private static String refusal(Order order) {
        if (order.status == Order.CANCELLED) {
            return "订单已取消";
        }
        if (order.status == Order.RETURNED) {
            return "订单已退单";
        }
        if (order.orderSettle) {
            return "订单已支付";
        }
        if (!order.appOnlinePay) {
            return "该订单不支持在线支付";
        }
        return null;
    }

    /** A new trade for the order; what the platform's notice would later settle. */
    private static void startPayment(Order order, String payType) {
        order.payType = payType;
        order.tradeNo = order.id + DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").format(LocalDateTime.now(ZONE));
    }

    private static Map<String, Object> signResult(String code, String message, Object data) {
        return obj("wzj_pay_return", code, "wzj_pay_msg", message, "wzj_pay_data", data);
    }

    // ---- shared ----

    List<Order> ordersOf(User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : store.orders) {
            if (order.userId == user.id) {
                list.add(order);
            }
        }
        return list;
    }

    /** The session user's order of path value "id"; 404 otherwise. */
    private Order order(Call call) {
        User user = call.user();
        long id;
        try {
            id = Long.parseLong(call.path("id"));
        } catch (NumberFormatException e) {
            throw new Fail(404, "订单不存在");
        }
        for (Order order : store.orders) {
            if (order.id == id && order.userId == user.id) {
                return order;
            }
        }
        throw new Fail(404, "订单不存在");
    }

    /** OrdersBean (list) or OrderDetailResponse (detail); picture URLs made absolute. */
    static Map<String, Object> orderBean(Call call, Order order, boolean detail) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", order.id);
        bean.put("submitDate", order.submitDate);
        bean.put("expectedArrivedDate", order.expectedArrivedDate);
        bean.put("realTotal", order.realTotal);
        bean.put("status", status(order));
        bean.put("orderSettle", order.orderSettle);
        bean.put("appOnlinePay", order.appOnlinePay);
        bean.put("hasEvaluated", order.evaluation != null);
        bean.put("trackerTelephone", order.trackerTelephone);
        List<Object> items = new ArrayList<>();
        for (Order.Item item : order.orderItems) {
            Map<String, Object> line = new LinkedHashMap<>();
            if (item.combination != null) {
                line.put("combination", obj("id", item.combination.id,
                        "mediaUrl", call.url(item.combination.mediaUrl), "quantity", item.combination.quantity));
            }
            line.put("sku", sku(call, item.sku));
            line.put("bundle", item.bundle);
            line.put("quantity", item.quantity);
            line.put("favourableType", item.favourableType);
            if (item.spikeItem != null) {
                line.put("spikeItem", obj("id", item.spikeItem.id));
            }
            line.put("price", item.price);
            items.add(line);
        }
        bean.put("orderItems", items);
        List<Object> gifts = new ArrayList<>();
        for (Order.Gift gift : order.promotions) {
            gifts.add(obj("sku", sku(call, gift.sku)));
        }
        bean.put("promotions", gifts);
        if (detail) {
            bean.put("consignee", order.consignee);
            bean.put("telephone", order.telephone);
            bean.put("address", order.address);
        }
        return bean;
    }

    private static Map<String, Object> sku(Call call, Order.Sku sku) {
        List<String> urls = new ArrayList<>();
        for (String url : sku.mediaFileUrls) {
            urls.add(call.url(url));
        }
        return obj("id", sku.id, "name", sku.name, "mediaFileUrls", urls);
    }

    private static Map<String, Object> status(Order order) {
        return obj("value", order.status, "name", order.statusName());
    }

    static double money(double value) {
        return Math.round(value * 100) / 100d;
    }

    private static String encode(String text) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
