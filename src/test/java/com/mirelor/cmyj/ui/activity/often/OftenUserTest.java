/*
 * Opens MainActivity's car tab, whose fragment holds the frequently-bought list, and uses it as
 * the first user against the ShopServerRule store. First one product goes back into the cart
 * through a quantity dialog, then edit mode deletes every row but one. Each step is checked both
 * on screen (the badge, the row count) and in the store's user record (cart, purchaseHistory), so
 * the assertions confirm that the server saw the calls. row scrolls before reading, so a row need
 * not be on screen at first.
 */
package com.mirelor.cmyj.ui.activity.often;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.fragment.car.OfterUseFragment;

import java.util.Arrays;
import java.util.List;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Store;

/**
 * The frequently-bought list, as the bottom tab 常用清单: the list,
 * adding a product to the cart again, edit mode with select-all, deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class OftenUserTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void cartTabListsReaddsAndDeletes() {
        TestSupport.login("13800000001", "12345678");
        SimplePreference.getPreference(org.robolectric.RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idles give the tab switch and the list load time to run before the fragment is
        // looked up.
        TestSupport.idle(300);
        main.findViewById(R.id.car).performClick();
        TestSupport.idle(300);
        // The tab's fragment is found by its class name as tag.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(OfterUseFragment.class.getName());
        useTheList(tab.getView());
    }

    private void useTheList(View screen) {
        // The store's user object is read after the actions to check server-side effects directly.
        Store.User user = server.store().userByPhone("13800000001");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter can still be null before the data arrives, hence the null check before
        // counting the four rows.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10000));

        // again into the cart: 新鲜鸡蛋, 3 boxes
        row(list, 2).findViewById(R.id.single_cb).performClick();
        // row is called again rather than reusing the view, since each call scrolls and re-fetches
        // the bound holder.
        row(list, 2).findViewById(R.id.add_card_ima).performClick();
        // The dialog shown most recently is the quantity dialog opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_num)).setText("3");
        dialog.findViewById(R.id.tv_confirm).performClick();
        TextView badge = screen.findViewById(R.id.card_num);
        // Entering 3 makes the badge read 3, and the store's first cart line holds sku 1003.
        assertTrue(TestSupport.idleUntil(() -> "3".equals(badge.getText().toString()), 10000));
        assertEquals(Long.valueOf(1003), user.cart.get(0).skuId);

        // edit: select all, keep 东北大米, delete the rest
        TextView edit = screen.findViewById(R.id.base_title_right_text);
        // The title's right text toggles edit mode: its label changes to 完成 and the delete bar
        // appears.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_linear).getVisibility());
        ((CheckBox) screen.findViewById(R.id.delete_linear).findViewById(R.id.item_chlid_check)).setChecked(true);
        // The select-all box is ticked first and the idle lets every row follow before row 0 is
        // unticked, leaving all rows but the first selected.
        TestSupport.idle(100);
        ((CheckBox) row(list, 0).findViewById(R.id.item_chlid_check)).setChecked(false);
        screen.findViewById(R.id.delete_tv).performClick();
        // right_btn confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        // One row stays on screen and the store's purchase history keeps only 1001, so the
        // deletion reached the server.
        assertEquals(Arrays.asList(1001L), user.purchaseHistory);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lets the list bind a holder for the position; without it, an
        // off-screen row would have none.
        list.scrollToPosition(position);
        TestSupport.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
