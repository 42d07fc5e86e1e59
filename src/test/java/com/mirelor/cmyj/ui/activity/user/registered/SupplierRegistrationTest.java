/*
 * Drives the supplier and distributor registration flows through Robolectric against the
 * ShopServerRule server, then checks the screens that follow and what the server's store recorded.
 * Each sign-up starts on the role screen with an account phone and password. It passes the value
 * screen to reach the form, fills each field with the RegistrationSteps helpers and submits. The
 * earn-money test starts logged in and uses the supplement form, whose company details come from
 * the server before submission. The last test checks that each refused submission shows its
 * message and sends nothing. JUnit builds a new instance for every test, so each test gets its own
 * rule server and store.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.assertRefused;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.click;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.loginAs;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.next;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.pickFirst;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.pickPhotos;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.startWithAccount;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.wight.web.JsWebSiteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.Store;

/**
 * Supplier and distributor registration, becoming a supplier from the
 * earn-money section; the forms' checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierRegistrationTest {

    /**
     * Used both as the account given to startWithAccount and as the telephone typed into the
     * forms, so the store lookups by this phone find the account the submission made.
     */
    private static final String PHONE = "13900000201";
    private static final String PASSWORD = "abcd1234";

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void supplierRegistersWithRulePagesAndUploads() {
        RegisterRoleActivity role = startWithAccount(RegisterRoleActivity.class, PHONE, PASSWORD);
        // Tapping the supplier tile before the next button decides which value screen follows;
        // distributorRegisters taps the other tile and gets RegisterDistributorValueActivity
        // instead.
        role.findViewById(R.id.layout_supplier).performClick();
        click(role, "下一步");
        RegisterSupplierValueActivity value = next(role, RegisterSupplierValueActivity.class);
        click(value, "注册成为供应商");
        RegisterSupplierPerfectActivity form = next(value, RegisterSupplierPerfectActivity.class);

        // the first rule page
        TextView rules = form.findViewById(R.id.xiyi_1);
        ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class)[0].onClick(rules);
        // The first clickable span in the agreement text opens the web screen, and the page
        // address reaches it in the param_wap_url extra.
        assertEquals("http://help.supplier-portal.example/clause/yst/rule-1.html",
                next(form, JsWebSiteActivity.class).getIntent().getStringExtra("param_wap_url"));

        // Each pickFirst takes the first option of its selector; the stored factoryCityName and
        // supplierPositionId checked at the end come from these first choices.
        pickFirst(form, R.id.tv_select_city);
        type(form, R.id.ed_company_name, "苏州优鲜食品厂");
        pickFirst(form, R.id.tv_select_delivery);
        type(form, R.id.ed_main_products, "冷冻肉类");
        type(form, R.id.ed_company_mail, "youxian@example.com");
        pickFirst(form, R.id.tv_select_platform);
        type(form, R.id.ed_register_name, "郑一");
        pickFirst(form, R.id.tv_select_post);
        type(form, R.id.ed_telephone, PHONE);
        pickPhotos(form);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        click(form, "提交");

        RegisterStepSuccessActivity success = next(form, RegisterStepSuccessActivity.class);
        // The success screen learns which registration finished from the int extra "type"; 0 is
        // only the default for a missing extra, so an absent extra fails here.
        assertEquals(2, success.getIntent().getIntExtra("type", 0));
        assertTrue(((TextView) success.findViewById(R.id.tv_content)).getText().toString().startsWith("供应商注册信息已提交"));
        // The account the submission created is looked up by the phone typed into the form; a
        // supplier gets identityType 2, while the distributor test expects 3.
        Store.User account = server.store().userByPhone(PHONE);
        assertEquals(2, account.identityType);
        Store.Registration registration = server.store().registrationOf(account);
        // The chosen city is stored as province and city names joined by one space.
        assertEquals("江苏省 苏州市", registration.form.get("factoryCityName").getAsString());
        assertEquals(1, registration.form.get("supplierPositionId").getAsInt());
        // The local user record appears asynchronously, so the test idles up to 10000 ms until
        // UserManager returns one before reading its account.
        assertTrue(TestSupport.idleUntil(() -> UserManager.getInstance().select() != null, 10000));
        assertEquals(PHONE, UserManager.getInstance().select().getAccount());
    }

    @Test
    public void distributorRegisters() {
        RegisterRoleActivity role = startWithAccount(RegisterRoleActivity.class, PHONE, PASSWORD);
        // Same path as the supplier test, but with the distributor tile, screens and fields, and
        // no rule page visit.
        role.findViewById(R.id.layout_distributor).performClick();
        click(role, "下一步");
        RegisterDistributorValueActivity value = next(role, RegisterDistributorValueActivity.class);
        click(value, "注册成为经销商");
        RegisterDistributorPerfectActivity form = next(value, RegisterDistributorPerfectActivity.class);
        pickFirst(form, R.id.tv_select_city);
        type(form, R.id.ed_company_name, "苏州鲜达二号商贸");
        pickFirst(form, R.id.tv_select_operation_qualification);
        pickFirst(form, R.id.tv_select_company_size);
        pickFirst(form, R.id.tv_select_company_type);
        pickFirst(form, R.id.tv_select_supply_platform);
        pickFirst(form, R.id.tv_select_post);
        type(form, R.id.ed_telephone, PHONE);
        pickPhotos(form);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        click(form, "提交");

        RegisterStepSuccessActivity success = next(form, RegisterStepSuccessActivity.class);
        assertTrue(((TextView) success.findViewById(R.id.tv_content)).getText().toString().startsWith("经销商注册信息已提交"));
        Store.User account = server.store().userByPhone(PHONE);
        assertEquals(3, account.identityType);
        // The id 1 follows from pickFirst on the operation qualification selector.
        assertEquals(1, server.store().registrationOf(account).form.get("operationalQualificationId").getAsInt());
        assertTrue(TestSupport.idleUntil(() -> UserManager.getInstance().select() != null, 10000));
    }

    @Test
    public void cloudShopBecomesSupplierFromEarnMoney() {
        loginAs("13800000001");
        // With a session already in place the supplement screen is built directly, with no role
        // pick or account fields.
        RegisterSupplierSupplementActivity supplement = Robolectric.buildActivity(RegisterSupplierSupplementActivity.class).setup().get();
        TextView phone = supplement.findViewById(R.id.ed_company_phone);
        // The company phone is filled from the server's reply, so waiting for it shows the
        // account's details have loaded; the companyMail check below relies on those loaded
        // details, since no mail is typed here.
        assertTrue(TestSupport.idleUntil(() -> "0512-66000001".equals(phone.getText().toString()), 10000));
        pickFirst(supplement, R.id.tv_select_city);
        type(supplement, R.id.ed_main_products, "家常菜半成品");
        ((CheckBox) supplement.findViewById(R.id.checkbox)).setChecked(true);
        click(supplement, "提交");

        RegisterStepSuccessActivity success = next(supplement, RegisterStepSuccessActivity.class);
        assertEquals(2, success.getIntent().getIntExtra("type", 0));
        // The supplement screen finishes itself once it has opened the success screen.
        assertTrue(supplement.isFinishing());
        // The store's registration with id 301 is checked. After submission its applications
        // include 2, the same value as the success type, and its form keeps both the typed main
        // products and the mail loaded from the server.
        Store.Registration registration = server.store().registration(301);
        assertTrue(registration.applications.contains(2));
        assertEquals("家常菜半成品", registration.form.get("mainProducts").getAsString());
        assertEquals("laozhang@example.com", registration.form.get("companyMail").getAsString());
    }

    @Test
    public void formChecksShowTheirMessagesAndSendNothing() {
        // Each assertRefused presses submit and expects the given message while the server
        // receives nothing. Filling one field at a time reaches each check in turn, which pins the
        // supplier form's order: city, then agreement, then company name, then mail format.
        RegisterSupplierPerfectActivity supplier = startWithAccount(RegisterSupplierPerfectActivity.class, PHONE, PASSWORD);
        assertRefused(server, supplier, "提交", "选择所在城市");
        pickFirst(supplier, R.id.tv_select_city);
        assertRefused(server, supplier, "提交", "协议必须勾选");
        ((CheckBox) supplier.findViewById(R.id.checkbox)).setChecked(true);
        assertRefused(server, supplier, "提交", "请输入公司名称");
        type(supplier, R.id.ed_company_name, "苏州优鲜食品厂");
        pickFirst(supplier, R.id.tv_select_platform);
        // "youxian" has no @ or domain, so only the mail-format check refuses it once the earlier
        // fields pass.
        type(supplier, R.id.ed_company_mail, "youxian");
        assertRefused(server, supplier, "提交", "邮箱格式不正确");

        // The distributor form also checks the city first, then the full company name. With name,
        // platform and agreement set it still refuses, with the business licence message, because
        // pickPhotos was never called.
        RegisterDistributorPerfectActivity distributor = startWithAccount(RegisterDistributorPerfectActivity.class, PHONE, PASSWORD);
        pickFirst(distributor, R.id.tv_select_city);
        assertRefused(server, distributor, "提交", "请输入公司全称");
        type(distributor, R.id.ed_company_name, "苏州鲜达二号商贸");
        pickFirst(distributor, R.id.tv_select_supply_platform);
        ((CheckBox) distributor.findViewById(R.id.checkbox)).setChecked(true);
        assertRefused(server, distributor, "提交", "选择营业执照");
    }
}
