// Stand-in server's My-tab routes: sign state, points, hotline, salesman, wallet and withdrawals to WeChat, invitation text.
package shopserver;

import static shopserver.Call.obj;
import static shopserver.Call.result;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import shopserver.Call.Fail;
import shopserver.Store.HotLine;
import shopserver.Store.RewardShare;
import shopserver.Store.User;
import shopserver.Store.Withdrawal;
import shopserver.Store.WxAccount;
import shopserver.Store.WxIdentity;

/**
 * Payload shapes follow the app's beans (SignCountResponse, ScoreResponse, HotLine, AccountBean,
 * SmsResponse, WxAuthorizeBean, CashOutResponse, InviteBean).
 */
public class MyRoutes {

    private static final String P = "api/app/cus/";
    /** SMS purpose: binding WeChat for withdrawals */
    private static final String SMS_WITHDRAW = "withdraw";

    private final Store store;

    public MyRoutes(Store store) {
        this.store = store;
    }

    public void register(ShopServer server) {
        server.route("GET", P + "sign-count", this::signCount);
        server.route("GET", P + "score", call -> obj("availableScore", call.user().score));
        server.route("GET", P + "hot-line/{cityId}", this::hotLine);
        server.route("GET", P + "salesman-info", this::salesman);
        server.route("GET", P + "cloud/promotion/account", call -> obj("balance", call.user().balance));
        server.route("GET", P + "cloud/promotion/account/binds", this::binds);
        server.route("POST", P + "cloud/promotion/account/application", this::application);
        server.route("POST", P + "cloud/promotion/account/authorize", this::authorize);
        server.route("POST", P + "cloud/promotion/account/code", this::sendBindSms);
        server.route("PUT", P + "cloud/promotion/account/code", this::bindWx);
        server.route("GET", P + "cloud/promotion/withdraws", this::withdraws);
        server.route("GET", P + "reward-share/{cityId}", this::rewardShare);
    }

    // ---- today's sign-in state -> SignCountResponse ----

    private Object signCount(Call call) {
        User user = call.user();
        return obj("signed", user.signedToday(), "signedCount", user.signedCount);
    }

    // ---- the city's service hotline -> HotLine {period, telphone}; none: empty ----

    private Object hotLine(Call call) {
        for (HotLine line : store.hotLines) {
            if (String.valueOf(line.cityId).equals(call.path("cityId"))) {
                return obj("period", line.period, "telphone", line.telphone);
            }
        }
        return obj();
    }

    // ---- the user's salesman -> HotLine {salesman, salesmanTel} ----

    private Object salesman(Call call) {
        User user = call.user();
        return obj("salesman", user.salesman, "salesmanTel", user.salesmanTel);
    }

    // ---- may the user withdraw? 1 WeChat bound, 2 not bound, 0 no approved cloud shop ----

    private Object binds(Call call) {
        User user = call.user();
        if (user.cloudStatus() != 2) {
            return result(0, "云店审核通过后才能提现");
        }
        return user.withdrawWx != null ? result(1, "已绑定微信") : result(2, "请先绑定微信");
    }

    // ---- apply: DES {"withdrawAmount": "12.50"}; takes it from the balance, adds a record ----

    private Object application(Call call) {
        User user = call.user();
        JsonElement value = call.desJson().get("withdrawAmount");
        String text = value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
        if (!text.matches("\\d+(\\.\\d{1,2})?")) {
            return result(0, "请输入正确的提现金额");
        }
        BigDecimal amount = new BigDecimal(text);
        BigDecimal balance = BigDecimal.valueOf(user.balance);
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            return result(0, "最小提现金额为1元");
        }
        if (amount.compareTo(balance) > 0) {
            return result(0, "可提现金额不足");
        }
        if (user.withdrawWx == null) {
            return result(0, "请先绑定微信");
        }
        user.balance = balance.subtract(amount).doubleValue();
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.desc = "提现到微信（" + user.withdrawWx.nickname + "）";
        withdrawal.date = System.currentTimeMillis();
        withdrawal.withdrawAmount = amount.doubleValue();
        withdrawal.status = "审核中";
        user.withdrawals.add(0, withdrawal);
        return result(1, "提现申请已提交");
    }

    // ---- WeChat OAuth code -> WxAuthorizeBean {user: WxUserBean} ----

    private Object authorize(Call call) {
        call.user();
        WxIdentity identity = store.wxByCode(String.valueOf(call.query("code")));
        if (identity == null) {
            throw new Fail(400, "微信授权失败，请重试");
        }
        return obj("user", obj("openid", identity.openid, "unionid", identity.unionid,
                "nickname", identity.nickname, "headimgurl", call.url(identity.headimgurl)));
    }

    // ---- SMS code to the user's own phone -> SmsResponse ----

    private Object sendBindSms(Call call) {
        store.sendSms(call.user().phone, SMS_WITHDRAW);
        return result(1, "验证码发送成功");
    }

    // ---- bind: ?code&type=1&openid&unionid&nickname -> SmsResponse ----

    private Object bindWx(Call call) {
        User user = call.user();
        WxIdentity identity = store.wxByUnionid(String.valueOf(call.query("unionid")));
        if (identity == null || !identity.openid.equals(call.query("openid"))) {
            return result(0, "微信授权已失效，请重新授权");
        }
        if (!store.checkSms(user.phone, SMS_WITHDRAW, call.query("code"), true)) {
            return result(0, "验证码错误或已过期");
        }
        WxAccount account = new WxAccount();
        account.openid = identity.openid;
        account.unionid = identity.unionid;
        account.nickname = call.query("nickname") != null ? call.query("nickname") : identity.nickname;
        user.withdrawWx = account;
        return result(1, "绑定成功");
    }

    // ---- withdrawal records: ?page (0-based) &pageSize -> CashOutResponse {sum, content} ----

    private Object withdraws(Call call) {
        User user = call.user();
        int page = Integer.parseInt(call.query("page") == null ? "0" : call.query("page"));
        int size = Integer.parseInt(call.query("pageSize") == null ? "20" : call.query("pageSize"));
        BigDecimal sum = BigDecimal.ZERO;
        for (Withdrawal withdrawal : user.withdrawals) {
            sum = sum.add(BigDecimal.valueOf(withdrawal.withdrawAmount));
        }
        List<Object> content = new ArrayList<>();
        for (int i = page * size; i < Math.min(user.withdrawals.size(), (page + 1) * size); i++) {
            Withdrawal withdrawal = user.withdrawals.get(i);
            content.add(obj("desc", withdrawal.desc, "date", withdrawal.date,
                    "withdrawAmount", withdrawal.withdrawAmount, "status", withdrawal.status));
        }
        return obj("sum", sum.doubleValue(), "content", content);
    }

    // ---- the city's invitation text -> InviteBean; the default city's when the city has none ----

    private Object rewardShare(Call call) {
        RewardShare fallback = null;
        for (RewardShare share : store.rewardShares) {
            if (String.valueOf(share.cityId).equals(call.path("cityId"))) {
                return share(share);
            }
            if (share.cityId == store.defaultCityId) {
                fallback = share;
            }
        }
        if (fallback == null) {
            throw new Fail(400, "暂无邀请活动");
        }
        return share(fallback);
    }

    private static Object share(RewardShare share) {
        return obj("shareTitle", share.shareTitle, "shareContent", share.shareContent, "shareDesc", share.shareDesc);
    }
}
