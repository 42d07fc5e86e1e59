package com.mirelor.cmyj.ui.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.shopping.guess.GuessActivity;
import com.mirelor.cmyj.ui.activity.shopping.sell.SellWellActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * The rules of adding from a list row through NumInputDialog: at least one; no more than the stock
 * left after what the cart holds (the rows learn the cart's quantities); the seckill price only up to
 * the per-customer limit, the rest at the normal price, then a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAddRulesTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void quantityStockAndSeckillLimits() {
        TestSupport.login("13800000001", "12345678");
        List<Store.CartLine> cart = server.store().userByPhone("13800000001").cart;
        SellWellActivity list = Robolectric.buildActivity(SellWellActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_item);
        TextView badge = list.findViewById(R.id.card_num);
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 4, 10000));

        // 东北大米 by the package, 10 left
        add(rows, 0, "0");
        assertEquals("购买数量不能小于1", ShadowToast.getTextOfLatestToast());
        add(rows, 0, "8");
        assertTrue(TestSupport.idleUntil(() -> "8".equals(badge.getText().toString()), 10000));
        add(rows, 0, "3");
        assertEquals("该商品剩余数量不足", notice());
        TestSupport.idle(300);
        assertEquals(1, cart.size());
        assertEquals(8, cart.get(0).quantity);

        // 金龙鱼食用油 by the barrel at the seckill price: 2 each, 1 bought before
        row(rows, 1).findViewById(R.id.single_cb).performClick();
        add(rows, 1, "3");
        assertTrue(TestSupport.idleUntil(() -> "11".equals(badge.getText().toString()), 10000));
        assertEquals(Integer.valueOf(7001), cart.get(1).spikeItemId);
        assertEquals(1, cart.get(1).quantity);
        assertEquals(null, cart.get(2).spikeItemId);
        assertEquals(2, cart.get(2).quantity);
        // the row shows the package again after the refresh: by the barrel once more
        row(rows, 1).findViewById(R.id.single_cb).performClick();
        add(rows, 1, "1");
        assertEquals("该商品秒杀价格限购2桶,继续添加将恢复商品原价。", notice());
    }

    /** A one-tap list under the per-customer limit adds the barrel at the seckill price. */
    @Test
    public void guessListAddsTheLooseUnitAtTheSeckillPrice() {
        TestSupport.login("13800000001", "12345678");
        List<Store.CartLine> cart = server.store().userByPhone("13800000001").cart;
        GuessActivity list = Robolectric.buildActivity(GuessActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 5, 10000));

        // 金龙鱼食用油 by the barrel: 2 each, 1 bought before
        row(rows, 4).findViewById(R.id.single_cb).performClick();
        row(rows, 4).findViewById(R.id.add_card_ima).performClick();
        assertTrue(TestSupport.idleUntil(() -> cart.size() == 1, 10000));
        assertEquals(Integer.valueOf(7001), cart.get(0).spikeItemId);
        assertEquals(1, cart.get(0).quantity);
    }

    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        TestSupport.idle(50);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void add(RecyclerView rows, int position, String quantity) {
        row(rows, position).findViewById(R.id.add_card_ima).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_num)).setText(quantity);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    private static String notice() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.context_tv)).getText().toString();
    }
}
