// Stand-in server's account routes: login, SMS, registration, passwords, WeChat, cloud-shop binding, active restaurants.
package shopserver;

import static shopserver.Call.number;
import static shopserver.Call.obj;
import static shopserver.Call.result;
import static shopserver.Call.text;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.Call.Fail;
import shopserver.Store.City;
import shopserver.Store.CloudBinding;
import shopserver.Store.Place;
import shopserver.Store.ReceiveTime;
import shopserver.Store.Restaurant;
import shopserver.Store.User;
import shopserver.Store.WxIdentity;

/**
 * Payload shapes follow the app's beans (LoginResponse, SmsResponse, WxLoginResponse, VersionBean,
 * CloudShopBean, CityListBean, TimeArrayBean, CheckInDetailBean, UploadBean).
 */
public class AccountRoutes {

    private static final String P = "api/app/cus/";

    private final Store store;

    public AccountRoutes(Store store) {
        this.store = store;
    }

    public void register(ShopServer server) {
        server.route("POST", P + "login", this::login);
        server.route("POST", P + "customer/update-password", this::changePassword);
        server.route("POST", P + "customer/reset-password", this::resetPassword);
        server.route("GET", P + "version/check", this::version);
        server.route("GET", P + "check-username", this::checkUsername);
        server.route("GET", P + "code", call -> sendSms(call, Store.SMS_CODE));
        server.route("PUT", P + "code", this::checkSms);
        server.route("GET", P + "code/login", call -> sendSms(call, Store.SMS_LOGIN));
        server.route("GET", P + "code/wx", this::sendWxSms);
        server.route("PUT", P + "code/wx", this::bindWx);
        server.route("POST", P + "login/wx", this::loginWx);
        server.route("POST", P + "logout", this::logout);
        server.route("POST", P + "customer-register", this::customerRegister);
        server.route("PUT", P + "restaurant/{restaurantId}", this::updateRestaurant);
        server.route("GET", P + "active-restaurants", this::activeRestaurants);
        server.route("GET", P + "receive-times", this::receiveTimes);
        server.route("POST", P + "sign", this::sign);
        server.route("POST", P + "customer/head", this::head);
        server.route("POST", P + "customer/bind-cloud", this::bindCloud);
        server.route("GET", P + "customer/cloud", this::cloudStatus);
        server.route("GET", P + "city-list", this::cityList);
        server.route("GET", P + "city/dhh-default", call -> cityBean(call, store.city(store.defaultCityId)));
    }

    // ---- login: LoginRequest {username, password} in plain JSON, LoginResponse plain ----

    private Object login(Call call) {
        JsonObject request = call.json();
        String phone = text(request, "username");
        String password = text(request, "password");
        User user = phone == null ? null : store.userByPhone(phone);
        // SMS login sends the code from code/login as the password
        boolean ok = user != null && password != null
                && (password.equals(user.password) || store.checkSms(phone, Store.SMS_LOGIN, password, true));
        if (!ok) {
            throw new Fail(400, "账号或密码错误");
        }
        call.login(user);
        return ShopServer.Reply.json(200, loginResponse(call, user));
    }

    // ---- change password (logged in): ?username&password&newpassword -> code 1 / 2 failed / 3 old wrong ----

    private Object changePassword(Call call) {
        User user = call.user();
        String newPassword = call.query("newpassword");
        if (!user.phone.equals(call.query("username")) || newPassword == null) {
            return result(2, "修改失败");
        }
        if (!user.password.equals(call.query("password"))) {
            return result(3, "原密码错误");
        }
        user.password = newPassword;
        return result(1, "修改成功");
    }

    // ---- reset password by SMS: DES {telephone, code, password, type} ----

    private Object resetPassword(Call call) {
        JsonObject request = call.desJson();
        String phone = text(request, "telephone");
        String password = text(request, "password");
        User user = phone == null ? null : store.userByPhone(phone);
        if (user == null) {
            return result(0, "该手机号未注册");
        }
        if (password == null) {
            return result(0, "请输入新密码");
        }
        if (!store.checkSms(phone, Store.SMS_CODE, text(request, "code"), true)) {
            return result(0, "验证码错误或已过期");
        }
        user.password = password;
        store.endSessions(user);
        return result(1, "密码重置成功");
    }

    // ---- version check: ?Platform=2&type=1 -> VersionBean ----

    private Object version(Call call) {
        Store.Version version = store.version;
        if (version == null || !version.platform.equals(call.query("Platform"))) {
            throw new Fail(400, "暂无版本信息");
        }
        return obj("versionNumber", version.versionNumber, "versionDate", version.versionDate,
                "comment", version.comment, "forceUpdate", version.forceUpdate, "fileUrl", call.url(version.fileUrl));
    }

    // ---- phone free for registration? taken -> 400 ----

    private Object checkUsername(Call call) {
        String phone = call.query("username");
        if (phone == null) {
            throw new Fail(400, "请输入手机号");
        }
        if (store.userByPhone(phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        return result(1, "该手机号可以注册");
    }

    // ---- SMS code to register / reset, or to log in: ?telephone -> SmsResponse ----

    private Object sendSms(Call call, String purpose) {
        String phone = call.query("telephone");
        if (phone == null) {
            return result(0, "请输入手机号");
        }
        if (Store.SMS_LOGIN.equals(purpose) && store.userByPhone(phone) == null) {
            return result(0, "该手机号未注册");
        }
        store.sendSms(phone, purpose);
        return result(1, "验证码发送成功");
    }

    // ---- verify the register / reset code: ?telephone&code; wrong -> 400 ----

    private Object checkSms(Call call) {
        if (!store.checkSms(call.query("telephone"), Store.SMS_CODE, call.query("code"), false)) {
            throw new Fail(400, "验证码错误或已过期");
        }
        return result(1, "验证成功");
    }

    // ---- SMS before binding WeChat to a phone: 1 sent (registered phone), 2 sent (not registered) ----

    private Object sendWxSms(Call call) {
        String phone = call.query("telephone");
        if (phone == null) {
            return result(0, "请输入手机号");
        }
        store.sendSms(phone, Store.SMS_WX);
        return store.userByPhone(phone) != null ? result(1, "验证码发送成功") : result(2, "验证码发送成功");
    }

    // ---- bind: DES WxUserBean + telephone + code -> WxLoginResponse (1 logged in, 2 phone not registered) ----

    private Object bindWx(Call call) {
        JsonObject request = call.desJson();
        String phone = text(request, "telephone");
        WxIdentity identity = store.wxByUnionid(String.valueOf(text(request, "unionid")));
        if (identity == null) {
            return result(0, "微信授权已失效，请重新登录");
        }
        if (phone == null || !store.checkSms(phone, Store.SMS_WX, text(request, "code"), false)) {
            return result(0, "验证码错误或已过期");
        }
        User user = store.userByPhone(phone);
        if (user == null) {
            Map<String, Object> answer = result(2, "该手机号未注册，请设置密码");
            answer.put("user", wxUser(call, identity));
            return answer;
        }
        User holder = store.userByUnionid(identity.unionid);
        if (holder != null && holder != user) {
            return result(0, "该微信已绑定其他账号");
        }
        if (user.wxUnionid != null && !user.wxUnionid.equals(identity.unionid)) {
            return result(0, "该手机号已绑定其他微信");
        }
        store.checkSms(phone, Store.SMS_WX, text(request, "code"), true);
        user.wxUnionid = identity.unionid;
        call.login(user);
        Map<String, Object> answer = result(1, "登录成功");
        answer.put("firstLogin", false);
        answer.put("customer", loginResponse(call, user));
        answer.put("user", wxUser(call, identity));
        return answer;
    }

    // ---- WeChat login: DES {"code": OAuth code} -> WxLoginResponse (firstLogin: bind a phone) ----

    private Object loginWx(Call call) {
        WxIdentity identity = store.wxByCode(String.valueOf(text(call.desJson(), "code")));
        if (identity == null) {
            return result(0, "微信授权失败，请重试");
        }
        User user = store.userByUnionid(identity.unionid);
        Map<String, Object> answer = result(1, "登录成功");
        answer.put("firstLogin", user == null);
        answer.put("user", wxUser(call, identity));
        if (user != null) {
            call.login(user);
            answer.put("customer", loginResponse(call, user));
        }
        return answer;
    }

    // ---- logout ----

    private Object logout(Call call) {
        store.endSession(call.sessionId());
        return result(1, "退出成功");
    }

    // ---- customer-register: DES RegisteredRequest (short: telephone, password, cityId = platform;
    //      long: + restaurant fields, cityId = city, user = WeChat) ----

    private Object customerRegister(Call call) {
        JsonObject request = call.desJson();
        String phone = text(request, "telephone");
        String password = text(request, "password");
        if (phone == null || password == null) {
            throw new Fail(400, "手机号和密码必填");
        }
        if (store.userByPhone(phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        long cityId = number(request, "cityId");
        boolean detail = text(request, "restaurantName") != null;
        Long platformId = null;
        Place cloudShop = null;
        if (detail && request.has("invoiceEnabled")) {
            // the long form in cloud mode: cityId is the chosen cloud shop (city-list type 2)
            cloudShop = store.cloudShop(cityId);
            if (cloudShop == null) {
                throw new Fail(400, "请选择云店");
            }
            cityId = cloudShop.cityId;
        } else if (detail) {
            if (store.city(cityId) == null) {
                throw new Fail(400, "请选择城市");
            }
        } else {
            Place platform = store.platform(cityId);
            if (platform == null) {
                throw new Fail(400, "请选择供应平台");
            }
            platformId = platform.id;
            cityId = platform.cityId;
        }
        WxIdentity identity = null;
        if (request.has("user") && request.get("user").isJsonObject()) {
            identity = store.wxByUnionid(String.valueOf(text(request.getAsJsonObject("user"), "unionid")));
            if (identity == null) {
                throw new Fail(400, "微信授权已失效，请重新登录");
            }
            if (store.userByUnionid(identity.unionid) != null) {
                throw new Fail(400, "该微信已绑定其他账号");
            }
        }
        User user = store.addUser(phone, password, 1, cityId);
        user.platformId = platformId;
        user.recommendNumber = text(request, "recommendNumber");
        user.wxUnionid = identity == null ? null : identity.unionid;
        fillRestaurant(user.restaurant, request);
        if (cloudShop != null) {
            // registered under a cloud shop: its binding waits for review
            user.cloud = new CloudBinding();
            user.cloud.cloudId = cloudShop.id;
            user.cloud.status = 1;
            user.cloud.consignee = user.restaurant.consignee;
            user.cloud.consigneeTel = user.restaurant.consigneeTel;
            user.cloud.address = user.restaurant.address;
            user.cloud.reason = "";
            user.cloud.invalidRemark = "";
        }
        call.login(user);
        Map<String, Object> answer = result(1, "注册成功");
        answer.put("customerId", user.id);
        return answer;
    }

    // ---- restaurant update (logged in): DES RegisteredRequest ----

    private Object updateRestaurant(Call call) {
        User user = call.user();
        if (!String.valueOf(user.restaurant.id).equals(call.path("restaurantId"))) {
            throw new Fail(400, "餐馆不存在");
        }
        JsonObject request = call.desJson();
        fillRestaurant(user.restaurant, request);
        if (text(request, "telephone") != null) {
            user.restaurant.consigneeTel = text(request, "telephone");
        }
        return result(1, "资料提交成功，请等待审核");
    }

    // ---- the user's restaurant (logged in; UserServer.activeRestaurantList) -> [ActiveRestaurantListResponse] ----

    private Object activeRestaurants(Call call) {
        Restaurant restaurant = call.user().restaurant;
        Object receiveTime = null;
        for (ReceiveTime time : store.receiveTimes) {
            if (time.status == restaurant.receiveTime) {
                receiveTime = obj("name", time.name, "status", time.status);
            }
        }
        List<Object> list = new ArrayList<>();
        list.add(obj("restaurantName", restaurant.name, "consignee", restaurant.consignee,
                "telephone", restaurant.consigneeTel, "address", restaurant.address, "street", restaurant.street,
                "longitude", restaurant.longitude, "latitude", restaurant.latitude,
                "restaurantImgUrl", call.url(restaurant.imgUrl), "receiveTime", receiveTime,
                "invoiceEnabled", restaurant.invoiceEnabled));
        return list;
    }

    /** The restaurant fields a RegisteredRequest carries (present ones only). */
    private static void fillRestaurant(Restaurant restaurant, JsonObject request) {
        if (text(request, "restaurantName") != null) {
            restaurant.name = text(request, "restaurantName");
        }
        if (text(request, "consignee") != null) {
            restaurant.consignee = text(request, "consignee");
        }
        if (text(request, "consigneeTel") != null) {
            restaurant.consigneeTel = text(request, "consigneeTel");
        }
        if (text(request, "address") != null) {
            restaurant.address = text(request, "address");
        }
        if (text(request, "street") != null) {
            restaurant.street = text(request, "street");
        }
        if (request.has("latitude") && request.has("longitude")) {
            restaurant.latitude = request.get("latitude").getAsDouble();
            restaurant.longitude = request.get("longitude").getAsDouble();
        }
        if (number(request, "receiveTime") != 0) {
            restaurant.receiveTime = (int) number(request, "receiveTime");
        }
        if (request.has("invoiceEnabled")) {
            restaurant.invoiceEnabled = request.get("invoiceEnabled").getAsBoolean();
        }
        if (text(request, "restaurantImgUrl") != null) {
            restaurant.imgUrl = text(request, "restaurantImgUrl");
        }
    }

    // ---- receive times: [TimeArrayBean {name, status}] ----

    private Object receiveTimes(Call call) {
        List<Object> list = new ArrayList<>();
        for (ReceiveTime time : store.receiveTimes) {
            list.add(obj("name", time.name, "status", time.status));
        }
        return list;
    }

    // ---- sign-in (logged in): ?ingegral=<already signed> -> CheckInDetailBean ----

    private Object sign(Call call) {
        User user = call.user();
        LocalDate today = LocalDate.now();
        boolean runGoesOn = today.minusDays(1).toString().equals(user.lastSignDay) || user.signedToday();
        if (!"true".equals(call.query("ingegral")) && !user.signedToday()) {
            // a 7-day run: day n earns 2n-1 points
            user.signedCount = runGoesOn && user.signedCount < 7 ? user.signedCount + 1 : 1;
            user.lastSignDay = today.toString();
            store.addScore(user, 2 * user.signedCount - 1, "签到");
            runGoesOn = true;
        }
        return obj("signedCount", runGoesOn ? user.signedCount : 0, "signedIntegral", user.score);
    }

    // ---- image upload (multipart fileName + file) -> {"url"}; with a session it becomes the head icon ----

    private Object head(Call call) {
        Map<String, Call.Part> parts = call.multipart();
        Call.Part file = parts.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new Fail(400, "请上传文件");
        }
        String fileName = parts.containsKey("fileName") ? parts.get("fileName").text() : file.fileName;
        String path = "files/" + store.saveUpload(fileName == null ? "image.png" : fileName,
                file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes);
        User user = call.optionalUser();
        if (user != null) {
            user.headIcon = path;
        }
        return obj("url", call.url(path));
    }

    // ---- bind a cloud shop (logged in): DES {cloudId, consignee, consigneeTel, address, resubmit} ----

    private Object bindCloud(Call call) {
        User user = call.user();
        JsonObject request = call.desJson();
        Place shop = store.cloudShop(number(request, "cloudId"));
        if (shop == null) {
            throw new Fail(400, "请选择云店");
        }
        boolean resubmit = request.has("resubmit") && request.get("resubmit").getAsBoolean();
        if (!resubmit && (user.cloudStatus() == 1 || user.cloudStatus() == 2)) {
            throw new Fail(400, "已提交过关联申请，请勿重复提交");
        }
        CloudBinding binding = new CloudBinding();
        binding.cloudId = shop.id;
        binding.status = 1;
        binding.consignee = text(request, "consignee");
        binding.consigneeTel = text(request, "consigneeTel");
        binding.address = text(request, "address");
        binding.reason = "";
        binding.invalidRemark = "";
        user.cloud = binding;
        return result(1, "关联申请已提交");
    }

    // ---- cloud-shop binding status (logged in) -> CloudShopBean ----

    private Object cloudStatus(Call call) {
        User user = call.user();
        CloudBinding binding = user.cloud;
        Place shop = binding == null ? null : store.cloudShop(binding.cloudId);
        return obj("status", user.cloudStatus(),
                "cloudId", user.cloudId(),
                "cloudName", shop == null ? "" : shop.name,
                "consignee", binding == null ? "" : orEmpty(binding.consignee),
                "consigneeTel", binding == null ? "" : orEmpty(binding.consigneeTel),
                "address", binding == null ? "" : orEmpty(binding.address),
                "reason", binding == null ? "" : orEmpty(binding.reason),
                "invalidRemark", binding == null ? "" : orEmpty(binding.invalidRemark),
                "restaurantId", user.restaurant.id);
    }

    // ---- city-list?type= 1 registration cities, 2 cloud shops, 3 supply platforms -> [CityListBean] ----

    private Object cityList(Call call) {
        List<Object> list = new ArrayList<>();
        String type = String.valueOf(call.query("type"));
        if ("1".equals(type)) {
            for (City city : store.cities) {
                list.add(obj("id", city.id, "name", city.name, "cityCode", city.cityCode, "lat", city.lat, "lng", city.lng));
            }
        } else if ("2".equals(type) || "3".equals(type)) {
            for (Place place : "2".equals(type) ? store.cloudShops : store.platforms) {
                list.add(obj("id", place.id, "name", place.name, "cityCode", place.cityCode, "lat", place.lat, "lng", place.lng));
            }
        }
        return list;
    }

    // ---- shapes ----

    /** LoginResponse (also WxLoginResponse.customer). */
    private Map<String, Object> loginResponse(Call call, User user) {
        Restaurant restaurant = user.restaurant;
        return obj("id", String.valueOf(user.id),
                "identityType", user.identityType,
                "status", String.valueOf(user.cloudStatus()),
                "cloudId", user.cloudId(),
                "registerTel", user.phone,
                "salesman", user.salesman,
                "salesmanTel", user.salesmanTel,
                "restaurantId", String.valueOf(restaurant.id),
                "restaurantName", restaurant.name,
                "consignee", restaurant.consignee,
                "attribution", user.attribution,
                "headIcon", call.url(user.headIcon),
                "city", cityBean(call, store.city(user.cityId)));
    }

    /** CityBean of LoginResponse.city. */
    private static Map<String, Object> cityBean(Call call, City city) {
        if (city == null) {
            return null;
        }
        return obj("id", String.valueOf(city.id), "name", city.name, "uniquePurchase", city.uniquePurchase,
                "lng", city.lng, "lat", city.lat, "cityCode", String.valueOf(city.cityCode),
                "modeType", city.modeType, "modeTypeDesc", city.modeTypeDesc, "cityLogo", call.url(city.cityLogo));
    }

    /** WxUserBean. */
    private static Map<String, Object> wxUser(Call call, WxIdentity identity) {
        return obj("openid", identity.openid, "unionid", identity.unionid, "nickname", identity.nickname,
                "headimgurl", call.url(identity.headimgurl));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
