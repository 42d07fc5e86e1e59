// Stand-in server's task routes: promotions to take, taken tasks and their incomes, supplier tracking.
package shopserver;

import static shopserver.Call.obj;
import static shopserver.Call.result;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopserver.Call.Fail;
import shopserver.Store.Draw;
import shopserver.Store.Income;
import shopserver.Store.Promotion;
import shopserver.Store.PromotionSku;
import shopserver.Store.User;

/**
 * Payload shapes follow the app's beans: the list view models' ProfitListResponse (success, msg, page, pageSize,
 * total, profit), the detail responses, TaskDoResponse (code 1 taken / 0 refused, message), PromotionBean/TaskBean,
 * AdIncomesBean/IncomesBean, SupplierSumBean, PromotionsBean, AdvertInfo/SampleInfo/SalesInfo.
 * A promotion is 2 未开始 before its start, 3 进行中 until its end, then 4 已结束. What a taken task earned comes
 * from its figures: an advert from its views and clicks (Income), a sample from the shares sent, a sales rebate
 * from the order amount.
 */
public class TaskRoutes {

    private static final String P = "api/app/cus/";
    private static final String[] KINDS = {"advert", "sample", "sales"};
    private static final long DAY = 86_400_000L;

    private final Store store;

    public TaskRoutes(Store store) {
        this.store = store;
    }

    public void register(ShopServer server) {
        for (int i = 0; i < KINDS.length; i++) {
            int type = i + 1;
            server.route("GET", P + KINDS[i] + "/promotions", call -> list(call, type));
            server.route("GET", P + KINDS[i] + "/promotion/{id}", call -> detail(call, promotion(call, type), null));
            server.route("POST", P + KINDS[i] + "/promotion/get/{id}", call -> take(call, type));
            server.route("GET", P + "supplier/" + KINDS[i] + "/promotions", call -> supplierList(call, type));
            server.route("GET", P + "supplier/" + KINDS[i] + "/promotion/{id}", call -> supplierInfo(call, type));
        }
        server.route("GET", P + "draw/promotion/list", this::drawList);
        server.route("GET", P + "draw/promotion/incomes", this::incomes);
        server.route("GET", P + "draw/promotion/{id}", this::drawDetail);
        server.route("GET", P + "supplier/promotion/sum", this::supplierSum);
        server.route("GET", P + "supplier/promotion/statistic/detail", this::statisticDetail);
    }

    // ---- the promotions of a city not yet ended: ?cityId&page&pageSize -> ProfitListResponse ----

    private Object list(Call call, int type) {
        long cityId = OrderRoutes.number(call.query("cityId"), 0);
        if (store.city(cityId) == null) {
            return obj("success", false, "msg", "请先选择城市");
        }
        int size = OrderRoutes.number(call.query("pageSize"), 0);
        if (size <= 0) {
            throw new Fail(400, "分页参数错误");
        }
        User user = call.optionalUser();
        List<Promotion> promotions = new ArrayList<>();
        for (Promotion promotion : store.promotions) {
            if (promotion.type == type && promotion.cityId == cityId && status(promotion) != 4) {
                promotions.add(promotion);
            }
        }
        int page = Math.max(0, OrderRoutes.number(call.query("page"), 0));
        List<Object> rows = new ArrayList<>();
        for (int i = page * size; i < Math.min(promotions.size(), (page + 1) * size); i++) {
            Promotion promotion = promotions.get(i);
            Map<String, Object> row = obj("id", promotion.id, "name", promotion.name, "positionUrl", call.url(promotion.positionUrl),
                    "amount", amount(promotion), "gotAdvert", user != null && draw(user, promotion) != null,
                    "startDate", start(promotion), "endDate", end(promotion));
            if (type != 3) {
                row.put("status", status(promotion));
                row.put("statusDesc", statusDesc(promotion));
            }
            rows.add(row);
        }
        return obj("success", true, "msg", "", "page", page, "pageSize", size, "total", promotions.size(), "profit", rows);
    }

    // ---- a promotion; a taken one with its report figures ----

    private Object detail(Call call, Promotion promotion, Draw draw) {
        User user = call.optionalUser();
        Map<String, Object> bean = obj("id", promotion.id, "name", promotion.name, "positionUrl", call.url(promotion.positionUrl),
                "startDate", start(promotion), "endDate", end(promotion), "status", status(promotion),
                "cloudIndustrys", promotion.cloudIndustrys,
                "gotAdvert", draw != null || (user != null && draw(user, promotion) != null),
                "estimatedIncome", estimatedIncome(promotion));
        if (promotion.type == 1) {
            bean.putAll(obj("position", promotion.position, "viewFee", promotion.viewFee, "clickFee", promotion.clickFee,
                    "viewNum", promotion.viewNum, "clickNum", promotion.clickNum, "detailType", promotion.detailType,
                    "detailTypeName", promotion.detailTypeName, "detailUrl", call.url(promotion.detailUrl), "linkUrl", call.url(promotion.linkUrl)));
        } else if (promotion.type == 2) {
            bean.putAll(obj("skuName", promotion.skuName, "sendFee", promotion.sendFee, "targetNum", promotion.targetNum,
                    "mediaFiles", urls(call, promotion.mediaFiles), "detailMediaFiles", urls(call, promotion.detailMediaFiles)));
        } else {
            List<Object> skus = new ArrayList<>();
            for (PromotionSku sku : promotion.skus) {
                skus.add(obj("skuName", sku.skuName, "mediaFiles", urls(call, sku.mediaFiles), "detailMediaFiles", urls(call, sku.detailMediaFiles)));
            }
            bean.putAll(obj("commission", promotion.commission, "targetSalesAmount", promotion.targetSalesAmount, "skus", skus));
        }
        if (draw != null) {
            if (promotion.type == 1) {
                bean.putAll(obj("viewActualNum", count(draw, 1), "clickActualNum", count(draw, 2), "advertAmount", earned(draw)));
            } else if (promotion.type == 2) {
                bean.putAll(obj("sendActualNum", draw.sendActualNum, "sendStatus", draw.sendStatus, "sampleAmount", earned(draw)));
            } else {
                bean.putAll(obj("orderSalesAmount", draw.orderSalesAmount, "salesCommissionAmount", earned(draw)));
            }
        }
        return bean;
    }

    private Object drawDetail(Call call) {
        Draw draw = ownDraw(call.user(), call.path("id"));
        return detail(call, promotionOf(draw), draw);
    }

    // ---- take a task (no body) -> TaskDoResponse ----

    private Object take(Call call, int type) {
        User user = call.user();
        Promotion promotion = find(type, call.path("id"));
        if (promotion == null) {
            return result(0, "任务不存在");
        }
        if (user.cloudStatus() != 2 || (user.identityType != 1 && user.identityType != 4)) {
            return result(0, "仅审核通过的云店可以领取任务");
        }
        if (promotion.cityId != user.cityId) {
            return result(0, "该任务不在您所在的城市");
        }
        if (status(promotion) != 3) {
            return result(0, status(promotion) == 4 ? "该任务已结束" : "该任务尚未开始");
        }
        if (draw(user, promotion) != null) {
            return result(0, "您已领取过该任务");
        }
        Draw draw = new Draw();
        draw.id = 801;
        for (Draw other : store.draws) {
            draw.id = Math.max(draw.id, other.id + 1);
        }
        draw.userId = user.id;
        draw.promotionId = promotion.id;
        store.draws.add(draw);
        return result(1, "领取成功");
    }

    // ---- the user's taken tasks: ?page&pageSize[&promotionType=1..3|&status=3|4] -> PromotionBean ----

    private Object drawList(Call call) {
        User user = call.user();
        int type = OrderRoutes.number(call.query("promotionType"), 0);
        int status = OrderRoutes.number(call.query("status"), 0);
        List<Draw> draws = new ArrayList<>();
        for (Draw draw : store.draws) {
            Promotion promotion = promotionOf(draw);
            boolean ongoing = status(promotion) == 3;
            if (draw.userId == user.id && (type == 0 || promotion.type == type)
                    && (status == 0 || (status == 3) == ongoing)) {
                draws.add(draw);
            }
        }
        draws.sort(Comparator.comparingInt((Draw draw) -> draw.id).reversed());
        List<Object> rows = new ArrayList<>();
        for (Draw draw : page(call, draws)) {
            Promotion promotion = promotionOf(draw);
            rows.add(obj("id", draw.id, "name", promotion.name, "positionUrl", call.url(promotion.positionUrl),
                    "amount", earned(draw), "promotionType", promotion.type, "status", status(promotion)));
        }
        return obj("content", rows, "total", draws.size());
    }

    // ---- what a taken advert earned: ?drawAdvertId&page&pageSize[&viewType=1|2] -> AdIncomesBean ----

    private Object incomes(Call call) {
        Draw draw = ownDraw(call.user(), call.query("drawAdvertId"));
        Promotion promotion = promotionOf(draw);
        if (promotion.type != 1) {
            throw new Fail(400, "该任务没有广告收益");
        }
        int viewType = OrderRoutes.number(call.query("viewType"), 0);
        List<Income> incomes = new ArrayList<>();
        for (Income income : store.incomes) {
            if (income.drawId == draw.id && (viewType == 0 || income.viewType == viewType)) {
                incomes.add(income);
            }
        }
        incomes.sort(Comparator.comparingInt((Income income) -> income.day).reversed());
        List<Object> rows = new ArrayList<>();
        for (Income income : page(call, incomes)) {
            boolean view = income.viewType == 1;
            rows.add(obj("headIcon", call.url(income.headIcon), "restaurantName", income.restaurantName,
                    "type", view ? "展示" : "点击", "amount", view ? promotion.viewFee : promotion.clickFee,
                    "desc", (view ? "广告展示收益：" : "广告点击收益：") + promotion.name, "date", store.dayTime(income.day)));
        }
        return obj("contentUrl", call.url(promotion.positionUrl), "content", rows, "total", incomes.size());
    }

    // ---- the supplier's paid rewards per type and each type's share -> SupplierSumBean ----

    private Object supplierSum(Call call) {
        User user = call.user();
        double[] amounts = new double[4];
        for (Promotion promotion : store.promotions) {
            if (promotion.supplierId == user.id) {
                amounts[promotion.type] += paid(promotion);
            }
        }
        double all = OrderRoutes.money(amounts[1] + amounts[2] + amounts[3]);
        return obj("id", user.id, "allAmount", all,
                "advertAmount", OrderRoutes.money(amounts[1]), "sampleAmount", OrderRoutes.money(amounts[2]),
                "salesAmount", OrderRoutes.money(amounts[3]),
                "advertRate", rate(amounts[1], all), "sampleRate", rate(amounts[2], all), "salesRate", rate(amounts[3], all));
    }

    // ---- the supplier's promotions of a type: ?page&pageSize -> PromotionsBean ----

    private Object supplierList(Call call, int type) {
        User user = call.user();
        List<Promotion> promotions = new ArrayList<>();
        for (Promotion promotion : store.promotions) {
            if (promotion.supplierId == user.id && promotion.type == type) {
                promotions.add(promotion);
            }
        }
        return promotionsBean(call, promotions);
    }

    // ---- the supplier's promotions started in a period: ?type(1 year..4 week)&year&quarter&month&week&page&pageSize ----

    private Object statisticDetail(Call call) {
        User user = call.user();
        int type = OrderRoutes.number(call.query("type"), 0);
        if (type < 1 || type > 4) {
            throw new Fail(400, "统计类型错误");
        }
        List<Promotion> promotions = new ArrayList<>();
        for (Promotion promotion : store.promotions) {
            if (promotion.supplierId == user.id && new OrderRoutes.Period(type, start(promotion)).matches(call)) {
                promotions.add(promotion);
            }
        }
        return promotionsBean(call, promotions);
    }

    private Object promotionsBean(Call call, List<Promotion> promotions) {
        List<Object> rows = new ArrayList<>();
        for (Promotion promotion : page(call, promotions)) {
            rows.add(obj("id", promotion.id, "name", promotion.name, "amount", paid(promotion), "positionUrl", call.url(promotion.positionUrl),
                    "status", status(promotion), "statusDesc", statusDesc(promotion), "promotionType", promotion.type));
        }
        return obj("content", rows, "total", promotions.size());
    }

    // ---- one of the supplier's promotions: targets against what the takers did -> AdvertInfo/SampleInfo/SalesInfo ----

    private Object supplierInfo(Call call, int type) {
        User user = call.user();
        Promotion promotion = find(type, call.path("id"));
        if (promotion == null || promotion.supplierId != user.id) {
            throw new Fail(404, "任务不存在");
        }
        long remaining = Math.max(0, (end(promotion) - System.currentTimeMillis() + DAY - 1) / DAY);
        Map<String, Object> bean = obj("name", promotion.name, "startDate", start(promotion), "endDate", end(promotion),
                "remainingDays", remaining, "actualAmount", paid(promotion), "status", status(promotion),
                "statusDesc", statusDesc(promotion), "positionUrl", call.url(promotion.positionUrl));
        int views = 0;
        int clicks = 0;
        int sent = 0;
        double sales = 0;
        for (Draw draw : store.draws) {
            if (draw.promotionId == promotion.id) {
                views += count(draw, 1);
                clicks += count(draw, 2);
                sent += draw.sendActualNum;
                sales += draw.orderSalesAmount;
            }
        }
        if (type == 1) {
            bean.putAll(obj("viewTargetNum", promotion.viewNum, "clickTargetNum", promotion.clickNum,
                    "viewActualNum", views, "clickActualNum", clicks));
        } else if (type == 2) {
            bean.putAll(obj("targetNum", promotion.targetNum, "actualNum", sent));
        } else {
            bean.putAll(obj("targetSalesAmount", promotion.targetSalesAmount, "actualSalesAmount", OrderRoutes.money(sales)));
        }
        return bean;
    }

    // ---- figures ----

    private long start(Promotion promotion) {
        return store.dayTime(promotion.startDays);
    }

    private long end(Promotion promotion) {
        return store.dayTime(promotion.endDays);
    }

    private int status(Promotion promotion) {
        long now = System.currentTimeMillis();
        return now < start(promotion) ? 2 : now < end(promotion) ? 3 : 4;
    }

    private String statusDesc(Promotion promotion) {
        int status = status(promotion);
        return status == 2 ? "未开始" : status == 3 ? "进行中" : "已结束";
    }

    /** The list's amount: an advert's whole reward, a sample's reward per share, a rebate's percent. */
    private static double amount(Promotion promotion) {
        return promotion.type == 1 ? OrderRoutes.money(promotion.viewNum * promotion.viewFee + promotion.clickNum * promotion.clickFee)
                : promotion.type == 2 ? promotion.sendFee : promotion.commission;
    }

    /** What a taker earns when the targets are met. */
    private static double estimatedIncome(Promotion promotion) {
        return promotion.type == 1 ? amount(promotion)
                : promotion.type == 2 ? OrderRoutes.money(promotion.targetNum * promotion.sendFee)
                : OrderRoutes.money(promotion.targetSalesAmount * promotion.commission / 100);
    }

    /** What a taken task has earned so far (samples once their shares passed review). */
    private double earned(Draw draw) {
        Promotion promotion = promotionOf(draw);
        if (promotion.type == 1) {
            return OrderRoutes.money(count(draw, 1) * promotion.viewFee + count(draw, 2) * promotion.clickFee);
        } else if (promotion.type == 2) {
            return draw.sendStatus == 0 ? 0 : OrderRoutes.money(draw.sendActualNum * promotion.sendFee);
        }
        return OrderRoutes.money(draw.orderSalesAmount * promotion.commission / 100);
    }

    /** What a supplier's promotion has paid out to all its takers. */
    private double paid(Promotion promotion) {
        double paid = 0;
        for (Draw draw : store.draws) {
            if (draw.promotionId == promotion.id) {
                paid += earned(draw);
            }
        }
        return OrderRoutes.money(paid);
    }

    private int count(Draw draw, int viewType) {
        int count = 0;
        for (Income income : store.incomes) {
            if (income.drawId == draw.id && income.viewType == viewType) {
                count++;
            }
        }
        return count;
    }

    private static int rate(double amount, double all) {
        return all == 0 ? 0 : (int) Math.round(amount * 100 / all);
    }

    // ---- lookups ----

    private Promotion find(int type, String id) {
        int wanted = OrderRoutes.number(id, -1);
        for (Promotion promotion : store.promotions) {
            if (promotion.id == wanted && promotion.type == type) {
                return promotion;
            }
        }
        return null;
    }

    private Promotion promotion(Call call, int type) {
        Promotion promotion = find(type, call.path("id"));
        if (promotion == null) {
            throw new Fail(404, "任务不存在");
        }
        return promotion;
    }

    private Promotion promotionOf(Draw draw) {
        for (Promotion promotion : store.promotions) {
            if (promotion.id == draw.promotionId) {
                return promotion;
            }
        }
        throw new IllegalStateException("draw " + draw.id + " without promotion");
    }

    private Draw draw(User user, Promotion promotion) {
        for (Draw draw : store.draws) {
            if (draw.userId == user.id && draw.promotionId == promotion.id) {
                return draw;
            }
        }
        return null;
    }

    private Draw ownDraw(User user, String id) {
        int wanted = OrderRoutes.number(id, -1);
        for (Draw draw : store.draws) {
            if (draw.id == wanted && draw.userId == user.id) {
                return draw;
            }
        }
        throw new Fail(404, "任务记录不存在");
    }

    // ---- helpers ----

    /** One 0-based page (?page&pageSize, 20 a page when not given). */
    private static <T> List<T> page(Call call, List<T> items) {
        int page = Math.max(0, OrderRoutes.number(call.query("page"), 0));
        int size = Math.max(1, OrderRoutes.number(call.query("pageSize"), 20));
        return items.subList(Math.min(items.size(), page * size), Math.min(items.size(), (page + 1) * size));
    }

    private static List<String> urls(Call call, List<String> files) {
        List<String> urls = new ArrayList<>();
        for (String file : files) {
            urls.add(call.url(file));
        }
        return urls;
    }
}
