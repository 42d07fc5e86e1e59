/*
 * Task record list with sticky group headers, filled by getTaskListDatas from BaseBean items built
 * locally rather than requested. Pull-to-refresh resets the page index to 0 and load more
 * increments it. Both rebuild the same items, then replace or extend taskLists before passing it
 * to the adapter. The header decoration groups consecutive rows by each item's get_flag value. The
 * title bar's right button opens WheelTimeActivity for a result, and an accepted result starts a
 * refresh.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.TaskRecordListAdapter;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;
import com.mirelor.cmyj.ui.activity.order.wheel.WheelTimeActivity;
import com.mirelor.cmyj.utils.live.DensityUtil;
import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.BaseBean;
import net.ralroren.base.utils.title.TitleBar;

public class TaskRecordListActivity extends BaseActivity {


    private TitleBar mTitle;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private int pageIndex;
    private TaskRecordListAdapter taskRecordListAdapter;
    private List<BaseBean> taskLists = new ArrayList<>();

    private int pageSize = 20;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskRecordListActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_record_list;
    }


    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("任务记录").setLeftClickFinish(this)
                .setRightTextButton("自定义查询", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1000 identifies this launch in onActivityResult; the param
                        // extra is 1.
                        Intent intent = new Intent(mActivity, WheelTimeActivity.class);
                        intent.putExtra("param", 1);
                        startActivityForResult(intent, 1000);
                    }
                });
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableScrollContentWhenLoaded(false);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {

            pageIndex = 0;

            getTaskListDatas();

        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

            pageIndex++;
            getTaskListDatas();
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with a null list and receives its data later through addList.
        taskRecordListAdapter = new TaskRecordListAdapter(null, this, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {

            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(taskRecordListAdapter);
        // Adjacent rows with equal group names share one header, which sticks at the top while its
        // group scrolls. The 50dp height and 16dp text margin are converted to pixels for the
        // current device.
        StickyDecoration decoration = StickyDecoration.Builder
                .init(new GroupListener() {
                    // Reads the field at call time, so it follows taskLists after getTaskListDatas
                    // reassigns it. The group name is the item's get_flag value as text.
                    @Override
                    public String getGroupName(int position) {
                        //获取组名，用于判断是否是同一组
                        return taskLists.get(position).get_flag() + "";
                    }
                })
                .setSticky(true)
                .setGroupBackground(Color.parseColor("#F5F5F5"))
                .setGroupTextColor(Color.BLACK)
                .setGroupHeight(DensityUtil.dp2px(this, 50))
                .setTextSideMargin(DensityUtil.dp2px(this, 16))
                .build();
        mRecyclerView.addItemDecoration(decoration);


        initEvents();
    }

    /**
     * Builds 24 items in four runs of 4, 7, 9 and 4, each run made with one constructor argument
     * (1, 2, 3, 4 in order), so the rows form four consecutive blocks.
     */
    public void getTaskListDatas() {
        List<BaseBean> lis = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            lis.add(new BaseBean(1));
        }
        for (int i = 0; i < 7; i++) {
            lis.add(new BaseBean(2));
        }
        for (int i = 0; i < 9; i++) {
            lis.add(new BaseBean(3));
        }
        for (int i = 0; i < 4; i++) {
            lis.add(new BaseBean(4));
        }
        // Page 0 replaces the list, and later pages append another 24 items. For example, after
        // one load more the list holds 48 rows and the four runs appear twice.
        if (pageIndex > 0) {
            taskLists.addAll(lis);
        } else {
            taskLists = lis;
        }
        taskRecordListAdapter.addList(taskLists);
        // Both indicators are stopped because this method ends either a refresh or a load more. It
        // runs synchronously, so they stop right after they start.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected void initData() {
        // Initial fill with pageIndex still at 0.
        getTaskListDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 for request 1000 is handled, and only when a non-null time extra
        // is present. In that case autoRefresh reloads from page 0 through the refresh listener.
        if (requestCode == 1000 && resultCode == 1002) {
            if (data.hasExtra("time")) {
                TimeParamBean timeParamBean = data.getParcelableExtra("time");
                if (timeParamBean != null) {
                    mRefreshLayout.autoRefresh();
                }
            }

        }
    }

    private void initEvents() {

    }


}
