/*
 * Tests the cloud shop linking screens against the fake shop server: the page asking whether to
 * link now, the link form with its grouped and filterable shop sheet, the review result page, and
 * the form's refusals. The link tests log in an account the server knows, open
 * RelationCloudActivity with a rebind extra, and pick a shop by laying out the sheet's
 * RecyclerView and clicking a row. They then fill the contact fields, submit, and read the server
 * Store for the binding's status and cloud id. The result page is built again after every server
 * change, since it asks for the status when it opens.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.assertRefused;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.click;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.loginAs;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.layout;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.next;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.shopSheet;
import static com.mirelor.cmyj.ui.activity.user.registered.RegistrationSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.Store;

/**
 * Whether to link now, linking a cloud shop, the review status page; the link form's checks and
 * the review-status mapping.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudShopBindTest {

    /**
     * JUnit creates a fresh rule, and so a fresh server, for each test method.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void queryPageLinksNowOrLater() {
        // The query page is opened without a login, since it only starts screens or closes itself.
        CloudShopBindQueryActivity query = Robolectric.buildActivity(CloudShopBindQueryActivity.class).setup().get();
        query.findViewById(R.id.tv_shop_bind).performClick();
        // The started intent is inspected without building the activity.
        Intent relation = shadowOf(query).getNextStartedActivity();
        assertEquals(RelationCloudActivity.class.getName(), relation.getComponent().getClassName());
        // The default passed is true, so false has to have been put explicitly.
        assertFalse(relation.getBooleanExtra("rebind", true));
        query.findViewById(R.id.tv_bind_later).performClick();
        // Choosing to link later only finishes the page.
        assertTrue(query.isFinishing());
    }

    @Test
    public void linkCloudShopFromGroupedListWithFilter() {
        loginAs("13800000002");
        // Opens the form for a first link, not a rebind.
        RelationCloudActivity relation = start(false);
        relation.findViewById(R.id.tv_select_cloud_name).performClick();
        View sheet = shopSheet(relation);

        // grouped by the names' pinyin initials
        assertEquals("S 苏州园区云店 苏州姑苏云店 W 无锡梁溪云店", rows(sheet.findViewById(R.id.list)));
        ((EditText) sheet.findViewById(R.id.et_cloud_shop_filter)).setText("梁溪");
        // Typing a filter shows a second list of matches in place of the grouped one.
        RecyclerView filtered = sheet.findViewById(R.id.filter_list);
        assertEquals(View.VISIBLE, filtered.getVisibility());
        assertEquals("无锡梁溪云店", rows(filtered));
        // Rows exist only after layout; the filtered list's single row is index 0.
        layout(filtered).getChildAt(0).performClick();
        // The sheet's OK button copies the chosen shop into the form's field.
        sheet.findViewById(R.id.tv_ok).performClick();
        assertEquals("无锡梁溪云店", ((TextView) relation.findViewById(R.id.tv_select_cloud_name)).getText().toString());

        type(relation, R.id.ed_name, "王五");
        type(relation, R.id.ed_phone, "13800000002");
        type(relation, R.id.ed_address, "苏州市姑苏区人民路8号");
        click(relation, "提交");
        next(relation, RelationCloudSuccessActivity.class);
        Store.User account = server.store().userByPhone("13800000002");
        // After submitting, the server holds the binding in status 1, which the result page shows
        // as under review. The shop's id, 103, is stored both on the server and in the local user.
        assertEquals(1, account.cloud.status);
        assertEquals(103, account.cloud.cloudId);
        assertEquals(103, UserManager.getInstance().select().getCloudId());
    }

    @Test
    public void rejectedBindingIsResubmittedAndHotlineDialled() {
        // This account's binding is already held by the server with a rejection reason and a note,
        // which the result page shows.
        loginAs("13800000004");
        CloudShopBindResultActivity result = showResult();
        assertTrue(text(result, R.id.tv_check_status_desc).contains("收货地址不在该云店配送范围内"));
        assertTrue(text(result, R.id.tv_shop_detail).contains("请选择就近的云店"));
        result.findViewById(R.id.tv_service_call).performClick();
        Intent dial = shadowOf(result).getNextStartedActivity();
        // The service button starts a dial intent with the hotline number; it does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        result.findViewById(R.id.tv_recheck).performClick();
        RelationCloudActivity relation = next(result, RelationCloudActivity.class);
        // Here the default is false, so true means the result page asked for a rebind.
        assertTrue(relation.getIntent().getBooleanExtra("rebind", false));
        relation.findViewById(R.id.tv_select_cloud_name).performClick();
        View sheet = shopSheet(relation);
        // In the grouped list index 0 is the first letter head and indexes 1 and 2 are its two
        // shops, so 2 picks the second shop under it.
        layout(sheet.findViewById(R.id.list)).getChildAt(2).performClick();
        sheet.findViewById(R.id.tv_ok).performClick();
        type(relation, R.id.ed_name, "孙七");
        type(relation, R.id.ed_phone, "13800000004");
        type(relation, R.id.ed_address, "苏州市吴中区东吴北路5号");
        click(relation, "提交");
        next(relation, RelationCloudSuccessActivity.class);
        // Resubmitting puts the rejected binding back to status 1, and a freshly opened result
        // page shows it as under review again.
        assertEquals(1, server.store().userByPhone("13800000004").cloud.status);
        assertEquals("运营审核中", text(showResult(), R.id.tv_check_status));
    }

    @Test
    public void linkFormChecksShowTheirMessagesAndSendNothing() {
        loginAs("13800000002");
        RelationCloudActivity relation = start(false);
        // Waits for the shop list request and its answer first, so the refusal is not about a
        // missing list and no late request shows up in assertRefused's comparison of calls.
        shopListFetched();
        assertRefused(server, relation, "提交", "请选择云店");
        relation.findViewById(R.id.tv_select_cloud_name).performClick();
        View sheet = shopSheet(relation);
        // Index 1 is the first shop row after the group head.
        layout(sheet.findViewById(R.id.list)).getChildAt(1).performClick();
        sheet.findViewById(R.id.tv_ok).performClick();
        // A name of spaces only counts as empty.
        type(relation, R.id.ed_name, "  ");
        assertRefused(server, relation, "提交", "请输入联系人姓名");
    }

    @Test
    public void reviewStatusMapsToTextColourAndRecheck() {
        loginAs("13800000003");
        // The test changes the server's binding object directly, standing in for the operators.
        Store.CloudBinding binding = server.store().userByPhone("13800000003").cloud;
        String[] texts = {"运营审核中", "审核通过", "运营经理驳回"};
        int[] colours = {Color.parseColor("#333333"), Color.parseColor("#659965"), Color.parseColor("#FF6533")};
        // Status 1 to 3 maps to the array slot status - 1; only status 3, the rejection, shows the
        // recheck button.
        for (int status = 1; status <= 3; status++) {
            // the operators review: the page answers from the server's state
            binding.status = status;
            CloudShopBindResultActivity result = showResult();
            TextView text = result.findViewById(R.id.tv_check_status);
            assertEquals(texts[status - 1], text.getText().toString());
            assertEquals(colours[status - 1], text.getCurrentTextColor());
            assertEquals(status == 3 ? View.VISIBLE : View.GONE, result.findViewById(R.id.tv_recheck).getVisibility());
        }
    }

    // ---- steps ----

    private static RelationCloudActivity start(boolean rebind) {
        // The rebind flag is always put explicitly, so the form never falls back on its default.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationCloudActivity.class).putExtra("rebind", rebind);
        return Robolectric.buildActivity(RelationCloudActivity.class, intent).setup().get();
    }

    /** Waits for the screen's shop list request and its answer. */
    private void shopListFetched() {
        assertTrue(TestSupport.idleUntil(() -> server.store().calls.contains("GET /api/app/cus/city-list"), 10000));
        assertTrue(TestSupport.idleUntilSettled(10000));
    }

    private static CloudShopBindResultActivity showResult() {
        // The page starts with a placeholder text and replaces it with the server's answer.
        CloudShopBindResultActivity result = Robolectric.buildActivity(CloudShopBindResultActivity.class).setup().get();
        // Returns only once the placeholder is gone, so callers read the status the server sent.
        assertTrue(TestSupport.idleUntil(() -> !"请稍后".equals(text(result, R.id.tv_check_status)), 10000));
        return result;
    }

    /** The texts of the list's rows (group heads and shops), space-separated. */
    private static String rows(RecyclerView list) {
        // Lays the list out first, since RecyclerView creates row views only during layout.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Group heads are told apart by their own title view; rows with neither view are
            // skipped.
            TextView head = row.findViewById(R.id.tv_cloud_shop_head_title);
            TextView name = row.findViewById(R.id.text);
            if (head != null) {
                texts.add(head.getText().toString());
            } else if (name != null) {
                texts.add(name.getText().toString());
            }
        }
        // For example a head S, two shops and a head W give "S shopA shopB W shopC".
        return String.join(" ", texts);
    }

    private static String text(Activity activity, int id) {
        // Reads the view's current text as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
