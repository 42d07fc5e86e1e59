/*
 * Walks the account sign-up screens in order against the ShopServerRule server: phone and SMS code
 * on UserRegisteredActivity, the password twice on RegisteredPwdActivity, then the role choice. It
 * checks that an already registered phone gets no SMS and that the code the server sent is
 * accepted. A mismatched second password keeps the flow on its screen. Phone and password then
 * travel in intent extras to the supplier value screen, and no account exists yet.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.next;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.toast;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.user.registeredPwd.RegisteredPwdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering an account: free phone, SMS code, password twice, then the role.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRegisteredTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void phoneCodePasswordThenRole() {
        UserRegisteredActivity register = Robolectric.buildActivity(UserRegisteredActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.item_chlid_check)).setChecked(true);
        type(register, R.id.userregister_code, "13800000001");
        register.findViewById(R.id.userregister_btn_code).performClick();
        // A phone the store already holds is refused with a toast, and lastSms stays null because
        // no code was sent to it.
        assertTrue(TestSupport.idleUntil(() -> "该手机号已注册".equals(toast()), 10000));
        assertNull(server.lastSms("13800000001"));

        type(register, R.id.userregister_code, "13900000009");
        register.findViewById(R.id.userregister_btn_code).performClick();
        assertTrue(TestSupport.idleUntil(() -> "验证码发送成功".equals(toast()), 10000));
        // The code typed is the one the server recorded for this phone, so it exists only if the
        // code request reached the server.
        type(register, R.id.sms_code, server.lastSms("13900000009"));
        register.findViewById(R.id.registered_tv).performClick();

        RegisteredPwdActivity password = next(register, RegisteredPwdActivity.class);
        assertEquals("13900000009", password.getIntent().getStringExtra("phone"));
        type(password, R.id.et_password, "abcd1234");
        // The second entry differs by one trailing character, enough to raise the mismatch toast
        // and keep the flow here until both entries match.
        type(password, R.id.et_password_again, "abcd12345");
        password.findViewById(R.id.registered_tv).performClick();
        assertEquals("两次密码不一致", toast());
        type(password, R.id.et_password_again, "abcd1234");
        password.findViewById(R.id.registered_tv).performClick();

        RegisterRoleActivity role = next(password, RegisterRoleActivity.class);
        role.findViewById(R.id.layout_supplier).performClick();
        RegistrationSteps.click(role, "下一步");
        RegisterSupplierValueActivity supplier = next(role, RegisterSupplierValueActivity.class);
        // Phone and password are carried as extras from the password screen through the role
        // screen to the value screen.
        assertEquals("13900000009", supplier.getIntent().getStringExtra("registerTelephone"));
        assertEquals("abcd1234", supplier.getIntent().getStringExtra("password"));
        // the account is made by the role's registration, not here
        assertNull(server.store().userByPhone("13900000009"));
    }
}
