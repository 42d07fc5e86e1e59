// Stand-in server's service routes: messages, head-lines, feedback, the live's products, and the web pages' host.
package shopserver;

import static shopserver.Call.obj;
import static shopserver.Call.text;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopserver.Call.Fail;
import shopserver.Store.Choice;
import shopserver.Store.Feedback;
import shopserver.Store.HeadLine;
import shopserver.Store.Live;
import shopserver.Store.LiveSku;
import shopserver.Store.Message;
import shopserver.Store.Sku;
import shopserver.Store.User;

/**
 * Payload shapes follow the app's beans (NetMessageBean, HeadTitleResponse, FeedbackBean,
 * FeedbackTypeBean, SmsResponse, ZhiBoSkuListBean). The pages under test_app/ are the H5 side of
 * the app's web screens: the "find" page talks to the JS bridge, the chat page stands in for the
 * service chat.
 */
public class ServiceRoutes {

    private static final String P = "api/app/cus/";

    private final Store store;

    public ServiceRoutes(Store store) {
        this.store = store;
    }

    public void register(ShopServer server) {
        server.route("GET", P + "messages", this::messages);
        server.route("GET", P + "head-lines", this::headLines);
        server.route("GET", P + "feedback", this::feedbackList);
        server.route("GET", P + "feedback/types", this::feedbackTypes);
        server.route("POST", P + "feedback", this::feedback);
        server.route("GET", P + "live/sku-list", this::liveSkus);
        // BaseApi.FIND_URL, SHARE_URL + "find/", BASE_URL + "h5/regist-provision.html"
        server.route("GET", "test_app/cloud/reg", this::findPage);
        server.route("GET", "test_app/find", call -> page("chat.html"));
        server.route("GET", "h5/regist-provision.html", call -> page("regist-provision.html"));
    }

    // ---- the user's messages and those to everyone, newest first -> [NetMessageBean] ----

    private Object messages(Call call) {
        User user = call.user();
        List<Message> list = new ArrayList<>();
        for (Message message : store.messages) {
            if (message.userId == 0 || message.userId == user.id) {
                list.add(message);
            }
        }
        list.sort(Comparator.comparingLong((Message message) -> Store.millis(message.time)).reversed());
        List<Object> beans = new ArrayList<>();
        for (Message message : list) {
            beans.add(obj("id", String.valueOf(message.id), "msgTitle", message.title,
                    "msgContent", message.content, "start", Store.millis(message.time)));
        }
        return beans;
    }

    // ---- head-lines ?cityId (else the user's, else the default city) -> [HeadTitleResponse], newest first ----

    private Object headLines(Call call) {
        long cityId = store.defaultCityId;
        User user = call.optionalUser();
        if (call.query("cityId") != null) {
            cityId = Long.parseLong(call.query("cityId"));
        } else if (user != null) {
            cityId = user.cityId;
        }
        List<HeadLine> list = new ArrayList<>();
        for (HeadLine line : store.headLines) {
            if (line.cityId == cityId) {
                list.add(line);
            }
        }
        list.sort(Comparator.comparingLong((HeadLine line) -> Store.millis(line.time)).reversed());
        List<Object> beans = new ArrayList<>();
        for (HeadLine line : list) {
            beans.add(obj("id", String.valueOf(line.id), "headTitle", line.title,
                    "headContent", line.content, "start", Store.millis(line.time)));
        }
        return beans;
    }

    // ---- the user's feedback, newest first, ?page (0-based) &pageSize -> [FeedbackBean] ----

    private Object feedbackList(Call call) {
        User user = call.user();
        List<Feedback> list = new ArrayList<>();
        for (Feedback feedback : store.feedbacks) {
            if (feedback.userId == user.id) {
                list.add(0, feedback);
            }
        }
        int page = number(call.query("page"), 0);
        int size = number(call.query("pageSize"), 20);
        List<Object> beans = new ArrayList<>();
        for (int i = page * size; i < list.size() && i < (page + 1) * size; i++) {
            Feedback feedback = list.get(i);
            beans.add(obj("type", feedback.type, "content", feedback.content, "reply", feedback.reply,
                    "date", Store.millis(feedback.time)));
        }
        return beans;
    }

    private Object feedbackTypes(Call call) {
        List<Object> beans = new ArrayList<>();
        for (Choice type : store.feedbackTypes) {
            beans.add(obj("id", type.id, "name", type.name));
        }
        return beans;
    }

    // ---- send feedback: DES {type, content} -> SmsResponse code 1, 0 when something is missing ----

    private Object feedback(Call call) {
        User user = call.user();
        JsonObject request = call.desJson();
        String type = text(request, "type");
        String content = text(request, "content");
        if (content == null) {
            return obj("code", 0, "message", "请输入反馈内容");
        }
        boolean known = false;
        for (Choice choice : store.feedbackTypes) {
            known |= choice.name.equals(type);
        }
        if (!known) {
            return obj("code", 0, "message", "请选择反馈类型");
        }
        Feedback feedback = new Feedback();
        feedback.userId = user.id;
        feedback.type = type;
        feedback.content = content;
        feedback.time = Store.time(System.currentTimeMillis());
        store.feedbacks.add(feedback);
        return obj("code", 1, "message", "提交成功");
    }

    // ---- the live's products ?liveId -> [ZhiBoSkuListBean] (id = the SKU's id) ----

    private Object liveSkus(Call call) {
        Live live = call.query("liveId") == null ? null : store.live(call.query("liveId"));
        if (live == null) {
            throw new Fail(400, "直播不存在");
        }
        List<Object> beans = new ArrayList<>();
        for (LiveSku item : live.skus) {
            Sku sku = store.sku(item.skuId);
            Map<String, Object> bean = obj("id", sku.id, "name", sku.productName,
                    "pic", sku.picUrls.isEmpty() ? "" : call.url(sku.picUrls.get(0)),
                    "bundle", item.bundle ? "1" : "0", "quantity", String.valueOf(item.quantity));
            if (sku.single != null) {
                bean.put("single_sale_price", price(sku.single.price));
                bean.put("single_unit", sku.single.unit);
            }
            if (sku.pack != null) {
                bean.put("bundle_sale_price", price(sku.pack.price));
                bean.put("bundle_unit", sku.pack.unit);
            }
            beans.add(bean);
        }
        return beans;
    }

    // ---- pages ----

    /** The find page, with a button for each live (watch / push) and each product of the first live. */
    private Object findPage(Call call) throws IOException {
        StringBuilder items = new StringBuilder();
        for (Live live : store.lives) {
            items.append(String.format("<p>%s <button onclick=\"call('startPull', {live_id:'%s', is_live:true})\">看直播</button>"
                    + " <button onclick=\"call('startPull', {live_id:'%s', is_live:false})\">看回放</button>"
                    + " <button onclick=\"call('startPush', {live_id:'%s'})\">开播</button></p>\n",
                    live.title, live.id, live.id, live.id));
        }
        if (!store.lives.isEmpty()) {
            for (LiveSku item : store.lives.get(0).skus) {
                Sku sku = store.sku(item.skuId);
                items.append(String.format("<p><button onclick=\"call('openDetail', {page:'5', param:{skuId:%d}})\">%s</button></p>\n",
                        sku.id, sku.productName));
            }
        }
        String html = new String(page("find.html").body, StandardCharsets.UTF_8).replace("<!--ITEMS-->", items);
        return ShopServer.Reply.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static ShopServer.Reply page(String name) throws IOException {
        try (InputStream in = ServiceRoutes.class.getResourceAsStream("/shopserver/web/" + name)) {
            return ShopServer.Reply.bytes("text/html; charset=UTF-8", Call.readAll(in));
        }
    }

    private static String price(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
