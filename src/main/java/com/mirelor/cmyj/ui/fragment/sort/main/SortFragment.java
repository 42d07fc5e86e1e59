/*
 * Shows categories on the left and the products of the selected one on the right. initData
 * requests categories and the cart. The category reply loads either the first category or one
 * chosen elsewhere. Selecting a category updates selected, rebinds the category rows and requests
 * products. A pull-down moves to the previous category and load-more moves to the next. Each
 * product reply is wrapped with an empty header row and a bottom row before SortAdapter shows it.
 * Cart replies and add-to-cart results push order items into the adapter so rows show added
 * counts.
 */
package com.mirelor.cmyj.ui.fragment.sort.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.SortAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpFragment;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.SkuCorrelationBean;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.fragment.home.api.bean.CommonCategoryBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;
import com.mirelor.cmyj.ui.fragment.sort.main.mvp.SortPresenter;
import com.mirelor.cmyj.ui.fragment.sort.main.mvp.SortView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.ToastUtil;

/**
 * 分类：左侧分类列表，右侧当前分类的商品；下拉到上一个分类，上拉到下一个分类
 */
public class SortFragment extends BaseMvpFragment<SortView, SortPresenter> implements SortView {

    private RecyclerView mCategoryRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mSkuRecycler;
    private View mNoContent;

    private RecyclerViewNotHeadFootAdapter<CommonCategoryBean> categoryAdapter;
    /**
     * Replaced by getCategoryList; the adapter receives the same list through addList.
     */
    private List<CommonCategoryBean> categories = new ArrayList<>();
    /**
     * Index into categories that drives row highlighting, the pull directions and which id loadSku
     * requests; selectCategory keeps it inside the list.
     */
    private int selected = 0;

    private SortAdapter sortAdapter;
    /**
     * Rebuilt from scratch on every product reply.
     */
    private List<SkuListBean> skuList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort;
    }

    @Override
    public SortPresenter createPresenter() {
        return new SortPresenter(mActivity);
    }

    @Override
    protected void initView(View view) {
        mCategoryRecycler = findViewById(R.id.rv_category);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mSkuRecycler = findViewById(R.id.rv_sku);
        mNoContent = findViewById(R.id.no_content);

        categoryAdapter = new RecyclerViewNotHeadFootAdapter<CommonCategoryBean>(categories, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_sort_category, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                TextView name = holder.getTextView(R.id.tv_category_name);
                name.setText(getList().get(position).getName());
                // The text's selected state and the indicator both follow selected, so a full
                // rebind is needed whenever it changes.
                name.setSelected(position == selected);
                holder.getView(R.id.view_indicator).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            }
        };
        categoryAdapter.setOnItemClickListener((v, position) -> selectCategory(position));
        mCategoryRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mCategoryRecycler.setAdapter(categoryAdapter);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // At the first category there is no previous one, so the pull reloads the current
            // category.
            if (selected > 0) {
                selectCategory(selected - 1);
            } else {
                loadSku();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // At the last category, load-more closes with no-more-data; loadSku resets this the
            // next time products are requested.
            if (selected < categories.size() - 1) {
                selectCategory(selected + 1);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter is created here, before the first requests below, so every reply finds it
        // ready. It also gets the presenter directly.
        sortAdapter = new SortAdapter(skuList, mActivity, getPresenter());
        mSkuRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mSkuRecycler.setAdapter(sortAdapter);

        // 登录或退出后重新取商品（价格显示随登录状态变化）
        RxBus.getInstance().toObservable(DISPOSABLE, SortItemOneDetailRefresh.class, refresh -> {
            loadSku();
            getPresenter().getShoppingCarList();
        });
        // The category and cart requests run side by side, and their replies can arrive in either
        // order.
        getPresenter().getCategoryList();
        getPresenter().getShoppingCarList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible, a category chosen elsewhere takes effect.
            selectChosenCategory();
        }
    }

    /**
     * 别处（MainActivity.setFenleiId）指定了分类时切到该分类
     */
    private void selectChosenCategory() {
        if (!(mActivity instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) mActivity;
        int fenleiId = mainActivity.getFenleiId();
        // -1 means no category is pending.
        if (fenleiId == -1) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == fenleiId) {
                // The pending id is cleared only when it matches. An id that is not in the list
                // stays pending and is tried again on the next show or category load.
                mainActivity.setFenleiId(-1);
                selectCategory(i);
                return;
            }
        }
    }

    private void selectCategory(int position) {
        // Out-of-range positions, including any position while the list is empty, are ignored.
        if (position < 0 || position >= categories.size()) {
            return;
        }
        selected = position;
        // A full rebind redraws both the old and the new selected rows.
        categoryAdapter.notifyDataSetChanged();
        mCategoryRecycler.scrollToPosition(position);
        loadSku();
    }

    private void loadSku() {
        // With no categories there is nothing to request, so only the refresh spinner is stopped.
        if (categories.isEmpty()) {
            mRefreshLayout.finishRefresh();
            return;
        }
        // Clears a no-more-data state left from reaching the last category, so load-more works
        // again.
        mRefreshLayout.resetNoMoreData();
        getPresenter().getSkuList(categories.get(selected).getId());
    }

    @Override
    public void getCategoryList(List<CommonCategoryBean> list) {
        // A null reply is treated as an empty list.
        categories = list != null ? list : new ArrayList<>();
        categoryAdapter.addList(categories);
        // Reset before a chosen category may move the selection elsewhere.
        selected = 0;
        if (categories.isEmpty()) {
            mNoContent.setVisibility(View.VISIBLE);
            return;
        }
        selectChosenCategory();
        // If selectChosenCategory moved away from 0, selectCategory has already called loadSku.
        if (selected == 0) {
            loadSku();
        }
    }

    /**
     * 首行为“下拉查看上个分类”，末行为分类结尾
     */
    @Override
    public void getSkuList(List<SkuListBean> list) {
        // Either a pull-down or a load-more may have started this request, so both spinners are
        // closed.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        skuList = new ArrayList<>();
        // Empty header row at index 0, before the products.
        skuList.add(new SkuListBean());
        if (list != null) {
            skuList.addAll(list);
        }
        SkuListBean bottom = new SkuListBean();
        bottom.setBottom(true);
        skuList.add(bottom);
        // Neighbour names for the header and footer texts, or an empty text at either end of the
        // list.
        sortAdapter.setLastSort(selected > 0 ? categories.get(selected - 1).getName() : "");
        sortAdapter.setNextSort(selected < categories.size() - 1 ? categories.get(selected + 1).getName() : "");
        sortAdapter.addList(skuList);
        // Scrolling to row 1 hides the header above the first product. For example, 5 products
        // give 7 rows and the view opens at row 1. With no products it opens at 0.
        mSkuRecycler.scrollToPosition(list != null && !list.isEmpty() ? 1 : 0);
        mNoContent.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getSkuSpecification(List<SkuCorrelationBean> list) {
        // A null list becomes empty, and a full rebind shows it.
        sortAdapter.setMoreSpecList(list != null ? list : new ArrayList<>());
        sortAdapter.notifyDataSetChanged();
    }

    @Override
    public void getShoppingCarList(ShoppingListResponse response) {
        // Counts are pushed only when the reply has order items.
        if (response != null && response.getOrderItems() != null) {
            sortAdapter.setDetailNum(response.getOrderItems());
        }
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum num) {
        ToastUtil.showShortToast("添加购物车成功");
        // The toast shows even when no count data came back.
        if (num == null) {
            return;
        }
        // Saves the cart quantity under "cart_tip" and posts HomeCardNumRefresh to its RxBus
        // subscribers.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num.getQuantity());
        RxBus.getInstance().post(new HomeCardNumRefresh());
        sortAdapter.setDetailNum(num.getOrderItems());
    }

    @Override
    public void getError(String error) {
        // Any failed request also stops both spinners, so they never keep spinning after an error.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(error);
    }
}
