/*
 * Walks the cloud shop registration screens against the fake shop server: the three-step new-shop
 * path from role choice to the contract page, a buyer linking a supply platform, a logged-in
 * distributor completing shop data, and the forms' refusals. RegistrationSteps.next takes the
 * activity each screen starts and builds it, so the screens chain as a user would move through
 * them. After each path the test reads the server's Store to check what was actually submitted.
 * assertRefused checks that a bad form shows its own message without any call reaching the server.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.assertRefused;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.click;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.loginAs;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.image;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.next;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.pickFirst;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.pickPhotos;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.startWithAccount;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.toast;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.http.bean.RegisterCloudBean;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.wight.web.JsWebSiteActivity;
import net.ralroren.bus.db.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.Store;

/**
 * A new cloud shop in three steps, a buyer of a supply platform, the cloud-shop
 * data completed from the earn-money section; the forms' checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRegistrationTest {

    /**
     * The new account is handed to the first screen as the registerTelephone and password extras,
     * and the server is later searched by this phone.
     */
    private static final String PHONE = "13900000101";
    private static final String PASSWORD = "abcd1234";

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void newCloudShopInThreeStepsThenContractAndLogin() throws Exception {
        RegisterRoleActivity role = startWithAccount(RegisterRoleActivity.class, PHONE, PASSWORD);
        click(role, "下一步");
        RegisterCloudValueActivity value = next(role, RegisterCloudValueActivity.class);
        click(value, "注册新云店");
        RegisterCloudStep1Activity step1 = next(value, RegisterCloudStep1Activity.class);
        // fillStep1 also requests an SMS code and types the one the server sent, so step 1's code
        // check passes.
        fillStep1(step1);
        click(step1, "下一步");

        RegisterCloudStep2Activity step2 = next(step1, RegisterCloudStep2Activity.class);
        // Both photos come from generated PNG files fed back as album picker results.
        pickPhotos(step2);
        click(step2, "下一步");

        RegisterCloudStep3Activity step3 = next(step2, RegisterCloudStep3Activity.class);
        // Step 3 needs only the company phone before submitting.
        type(step3, R.id.ed_companyPhone, "0512-66001234");
        click(step3, "提交");

        RegisterStepSuccessActivity success = next(step3, RegisterStepSuccessActivity.class);
        assertTrue(((TextView) success.findViewById(R.id.tv_content)).getText().toString().startsWith("云店主注册信息已提交"));
        Store.User account = server.store().userByPhone(PHONE);
        Store.Registration registration = server.store().registrationOf(account);
        // The server marks the account with identityType 1 and the new registration with status 1.
        assertEquals(1, account.identityType);
        assertEquals(1, registration.status);
        // The form holds what was typed in step 1 and step 3, keyed by field name.
        assertEquals("苏州园区", registration.form.get("address").getAsString());
        assertEquals("0512-66001234", registration.form.get("companyPhone").getAsString());
        // both photos were uploaded and are served back
        try (InputStream in = new URL(registration.form.get("licenseImg").getAsString()).openStream()) {
            // The served file is read with one read() into a 1024-byte buffer and cut to the count
            // returned. Comparing it with permit.png works because image() writes the same bytes
            // under every name.
            byte[] served = new byte[1024];
            int length = in.read(served);
            assertArrayEquals(Files.readAllBytes(image("permit.png").toPath()), Arrays.copyOf(served, length));
        }
        // For the business photo only the address is checked: it has to lie under the server's
        // files/ path.
        assertTrue(registration.form.get("businessImg").getAsString().startsWith(server.url() + "files/"));

        // the contract page opens at once with the server's pageUrl; the user is logged in
        JsWebSiteActivity contract = next(success, JsWebSiteActivity.class);
        // The contract URL is the server URL plus "contracts/" plus the registration id, passed in
        // the param_wap_url extra.
        assertEquals(server.url() + "contracts/" + registration.id, contract.getIntent().getStringExtra("param_wap_url"));
        // The user record appears only after the asynchronous login, so the test waits for it
        // before reading the account.
        assertTrue(TestSupport.idleUntil(() -> UserManager.getInstance().select() != null, 10000));
        assertEquals(PHONE, UserManager.getInstance().select().getAccount());
    }

    @Test
    public void buyerOfSupplyPlatformRegistersThenLinksCloudShop() {
        // Starts straight on the value screen, leaving out the role screen.
        RegisterCloudValueActivity value = startWithAccount(RegisterCloudValueActivity.class, PHONE, PASSWORD);
        click(value, "我是采购商，关联供货平台");
        RegisterCloudSelectPlatformActivity platform = next(value, RegisterCloudSelectPlatformActivity.class);
        // The first platform in the wheel is the one the server then records as platformId 201.
        pickFirst(platform, R.id.tv_select_platform);
        click(platform, "注册");

        RelationCloudActivity relation = next(platform, RelationCloudActivity.class);
        // The extra defaults to true here, so the assertion passes only if the screen put false
        // explicitly.
        assertEquals(false, relation.getIntent().getBooleanExtra("rebind", true));
        Store.User account = server.store().userByPhone(PHONE);
        assertEquals(Long.valueOf(201), account.platformId);
        User stored = UserManager.getInstance().select();
        assertEquals(PHONE, stored.getAccount());
        // A cloud id of 0 in the local user shows the account is registered but not yet linked to
        // a shop.
        assertEquals(0, stored.getCloudId());
    }

    @Test
    public void distributorCompletesCloudShopDataFromEarnMoney() {
        // An account the server already knows, logged in with the shared test password.
        loginAs("13800000006");
        RegisterCloudSupplementActivity supplement = Robolectric.buildActivity(RegisterCloudSupplementActivity.class).setup().get();
        TextView position = supplement.findViewById(R.id.tv_select_position);
        // The form loads its data from the server, so the test waits for the position name before
        // checking the prefilled company name and phone.
        assertTrue(TestSupport.idleUntil(() -> "店长".equals(position.getText().toString()), 10000));
        assertEquals("苏州鲜达商贸", text(supplement, R.id.ed_company_name));
        assertEquals("13800000006", text(supplement, R.id.ed_telephone));

        type(supplement, R.id.ed_address, "苏州市相城区阳澄湖大道9号");
        type(supplement, R.id.ed_credit_code, "91320500MA1XXXXX0X");
        type(supplement, R.id.ed_company_mail, "xianda@example.com");
        type(supplement, R.id.ed_register_name, "吴九");
        supplement.findViewById(R.id.tv_get_code).performClick();
        // The code is typed only once the server has one for this phone.
        assertTrue(TestSupport.idleUntil(() -> server.lastSms("13800000006") != null, 10000));
        type(supplement, R.id.ed_code, server.lastSms("13800000006"));
        click(supplement, "提交");

        RegisterStepSuccessActivity success = next(supplement, RegisterStepSuccessActivity.class);
        // 303 is the id of this account's existing registration on the server, which the submit
        // completes rather than creating a new one.
        assertEquals(303, success.getIntent().getLongExtra("registerInfoId", 0));
        Store.Registration registration = server.store().registration(303);
        // The completed registration now lists application 1 and carries the credit code and the
        // prefilled position as cloudPositionId 2.
        assertTrue(registration.applications.contains(1));
        assertEquals("91320500MA1XXXXX0X", registration.form.get("creditCode").getAsString());
        assertEquals(2, registration.form.get("cloudPositionId").getAsInt());
        assertEquals(server.url() + "contracts/303",
                next(success, JsWebSiteActivity.class).getIntent().getStringExtra("param_wap_url"));
    }

    @Test
    public void step1ChecksShowTheirMessagesAndSendNothing() {
        // Without extras the form has no phone, so the empty-phone message comes before every
        // other check.
        RegisterCloudStep1Activity noAccount = Robolectric.buildActivity(RegisterCloudStep1Activity.class).setup().get();
        assertRefused(server, noAccount, "下一步", "注册手机号码不能为空");

        RegisterCloudStep1Activity step1 = startWithAccount(RegisterCloudStep1Activity.class, PHONE, PASSWORD);
        // With an account but nothing picked, the city check fails first.
        assertRefused(server, step1, "下一步", "选择所在城市");
        fillStep1(step1);
        // Each later check starts from a full, valid form with one field broken, so only that
        // field's message can show.
        type(step1, R.id.ed_company_mail, "sales.example.com");
        assertRefused(server, step1, "下一步", "邮箱格式不正确");
        type(step1, R.id.ed_company_mail, "sales@example.com");
        type(step1, R.id.ed_code, "");
        assertRefused(server, step1, "下一步", "请输入手机验证码");
        // A well-formed but wrong code passes the form's own checks, and the server's refusal
        // shows as a toast.
        type(step1, R.id.ed_code, "000000");
        click(step1, "下一步");
        assertTrue(TestSupport.idleUntil(() -> "验证验证码异常".equals(toast()), 10000));
        // Getting null means no next screen was started after the refused code.
        assertEquals(null, shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void step2AndSupplementChecksShowTheirMessagesAndSendNothing() {
        // Step 2 is given an empty RegisterCloudBean extra; with no photos chosen, the licence
        // check fails first.
        RegisterCloudStep2Activity step2 = Robolectric.buildActivity(RegisterCloudStep2Activity.class,
                new Intent().putExtra("RegisterCloudBean", new RegisterCloudBean())).setup().get();
        assertRefused(server, step2, "下一步", "选择营业执照");

        loginAs("13800000006");
        RegisterCloudSupplementActivity supplement = Robolectric.buildActivity(RegisterCloudSupplementActivity.class).setup().get();
        // Waits for the server's data to load, so the refusals are judged against the filled-in
        // form.
        assertTrue(TestSupport.idleUntil(() -> "店长".equals(text(supplement, R.id.tv_select_position)), 10000));
        // The office address is not prefilled, so its message is the first one.
        assertRefused(server, supplement, "提交", "办公地址不能为空");
        type(supplement, R.id.ed_address, "苏州市相城区阳澄湖大道9号");
        type(supplement, R.id.ed_credit_code, "91320500MA1XXXXX0X");
        // A mail with no @ gives the format message once address and credit code pass.
        type(supplement, R.id.ed_company_mail, "xianda");
        assertRefused(server, supplement, "提交", "邮箱格式不正确");
    }

    // ---- steps ----

    private void fillStep1(RegisterCloudStep1Activity step1) {
        // The first entries of the province and city wheels give this label, with a space between
        // the two.
        pickFirst(step1, R.id.tv_select_city);
        assertEquals("江苏省 苏州市", text(step1, R.id.tv_select_city));
        type(step1, R.id.ed_address, "苏州园区");
        type(step1, R.id.ed_company_name, "园区鲜品云店");
        type(step1, R.id.ed_credit_code, "91320500MA1YYYYY0Y");
        type(step1, R.id.ed_company_mail, "yuanqu@example.com");
        // The mode, type and position wheels each take their first entry; the form needs no
        // particular value.
        pickFirst(step1, R.id.tv_select_cloud_mode);
        pickFirst(step1, R.id.tv_select_cloud_type);
        type(step1, R.id.ed_register_name, "周十");
        pickFirst(step1, R.id.tv_select_position);
        type(step1, R.id.ed_telephone, PHONE);
        step1.findViewById(R.id.tv_get_code).performClick();
        // the screen's answer too, or its toast comes in over the next check's
        assertTrue(TestSupport.idleUntil(() -> server.lastSms(PHONE) != null && "验证码发送成功".equals(toast()), 10000));
        type(step1, R.id.ed_code, server.lastSms(PHONE));
        // The platform is picked last, after the code is typed.
        pickFirst(step1, R.id.tv_select_platform);
    }

    private static String text(Activity activity, int id) {
        // Reads the view's current text as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
