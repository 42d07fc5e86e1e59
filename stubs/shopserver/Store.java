// Stand-in for the shop backend's database: the whole state in memory, seeded from shop-data.json.
package shopserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields without "transient" come from shop-data.json (same names); the transient ones are what the
 * server learns while it runs. Later areas (catalogue, cart, orders, coupons, tasks...) add their own
 * seeded lists here and in the data file, and their fields to User.
 */
public class Store {

    public static final String DATA = "/shopserver/shop-data.json";

    /** SMS purposes: registration / password reset (E06), SMS login (E08), WeChat binding (E09). */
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

    // ---- learned while running ----
    private transient final Map<String, Session> sessions = new HashMap<>();
    private transient final Map<String, Sms> smsCodes = new HashMap<>();
    private transient final Map<String, String> lastSms = new HashMap<>();
    private transient final Map<String, Upload> uploads = new LinkedHashMap<>();
    private transient final SecureRandom random = new SecureRandom();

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

    /** Lets a session run out now (what a long pause does). */
    public synchronized void expireSession(String id) {
        Session session = sessions.get(id);
        if (session != null) {
            session.expires = System.currentTimeMillis();
        }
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

    /** The last code "sent" to phone, for tests. */
    public synchronized String lastSms(String phone) {
        return lastSms.get(phone);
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
