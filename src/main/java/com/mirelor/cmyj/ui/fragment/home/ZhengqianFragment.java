/*
 * Shows a home panel whose content depends on a user type passed to setTypeView and on whether the
 * signed-in user's status equals CloudShopBean.CLOUD_SHOP_STATUS_PASS. For approved users,
 * setTypeView either loads one of three task lists through getTaskDatas or fetches supplier totals
 * through getSupplierSum. Each task request sends a city id taken from the stored user or from the
 * location default. The encrypted reply is decrypted with DESUtil, parsed with GsonUtil, and bound
 * to one shared list RecyclerView by swapping in the matching adapter. The field selectIndex is
 * shared by the tab adapter, getTaskDatas, onActivityResult and the "more" link. Every click
 * handler sends a user with no stored account to UserLoginActivity.
 */
package com.mirelor.cmyj.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.TaskAdvListAdapter;
import com.mirelor.cmyj.adapter.TaskProductListAdapter;
import com.mirelor.cmyj.adapter.TaskSellListAdapter;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.SupplierSumBean;
import com.mirelor.cmyj.http.bean.ToCloudBean;
import com.mirelor.cmyj.http.bean.ToSupplierBean;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.home.TaskManagementGuideActivity;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterCloudSupplementActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterStepSuccessActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterSupplierSupplementActivity;
import com.mirelor.cmyj.ui.activity.user.task.TaskTrackingActivity;
import com.mirelor.cmyj.ui.fragment.home.api.HomeApi;
import com.mirelor.cmyj.ui.fragment.home.profit.ProfitManagerActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.advertising.AdvertisingProfitListViewModel;
import com.mirelor.cmyj.ui.fragment.home.profit.product.ProductProfitListViewModelImpl;
import com.mirelor.cmyj.ui.fragment.home.profit.sell.SellProfitListViewModelImpl;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;
import com.mirelor.cmyj.utils.ToastTool;
import com.mirelor.cmyj.utils.live.DensityUtil;
import com.mirelor.cmyj.weight.ArcProgressBarView;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.bus.db.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZhengqianFragment extends Fragment implements View.OnClickListener {

    /**
     * Tab captions in the order getTaskDatas expects: index 0 is advertising tasks, 1 is
     * sample-distribution tasks and 2 is sales-commission tasks.
     */
    private String[] TASK_TITLES = new String[]{"广告任务", "派样任务", "销售返佣任务"};

    /**
     * Entry rows that setTypeView hides and then shows selectively; all but the "more" link share
     * this fragment's onClick.
     */
    private LinearLayout mLlWantProfit, mLlBecomeSupplier, mLlWantSpread, mLlTaskTrack, mLayoutLookTask, mLlCloudStoreManager;

    //供货商详情
    private LinearLayout mLayoutRoot,mLayoutTaskTake;
    /**
     * Supplier statistics views, filled only by getSupplierSum when the type is 2.
     */
    private TextView mTvAllAmount, mTvAdvertAmount, mTvSampleAmount, mTvSalesAmount;
    private ArcProgressBarView mRpbAdvertRate, mRpbSampleRate, mRpbSalesRate;
    private TextView mTvAdvertRate, mTvSampleRate, mTvSalesRate;
    /**
     * The title recycler is a horizontal tab strip; the list recycler has no fixed adapter and
     * receives whichever task adapter last got a parsed reply.
     */
    private RecyclerView mTaskTitleRecycler, mTaskListRecycler;

    /**
     * Created once in initTaskView; one of them is attached to mTaskListRecycler inside each
     * request's success callback.
     */
    private TaskAdvListAdapter taskAdvListAdapter;
    private TaskProductListAdapter taskProductListAdapter;
    private TaskSellListAdapter taskSellListAdapter;

    /**
     * Visible only while the most recently loaded task list has at least one entry.
     */
    private TextView mTvMore;

    /**
     * Overlay with three hint images, one per user type; setNoLoginView decides which image is
     * visible.
     */
    private LinearLayout mLayoutNoLogin;
    private ImageView mIvNoLogin1;
    private ImageView mIvNoLogin2;
    private ImageView mIvNoLogin3;

    private View view_line_spread;

    /**
     * Backing lists handed to the three task adapters in initTaskView.
     */
    private List<AdvertisingProfitListViewModel.AdvertisingProfit> taskAdvLists = new ArrayList<>();
    private List<ProductProfitListViewModelImpl.AdvertisingProfit> taskProLists = new ArrayList<>();
    private List<SellProfitListViewModelImpl.AdvertisingProfit> taskSellLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container here; all view lookups happen in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_zhengqian,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLlWantProfit = (LinearLayout) view.findViewById(R.id.ll_want_profit);
        mLlBecomeSupplier = (LinearLayout) view.findViewById(R.id.ll_become_supplier);
        mLlWantSpread = (LinearLayout) view.findViewById(R.id.ll_want_spread);
        view_line_spread = view.findViewById(R.id.view_line_spread);
        mLlTaskTrack = (LinearLayout) view.findViewById(R.id.ll_task_track);
        mLlCloudStoreManager = (LinearLayout) view.findViewById(R.id.ll_cloud_store_manager);
        mLayoutRoot = (LinearLayout) view.findViewById(R.id.layout_root);
        mLayoutTaskTake = (LinearLayout) view.findViewById(R.id.layout_task_take);
        mLayoutLookTask = (LinearLayout) view.findViewById(R.id.layout_look_task);
        mTvAllAmount = (TextView) view.findViewById(R.id.tv_all_amount);
        mTvAdvertAmount = (TextView) view.findViewById(R.id.tv_advert_amount);
        mTvSampleAmount = (TextView) view.findViewById(R.id.tv_sample_amount);
        mTvSalesAmount = (TextView) view.findViewById(R.id.tv_sales_amount);
        mRpbAdvertRate = (ArcProgressBarView) view.findViewById(R.id.rpb_advert_rate);
        mTvAdvertRate = (TextView) view.findViewById(R.id.tv_advert_rate);
        mRpbSampleRate = (ArcProgressBarView) view.findViewById(R.id.rpb_sample_rate);
        mTvSampleRate = (TextView) view.findViewById(R.id.tv_sample_rate);
        mRpbSalesRate = (ArcProgressBarView) view.findViewById(R.id.rpb_sales_rate);
        mTvSalesRate = (TextView) view.findViewById(R.id.tv_sales_rate);
        mTaskTitleRecycler = (RecyclerView) view.findViewById(R.id.task_title_recycler);
        mTaskListRecycler = (RecyclerView) view.findViewById(R.id.task_list_recycler);
        mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mLayoutNoLogin = (LinearLayout) view.findViewById(R.id.layout_no_login);
        mIvNoLogin1 = (ImageView) view.findViewById(R.id.iv_no_login1);
        mIvNoLogin2 = (ImageView) view.findViewById(R.id.iv_no_login2);
        mIvNoLogin3 = (ImageView) view.findViewById(R.id.iv_no_login3);

        User user = UserManager.getInstance().select();

        // Provisional state only: setTypeView(0) at the end of this method recomputes it, so the
        // overlay also shows for a signed-in user who is not approved.
        mLayoutNoLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);

        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current tab index so the profit screen opens on the same task
                // category.
                ProfitManagerActivity.start(getActivity(), getSelectIndex());
            }
        });

        mLlWantProfit.setOnClickListener(this);
        mLlBecomeSupplier.setOnClickListener(this);
        mLlWantSpread.setOnClickListener(this);
        mLlTaskTrack.setOnClickListener(this);
        mLayoutLookTask.setOnClickListener(this);
        mLlCloudStoreManager.setOnClickListener(this);

        // Creates the task adapters that the getTaskDatas callbacks attach, so it must run before
        // any setTypeView call with a type that loads tasks.
        initTaskView();

        // Type 0 hides the root layout and every entry row and starts no request, because the
        // switch in setTypeView has no case 0.
        setTypeView(0);
    }

    /**
     * Builds the tab strip from TASK_TITLES and prepares the vertical task list; the list adapters
     * are attached later, when data arrives.
     */
    private void initTaskView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTaskTitleRecycler.setLayoutManager(linearLayoutManager);
        mTaskTitleRecycler.setAdapter(taskTitleAdapter);
        // Clearing first keeps taskTitleList at exactly TASK_TITLES.length entries if this runs
        // again for a recreated view.
        taskTitleList.clear();
        for (int i = 0; i < TASK_TITLES.length; i++) {
            taskTitleList.add(new TaskTitleBean(TASK_TITLES[i]));
        }
        taskTitleAdapter.addList(taskTitleList);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mTaskListRecycler.setLayoutManager(linearLayoutManager1);
        // Each adapter gets its own backing list, the context and this fragment.
        taskAdvListAdapter = new TaskAdvListAdapter(taskAdvLists, getContext(), this, 1);
        taskProductListAdapter = new TaskProductListAdapter(taskProLists, getContext(), this, 1);
        taskSellListAdapter = new TaskSellListAdapter(taskSellLists, getContext(), this, 1);
    }

    /**
     * Index of the highlighted tab; it starts at 0 (advertising) and changes only when a tab is
     * clicked.
     */
    private int selectIndex = 0;//当前选择的Index

    /**
     * Dispatches the request for one tab; any index outside 0..2 matches no case and nothing is
     * loaded.
     */
    private void getTaskDatas(int index) {
        switch (index) {
            case 0:
                getAdvertisingProfit();
                break;
            case 1:
                getProductProfit();
                break;
            case 2:
                getSellProfit();
                break;
        }
    }

    /**
     * 广告任务接收列表
     */
    private void getAdvertisingProfit() {
        // A guest user falls back to the location helper's default city, so the list can still be
        // requested without an account.
        User user = UserManager.getInstance().select();
        String cityId;
        if (user == null) {
            cityId = LocationHelper.getInstance(null).getDefaultCityId();
        } else {
            cityId = user.getCityId();
        }

        HomeApi.getInstance(BaseApi.BASE_URL).getAdvertisingProfit(cityId, 0, 5).enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                // Unsuccessful HTTP codes and network failures are ignored, so the list keeps
                // whatever it showed before.
                if (response.isSuccessful()) {
                    try {
                        // The reply body carries an encrypted string; a null body, a decryption
                        // error or a parse error all end in the catch below.
                        String responseJson = DESUtil.decrypt(response.body().getEncryptContent());
                        MyLog.d("getAdvertisingProfit:" + responseJson);
                        AdvertisingProfitListViewModel.AdvertisingProfitListResponse advertisingProfitListResponse = GsonUtil.jsonToBean(responseJson, AdvertisingProfitListViewModel.AdvertisingProfitListResponse.class);
                        if (advertisingProfitListResponse != null) {
                            // The adapter is swapped only after a parsed reply, so the visible
                            // list changes category when data arrives, not when the tab is
                            // clicked.
                            mTaskListRecycler.setAdapter(taskAdvListAdapter);
                            taskAdvListAdapter.addList(advertisingProfitListResponse.getProfit());
                            // A null or empty profit list hides the "more" link; for example, 0
                            // entries gives GONE and 3 entries gives VISIBLE.
                            mTvMore.setVisibility(advertisingProfitListResponse.getProfit() == null || advertisingProfitListResponse.getProfit().size() <= 0 ? View.GONE : View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures leave the current list and the "more" link unchanged.
            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {

            }
        });
    }

    /**
     * 派样任务接收列表
     */
    private void getProductProfit() {
        User user = UserManager.getInstance().select();
        String cityId;
        if (user == null) {
            cityId = LocationHelper.getInstance(null).getDefaultCityId();
        } else {
            cityId = user.getCityId();
        }

        // Same city fallback and request shape as the advertising list, but through the
        // sample-task endpoint.
        HomeApi.getInstance(BaseApi.BASE_URL).getProductProfit(cityId, 0, 5).enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                if (response.isSuccessful()) {
                    try {
                        // Decryption and parsing are chained in one expression; any exception is
                        // swallowed without logging.
                        ProductProfitListViewModelImpl.AdvertisingProfitListResponse advertisingProfitListResponse = GsonUtil.jsonToBean(DESUtil.decrypt(response.body().getEncryptContent()), ProductProfitListViewModelImpl.AdvertisingProfitListResponse.class);
                        if (advertisingProfitListResponse != null) {
                            mTaskListRecycler.setAdapter(taskProductListAdapter);
                            taskProductListAdapter.addList(advertisingProfitListResponse.getProfit());
                            mTvMore.setVisibility(advertisingProfitListResponse.getProfit() == null || advertisingProfitListResponse.getProfit().size() <= 0 ? View.GONE : View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {

            }
        });
    }

    /**
     * 销售返佣任务接收列表
     */
    private void getSellProfit() {
        User user = UserManager.getInstance().select();
        String cityId;
        if (user == null) {
            cityId = LocationHelper.getInstance(null).getDefaultCityId();
        } else {
            cityId = user.getCityId();
        }

        // Same pattern again, through the sales-commission endpoint and its response type.
        HomeApi.getInstance(BaseApi.BASE_URL).getSellProfit(cityId, 0, 5).enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                if (response.isSuccessful()) {
                    try {
                        // As with the sample list, a failure here is swallowed silently and the
                        // previous list stays on screen.
                        SellProfitListViewModelImpl.AdvertisingProfitListResponse advertisingProfitListResponse = GsonUtil.jsonToBean(DESUtil.decrypt(response.body().getEncryptContent()), SellProfitListViewModelImpl.AdvertisingProfitListResponse.class);
                        if (advertisingProfitListResponse != null) {
                            mTaskListRecycler.setAdapter(taskSellListAdapter);
                            taskSellListAdapter.addList(advertisingProfitListResponse.getProfit());
                            mTvMore.setVisibility(advertisingProfitListResponse.getProfit() == null || advertisingProfitListResponse.getProfit().size() <= 0 ? View.GONE : View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {

            }
        });
    }

    /**
     * When any child activity returns RESULT_OK, the list for the currently selected tab is
     * reloaded; other result codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            getTaskDatas(selectIndex);
        }
    }

    /**
     * Lets other code open related screens on the tab the user is viewing.
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * 未登录或未审核通过时的提示View显示
     *
     * @param typeView 决定显示哪一个提示图
     */
    public void setNoLoginView(int typeView) {
        User user = UserManager.getInstance().select();
        // Counts as approved only when a user is stored and its status string equals
        // CLOUD_SHOP_STATUS_PASS; a null user is never approved.
        boolean pass =  user != null && CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus());
        // All three images are reset to visible first, so each call starts from the same state and
        // the switch only hides the others.
        mIvNoLogin1.setVisibility(View.VISIBLE);
        mIvNoLogin2.setVisibility(View.VISIBLE);
        mIvNoLogin3.setVisibility(View.VISIBLE);

        // Approved users never see the overlay, whatever the type; for type 2, for example, only
        // image 2 is shown, and only to a non-approved user.
        mLayoutNoLogin.setVisibility(pass ? View.GONE : View.VISIBLE);
        // Types 0 and any value outside 1..4 match no case, so all three hint images stay visible.
        switch (typeView) {
            case 1:
                mIvNoLogin2.setVisibility(View.GONE);
                mIvNoLogin3.setVisibility(View.GONE);
                break;
            case 2:
            case 4:
                mIvNoLogin1.setVisibility(View.GONE);
                mIvNoLogin3.setVisibility(View.GONE);
                break;
            case 3:
                mIvNoLogin1.setVisibility(View.GONE);
                mIvNoLogin2.setVisibility(View.GONE);
                break;
        }

        // Listeners are reattached on every call, and each one reads the stored user again at
        // click time, so they act on the current login state.
        mIvNoLogin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = UserManager.getInstance().select();
                if (user == null) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else {
                    // A click on image 1 by an approved user does nothing; a non-approved user is
                    // sent to the cloud-shop binding result screen.
                    boolean pass = CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus());
                    if (!pass) {
                        CloudShopBindResultActivity.start(getActivity());
                    }
                }
            }
        });
        mIvNoLogin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = UserManager.getInstance().select();
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else {
                    boolean pass =  CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus());
                    if (!pass) {
                        // Image 2 opens the registration-step screen with argument 2, and image 3
                        // below uses 3.
                        RegisterStepSuccessActivity.start(getActivity(), 2);
                    }
                }
            }
        });
        mIvNoLogin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = UserManager.getInstance().select();
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else {
                    boolean pass = CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus());
                    if (!pass) {
                        RegisterStepSuccessActivity.start(getActivity(), 3);
                    }
                }
            }
        });
    }

    /**
     * 变更类型布局
     *
     * @param type 0 时隐藏根布局，其余值按类型显示对应入口（仅审核通过的用户）
     */
    public void setTypeView(int type) {
        // Order matters: the overlay is set first, then the root, then every entry is hidden, and
        // only after the approval check are the views for the type shown again; this way a new
        // type never leaves the previous type's rows visible.
        setNoLoginView(type);
        // Root visibility depends only on the type, so a non-approved user with type 2 sees the
        // root layout but no entries behind the overlay.
        mLayoutRoot.setVisibility(type > 0 ? View.VISIBLE : View.GONE);
        mLayoutTaskTake.setVisibility(View.GONE);
        mLayoutLookTask.setVisibility(View.GONE);
        mLlWantProfit.setVisibility(View.GONE);
        mLlBecomeSupplier.setVisibility(View.GONE);
        mLlWantSpread.setVisibility(View.GONE);
        mLlTaskTrack.setVisibility(View.GONE);
        mLlCloudStoreManager.setVisibility(View.GONE);
        view_line_spread.setVisibility(View.GONE);

        User user = UserManager.getInstance().select();
        boolean pass = user != null && CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus());
        // Non-approved users stop here, so they trigger no task or supplier request.
        if (!pass) {
            return;
        }
        switch (type) {
            // Type 1 shows the task panel and the "become supplier" entry, and loads the list for
            // the selected tab.
            case 1:
                mLayoutTaskTake.setVisibility(View.VISIBLE);
                getTaskDatas(selectIndex);

                mLlBecomeSupplier.setVisibility(View.VISIBLE);
                break;
            // Type 2 shows the promotion entry, its divider and the "look at tasks" row, and
            // fetches the supplier totals.
            case 2:
                view_line_spread.setVisibility(View.VISIBLE);
                mLlWantSpread.setVisibility(View.VISIBLE);
                mLayoutLookTask.setVisibility(View.VISIBLE);
                getSupplierSum();
                break;
            // Type 3 shows only the cloud-store management entry and makes no request.
            case 3:
                mLlCloudStoreManager.setVisibility(View.VISIBLE);
                break;
            // Type 4 shows the task panel like type 1, but offers the promotion entry instead of
            // "become supplier".
            case 4:
                mLayoutTaskTake.setVisibility(View.VISIBLE);
                getTaskDatas(selectIndex);

                mLlWantSpread.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 供应商统计
     */
    private void getSupplierSum() {
        // A null value leaves the statistics views untouched; amounts go through
        // StringUtil.formatZero, and only the total is prefixed with the yuan sign.
        HttpUtils.getSupplierPromotionSum(new ValueCallback<SupplierSumBean>() {
            @Override
            public void onReceiveValue(SupplierSumBean value) {
                if (value != null) {
                    mTvAllAmount.setText("¥" + StringUtil.formatZero(value.getAllAmount()));
                    mTvAdvertAmount.setText(StringUtil.formatZero(value.getAdvertAmount()));
                    mTvSampleAmount.setText(StringUtil.formatZero(value.getSampleAmount()));
                    mTvSalesAmount.setText(StringUtil.formatZero(value.getSalesAmount()));
                    // Each rate is shown both as text with a percent sign and as the inner
                    // progress of its arc bar.
                    mTvAdvertRate.setText(value.getAdvertRate() + "%");
                    mTvSampleRate.setText(value.getSampleRate() + "%");
                    mTvSalesRate.setText(value.getSalesRate() + "%");
                    mRpbAdvertRate.setInsideProgress(value.getAdvertRate());
                    mRpbSampleRate.setInsideProgress(value.getSampleRate());
                    mRpbSalesRate.setInsideProgress(value.getSalesRate());
                }
            }
        });
    }

    /**
     * Sets 8dp margins on the outer edges and 4dp on the inner edges of two side-by-side layouts,
     * giving an 8dp gap between them; params of any other type are left unchanged.
     */
    private void setViewLayoutParams(LinearLayout l, LinearLayout r) {
        int big = DensityUtil.dp2px(getActivity(), 8);
        int small = DensityUtil.dp2px(getActivity(), 4);

        LinearLayout.LayoutParams l_layoutParams, r_layoutParams;
        if (l.getLayoutParams() != null && l.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            l_layoutParams = (LinearLayout.LayoutParams) l.getLayoutParams();
            l_layoutParams.leftMargin = big;
            l_layoutParams.rightMargin = small;
        }
        if (r.getLayoutParams() != null && r.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            r_layoutParams = (LinearLayout.LayoutParams) r.getLayoutParams();
            r_layoutParams.leftMargin = small;
            r_layoutParams.rightMargin = big;
        }
    }


    @Override
    public void onClick(View v) {
        // The profit entry checks in order: no user goes to login, a cloud id of 0 goes to the
        // binding query, a status that is not approved goes to the binding result, and otherwise
        // the profit manager opens without a tab index.
        if (v.getId() == R.id.ll_want_profit) {
            User user = UserManager.getInstance().select();
            if (user == null) {
                getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
            } else if (user.getCloudId() == 0) {
                CloudShopBindQueryActivity.start(getActivity());
            } else {
                boolean pass = CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus());
                if (!pass) {
                    CloudShopBindResultActivity.start(getActivity());
                } else {
                    ProfitManagerActivity.start(getActivity());
                }
            }


        } else if (v.getId() == R.id.ll_want_spread) {
            // Signed-in users go straight to the task management guide, with no approval check
            // here.
            User user = UserManager.getInstance().select();
            if (user == null) {
                //未登录
                getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                return;
            }
            TaskManagementGuideActivity.start(getActivity());
        } else if (v.getId() == R.id.ll_become_supplier) {//成为供贷商
            User user = UserManager.getInstance().select();
            if (user == null) {
                //未登录
                getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                return;
            }
            // The server decides eligibility: code 1 opens the supplier registration form, any
            // other code shows the server message as a toast, and a null value does nothing.
            HttpUtils.toSupplier(new ValueCallback<ToSupplierBean>() {
                @Override
                public void onReceiveValue(ToSupplierBean value) {
                    if (value != null) {
                        if (value.getCode() == 1) {
                            //去注册供应商
                            RegisterSupplierSupplementActivity.start(getActivity());
                        } else {
                            ToastTool.showLongToast(value.getMessage());
                        }
                    }
                }
            });

        } else if (v.getId() == R.id.ll_task_track || v.getId() == R.id.layout_look_task) {
            // Reached from both the task tracking row and the "look at tasks" row; both open the
            // same tracking screen.
            User user = UserManager.getInstance().select();
            if (user == null) {
                //未登录
                getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                return;
            }
            TaskTrackingActivity.start(getActivity());
        } else if (v.getId() == R.id.ll_cloud_store_manager) {
            User user = UserManager.getInstance().select();
            if (user == null) {
                //未登录
                getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                return;
            }
            // Mirrors the supplier flow: code 1 opens the cloud-store registration form, any other
            // code shows a toast with the server message.
            HttpUtils.toCloud(new ValueCallback<ToCloudBean>() {
                @Override
                public void onReceiveValue(ToCloudBean value) {
                    if (value != null) {
                        if (value.getCode() == 1) {
                            //去注册云店
                            RegisterCloudSupplementActivity.start(getActivity());
                        } else {
                            ToastTool.showLongToast(value.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Backing list for the tab strip, filled from TASK_TITLES by initTaskView.
     */
    List<TaskTitleBean> taskTitleList = new ArrayList<>();

    /**
     * Anonymous adapter for the tab strip: binding highlights the tab at selectIndex, and a click
     * moves the selection and loads that tab's list.
     */
    public RecyclerViewNotHeadFootAdapter taskTitleAdapter = new RecyclerViewNotHeadFootAdapter<TaskTitleBean>(taskTitleList, getActivity()) {
        @Override
        protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(ZhengqianFragment.this.getActivity(), LayoutInflater.from(ZhengqianFragment.this.getActivity()).inflate(R.layout.item_task_title_view, parent, false));
        }

        @Override
        protected void myBindViewHolder(final RecyclerViewHolder holder, final int position) {
            final TextView contentText = holder.getTextView(R.id.tv_content);
            // Names pass through StringUtil.empty before being shown.
            contentText.setText(StringUtil.empty(taskTitleList.get(position).getName()));
            ImageView currentlLeftBar = (ImageView) holder.getView(R.id.iv_task_left_bar);
            ImageView currentlRightBar = (ImageView) holder.getView(R.id.iv_task_right_bar);
            // The decorative bars depend on where the selected tab sits: the first uses
            // left1/right2, the last uses left2/right1, and any middle tab uses left2/right2; with
            // three titles, index 1 gets left2/right2.
            if (selectIndex == position) {
                currentlLeftBar.setVisibility(View.VISIBLE);
                currentlRightBar.setVisibility(View.VISIBLE);
                if (selectIndex == 0) {
                    currentlLeftBar.setImageResource(R.drawable.icon_home_task_title_bar_left1);
                    currentlRightBar.setImageResource(R.drawable.icon_home_task_title_bar_right2);
                } else if (selectIndex == getList().size() - 1) {
                    currentlLeftBar.setImageResource(R.drawable.icon_home_task_title_bar_left2);
                    currentlRightBar.setImageResource(R.drawable.icon_home_task_title_bar_right1);
                } else {
                    currentlLeftBar.setImageResource(R.drawable.icon_home_task_title_bar_left2);
                    currentlRightBar.setImageResource(R.drawable.icon_home_task_title_bar_right2);
                }
            } else {
                currentlLeftBar.setVisibility(View.GONE);
                currentlRightBar.setVisibility(View.GONE);
            }
            View currentView = holder.getView(R.id.view_line);
            // The listener captures the position it was bound with; on click, notifyDataSetChanged
            // rebinds every tab so only one stays highlighted, then that tab's list is fetched.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIndex = position;
                    notifyDataSetChanged();
                    getTaskDatas(selectIndex);
                }
            });
            // The selected tab is drawn in black at 16sp on white with its underline visible; the
            // others are gray at 14sp on a transparent background with no underline.
            if (selectIndex == position) {
                contentText.setTextColor(Color.BLACK);
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                contentText.setBackgroundColor(Color.WHITE);
                currentView.setVisibility(View.VISIBLE);
            } else {
                contentText.setTextColor(Color.GRAY);
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                contentText.setBackgroundColor(Color.TRANSPARENT);
                currentView.setVisibility(View.GONE);
            }
        }
    };

}
