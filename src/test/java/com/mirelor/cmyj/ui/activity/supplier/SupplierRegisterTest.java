package com.mirelor.cmyj.ui.activity.supplier;

import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.assertRefused;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.click;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.next;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Store;

/**
 * The simple supplier form (SupplierVirtueActivity, started as its start() does) and its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierRegisterTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void virtuePageOpensFormWhoseSubmitIsConfirmed() {
        SupplierVirtueActivity virtue = Robolectric.buildActivity(SupplierVirtueActivity.class).setup().get();
        click(virtue, "我要成为供应商");
        assertTrue(virtue.isFinishing());
        SupplierRegisterActivity form = next(virtue, SupplierRegisterActivity.class);
        fill(form);
        form.findViewById(R.id.tv_submit).performClick();

        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.context_tv)).getText().toString().startsWith("注册信息已提交"));
        Store.SupplierLead lead = server.store().supplierLeads.get(0);
        assertEquals("苏州优鲜食品厂", lead.supplierName);
        assertEquals("13900000301", lead.phone);
        confirm.findViewById(R.id.right_btn).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheirMessagesAndSendNothing() {
        SupplierRegisterActivity form = Robolectric.buildActivity(SupplierRegisterActivity.class).setup().get();
        assertRefused(server, form, R.id.tv_submit, "请输入所在城市");
        fill(form);
        type(form, R.id.ed_brand, " ");
        assertRefused(server, form, R.id.tv_submit, "请输入品牌名称");
    }

    private static void fill(SupplierRegisterActivity form) {
        type(form, R.id.ed_city, "苏州");
        type(form, R.id.ed_supplier_name, "苏州优鲜食品厂");
        type(form, R.id.ed_brand, "优鲜");
        type(form, R.id.ed_name, "郑一");
        type(form, R.id.ed_phone, "13900000301");
        type(form, R.id.ed_address, "苏州市吴中区木渎镇1号");
    }
}
