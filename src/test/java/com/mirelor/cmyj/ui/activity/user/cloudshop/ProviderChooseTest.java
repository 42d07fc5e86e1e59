package com.mirelor.cmyj.ui.activity.user.cloudshop;

import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.layout;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.shopSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.main.MainActivity;

import net.ralroren.base.db.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Registering by choosing a supplier (started as its start() does: phone and password).
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderChooseTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void choosesAnotherProviderThenRegistersAndAsksToLinkCloudShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProviderChooseActivity.class)
                .putExtra("phone", "13900000501").putExtra("password", "abcd1234");
        ProviderChooseActivity choose = Robolectric.buildActivity(ProviderChooseActivity.class, intent).setup().get();
        TextView provider = choose.findViewById(R.id.tv_provider_choose);
        assertTrue(TestSupport.idleUntil(() -> "苏州餐饮供应平台".equals(provider.getText().toString()), 10000));
        assertTrue(choose.findViewById(R.id.tv_next).isEnabled());

        choose.findViewById(R.id.ll_others_choose).performClick();
        View sheet = shopSheet(choose);
        ((EditText) sheet.findViewById(R.id.et_cloud_shop_filter)).setText("无锡");
        layout(sheet.findViewById(R.id.filter_list)).getChildAt(0).performClick();
        sheet.findViewById(R.id.tv_ok).performClick();
        assertEquals("无锡餐饮供应平台", provider.getText().toString());

        choose.findViewById(R.id.tv_next).performClick();
        assertTrue(TestSupport.idleUntil(() -> shadowOf(choose).peekNextStartedActivity() != null, 10000));
        Intent main = shadowOf(choose).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("extra_to_cloud_shop_bind_query_activity", false));
        assertEquals(Long.valueOf(202), server.store().userByPhone("13900000501").platformId);
        assertEquals("13900000501", UserManager.getInstance().select().getAccount());
    }
}
