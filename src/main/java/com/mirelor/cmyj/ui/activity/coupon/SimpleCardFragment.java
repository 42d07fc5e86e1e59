/*
 * Shows a read-only list of coupons in a fragment. Each row carries a status label: "立即使用" for
 * status value 1, or the status name otherwise. The host creates the fragment with getInstance and
 * later hands it data through update. Tapping a coupon whose status value is 1 posts a
 * TabChangeEvent(1) on the default EventBus and closes the host activity.
 */
package com.mirelor.cmyj.ui.activity.coupon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponBean;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponListBean;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponStatus;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatusOrderBean;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.date.TimeUtil;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class SimpleCardFragment extends Fragment {
    private String mTitle;
    RecyclerView recyclerView;
    List<CouponListBean> listBean1 = new ArrayList<>();
    private RecyclerViewNotHeadFootAdapter adapter = null;

    /**
     * Starts with an empty list, so the adapter built in onCreateView has something to bind before
     * any data arrives.
     */
    public static SimpleCardFragment getInstance() {
        SimpleCardFragment sf = new SimpleCardFragment();
        sf.listBean1 = new ArrayList<>();
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the adapter each time the view is created, over whatever list listBean1 holds at
        // that moment.
        View v = inflater.inflate(R.layout.fr_simple_card_1, null);
        recyclerView = v.findViewById(R.id.recycler_view);

        initAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return v;
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<CouponListBean>(listBean1, getActivity()) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.app_item_coupon, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                CouponListBean couponListBean = listBean1.get(position);
                if (couponListBean == null) {
                    return;
                }
                // The checkbox is hidden here because this list only displays coupons and offers
                // no selection.
                CheckBox mCheckBox = holder.getView(R.id.item_chlid_check);
                mCheckBox.setVisibility(View.GONE);
                TextView moneyTextView = holder.getTextView(R.id.coupon_money);
                TextView titleTextView = holder.getTextView(R.id.conpon_title);
                TextView coupon_desc = holder.getTextView(R.id.coupon_desc);
                TextView timeTextView = holder.getTextView(R.id.coupon_time);
                TextView use_title = holder.getTextView(R.id.tv_coupon_status);

                StatusOrderBean status = couponListBean.getStatus();

                // Status value 1 gets the "立即使用" label in the highlight color. Any other value
                // shows the status's own name in grey.
                if (status.getValue() == 1) {
                    use_title.setText("立即使用");
                    use_title.setTextColor(getResources().getColor(R.color.base_color_FFFF5638));
                } else {
                    use_title.setText(status.getName());
                    use_title.setTextColor(getResources().getColor(R.color.color_FF666666));
                }
                mCheckBox.setChecked(couponListBean.isSelect());

                //设置其他数据
                Long start = couponListBean.getStart();
                Long end = couponListBean.getEnd();
                String timeText = String.format("有效期：%s ~ %s", TimeUtil.getMDHS(start), TimeUtil.getMDHS(end));
                timeTextView.setText(timeText);
                // The amount comes from the list bean's own getDiscount, not from its CouponBean.
                moneyTextView.setText(KtStringUtils.isBank(couponListBean.getDiscount()));

                CouponBean couponBean = couponListBean.getCoupon();
                if (couponBean != null) {
                    coupon_desc.setText(KtStringUtils.isBank(couponBean.getDescription()));
                    CouponStatus typeBean = couponBean.getType();
                    if (typeBean != null) {
                        titleTextView.setText(KtStringUtils.isBank(typeBean.getName()));
                    }
                }
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            CouponListBean couponListBean = listBean1.get(position);
            if (couponListBean == null) {
                return;
            }
            StatusOrderBean status = couponListBean.getStatus();

            // Tapping a coupon with status value 1 asks MainActivity, through the event, to switch
            // to tab 1, then closes this screen. Taps on other statuses do nothing.
            if (status.getValue() == 1) {
                EventBus.getDefault().post(new MainActivity.TabChangeEvent(1));
                getActivity().finish();
            }
        });
    }

    /**
     * The adapter is created in onCreateView, so update must only be called after the view exists.
     * The field is replaced as well, because the binder and click listener read rows from
     * listBean1 at the moment they run.
     */
    public void update(List<CouponListBean> list) {
        listBean1 = list;
        adapter.addList(listBean1);
    }
}
