/*
 * Drives the category tab of MainActivity under Robolectric against the server from
 * ShopServerRule, acting on rows the way a user would and checking both the screen and the
 * server's stored cart. Each test logs in, marks the splash dialog as seen, builds the activity
 * and clicks the tab. Each then waits for the lists to load before touching rows, because the
 * lists fill in later. The first test expands a product's other spec, adds it through the quantity
 * dialog, switches category and opens a detail. The second adds a seckill spec and checks its cart
 * line.
 */
package com.mirelor.cmyj.ui.fragment.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.MyApplication;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.fragment.sort.main.SortFragment;

import java.util.List;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Store;

/**
 * The category tab: categories, a category's products through SortAdapter, the other specs of a
 * product, adding to the cart, opening a detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SortTest {

    /**
     * The rule's store() is read back after each add to see what reached the user's cart on the
     * server side.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void categoryProductsSpecsCartAndDetail() {
        // what the consent to the privacy terms sets up (the pull-up to the next category among it)
        MyApplication.init(RuntimeEnvironment.getApplication());
        // The same phone is looked up in the server's store to read the cart, so the two must
        // match.
        TestSupport.login("13800000001", "12345678");
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.type).performClick();
        // Runs pending work after the tab click so the fragment exists when it is looked up by its
        // class name as tag.
        TestSupport.idle(300);
        View sort = main.getSupportFragmentManager().findFragmentByTag(SortFragment.class.getName()).getView();
        RecyclerView categories = sort.findViewById(R.id.rv_category);
        RecyclerView products = sort.findViewById(R.id.rv_sku);
        // 粮油米面 first: its four products between the pull-down line and the end line
        assertTrue(TestSupport.idleUntil(() -> products.getAdapter().getItemCount() == 6, 10000));
        // The category list holds four rows; clicking position 1 below picks the second one.
        assertEquals(4, categories.getAdapter().getItemCount());
        // Position 0 is the pull-down line, so position 1 is the first product.
        assertEquals("东北大米 25kg", text(row(products, 1), R.id.production_title_tv));

        // 东北大米 25kg's other spec: 东北大米 10kg, added from the spec list
        row(products, 1).findViewById(R.id.ll_btn_more_specs).performClick();
        // The spec list under the row fills in later, so this waits for its single child view
        // before reading it.
        assertTrue(TestSupport.idleUntil(() -> ((ViewGroup) row(products, 1).findViewById(R.id.ll_more_specs)).getChildCount() == 1, 10000));
        View spec = ((ViewGroup) row(products, 1).findViewById(R.id.ll_more_specs)).getChildAt(0);
        assertEquals("东北大米 10kg", text(spec, R.id.production_title_tv));
        spec.findViewById(R.id.add_card_ima).performClick();
        // The add button opens the quantity dialog, which is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_num)).setText("2");
        dialog.findViewById(R.id.tv_confirm).performClick();
        List<Store.CartLine> cart = server.store().userByPhone("13800000001").cart;
        // The cart badge count reaching the entered quantity of 2 shows the add has finished, and
        // only then is the cart read.
        assertTrue(TestSupport.idleUntil(() -> SimplePreference.getPreference(main).getInt("cart_tip", 0) == 2, 10000));
        // 1012 is the sku of the 10kg spec that was added, not of the 25kg product in the row.
        assertEquals(Long.valueOf(1012), cart.get(0).skuId);

        // the next category
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The title is checked as well as the count so the rows are bound to the new category, not
        // just a list of the right size.
        assertTrue(TestSupport.idleUntil(() -> products.getAdapter().getItemCount() == 5
                && "新鲜鸡蛋 30枚".equals(text(row(products, 1), R.id.production_title_tv)), 10000));
        row(products, 2).findViewById(R.id.sort_child_linear).performClick();
        // Robolectric records the started intent instead of launching it, so the target and extras
        // can be checked.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductionDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the sku as a String extra, here "1004", not a number.
        assertEquals("1004", intent.getStringExtra("skuID"));
    }

    /** A spec on seckill goes to the cart at the seckill price; its product, sold by the piece alone, shows the piece for sale. */
    @Test
    public void specOnSeckillIsAddedAtTheSeckillPrice() {
        MyApplication.init(RuntimeEnvironment.getApplication());
        TestSupport.login("13800000001", "12345678");
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.type).performClick();
        TestSupport.idle(300);
        View sort = main.getSupportFragmentManager().findFragmentByTag(SortFragment.class.getName()).getView();
        RecyclerView products = sort.findViewById(R.id.rv_sku);
        assertTrue(TestSupport.idleUntil(() -> products.getAdapter().getItemCount() == 6, 10000));

        // 金龙鱼食用油 1.8L's other spec: 金龙鱼食用油 5L, by the barrel at the seckill price
        products.scrollToPosition(3);
        TestSupport.idle(100);
        assertEquals("金龙鱼食用油 1.8L", text(row(products, 3), R.id.production_title_tv));
        // sold by the piece alone: its piece is for sale, not restocking
        assertEquals(View.GONE, row(products, 3).findViewById(R.id.shop_over).getVisibility());
        row(products, 3).findViewById(R.id.ll_btn_more_specs).performClick();
        assertTrue(TestSupport.idleUntil(() -> ((ViewGroup) row(products, 3).findViewById(R.id.ll_more_specs)).getChildCount() == 1, 10000));
        View spec = ((ViewGroup) row(products, 3).findViewById(R.id.ll_more_specs)).getChildAt(0);
        assertEquals("金龙鱼食用油 5L", text(spec, R.id.production_title_tv));
        spec.findViewById(R.id.single_cb).performClick();
        spec.findViewById(R.id.add_card_ima).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_num)).setText("1");
        dialog.findViewById(R.id.tv_confirm).performClick();
        List<Store.CartLine> cart = server.store().userByPhone("13800000001").cart;
        // Waits for exactly one cart line, since the add reaches the server after the confirm
        // click returns.
        assertTrue(TestSupport.idleUntil(() -> cart.size() == 1, 10000));
        assertEquals(Long.valueOf(1002), cart.get(0).skuId);
        // A non-null spikeItemId of 7001 marks the line as added at the seckill price.
        assertEquals(Integer.valueOf(7001), cart.get(0).spikeItemId);
    }

    /**
     * Returns the bound row view for a position. findViewHolderForAdapterPosition gives null for a
     * row not laid out, so this fails on it.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a TextView's text inside a row or spec view, and fails if the id is missing or not a
     * TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
