// Stand-in for the shop backend's database: the whole state in memory, seeded from shop-data.json.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fields without "transient" come from shop-data.json (same names); the transient ones are what the
 * server learns while it runs. Later areas (catalogue, cart, orders, coupons, tasks...) add their own
 * seeded lists here and in the data file, and their fields to User.
 */
public class Store {

    public static final String DATA = "/shopserver/shop-data.json";

    /** SMS purposes: registration / password reset, SMS login, WeChat binding. */
    public static final String SMS_CODE = "code";
    public static final String SMS_LOGIN = "login";
    public static final String SMS_WX = "wx";

    // ---- seeded ----
    public String desKey;
    public int sessionMinutes;
    public int smsMinutes;
    /** city/dhh-default */
    public long defaultCityId;
    public Version version;
    public List<City> cities = new ArrayList<>();
    public List<Place> cloudShops = new ArrayList<>();
    public List<Place> platforms = new ArrayList<>();
    public List<ReceiveTime> receiveTimes = new ArrayList<>();
    public List<Province> provinces = new ArrayList<>();
    public List<WxIdentity> wechat = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** My tab: each city's service hotline, each city's invitation share text */
    public List<HotLine> hotLines = new ArrayList<>();
    public List<RewardShare> rewardShares = new ArrayList<>();
    /** basic/* dictionaries of the registration forms */
    public List<Choice> cloudSizes = new ArrayList<>();
    public List<Choice> cloudTypes = new ArrayList<>();
    public List<Choice> positions = new ArrayList<>();
    public List<Choice> supplierPositions = new ArrayList<>();
    public List<Choice> operationalQualifications = new ArrayList<>();
    /** role registrations (money-making/register) and what was applied for later */
    public List<Registration> registrations = new ArrayList<>();
    /** orders: every user's orders; cities where cash on delivery is allowed; the pay methods offered */
    public List<Order> orders = new ArrayList<>();
    public List<Long> afterDeliveryCities = new ArrayList<>();
    public List<PayType> payTypes = new ArrayList<>();
    /** catalogue: categories, SKUs, product zones, home banners, seckill sessions, packages (套餐) */
    public List<Category> categories = new ArrayList<>();
    public List<Sku> skus = new ArrayList<>();
    public List<Zone> zones = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Seckill> seckills = new ArrayList<>();
    public List<Combination> combinations = new ArrayList<>();
    /** messages (userId 0: to everyone), head-lines per city, coupons and who holds them, what points buy,
     *  the point records, feedback types and what users sent, the lives and their products */
    public List<Message> messages = new ArrayList<>();
    public List<HeadLine> headLines = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<UserCoupon> userCoupons = new ArrayList<>();
    public List<ScoreOffer> scoreOffers = new ArrayList<>();
    public List<ScoreRecord> scoreRecords = new ArrayList<>();
    public List<Choice> feedbackTypes = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Live> lives = new ArrayList<>();
    /** tasks: the promotions suppliers publish (1 advert, 2 sample, 3 sales rebate), the tasks users took
     *  (drawn promotions) with their figures, and what the taken adverts earned (views and clicks) */
    public List<Promotion> promotions = new ArrayList<>();
    public List<Draw> draws = new ArrayList<>();
    public List<Income> incomes = new ArrayList<>();

    // ---- learned while running ----
    private transient final Map<String, Session> sessions = new HashMap<>();
    private transient final Map<String, Sms> smsCodes = new HashMap<>();
    /** the last code "sent" to each phone */
    public transient final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private transient final Map<String, Upload> uploads = new LinkedHashMap<>();
    private transient final SecureRandom random = new SecureRandom();
    /** the calls received ("GET /api/app/cus/...") */
    public transient final List<String> calls = new CopyOnWriteArrayList<>();
    /** supplierRegister leads */
    public transient final List<SupplierLead> supplierLeads = new ArrayList<>();
    /** seckill times count from the start of the server (Seckill.startMinutes); the click events the app reports */
    private transient final long startedAt = System.currentTimeMillis();
    public transient final List<String> trackingEvents = new ArrayList<>();

    public static Store load() {
        try (InputStream in = Store.class.getResourceAsStream(DATA)) {
            if (in == null) {
                throw new IllegalStateException(DATA + " is not on the class path");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users ----

    public User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public User userByUnionid(String unionid) {
        for (User user : users) {
            if (unionid != null && unionid.equals(user.wxUnionid)) {
                return user;
            }
        }
        return null;
    }

    /** A new account with its (empty) restaurant record; ids follow the highest seeded ones. */
    public User addUser(String phone, String password, int identityType, long cityId) {
        long userId = 10001;
        long restaurantId = 501;
        for (User user : users) {
            userId = Math.max(userId, user.id + 1);
            restaurantId = Math.max(restaurantId, user.restaurant.id + 1);
        }
        User user = new User();
        user.id = userId;
        user.phone = phone;
        user.password = password;
        user.identityType = identityType;
        user.cityId = cityId;
        user.attribution = "0";
        user.restaurant = new Restaurant();
        user.restaurant.id = restaurantId;
        users.add(user);
        return user;
    }

    // ---- reference data ----

    public City city(long id) {
        for (City city : cities) {
            if (city.id == id) {
                return city;
            }
        }
        return null;
    }

    public Place cloudShop(long id) {
        return place(cloudShops, id);
    }

    public Place platform(long id) {
        return place(platforms, id);
    }

    private static Place place(List<Place> places, long id) {
        for (Place place : places) {
            if (place.id == id) {
                return place;
            }
        }
        return null;
    }

    public WxIdentity wxByCode(String code) {
        for (WxIdentity identity : wechat) {
            if (identity.code.equals(code)) {
                return identity;
            }
        }
        return null;
    }

    public WxIdentity wxByUnionid(String unionid) {
        for (WxIdentity identity : wechat) {
            if (identity.unionid.equals(unionid)) {
                return identity;
            }
        }
        return null;
    }

    // ---- sessions (cookie HSC_COOKIE_ID) ----

    public String openSession(User user) {
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        Session session = new Session();
        session.userId = user.id;
        session.expires = System.currentTimeMillis() + sessionMinutes * 60_000L;
        sessions.put(id, session);
        return id;
    }

    /** The user of a live session, or null when the id is unknown or expired. */
    public User sessionUser(String id) {
        Session session = id == null ? null : sessions.get(id);
        if (session == null) {
            return null;
        }
        if (session.expires <= System.currentTimeMillis()) {
            sessions.remove(id);
            return null;
        }
        for (User user : users) {
            if (user.id == session.userId) {
                return user;
            }
        }
        return null;
    }

    public void endSession(String id) {
        if (id != null) {
            sessions.remove(id);
        }
    }

    public void endSessions(User user) {
        sessions.values().removeIf(session -> session.userId == user.id);
    }

    // ---- SMS codes (printed: the console stands in for the SMS gateway) ----

    public String sendSms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        Sms sms = new Sms();
        sms.code = code;
        sms.expires = System.currentTimeMillis() + smsMinutes * 60_000L;
        smsCodes.put(purpose + ":" + phone, sms);
        lastSms.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return code;
    }

    /** Whether code is the live code sent to phone for purpose; consume uses it up. */
    public boolean checkSms(String phone, String purpose, String code, boolean consume) {
        Sms sms = smsCodes.get(purpose + ":" + phone);
        if (sms == null || code == null || sms.expires <= System.currentTimeMillis() || !sms.code.equals(code.trim())) {
            return false;
        }
        if (consume) {
            smsCodes.remove(purpose + ":" + phone);
        }
        return true;
    }

    // ---- uploaded files, served under files/ ----

    public String saveUpload(String fileName, String contentType, byte[] bytes) {
        String name = (uploads.size() + 1) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Upload upload = new Upload();
        upload.contentType = contentType;
        upload.bytes = bytes;
        uploads.put(name, upload);
        return name;
    }

    public Upload upload(String name) {
        return uploads.get(name);
    }

    // ---- role registrations ----

    public Registration registration(long id) {
        for (Registration registration : registrations) {
            if (registration.id == id) {
                return registration;
            }
        }
        return null;
    }

    /** The user's registration record; an account made by customer-register gets an empty one. */
    public Registration registrationOf(User user) {
        for (Registration registration : registrations) {
            if (registration.userId == user.id) {
                return registration;
            }
        }
        Registration registration = addRegistration(user, new JsonObject());
        registration.status = 0;
        return registration;
    }

    /** A registration under review for the user's role. */
    public Registration addRegistration(User user, JsonObject form) {
        long id = 301;
        for (Registration registration : registrations) {
            id = Math.max(id, registration.id + 1);
        }
        Registration registration = new Registration();
        registration.id = id;
        registration.userId = user.id;
        registration.identityType = user.identityType;
        registration.status = 1;
        registration.form = form;
        registrations.add(registration);
        return registration;
    }

    // ---- catalogue and cart ----

    public Sku sku(long id) {
        for (Sku sku : skus) {
            if (sku.id == id) {
                return sku;
            }
        }
        return null;
    }

    public Zone zone(long id) {
        for (Zone zone : zones) {
            if (zone.id == id) {
                return zone;
            }
        }
        return null;
    }

    public Combination combination(long id) {
        for (Combination combination : combinations) {
            if (combination.id == id) {
                return combination;
            }
        }
        return null;
    }

    public long startTime(Seckill seckill) {
        return startedAt + seckill.startMinutes * 60_000L;
    }

    /** The time days after the server's start (promotion periods, incomes). */
    public long dayTime(int days) {
        return startedAt + days * 86_400_000L;
    }

    public long endTime(Seckill seckill) {
        return startedAt + seckill.endMinutes * 60_000L;
    }

    public boolean running(Seckill seckill) {
        long now = System.currentTimeMillis();
        return startTime(seckill) <= now && now < endTime(seckill);
    }

    /** The session a seckill item belongs to, or null. */
    public Seckill seckillOf(long spikeItemId) {
        for (Seckill seckill : seckills) {
            for (SpikeItem item : seckill.items) {
                if (item.id == spikeItemId) {
                    return seckill;
                }
            }
        }
        return null;
    }

    public SpikeItem spikeItem(long id) {
        Seckill seckill = seckillOf(id);
        if (seckill != null) {
            for (SpikeItem item : seckill.items) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The item of a running session in the city that sells the SKU in that form at a seckill price, or null. */
    public SpikeItem runningSpike(long cityId, long skuId, boolean bundle) {
        for (Seckill seckill : seckills) {
            if (seckill.cityId == cityId && running(seckill)) {
                for (SpikeItem item : seckill.items) {
                    if (item.skuId == skuId && item.bundle == bundle) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /** How many of a seckill item the user has bought at its seckill price. */
    public int spikeBought(User user, long spikeItemId) {
        int quantity = 0;
        for (SpikeBought bought : user.spikeBought) {
            if (bought.spikeItemId == spikeItemId) {
                quantity += bought.quantity;
            }
        }
        return quantity;
    }

    /** A cart line at a seckill price whose session is still on. */
    public boolean atSpikePrice(CartLine line) {
        return line.spikeItemId != null && running(seckillOf(line.spikeItemId));
    }

    /** The unit price of a cart line: the package's, the seckill price while its session is on, else the chosen form's. */
    public double unitPrice(CartLine line) {
        if (line.comProId != null) {
            return combination(line.comProId).comPrice;
        }
        if (atSpikePrice(line)) {
            return spikeItem(line.spikeItemId).price;
        }
        Sku sku = sku(line.skuId);
        return line.bundle ? sku.pack.price : sku.single.price;
    }

    /**
     * Order submission: empties the user's cart and returns its lines; stock and seckill counts go
     * down, seckill purchases are counted for the per-customer limit, and the bought SKUs come first
     * in the frequently-bought list.
     */
    public List<CartLine> takeCart(User user) {
        List<CartLine> lines = new ArrayList<>(user.cart);
        user.cart.clear();
        for (CartLine line : lines) {
            List<Long> bought = new ArrayList<>();
            if (line.comProId != null) {
                for (CombinationItem item : combination(line.comProId).items) {
                    bought.add(item.skuId);
                }
            } else {
                Sku sku = sku(line.skuId);
                Form form = line.bundle ? sku.pack : sku.single;
                if (atSpikePrice(line)) {
                    spikeItem(line.spikeItemId).takeNum += line.quantity;
                    SpikeBought spike = new SpikeBought();
                    spike.spikeItemId = line.spikeItemId;
                    spike.quantity = line.quantity;
                    user.spikeBought.add(spike);
                } else if (form.stock != null) {
                    form.stock = Math.max(0, form.stock - line.quantity);
                }
                bought.add(sku.id);
            }
            for (Long skuId : bought) {
                user.purchaseHistory.remove(skuId);
                user.purchaseHistory.add(0, skuId);
            }
        }
        return lines;
    }

    // ---- points, coupons, lives; times are "yyyy-MM-dd HH:mm" ----

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /** Adds points to the user (takes them when delta < 0) and keeps the record. */
    public void addScore(User user, long delta, String desc) {
        user.score += delta;
        ScoreRecord record = new ScoreRecord();
        record.userId = user.id;
        record.desc = desc;
        record.time = time(System.currentTimeMillis());
        record.score = delta;
        scoreRecords.add(record);
    }

    public Coupon coupon(long id) {
        for (Coupon coupon : coupons) {
            if (coupon.id == id) {
                return coupon;
            }
        }
        return null;
    }

    public List<UserCoupon> couponsOf(User user) {
        List<UserCoupon> list = new ArrayList<>();
        for (UserCoupon coupon : userCoupons) {
            if (coupon.userId == user.id) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** The user gets a coupon of the kind, valid from now for its validDays. */
    public UserCoupon giveCoupon(User user, Coupon coupon) {
        long id = 501;
        for (UserCoupon held : userCoupons) {
            id = Math.max(id, held.id + 1);
        }
        long now = System.currentTimeMillis();
        UserCoupon given = new UserCoupon();
        given.id = id;
        given.userId = user.id;
        given.couponId = coupon.id;
        given.start = time(now);
        given.end = time(now + coupon.validDays * 86_400_000L);
        userCoupons.add(given);
        return given;
    }

    /**
     * Order submission with a coupon: the user's coupon, usable now for an order of total, is used up;
     * returns its discount (0 when there is no such coupon).
     */
    public double useCoupon(User user, Long userCouponId, double total) {
        for (UserCoupon held : couponsOf(user)) {
            if (userCouponId != null && held.id == userCouponId && held.status(System.currentTimeMillis()) == 1
                    && total >= coupon(held.couponId).minAmount) {
                held.used = true;
                return coupon(held.couponId).discount;
            }
        }
        return 0;
    }

    public Live live(String id) {
        for (Live live : lives) {
            if (live.id.equals(id)) {
                return live;
            }
        }
        return null;
    }

    // ---- the seeded and learned records ----

    public static class User {
        public long id;
        public String phone;
        public String password;
        /** 1 cloud shop, 2 supplier, 3 distributor, 4 (as 1) */
        public int identityType;
        /** "1" KA customer */
        public String attribution;
        public long cityId;
        /** supply platform chosen at registration (city-list type 3), null when none */
        public Long platformId;
        public String recommendNumber;
        public String salesman;
        public String salesmanTel;
        public String headIcon;
        /** points (availableScore) */
        public int score;
        /** days signed in the current 7-day run, and the day of the last sign-in (yyyy-MM-dd) */
        public int signedCount;
        public String lastSignDay;
        /** WeChat identity bound to the account (login), null when none */
        public String wxUnionid;
        public Restaurant restaurant;
        /** the cloud-shop binding request, null when none */
        public CloudBinding cloud;
        /** task balance (yuan), the WeChat account withdrawals go to (null: not bound), withdrawals newest first */
        public double balance;
        public WxAccount withdrawWx;
        public List<Withdrawal> withdrawals = new ArrayList<>();
        /** the cart, the frequently-bought SKUs (newest first), what was bought at seckill prices */
        public List<CartLine> cart = new ArrayList<>();
        public List<Long> purchaseHistory = new ArrayList<>();
        public List<SpikeBought> spikeBought = new ArrayList<>();

        public int cloudStatus() {
            return cloud == null ? 0 : cloud.status;
        }

        public long cloudId() {
            return cloud == null ? 0 : cloud.cloudId;
        }

        public boolean signedToday() {
            return LocalDate.now().toString().equals(lastSignDay);
        }
    }

    public static class Restaurant {
        public long id;
        public String name;
        public String consignee;
        public String consigneeTel;
        public String address;
        public String street;
        public double latitude;
        public double longitude;
        /** status of a ReceiveTime */
        public int receiveTime;
        public Boolean invoiceEnabled;
        public String imgUrl;
    }

    public static class CloudBinding {
        public long cloudId;
        /** 1 reviewing, 2 approved, 3 rejected */
        public int status;
        public String consignee;
        public String consigneeTel;
        public String address;
        public String reason;
        public String invalidRemark;
    }

    /** A registration city (city-list type 1, LoginResponse.city). */
    public static class City {
        public long id;
        public String name;
        public int cityCode;
        public double lat;
        public double lng;
        /** "2" cloud-shop mode */
        public String modeType;
        public String modeTypeDesc;
        public boolean uniquePurchase;
        public String cityLogo;
    }

    /** A cloud shop (city-list type 2) or a supply platform (type 3), in a city. */
    public static class Place {
        public long id;
        public String name;
        public long cityId;
        public int cityCode;
        public double lat;
        public double lng;
    }

    public static class ReceiveTime {
        public int status;
        public String name;
    }

    public static class Province {
        public long id;
        public String name;
        public String code;
        public List<Province> cities = new ArrayList<>();
    }

    public static class Version {
        /** "2" Android */
        public String platform;
        public String versionNumber;
        public String versionDate;
        public String comment;
        public boolean forceUpdate;
        public String fileUrl;
    }

    /** What the WeChat side knows: the OAuth code its app hands back, and whose it is. */
    public static class WxIdentity {
        public String code;
        public String openid;
        public String unionid;
        public String nickname;
        public String headimgurl;
    }

    /** An entry of a basic/* dictionary. */
    public static class Choice {
        public long id;
        public String name;
    }

    public static class Registration {
        public long id;
        public long userId;
        /** the role registered: 1 cloud shop, 2 supplier, 3 distributor */
        public int identityType;
        /** 0 nothing submitted (an account made by customer-register), 1 reviewing, 2 passed, 3 rejected */
        public int status;
        /** the submitted form, by the app's bean field names */
        public JsonObject form;
        /** roles applied for later from the earn-money section (1 cloud shop, 2 supplier), under review */
        public List<Integer> applications = new ArrayList<>();
    }

    /** The simple supplier sign-up form (supplierRegister). */
    public static class SupplierLead {
        public String city;
        public String supplierName;
        public String brand;
        public String name;
        public String phone;
        public String address;
    }

    public static class HotLine {
        public long cityId;
        /** working hours text */
        public String period;
        public String telphone;
    }

    public static class RewardShare {
        public long cityId;
        public String shareTitle;
        public String shareContent;
        public String shareDesc;
    }

    public static class WxAccount {
        public String openid;
        public String unionid;
        public String nickname;
    }

    public static class Withdrawal {
        public String desc;
        /** epoch ms */
        public long date;
        public double withdrawAmount;
        /** shown as it is: 审核中 / 已到账 */
        public String status;
    }

    /** A pay method: value "1" WeChat Pay, "2" Alipay. */
    public static class PayType {
        public String value;
        public String name;
    }

    public static class Category {
        public long id;
        public String name;
    }

    /** A product; single and pack are its two forms (散装 / 整件), null when it is not sold that way. */
    public static class Sku {
        public long id;
        public String productName;
        public long categoryId;
        /** SKUs of one product in other specs share a group (the "more specs" list) */
        public String group;
        public List<String> picUrls = new ArrayList<>();
        public String specification;
        public String shelfLife;
        public String description;
        /** create_company, ingredient, origin, save_condition, executive_standard, distribution, deliveryParty, timeliness */
        public Map<String, String> attributionMap;
        public Form single;
        public Form pack;
    }

    public static class Form {
        public String unit;
        public double price;
        public double marketPrice;
        /** on the shelf (false: 已下架) */
        public boolean inSale = true;
        /** what is left; null: not counted */
        public Integer stock;
    }

    /**
     * A product zone: kind hot-selling, special-offer, new-product, guess, self-support, select, task-zone
     * (the list screens), vice-banner (home 专区), limited-time, exclusive.
     */
    public static class Zone {
        public long id;
        public String kind;
        public long cityId;
        public String title;
        public String contentUrl;
        public String homepageUrl;
        public List<Long> skuIds = new ArrayList<>();
    }

    /** A home banner; a click opens JumpUtils.jump(linkType, linkId). */
    public static class Banner {
        public long id;
        public long cityId;
        public String title;
        public String picUrl;
        public int linkType;
        public Long linkId;
    }

    /** A seckill session; its times are minutes from the server's start (negative: already begun). */
    public static class Seckill {
        public String id;
        public long cityId;
        public int startMinutes;
        public int endMinutes;
        public List<SpikeItem> items = new ArrayList<>();
    }

    public static class SpikeItem {
        public int id;
        public long skuId;
        public boolean bundle;
        public double price;
        /** seckill stock and how much of it is gone */
        public int num;
        public int takeNum;
        /** per customer; 0 no limit */
        public int perMaxNum;
        /** the remaining stock is shown (总限购) */
        public boolean allLimit;
    }

    /** A package (套餐). */
    public static class Combination {
        public long id;
        public long cityId;
        public String comProName;
        public String mediaUrl;
        public double comPrice;
        public List<CombinationItem> items = new ArrayList<>();
    }

    public static class CombinationItem {
        public long skuId;
        public boolean bundle;
        public int count;
    }

    /** A cart line: a SKU in one form (at a seckill price when spikeItemId is set), or a package. */
    public static class CartLine {
        public long id;
        public Long skuId;
        public Long comProId;
        public boolean bundle;
        public int quantity;
        public Integer spikeItemId;
    }

    public static class SpikeBought {
        public int spikeItemId;
        public int quantity;
    }

    public static class Message {
        public long id;
        public long userId;
        public String title;
        public String content;
        public String time;
    }

    public static class HeadLine {
        public long id;
        public long cityId;
        public String title;
        public String content;
        public String time;
    }

    /** A kind of coupon: discount off an order of at least minAmount; self: users draw it themselves. */
    public static class Coupon {
        public long id;
        public String typeName;
        public String description;
        public double discount;
        public double minAmount;
        public int validDays;
        public boolean self;
    }

    public static class UserCoupon {
        public long id;
        public long userId;
        public long couponId;
        public String start;
        public String end;
        public boolean used;

        /** 1 usable, 2 used, 3 expired, 4 not yet valid */
        public int status(long now) {
            if (used) {
                return 2;
            }
            if (now > millis(end)) {
                return 3;
            }
            return now < millis(start) ? 4 : 1;
        }
    }

    /** A coupon bought with points. */
    public static class ScoreOffer {
        public long couponId;
        public String title;
        public String message;
        public String image;
        public int score;
    }

    public static class ScoreRecord {
        public long userId;
        public String desc;
        public String time;
        public long score;
    }

    public static class Feedback {
        public long userId;
        public String type;
        public String content;
        /** the service's answer, null until there is one */
        public String reply;
        public String time;
    }

    /** A live (or its replay) and the products offered in it. */
    public static class Live {
        public String id;
        public String title;
        public List<LiveSku> skus = new ArrayList<>();
    }

    /** quantity: how many one tap puts into the cart */
    public static class LiveSku {
        public long skuId;
        public boolean bundle;
        public int quantity;
    }

    /** A promotion a supplier publishes; its period counts in days from the server's start. */
    public static class Promotion {
        public int id;
        /** 1 advert, 2 sample, 3 sales rebate */
        public int type;
        public long supplierId;
        public long cityId;
        public String name;
        public String positionUrl;
        public int startDays;
        public int endDays;
        public String cloudIndustrys;
        /** advert: the ad spot, fee per view / click, target views / clicks, detail page (1 image, 2 link) */
        public String position;
        public double viewFee;
        public double clickFee;
        public int viewNum;
        public int clickNum;
        public int detailType;
        public String detailTypeName;
        public String detailUrl;
        public String linkUrl;
        /** sample: the product, reward per share sent, target shares, its pictures */
        public String skuName;
        public double sendFee;
        public int targetNum;
        public List<String> mediaFiles = new ArrayList<>();
        public List<String> detailMediaFiles = new ArrayList<>();
        /** sales rebate: commission percent of the order amount, target sales, the products */
        public double commission;
        public double targetSalesAmount;
        public List<PromotionSku> skus = new ArrayList<>();
    }

    public static class PromotionSku {
        public String skuName;
        public List<String> mediaFiles = new ArrayList<>();
        public List<String> detailMediaFiles = new ArrayList<>();
    }

    /** A task a user took: sample shares sent (sendStatus 0 while under review), sales of the promotion's goods. */
    public static class Draw {
        public int id;
        public long userId;
        public int promotionId;
        public int sendActualNum;
        public int sendStatus;
        public double orderSalesAmount;
    }

    /** One view (viewType 1) or click (2) of a taken advert, by a restaurant, days after the server's start. */
    public static class Income {
        public int drawId;
        public int viewType;
        public String restaurantName;
        public String headIcon;
        public int day;
    }

    public static class Upload {
        public String contentType;
        public byte[] bytes;
    }

    private static class Session {
        long userId;
        long expires;
    }

    private static class Sms {
        String code;
        long expires;
    }
}
