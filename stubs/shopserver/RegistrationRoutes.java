// Stand-in server's registration routes: dictionaries, uploads, role registration, earn-money applications.
package shopserver;

import static shopserver.Call.number;
import static shopserver.Call.obj;
import static shopserver.Call.result;
import static shopserver.Call.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.Call.Fail;
import shopserver.Store.Choice;
import shopserver.Store.Place;
import shopserver.Store.Province;
import shopserver.Store.Registration;
import shopserver.Store.SupplierLead;
import shopserver.Store.User;

/**
 * Payload shapes follow the app's beans (ProvinceBean, UploadBean, RegisterSuccessBean, ToCloudBean,
 * ToSupplierBean, ContractBean, CustomerAuditBean).
 */
public class RegistrationRoutes {

    private static final String P = "api/app/cus/";

    /** The fields each role's registration form must carry (RegisterCloudBean / Supplier / Distributor). */
    private static final String[][] REQUIRED = {
            {},
            {"cityName", "address", "companyName", "creditCode", "companyMail", "cloudSizeId", "cloudTypeId",
                    "registerName", "cloudPositionId", "telephone"},
            {"cityName", "companyName"},
            {"cityName", "companyName"},
    };

    private final Store store;

    public RegistrationRoutes(Store store) {
        this.store = store;
    }

    public void register(ShopServer server) {
        server.route("GET", P + "basic/provinces", this::provinces);
        server.route("GET", P + "basic/province/cities", this::cities);
        server.route("GET", P + "basic/cloud-sizes", call -> choices(store.cloudSizes));
        server.route("GET", P + "basic/cloud-types", call -> choices(store.cloudTypes));
        server.route("GET", P + "basic/positions", call -> choices(store.positions));
        server.route("GET", P + "basic/supplier-positions", call -> choices(store.supplierPositions));
        server.route("GET", P + "basic/operational-qualifications", call -> choices(store.operationalQualifications));
        server.route("POST", P + "media", this::media);
        server.route("POST", P + "money-making/register", this::register);
        server.route("GET", P + "money-making/contract/{registerInfoId}", this::contract);
        server.route("GET", "contracts/{registerInfoId}", this::contractPage);
        server.route("GET", P + "money-making/to-cloud", this::toCloud);
        server.route("POST", P + "money-making/to-cloud", this::toCloudSubmit);
        server.route("GET", P + "money-making/to-supplier", this::toSupplier);
        server.route("POST", P + "money-making/to-supplier", this::toSupplierSubmit);
        server.route("GET", P + "money-making/customer/audit", this::audit);
        server.route("POST", P + "supplierRegister", this::supplierRegister);
    }

    // ---- provinces and their cities: [ProvinceBean {id, name, code}] ----

    private Object provinces(Call call) {
        List<Object> list = new ArrayList<>();
        for (Province province : store.provinces) {
            list.add(obj("id", province.id, "name", province.name, "code", province.code));
        }
        return list;
    }

    private Object cities(Call call) {
        List<Object> list = new ArrayList<>();
        for (Province province : store.provinces) {
            if (province.code.equals(call.query("code"))) {
                for (Province city : province.cities) {
                    list.add(obj("id", city.id, "name", city.name, "code", city.code));
                }
            }
        }
        return list;
    }

    // ---- dictionaries: [ProvinceBean {id, name}] ----

    private static Object choices(List<Choice> choices) {
        List<Object> list = new ArrayList<>();
        for (Choice choice : choices) {
            list.add(obj("id", choice.id, "name", choice.name));
        }
        return list;
    }

    // ---- media upload (multipart fileName + file) -> UploadBean {url}, served back under files/ ----

    private Object media(Call call) {
        Map<String, Call.Part> parts = call.multipart();
        Call.Part file = parts.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new Fail(400, "请上传文件");
        }
        String fileName = parts.containsKey("fileName") ? parts.get("fileName").text() : file.fileName;
        String name = store.saveUpload(fileName == null || fileName.isEmpty() ? "image.png" : fileName,
                file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes);
        return obj("url", call.url("files/" + name));
    }

    // ---- register a role: DES RegisterCloudBean / RegisterSupplierBean / RegisterDistributorBean
    //      -> RegisterSuccessBean; creates the account (login-able) and its registration under review ----

    private Object register(Call call) {
        JsonObject form = call.desJson();
        String phone = text(form, "registerTelephone");
        String password = text(form, "password");
        int identityType = (int) number(form, "identityType");
        if (phone == null || password == null) {
            throw new Fail(400, "注册手机号和密码不能为空");
        }
        if (identityType < 1 || identityType > 3) {
            throw new Fail(400, "注册类型错误");
        }
        for (String field : REQUIRED[identityType]) {
            if (text(form, field) == null) {
                throw new Fail(400, "请填写完整的注册信息");
            }
        }
        if (store.userByPhone(phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        Place platform = store.platform(number(form, "platformId"));
        if (platform == null) {
            throw new Fail(400, "请选择供货平台");
        }
        if (!uploaded(text(form, "businessImg"))) {
            throw new Fail(400, "请上传营业执照");
        }
        if (!uploaded(text(form, "licenseImg"))) {
            throw new Fail(400, "请上传许可证照");
        }
        User user = store.addUser(phone, password, identityType, platform.cityId);
        user.platformId = platform.id;
        user.recommendNumber = text(form, "recommendNumber");
        user.restaurant.name = text(form, "companyName");
        user.restaurant.consignee = text(form, "registerName");
        user.restaurant.consigneeTel = text(form, "telephone");
        user.restaurant.address = text(form, "address");
        form.remove("password");
        Registration registration = store.addRegistration(user, form);
        return obj("customerId", user.id, "registerInfoId", registration.id);
    }

    /** Whether url names a file uploaded through media. */
    private boolean uploaded(String url) {
        int at = url == null ? -1 : url.lastIndexOf("/files/");
        return at >= 0 && store.upload(url.substring(at + 7)) != null;
    }

    // ---- the e-contract of a cloud-shop registration -> ContractBean {code, message, pageUrl} ----

    private Object contract(Call call) {
        Registration registration = registration(call.path("registerInfoId"));
        if (registration == null) {
            return result(0, "注册信息不存在");
        }
        if (registration.identityType != 1 && !registration.applications.contains(1)) {
            return result(0, "该注册信息无需签约");
        }
        Map<String, Object> answer = result(1, "请签署电子合同");
        answer.put("pageUrl", call.url("contracts/" + registration.id));
        return answer;
    }

    /** The e-contract page the app opens in its WebView. */
    private Object contractPage(Call call) {
        Registration registration = registration(call.path("registerInfoId"));
        if (registration == null) {
            throw new Fail(404, "合同不存在");
        }
        String company = text(registration.form, "companyName");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>云店主电子合同</title></head><body>"
                + "<h3>云店主电子合同</h3><p>合同编号：" + registration.id + "</p><p>签约方："
                + (company == null ? "" : company.replace("<", "&lt;")) + "</p></body></html>";
        return ShopServer.Reply.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- a distributor applies to run a cloud shop (logged in) -> ToCloudBean ----

    private Object toCloud(Call call) {
        User user = call.user();
        String refusal = refusal(user, 3, 1);
        if (refusal != null) {
            return result(0, refusal);
        }
        Registration registration = store.registrationOf(user);
        Map<String, Object> answer = result(1, "可以申请");
        answer.put("id", registration.id);
        answer.put("companyName", text(registration.form, "companyName"));
        answer.put("telephone", text(registration.form, "telephone"));
        long position = number(registration.form, "cloudPositionId");
        answer.put("cloudPositionId", position == 0 ? null : position);
        return answer;
    }

    private Object toCloudSubmit(Call call) {
        User user = call.user();
        JsonObject request = call.desJson();
        String refusal = refusal(user, 3, 1);
        if (refusal != null) {
            return result(0, refusal);
        }
        Registration registration = store.registrationOf(user);
        if (registration.id != number(request, "id")) {
            return result(0, "申请信息不存在");
        }
        for (String field : new String[]{"address", "companyName", "creditCode", "companyMail", "registerName", "telephone"}) {
            if (text(request, field) == null) {
                return result(0, "请填写完整的云店资料");
            }
        }
        merge(registration.form, request);
        registration.applications.add(1);
        Map<String, Object> answer = result(1, "云店资料已提交，请等待审核");
        answer.put("id", registration.id);
        return answer;
    }

    // ---- a cloud shop applies to become a supplier (logged in) -> ToSupplierBean ----

    private Object toSupplier(Call call) {
        User user = call.user();
        String refusal = refusal(user, 1, 2);
        if (refusal != null) {
            return result(0, refusal);
        }
        Registration registration = store.registrationOf(user);
        Map<String, Object> answer = result(1, "可以申请");
        answer.put("id", registration.id);
        answer.put("companyPhone", text(registration.form, "companyPhone"));
        answer.put("companyMail", text(registration.form, "companyMail"));
        return answer;
    }

    private Object toSupplierSubmit(Call call) {
        User user = call.user();
        JsonObject request = call.desJson();
        String refusal = refusal(user, 1, 2);
        if (refusal != null) {
            return result(0, refusal);
        }
        Registration registration = store.registrationOf(user);
        if (registration.id != number(request, "id")) {
            return result(0, "申请信息不存在");
        }
        merge(registration.form, request);
        registration.applications.add(2);
        Map<String, Object> answer = result(1, "供应商资料已提交，请等待审核");
        answer.put("id", registration.id);
        return answer;
    }

    /** Why the user may not apply for role (null: may), applying from identity type from (4 counts as 1). */
    private String refusal(User user, int from, int role) {
        int type = user.identityType == 4 ? 1 : user.identityType;
        if (type == role) {
            return role == 1 ? "您已是云店主" : "您已是供应商";
        }
        if (type != from) {
            return role == 1 ? "当前身份不能申请云店" : "当前身份不能申请成为供应商";
        }
        for (Registration registration : store.registrations) {
            if (registration.userId == user.id && registration.applications.contains(role)) {
                return "申请已提交，请等待审核";
            }
        }
        return null;
    }

    // ---- the user's identity for the earn-money section -> CustomerAuditBean {prompting, identityType};
    //      prompting 1 while a registration or application of the user awaits review ----

    private Object audit(Call call) {
        User user = call.user();
        int prompting = 0;
        for (Registration registration : store.registrations) {
            if (registration.userId == user.id && (registration.status == 1 || !registration.applications.isEmpty())) {
                prompting = 1;
            }
        }
        return obj("prompting", prompting, "identityType", user.identityType);
    }

    // ---- simple supplier sign-up: plain JSON {city, supplierName, brand, name, phone, address} ----

    private Object supplierRegister(Call call) {
        JsonObject request = call.json();
        SupplierLead lead = new SupplierLead();
        lead.city = text(request, "city");
        lead.supplierName = text(request, "supplierName");
        lead.brand = text(request, "brand");
        lead.name = text(request, "name");
        lead.phone = text(request, "phone");
        lead.address = text(request, "address");
        if (lead.city == null || lead.supplierName == null || lead.name == null || lead.phone == null || lead.address == null) {
            throw new Fail(400, "请填写完整的供应商信息");
        }
        store.supplierLeads.add(lead);
        return result(1, "注册信息已提交");
    }

    // ---- helpers ----

    private Registration registration(String id) {
        try {
            return id == null ? null : store.registration(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The request's non-empty fields over the form's (id excepted). */
    private static void merge(JsonObject form, JsonObject request) {
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            if (!"id".equals(entry.getKey()) && text(request, entry.getKey()) != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
    }
}
