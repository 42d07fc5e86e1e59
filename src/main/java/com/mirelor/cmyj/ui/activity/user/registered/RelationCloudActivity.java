/*
 * Collects a cloud shop choice plus a contact name, phone and address, sends them through
 * HttpUtils.bindCloudShop and then opens the success screen. The shop list is requested once
 * during initView and cached in mCloudShops. Tapping the shop field either reuses that cache or
 * requests the list again, then opens ItemCloudShopListDialogFragment, which reports the pick back
 * through onSelect. The pick is held in currentChooseCloudShop, which onNext requires before
 * anything is sent.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.ProvinceBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;

import java.util.ArrayList;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class RelationCloudActivity extends BaseActivity implements ItemCloudShopListDialogFragment.OnSelectedListener {
    /**
     * Key for the boolean extra that initView reads into rebind and onNext forwards unchanged to
     * bindCloudShop.
     */
    private static String EXTRA_REBIND="rebind";
    public static void start(Context context,boolean rebind) {
        Intent starter = new Intent(context, RelationCloudActivity.class);
        starter.putExtra(EXTRA_REBIND,rebind);
        context.startActivity(starter);
    }

    private TitleBar mTitle;
    private TextView mTvSelectCloudName;
    private TextView mTvSelectUserType;
    private EditText mEdAddress;
    private EditText mEdPhone;
    private EditText mEdName;
    boolean rebind;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation_cloud;
    }

    @Override
    protected void initView() {
        // Defaults to false when the launcher did not set the extra.
        rebind=getIntent().getBooleanExtra(EXTRA_REBIND,false);
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("关联云店").setLeftClickFinish(this);
        mEdName = (EditText) this.findViewById(R.id.ed_name);
        mEdPhone = (EditText) this.findViewById(R.id.ed_phone);
        mEdAddress = (EditText) this.findViewById(R.id.ed_address);
        mTvSelectCloudName = (TextView) this.findViewById(R.id.tv_select_cloud_name);
        mTvSelectUserType = (TextView) this.findViewById(R.id.tv_select_user_type);
        // Prefetches the list so the first tap can open the dialog at once; the callback
        // overwrites mCloudShops whenever it arrives.
        HttpUtils.onCloudShopList(2, new ValueCallback<ArrayList<CityListBean>>() {
            @Override
            public void onReceiveValue(ArrayList<CityListBean> cityListBeans) {
                RelationCloudActivity.this.mCloudShops = cityListBeans;
            }
        });
        mTvSelectCloudName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the prefetch has not delivered yet, the list is requested again and the
                // dialog opens from that callback; if the result is still null, showCloudShop does
                // nothing.
                if (mCloudShops == null) {
                    HttpUtils.onCloudShopList(2, new ValueCallback<ArrayList<CityListBean>>() {
                        @Override
                        public void onReceiveValue(ArrayList<CityListBean> cityListBeans) {
                            mCloudShops = cityListBeans;
                            showCloudShop();
                        }
                    });
                } else {
                    showCloudShop();
                }
            }
        });
        mTvSelectUserType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Null until a list callback runs; read by the click handler and by showCloudShop.
     */
    ArrayList<CityListBean> mCloudShops;

    /**
     * Refreshes every entry's selected flag before showing the dialog, so the dialog can mark the
     * current pick.
     */
    final void showCloudShop() {
        if (mCloudShops != null) {
            for (CityListBean cloudShopBean : mCloudShops) {
                // Ids are compared with equals, so matching is by value; with no pick yet, every
                // entry is cleared.
                if (currentChooseCloudShop != null && cloudShopBean.getId().equals(currentChooseCloudShop.getId())) {
                    cloudShopBean.setSelected(true);
                } else {
                    cloudShopBean.setSelected(false);
                }
            }
            // The tag names the dialog within the fragment manager.
            ItemCloudShopListDialogFragment.newInstance(mCloudShops, "查找云店", "输入云店关键字", false)
                    .show(getSupportFragmentManager(), "d_cloud_shops");
        }
    }

    /**
     * Checks the shop first, then name, phone and address, and stops with a toast at the first
     * failure. Inputs are trimmed, so whitespace-only text counts as empty.
     */
    public void onNext(View view) {
        if (currentChooseCloudShop == null) {
            ToastUtil.showShortToast("请选择云店");
            return;
        }
        String name = mEdName.getText().toString().trim();
        String phone = mEdPhone.getText().toString().trim();
        String address = mEdAddress.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtil.showShortToast("请输入联系人姓名");
            return;
        }
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showShortToast("请输入联系人电话");
            return;
        }
        if(TextUtils.isEmpty(address)){
            ToastUtil.showShortToast("请输入收货地址");
            return;
        }
        // The first callback handles success; the second shows the returned message as a toast.
        HttpUtils.bindCloudShop(currentChooseCloudShop.getId(), name, phone, address,rebind, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // On success the cloud id is written onto the locally stored user and saved back
                // with insert. When no user is stored, only the navigation happens.
                int cid=currentChooseCloudShop.getId();
                User user=UserManager.getInstance().select();
                if(user!=null){
                    user.setCloudId(cid);
                    UserManager.getInstance().insert(user);
                }
                // This form is not finished here, so it remains beneath the success screen.
                RelationCloudSuccessActivity.start(mActivity);
            }
        }, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                ToastUtil.showShortToast(s);
            }
        });
    }

    private ProvinceBean mCloudPositionBean;
    /**
     * Set only by onSelect; it stays null until the dialog reports a pick.
     */
    private CityListBean currentChooseCloudShop;

    @Override
    public void onSelect(CityListBean item) {
        currentChooseCloudShop = item;
        if (currentChooseCloudShop != null) {
            mTvSelectCloudName.setText(StringUtil.empty(item.getName()));
        }
    }

    @Override
    protected void initData() {

    }
}
