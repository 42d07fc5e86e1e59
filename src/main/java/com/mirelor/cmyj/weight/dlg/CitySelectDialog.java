/*
 * Shows a dialog with a filterable list of CityListBean entries and two tabs that switch between
 * two data kinds, loaded through the presenter with argument 1 or 2. Switching is routed through a
 * StatusBus: posting "city" or "cloud" sets the filter hint, selects the matching tab and requests
 * the list. The loaded list arrives through setData, is filtered by the text field, and a tapped
 * entry is passed to the listener before the dialog closes.
 */
package com.mirelor.cmyj.weight.dlg;

import andex.core.status.ActionBuilder;
import andex.core.status.StatusBus;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredPresenter;
import com.mirelor.cmyj.ui.activity.user.registeredDetail.RegisteredDetailActivity;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.app.BaseDialog;

public class CitySelectDialog extends BaseDialog {

    private RelativeLayout mDatewheelContainer;
    private LinearLayout mDatewheelChildview;
    /**
     * Receives the tapped entry; with no listener, taps neither report nor dismiss.
     */
    private DateWheelClickListener listener = null;
    private List<CityListBean> list = new ArrayList<>();
    // Unfiltered data as last passed to setData
    private List<CityListBean> allList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerViewNotHeadFootAdapter adapter = null;
    private Context context;
    private EditText etFilter;
    private TabLayout tlType;
    /**
     * Initial tab: 1 starts on "city"; any other value starts on "cloud".
     */
    private int type;
    private UserRegisteredPresenter userRegisteredPresenter;

    private StatusBus statusBus;



    public CitySelectDialog(Context con, int type, UserRegisteredPresenter userRegisteredPresenter,
            DateWheelClickListener listener) {
        super(con);
        this.context = con;
        this.type = type;
        this.userRegisteredPresenter = userRegisteredPresenter;
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_select);
        // Must run after setContentView, because the bus is bound to the dialog's decor view and
        // its actions look up R.id.et_filter there.
        statusBus = StatusBus.newInstance(getClass(), context, getWindow().getDecorView());
        initView();
    }

    private void initView() {
        mDatewheelContainer = findViewById(R.id.datewheel_container);
        mDatewheelChildview = findViewById(R.id.datewheel_childview);
        mRecyclerView = findViewById(R.id.recycler_view);
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        setDismissLoyoutOut(R.id.datewheel_container, R.id.datewheel_childview);
        etFilter = findViewById(R.id.et_filter);
        etFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterData(s.toString());
            }
        });
        tlType = findViewById(R.id.tl_type);
        // Posting a status here makes its action call select() on the tab that is already
        // selected. TabLayout reports that as a reselection, so onTabSelected does not fire again
        // and the post does not repeat.
        tlType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The same status is also posted to the bus registered for
                // RegisteredDetailActivity, so that screen sees each tab switch.
                StatusBus registeredDetailStatusBus = StatusBus.getInstance(RegisteredDetailActivity.class);
                if (tab.getPosition() == 0) {
                    statusBus.post("city");
                    registeredDetailStatusBus.post("city");
                }
                else {
                    statusBus.post("cloud");
                    registeredDetailStatusBus.post("cloud");
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        // Both actions are registered before the initial post below; posting first would find no
        // action for the status.
        statusBus.status("city")
                .in(ActionBuilder.create()
                        .hint(R.id.et_filter, "输入城市名称或者关键字"))
                .in(() -> {
                    tlType.getTabAt(0).select();
                    userRegisteredPresenter.getCityList(1);

                });
        statusBus.status("cloud")
                .in(ActionBuilder.create()
                        .hint(R.id.et_filter, "输入云店名称或者关键字"))
                .in(() -> {
                    tlType.getTabAt(1).select();
                    userRegisteredPresenter.getCityList(2);
                });
        // The initial post selects the starting tab and triggers the first getCityList request.
        if (type == 1) {
            statusBus.post("city");
        }
        else {
            statusBus.post("cloud");
        }

    }

    /**
     * Rebuilds the visible list from allList on each call, so narrowing or widening the text both
     * work. Matching uses case-sensitive String.contains: "zhou" keeps "Hangzhou" but "Zhou" does
     * not. An empty filter keeps every entry, null ones included, while a non-empty filter drops
     * entries that are null or have a null name.
     */
    private void filterData(String filterStr) {
        List<CityListBean> mFilterList = new ArrayList<>();
        for (CityListBean city : allList) {
            if (filterStr.isEmpty()
                    || (city != null && city.getName() != null && city.getName().contains(filterStr)))
                mFilterList.add(city);
        }
        list = mFilterList;
        adapter.addList(list);
    }


    /**
     * Must be called after onCreate, because etFilter is only assigned in initView. Re-applies the
     * text already typed, so a fresh load for the other tab stays filtered.
     */
    public void setData(List<CityListBean> list) {
        this.allList = list;
        filterData(etFilter.getText().toString());
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<CityListBean>(list, context) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.app_item_city_select, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // A null entry is skipped, so its row keeps whatever text the holder last showed.
                CityListBean model = list.get(position);
                if (model != null)
                    holder.setText(R.id.text, KtStringUtils.isBank(model.getName()));
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            CityListBean model = list.get(position);
            if (model != null && listener != null) {
                listener.onClick(model);
                // Closes only after a non-null entry has been reported.
                dismiss();
            }
        });
    }



    public interface DateWheelClickListener {
        public void onClick(CityListBean model);
    }


}
