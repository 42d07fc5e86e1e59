// Stand-in server's catalogue routes (home blocks, the product lists, details, seckill, packages, cart, purchase history).
package shopserver;

import static shopserver.Call.obj;
import static shopserver.Call.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.Call.Fail;
import shopserver.Store.Banner;
import shopserver.Store.CartLine;
import shopserver.Store.Category;
import shopserver.Store.Combination;
import shopserver.Store.CombinationItem;
import shopserver.Store.Form;
import shopserver.Store.Seckill;
import shopserver.Store.Sku;
import shopserver.Store.SpikeItem;
import shopserver.Store.User;
import shopserver.Store.Zone;

/**
 * Payload shapes follow the app's beans: Advertise, PromotionListSkuResponse/Bean, SecKillDetailListResponse,
 * GuessSkuListBean, CommonCategoryBean, SellWellResponse/Bean, SkuListBean, SeckillListResponse,
 * PackShoppingResponse, PackShoppingDetailResponse, ProductionDetailResponse, MiaoProductionDetailResponse,
 * SkuCorrelationBean, ShoppingListResponse / ShoppingStatusNum with OrderItemBean. The product beans share one
 * field family, so every product goes out as one card (Gson skips what a bean lacks). Prices are in yuan.
 */
public class CatalogRoutes {

    private static final String P = "api/app/cus/";
    /** products shown in a home zone block before "查看更多" */
    private static final int HOME_ZONE_SIZE = 14;

    private final Store store;

    public CatalogRoutes(Store store) {
        this.store = store;
    }

    public void register(ShopServer server) {
        // home (HomeServer)
        server.route("GET", P + "banner", this::banners);
        server.route("GET", P + "vice-banner", call -> zoneBlocks(call, "vice-banner", city(call, call.query("cityId"))));
        server.route("GET", P + "common-category-list", this::categories);
        server.route("GET", P + "seckill/item-list/{cityId}", this::homeSeckill);
        server.route("GET", P + "limited-time/{cityId}", call -> zoneBlock(call, "limited-time", city(call, call.path("cityId"))));
        server.route("GET", P + "exclusive/{cityId}", call -> zoneBlock(call, "exclusive", city(call, call.path("cityId"))));
        server.route("GET", P + "guess-sku-list", this::homeGuess);
        // product zone lists (ShoppingListServer)
        for (String kind : new String[]{"hot-selling", "special-offer", "new-product", "guess", "self-support", "select", "task-zone"}) {
            server.route("GET", P + kind + "/sku-list", call -> kindList(call, kind));
        }
        server.route("GET", P + "banner/sku-list/{id}", this::zoneList);
        server.route("GET", P + "exclusive/sku-list/{id}", this::zoneList);
        server.route("GET", P + "seckill/session/items", this::seckillSession);
        server.route("GET", P + "combinations", this::combinations);
        server.route("GET", P + "combination/{id}", this::combinationDetail);
        server.route("GET", P + "purchase-history", call -> purchaseHistory(call, call.user()));
        server.route("DELETE", P + "purchase-history", this::deletePurchaseHistory);
        // category tab (SortServer), details (DetailServer)
        server.route("GET", P + "category/sku-list", this::categorySkus);
        server.route("GET", P + "sku/{skuId}", this::skuDetail);
        server.route("GET", P + "sku/correlation/{skuId}", this::correlation);
        server.route("GET", P + "seckill/item/{id}", this::seckillItem);
        // cart (CarServer; order submission is OrderRoutes')
        server.route("GET", P + "cart", call -> cart(call, call.user()));
        server.route("POST", P + "cart", this::addToCart);
        server.route("PUT", P + "cart/{id}", this::updateCart);
        server.route("DELETE", P + "cart", this::deleteCart);
        // click tracking of the product lists (BuriedPointUtils, BaseApi.BURIED_POINT_URL)
        server.route("POST", "bi/trackingcode", this::tracking);
    }

    // ---- home ----

    /** banner?cityId -> [Advertise] */
    private Object banners(Call call) {
        long cityId = city(call, call.query("cityId"));
        List<Object> list = new ArrayList<>();
        for (Banner banner : store.banners) {
            if (banner.cityId == cityId) {
                list.add(obj("id", banner.id, "title", banner.title, "pic_url", call.url(banner.picUrl),
                        "url", call.url(banner.picUrl), "linkType", banner.linkType, "linkId", banner.linkId));
            }
        }
        return list;
    }

    /** common-category-list?cityId -> [CommonCategoryBean] */
    private Object categories(Call call) {
        List<Object> list = new ArrayList<>();
        for (Category category : store.categories) {
            list.add(obj("id", category.id, "name", category.name));
        }
        return list;
    }

    /** seckill/item-list/{cityId}: the running session's items -> [SecKillDetailListResponse] */
    private Object homeSeckill(Call call) {
        long cityId = city(call, call.path("cityId"));
        List<Object> list = new ArrayList<>();
        for (Seckill seckill : store.seckills) {
            if (seckill.cityId == cityId && store.running(seckill)) {
                for (SpikeItem item : seckill.items) {
                    Sku sku = store.sku(item.skuId);
                    Form form = form(sku, item.bundle);
                    list.add(obj("sku", obj("productName", sku.productName, "picUrls", urls(call, sku.picUrls)),
                            "unit", form.unit, "price", item.price, "originalPrice", form.price,
                            "seckillId", seckill.id, "endTime", store.endTime(seckill)));
                }
            }
        }
        return list;
    }

    /** guess-sku-list?page&pageSize: the app sends the city id as page -> [GuessSkuListBean] */
    private Object homeGuess(Call call) {
        User user = call.optionalUser();
        long cityId = user != null ? user.cityId : city(call, call.query("page"));
        int size = number(call.query("pageSize"), 10);
        List<Object> list = new ArrayList<>();
        for (Zone zone : zones("guess", cityId)) {
            for (Long skuId : zone.skuIds) {
                if (list.size() < size) {
                    list.add(card(call, user, store.sku(skuId), cityId));
                }
            }
        }
        return list;
    }

    /** vice-banner: the city's zone blocks -> [PromotionListSkuResponse] */
    private Object zoneBlocks(Call call, String kind, long cityId) {
        List<Object> list = new ArrayList<>();
        for (Zone zone : zones(kind, cityId)) {
            list.add(zoneBlock(call, zone, cityId));
        }
        return list;
    }

    /** limited-time, exclusive: the city's zone of that kind -> PromotionListSkuResponse ({} when none) */
    private Object zoneBlock(Call call, String kind, long cityId) {
        List<Zone> zones = zones(kind, cityId);
        return zones.isEmpty() ? obj() : zoneBlock(call, zones.get(0), cityId);
    }

    private Map<String, Object> zoneBlock(Call call, Zone zone, long cityId) {
        User user = call.optionalUser();
        List<Object> content = new ArrayList<>();
        for (Long skuId : zone.skuIds) {
            if (content.size() < HOME_ZONE_SIZE) {
                content.add(card(call, user, store.sku(skuId), cityId));
            }
        }
        return obj("id", String.valueOf(zone.id), "title", zone.title, "contentUrl", call.url(zone.contentUrl),
                "homepageUrl", call.url(zone.homepageUrl), "total", String.valueOf(zone.skuIds.size()),
                "pageSize", String.valueOf(HOME_ZONE_SIZE), "content", content);
    }

    // ---- product zone lists: ?cityId&page&pageSize (page from 0) -> SellWellResponse ----

    private Object kindList(Call call, String kind) {
        long cityId = city(call, call.query("cityId"));
        List<Long> skuIds = new ArrayList<>();
        String title = null;
        for (Zone zone : zones(kind, cityId)) {
            skuIds.addAll(zone.skuIds);
            title = zone.title;
        }
        // SpecialOfferActivity reads its page from skuList, the others from content
        return obj("title", title, "special-offer".equals(kind) ? "skuList" : "content", page(call, cards(call, skuIds, cityId)));
    }

    /** banner/sku-list/{id}, exclusive/sku-list/{id}: one zone by id */
    private Object zoneList(Call call) {
        Zone zone = store.zone(number(call.path("id"), -1));
        if (zone == null) {
            throw new Fail(400, "专区不存在");
        }
        return obj("title", zone.title, "contentUrl", call.url(zone.contentUrl),
                "content", page(call, cards(call, zone.skuIds, zone.cityId)));
    }

    /** seckill/session/items?cityId&id: the session by id, else the city's running one, else its next -> SeckillListResponse */
    private Object seckillSession(Call call) {
        Seckill found = null;
        if (call.query("id") != null) {
            for (Seckill seckill : store.seckills) {
                if (seckill.id.equals(call.query("id"))) {
                    found = seckill;
                }
            }
        } else {
            long cityId = city(call, call.query("cityId"));
            long now = System.currentTimeMillis();
            for (Seckill seckill : store.seckills) {
                if (seckill.cityId != cityId || store.endTime(seckill) <= now) {
                    continue;
                }
                if (found == null || store.running(seckill)
                        || (!store.running(found) && store.startTime(seckill) < store.startTime(found))) {
                    found = seckill;
                }
            }
        }
        if (found == null) {
            return obj("content", new ArrayList<>());
        }
        List<Object> content = new ArrayList<>();
        for (SpikeItem item : found.items) {
            Sku sku = store.sku(item.skuId);
            Form form = form(sku, item.bundle);
            content.add(obj("spikeItemId", item.id, "productName", sku.productName, "picUrls", urls(call, sku.picUrls),
                    "price", item.price, "originalPrice", form.price, "unit", form.unit, "num", item.num, "takeNum", item.takeNum));
        }
        return obj("id", found.id, "startTime", store.startTime(found), "endTime", store.endTime(found), "content", content);
    }

    // ---- packages ----

    /** combinations?cityId&page&pageSize -> PackShoppingResponse */
    private Object combinations(Call call) {
        long cityId = city(call, call.query("cityId"));
        List<Object> list = new ArrayList<>();
        for (Combination combination : store.combinations) {
            if (combination.cityId == cityId) {
                list.add(obj("id", combination.id, "comProName", combination.comProName, "mediaUrl", call.url(combination.mediaUrl),
                        "comPrice", combination.comPrice, "salePrice", salePrice(combination)));
            }
        }
        return obj("content", page(call, list));
    }

    /** combination/{id} -> PackShoppingDetailResponse */
    private Object combinationDetail(Call call) {
        Combination combination = store.combination(number(call.path("id"), -1));
        if (combination == null) {
            throw new Fail(400, "套餐不存在");
        }
        List<Object> content = new ArrayList<>();
        for (CombinationItem item : combination.items) {
            Sku sku = store.sku(item.skuId);
            Form form = form(sku, item.bundle);
            Map<String, Object> line = obj("productName", sku.productName, "mediaUrls", urls(call, sku.picUrls),
                    "combinationFlag", item.bundle ? 2 : 1);
            line.put(item.bundle ? "bundleCount" : "singleCount", item.count);
            line.put(item.bundle ? "bundleUnit" : "singleUnit", form.unit);
            line.put(item.bundle ? "bundleSalePrice" : "singleSalePrice", form.price);
            content.add(line);
        }
        return obj("comProName", combination.comProName, "mediaUrl", call.url(combination.mediaUrl),
                "mediaWaterMarkUrl", call.url(combination.mediaUrl), "comPrice", combination.comPrice,
                "salePrice", salePrice(combination), "content", content);
    }

    private double salePrice(Combination combination) {
        double total = 0;
        for (CombinationItem item : combination.items) {
            total += form(store.sku(item.skuId), item.bundle).price * item.count;
        }
        return total;
    }

    // ---- frequently-bought list ----

    /** purchase-history -> [SkuListBean], newest first */
    private Object purchaseHistory(Call call, User user) {
        List<Object> list = new ArrayList<>();
        for (Long skuId : user.purchaseHistory) {
            if (store.sku(skuId) != null) {
                list.add(card(call, user, store.sku(skuId), user.cityId));
            }
        }
        return list;
    }

    /** DELETE purchase-history?skuIds=1,2 -> the list left */
    private Object deletePurchaseHistory(Call call) {
        User user = call.user();
        List<Long> skuIds = ids(call.query("skuIds"));
        if (skuIds.isEmpty()) {
            throw new Fail(400, "选择需要删除的商品");
        }
        user.purchaseHistory.removeAll(skuIds);
        return purchaseHistory(call, user);
    }

    // ---- category tab and details ----

    /** category/sku-list?categoryId&cityId -> [SkuListBean] */
    private Object categorySkus(Call call) {
        long categoryId = number(call.query("categoryId"), -1);
        long cityId = city(call, call.query("cityId"));
        List<Long> skuIds = new ArrayList<>();
        for (Sku sku : store.skus) {
            if (sku.categoryId == categoryId) {
                skuIds.add(sku.id);
            }
        }
        return cards(call, skuIds, cityId);
    }

    /** sku/{skuId} -> ProductionDetailResponse */
    private Object skuDetail(Call call) {
        Sku sku = sku(call.path("skuId"));
        User user = call.optionalUser();
        Map<String, Object> detail = card(call, user, sku, user != null ? user.cityId : store.defaultCityId);
        detail.putAll(skuInfo(call, sku));
        return detail;
    }

    /** sku/correlation/{id}: the product's other specs; a seckill item id stands for its SKU -> [SkuCorrelationBean] */
    private Object correlation(Call call) {
        long id = number(call.path("skuId"), -1);
        SpikeItem item = store.sku(id) == null ? store.spikeItem(id) : null;
        Sku sku = item != null ? store.sku(item.skuId) : sku(call.path("skuId"));
        User user = call.optionalUser();
        long cityId = user != null ? user.cityId : store.defaultCityId;
        List<Object> list = new ArrayList<>();
        for (Sku other : store.skus) {
            if (other != sku && sku.group != null && sku.group.equals(other.group)) {
                list.add(card(call, user, other, cityId));
            }
        }
        return list;
    }

    /** seckill/item/{id} -> MiaoProductionDetailResponse */
    private Object seckillItem(Call call) {
        SpikeItem item = store.spikeItem(number(call.path("id"), -1));
        if (item == null) {
            throw new Fail(400, "秒杀商品不存在");
        }
        Sku sku = store.sku(item.skuId);
        Form form = form(sku, item.bundle);
        User user = call.optionalUser();
        Map<String, Object> info = skuInfo(call, sku);
        info.put("skuId", sku.id);
        return obj("id", item.id, "sku", info, "bundle", item.bundle, "unit", form.unit, "price", item.price,
                "originalPrice", form.price, "num", item.num, "takeNum", item.takeNum,
                "perMaxNum", item.perMaxNum > 0 ? item.perMaxNum : null,
                "cusNum", user == null ? 0 : store.spikeBought(user, item.id),
                "cartNum", user == null ? 0 : spikeInCart(user, item.id));
    }

    /** The detail fields of ProductionDetailResponse / MiaoSkuBean. */
    private Map<String, Object> skuInfo(Call call, Sku sku) {
        return obj("productName", sku.productName, "picUrls", urls(call, sku.picUrls), "picWaterMarkUrls", urls(call, sku.picUrls),
                "detailPicUrls", urls(call, sku.picUrls), "videoUrls", new ArrayList<>(),
                "specification", sku.specification, "shelfLife", sku.shelfLife, "description", sku.description,
                "attributionMap", sku.attributionMap);
    }

    // ---- cart ----

    /** cart -> ShoppingListResponse / ShoppingStatusNum {quantity, orderItems} */
    private Object cart(Call call, User user) {
        List<Object> items = new ArrayList<>();
        int quantity = 0;
        for (CartLine line : user.cart) {
            quantity += line.quantity;
            Object sku;
            String unit;
            if (line.comProId != null) {
                Combination combination = store.combination(line.comProId);
                // a package line stands under a negative id, so that no product row takes it for its own
                sku = obj("id", -combination.id, "productName", combination.comProName, "picUrls", urls(call, list(combination.mediaUrl)));
                unit = "套";
            } else {
                Sku product = store.sku(line.skuId);
                sku = obj("id", product.id, "productName", product.productName, "picUrls", urls(call, product.picUrls));
                unit = form(product, line.bundle).unit;
            }
            Object spikeItem = null;
            if (store.atSpikePrice(line)) {
                SpikeItem item = store.spikeItem(line.spikeItemId);
                spikeItem = obj("id", item.id, "perMaxNum", item.perMaxNum);
            }
            items.add(obj("id", line.id, "sku", sku, "price", store.unitPrice(line), "unit", unit,
                    "quantity", line.quantity, "bundle", line.bundle, "spikeItem", spikeItem));
        }
        return obj("quantity", quantity, "orderItems", items);
    }

    /**
     * POST cart: DES [AddShoppingCardBean {skuId | comProId, bundle, quantity, spikeItemId, again}]. A seckill
     * line takes at most what the item's per-customer limit and its stock leave; the rest goes in at the
     * normal price. Every line is checked before any is added.
     */
    private Object addToCart(Call call) {
        User user = call.user();
        JsonArray request = call.desArray();
        List<CartLine> adds = new ArrayList<>();
        for (JsonElement element : request) {
            JsonObject line = element.getAsJsonObject();
            int quantity = (int) number(text(line, "quantity"), 0);
            if (quantity < 1) {
                throw new Fail(400, "购买数量不能小于1");
            }
            if (text(line, "comProId") != null) {
                Combination combination = store.combination(number(text(line, "comProId"), -1));
                if (combination == null) {
                    throw new Fail(400, "套餐不存在");
                }
                adds.add(cartLine(null, combination.id, false, quantity, null));
                continue;
            }
            Sku sku = sku(text(line, "skuId"));
            boolean bundle = "true".equals(text(line, "bundle"));
            Form form = saleForm(sku, bundle);
            int normal = quantity;
            SpikeItem item = text(line, "spikeItemId") == null ? null : runningItem(user, number(text(line, "spikeItemId"), -1), sku, bundle);
            if (item != null) {
                int spike = Math.min(quantity, spikeLeft(user, item, adds));
                if (spike > 0) {
                    adds.add(cartLine(sku.id, null, bundle, spike, item.id));
                }
                normal = quantity - Math.max(spike, 0);
            }
            if (normal > 0) {
                checkStock(form, inCart(user, sku.id, bundle, adds) + normal);
                adds.add(cartLine(sku.id, null, bundle, normal, null));
            }
        }
        for (CartLine add : adds) {
            CartLine line = sameLine(user, add);
            if (line != null) {
                line.quantity += add.quantity;
            } else {
                add.id = nextLineId();
                user.cart.add(add);
            }
        }
        return cart(call, user);
    }

    /** PUT cart/{id}?quantity: a line's new quantity, within stock and the seckill limit */
    private Object updateCart(Call call) {
        User user = call.user();
        CartLine line = cartLine(user, number(call.path("id"), -1));
        int quantity = number(call.query("quantity"), 0);
        if (quantity < 1) {
            throw new Fail(400, "购买数量不能小于1");
        }
        if (line.spikeItemId != null) {
            SpikeItem item = store.spikeItem(line.spikeItemId);
            int left = spikeLeft(user, item, new ArrayList<>()) + line.quantity;
            if (quantity > left) {
                throw new Fail(400, String.format("该商品秒杀价格限购%d%s，您还能购买%d%s", item.perMaxNum > 0 ? item.perMaxNum : item.num,
                        form(store.sku(item.skuId), item.bundle).unit, Math.max(left, 0), form(store.sku(item.skuId), item.bundle).unit));
            }
        } else if (line.skuId != null) {
            checkStock(form(store.sku(line.skuId), line.bundle), quantity);
        }
        line.quantity = quantity;
        return cart(call, user);
    }

    /** DELETE cart?ids=1,2 */
    private Object deleteCart(Call call) {
        User user = call.user();
        List<Long> ids = ids(call.query("ids"));
        if (!user.cart.removeIf(line -> ids.contains(line.id))) {
            throw new Fail(400, "购物车里没有该商品");
        }
        return cart(call, user);
    }

    /** The form a cart line may be added in: offered and on the shelf. */
    private Form saleForm(Sku sku, boolean bundle) {
        Form form = form(sku, bundle);
        if (form == null) {
            throw new Fail(400, "该商品补货中");
        }
        if (!form.inSale) {
            throw new Fail(400, "该商品已下架");
        }
        return form;
    }

    private static void checkStock(Form form, int wanted) {
        if (form.stock == null) {
            return;
        }
        if (form.stock <= 0) {
            throw new Fail(400, "该商品补货中");
        }
        if (wanted > form.stock) {
            throw new Fail(400, "该商品剩余数量不足");
        }
    }

    /**
     * The seckill item of a line, when it sells that SKU in that form in a running session of the user's
     * city; otherwise null and the line goes in at the normal price (a list row may still carry the item
     * of its other form, or of a session that has ended).
     */
    private SpikeItem runningItem(User user, long spikeItemId, Sku sku, boolean bundle) {
        SpikeItem item = store.spikeItem(spikeItemId);
        if (item == null || item.skuId != sku.id || item.bundle != bundle) {
            return null;
        }
        Seckill seckill = store.seckillOf(item.id);
        return seckill.cityId == user.cityId && store.running(seckill) ? item : null;
    }

    /** What the user may still put in the cart at the item's seckill price (limit and stock), pending adds counted. */
    private int spikeLeft(User user, SpikeItem item, List<CartLine> pending) {
        int inCart = spikeInCart(user, item.id);
        for (CartLine add : pending) {
            if (add.spikeItemId != null && add.spikeItemId == item.id) {
                inCart += add.quantity;
            }
        }
        int left = item.num - item.takeNum - inCart;
        if (item.perMaxNum > 0) {
            left = Math.min(left, item.perMaxNum - store.spikeBought(user, item.id) - inCart);
        }
        return left;
    }

    private int spikeInCart(User user, long spikeItemId) {
        int quantity = 0;
        for (CartLine line : user.cart) {
            if (line.spikeItemId != null && line.spikeItemId == spikeItemId) {
                quantity += line.quantity;
            }
        }
        return quantity;
    }

    /** Normal-price quantity of a SKU form in the cart, pending adds counted. */
    private int inCart(User user, long skuId, boolean bundle, List<CartLine> pending) {
        int quantity = 0;
        List<CartLine> lines = new ArrayList<>(user.cart);
        lines.addAll(pending);
        for (CartLine line : lines) {
            if (line.skuId != null && line.skuId == skuId && line.bundle == bundle && line.spikeItemId == null) {
                quantity += line.quantity;
            }
        }
        return quantity;
    }

    private CartLine sameLine(User user, CartLine add) {
        for (CartLine line : user.cart) {
            if (equal(line.skuId, add.skuId) && equal(line.comProId, add.comProId) && line.bundle == add.bundle
                    && equal(line.spikeItemId, add.spikeItemId)) {
                return line;
            }
        }
        return null;
    }

    private CartLine cartLine(User user, long id) {
        for (CartLine line : user.cart) {
            if (line.id == id) {
                return line;
            }
        }
        throw new Fail(400, "购物车里没有该商品");
    }

    private static CartLine cartLine(Long skuId, Long comProId, boolean bundle, int quantity, Integer spikeItemId) {
        CartLine line = new CartLine();
        line.skuId = skuId;
        line.comProId = comProId;
        line.bundle = bundle;
        line.quantity = quantity;
        line.spikeItemId = spikeItemId;
        return line;
    }

    private long nextLineId() {
        long id = 1;
        for (User user : store.users) {
            for (CartLine line : user.cart) {
                id = Math.max(id, line.id + 1);
            }
        }
        return id;
    }

    // ---- tracking ----

    /** bi/trackingcode: a BuriedPointBean as JSON, kept */
    private Object tracking(Call call) {
        store.trackingEvents.add(call.text());
        return obj("code", 1);
    }

    // ---- product cards ----

    /**
     * One product in the shared bean family: both forms' prices, units and shelf state, the running seckill
     * items (with what the user bought and has in the cart), stock, how many other specs it has.
     */
    private Map<String, Object> card(Call call, User user, Sku sku, long cityId) {
        Map<String, Object> card = obj("id", sku.id, "skuId", sku.id, "productName", sku.productName,
                "picUrls", urls(call, sku.picUrls));
        addForm(card, "single", sku.single);
        addForm(card, "package", sku.pack);
        card.put("singleSpikeItem", spikeCard(user, store.runningSpike(cityId, sku.id, false)));
        card.put("bundleSpikeItem", spikeCard(user, store.runningSpike(cityId, sku.id, true)));
        card.put("inventoryProductInfo", obj("balNum", sku.single == null ? null : sku.single.stock,
                "unit", sku.single == null ? null : sku.single.unit,
                "bundleBalNum", sku.pack == null ? null : sku.pack.stock,
                "bundleUnit", sku.pack == null ? null : sku.pack.unit));
        int others = 0;
        for (Sku other : store.skus) {
            if (other != sku && sku.group != null && sku.group.equals(other.group)) {
                others++;
            }
        }
        card.put("correlativeCount", others);
        return card;
    }

    private static void addForm(Map<String, Object> card, String name, Form form) {
        card.put(name + "Available", form != null);
        card.put(name + "InSale", form != null && form.inSale);
        card.put(name + "SalePrice", form == null ? 0 : form.price);
        card.put(name + "MarketPrice", form == null ? 0 : form.marketPrice);
        card.put(name + "Unit", form == null ? null : form.unit);
    }

    /** BundleSpikeItem */
    private Object spikeCard(User user, SpikeItem item) {
        if (item == null) {
            return null;
        }
        return obj("spikeItemId", item.id, "num", item.num, "takeNum", item.takeNum, "perMaxNum", item.perMaxNum,
                "cusNum", user == null ? 0 : store.spikeBought(user, item.id),
                "cartNum", user == null ? 0 : spikeInCart(user, item.id), "allLimit", item.allLimit);
    }

    private List<Object> cards(Call call, List<Long> skuIds, long cityId) {
        User user = call.optionalUser();
        List<Object> list = new ArrayList<>();
        for (Long skuId : skuIds) {
            Sku sku = store.sku(skuId);
            if (sku != null) {
                list.add(card(call, user, sku, cityId));
            }
        }
        return list;
    }

    // ---- helpers ----

    private List<Zone> zones(String kind, long cityId) {
        List<Zone> list = new ArrayList<>();
        for (Zone zone : store.zones) {
            if (zone.kind.equals(kind) && zone.cityId == cityId) {
                list.add(zone);
            }
        }
        return list;
    }

    private Sku sku(String id) {
        Sku sku = store.sku(number(id, -1));
        if (sku == null) {
            throw new Fail(400, "商品不存在");
        }
        return sku;
    }

    private static Form form(Sku sku, boolean bundle) {
        return bundle ? sku.pack : sku.single;
    }

    /** The city asked for; without one the user's, else the default city. */
    private long city(Call call, String value) {
        long cityId = number(value, -1);
        if (cityId > 0) {
            return cityId;
        }
        User user = call.optionalUser();
        return user != null ? user.cityId : store.defaultCityId;
    }

    /** One page of a list: ?page (from 0) &pageSize (20 when absent). */
    private static List<Object> page(Call call, List<Object> all) {
        int page = Math.max(number(call.query("page"), 0), 0);
        int size = Math.max(number(call.query("pageSize"), 20), 1);
        int from = Math.min(page * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static List<String> urls(Call call, List<String> paths) {
        List<String> list = new ArrayList<>();
        for (String path : paths) {
            list.add(call.url(path));
        }
        return list;
    }

    private static List<String> list(String value) {
        List<String> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    private static List<Long> ids(String commaList) {
        List<Long> ids = new ArrayList<>();
        if (commaList != null) {
            for (String id : commaList.split(",")) {
                long value = number(id.trim(), -1);
                if (value >= 0) {
                    ids.add(value);
                }
            }
        }
        return ids;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static int number(String value, int fallback) {
        return (int) number(value, (long) fallback);
    }

    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
