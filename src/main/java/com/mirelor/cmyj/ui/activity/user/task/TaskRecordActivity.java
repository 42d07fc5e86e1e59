/*
 * Task record screen with a title bar, three top tabs (all, class, status), two drop-down filter
 * panels and a one-page pager holding a TaskRecordFragment that shows the list. Tab clicks go
 * through reset, which recolors the tabs and moves the underline. The class and status tabs also
 * toggle their own panel and close the other one. The five sort handlers and the all tab use
 * resetSortView to highlight at most one sort button, close both panels and pass an int code to
 * the fragment, which reloads its list with that code. Every view is bound in initView before
 * initEvents attaches the listeners that use them.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.title.TitleBar;

public class TaskRecordActivity extends BaseActivity {

    private TitleBar mTitle;
    private TextView mTvAllTask;
    private View mViewLineAll;
    private TextView mTvClassTask;
    private ImageView mIvClassTask;
    private View mViewLineClass;
    private TextView mTvStatusTask;
    private ImageView mIvStatusTask;
    private View mViewLineStatus;
    private LinearLayout mLayoutClassScreenView;
    private LinearLayout mLayoutClassSort;
    private TextView mTvSortExtension;
    private TextView mTvSortStyle;
    private TextView mTvSortRakeBack;
    private TextView mTvSortConduct;
    private TextView mTvSortEnd;

    private LinearLayout mLayoutStatusScreenView;
    private LinearLayout mLayoutStatusSort;
    private ViewPager mViewPager;


    /**
     * Launches this screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskRecordActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_record;
    }


    /**
     * Has the public (View) signature that a layout onClick attribute needs; nothing in this class
     * calls it. It hides the class panel and leaves tab and sort styling unchanged.
     */
    public void hideClassScreen(View v) {
        mLayoutClassScreenView.setVisibility(View.GONE);
    }

    /**
     * Same as hideClassScreen, but for the status panel.
     */
    public void hideStatusScreen(View v) {
        mLayoutStatusScreenView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("任务记录") .setLeftClickFinish(this);

        mTvAllTask = findViewById(R.id.tv_all_task);
        mViewLineAll = findViewById(R.id.view_line_all);
        mTvClassTask = findViewById(R.id.tv_class_task);
        mIvClassTask = findViewById(R.id.iv_class_task);
        mViewLineClass = findViewById(R.id.view_line_class);
        mTvStatusTask = findViewById(R.id.tv_status_task);
        mIvStatusTask = findViewById(R.id.iv_status_task);
        mViewLineStatus = findViewById(R.id.view_line_status);
        mViewPager = findViewById(R.id.view_pager);

        mLayoutClassScreenView = findViewById(R.id.layout_class_screen_view);

        // Both filter panels start hidden and are opened only by the class and status tab clicks.
        mLayoutClassScreenView.setVisibility(View.GONE);


        mLayoutStatusScreenView = findViewById(R.id.layout_status_screen_view);
        mLayoutStatusScreenView.setVisibility(View.GONE);

        mLayoutClassSort = findViewById(R.id.layout_class_sort);

        mLayoutStatusSort = findViewById(R.id.layout_status_sort);
        mTvSortExtension = findViewById(R.id.tv_sort_extension);
        mTvSortStyle = findViewById(R.id.tv_sort_style);
        mTvSortRakeBack = findViewById(R.id.tv_sort_rake_back);
        mTvSortConduct = findViewById(R.id.tv_sort_conduct);
        mTvSortEnd = findViewById(R.id.tv_sort_end);
        // These calls depend on the fields bound above: initViewPager uses mViewPager, reset(0)
        // styles the all tab as selected at start, and initEvents attaches listeners to the tab
        // and sort views.
        initViewPager();
        reset(0);
        initEvents();
    }

    /**
     * Sort button text colors: the first marks the chosen button, the second marks all the others.
     */
    int sortChecked = Color.parseColor("#FF573A");
    int sortDefault = Color.parseColor("#666666");

    /**
     * The checked background is a drawable resource id applied with setBackgroundResource, while
     * the default is a color int applied with setBackgroundColor, so each value must stay with its
     * own setter.
     */
    int sortCheckedBgColor = R.drawable.shape_task_recrod_sort_btn_bg;
    int sortDefaultBgColor = Color.parseColor("#F5F5F5");

    // 重置排序按钮样式，高亮选中的一项
    private void resetSortView(int type) {
        // Every button is reset before any is highlighted, so at most one stays highlighted. For
        // example, choosing 3 after 1 returns the first button to default before the third is
        // colored.
        mTvSortExtension.setTextColor(sortDefault);
        mTvSortStyle.setTextColor(sortDefault);
        mTvSortRakeBack.setTextColor(sortDefault);
        mTvSortConduct.setTextColor(sortDefault);
        mTvSortEnd.setTextColor(sortDefault);

        mTvSortExtension.setBackgroundColor(sortDefaultBgColor);
        mTvSortStyle.setBackgroundColor(sortDefaultBgColor);
        mTvSortRakeBack.setBackgroundColor(sortDefaultBgColor);
        mTvSortConduct.setBackgroundColor(sortDefaultBgColor);
        mTvSortEnd.setBackgroundColor(sortDefaultBgColor);
        switch (type) {
            // Code 0 is sent by the all tab and leaves every sort button in the default style.
            // Codes 1 to 5 match sortExtension through sortEnd in order. Any other value also
            // leaves all buttons in the default style.
            case 0:

                break;
            case 1:
                mTvSortExtension.setTextColor(sortChecked);
                mTvSortExtension.setBackgroundResource(sortCheckedBgColor);
                break;
            case 2:
                mTvSortStyle.setTextColor(sortChecked);
                mTvSortStyle.setBackgroundResource(sortCheckedBgColor);
                break;
            case 3:
                mTvSortRakeBack.setTextColor(sortChecked);
                mTvSortRakeBack.setBackgroundResource(sortCheckedBgColor);
                break;
            case 4:
                mTvSortConduct.setTextColor(sortChecked);
                mTvSortConduct.setBackgroundResource(sortCheckedBgColor);
                break;
            case 5:
                mTvSortEnd.setTextColor(sortChecked);
                mTvSortEnd.setBackgroundResource(sortCheckedBgColor);
                break;
        }
    }

    /**
     * The pager's only page, kept so the tab and sort handlers can forward codes to it; it is
     * assigned in initViewPager.
     */
    TaskRecordFragment taskRecordFragment;

    private void initViewPager() {
        taskRecordFragment = TaskRecordFragment.newInstance();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(taskRecordFragment);
        // The adapter serves a one-element list, so the pager has exactly one page, at position 0.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /**
     * Same values as the sort colors, used here for the three tab labels.
     */
    private int colorChecked = Color.parseColor("#FF573A");
    private int colorDefault = Color.parseColor("#666666");

    /**
     * Restyles the tabs for code 0 (all), 1 (class) or 2 (status). The chosen tab gets the checked
     * color and a visible underline; the others get the default color and an INVISIBLE underline,
     * which keeps its space so the row doesn't shift. The class or status arrow switches to its
     * checked icon only when that tab is chosen. Any other code changes nothing.
     */
    private void reset(int type) {

        switch (type) {
            case 0:  //全部任务
                mTvAllTask.setTextColor(colorChecked);
                mTvClassTask.setTextColor(colorDefault);
                mTvStatusTask.setTextColor(colorDefault);
                mViewLineAll.setVisibility(View.VISIBLE);
                mViewLineClass.setVisibility(View.INVISIBLE);
                mViewLineStatus.setVisibility(View.INVISIBLE);
                mIvClassTask.setImageResource(R.drawable.icon_task_record_arrow_down);
                mIvStatusTask.setImageResource(R.drawable.icon_task_record_arrow_down);

                break;
            case 1:   //任务类型
                mTvAllTask.setTextColor(colorDefault);
                mTvClassTask.setTextColor(colorChecked);
                mTvStatusTask.setTextColor(colorDefault);
                mViewLineAll.setVisibility(View.INVISIBLE);
                mViewLineClass.setVisibility(View.VISIBLE);
                mViewLineStatus.setVisibility(View.INVISIBLE);
                mIvClassTask.setImageResource(R.drawable.icon_task_record_arrow_down_checked);
                mIvStatusTask.setImageResource(R.drawable.icon_task_record_arrow_down);
                break;
            case 2:   //状态

                mTvAllTask.setTextColor(colorDefault);
                mTvClassTask.setTextColor(colorDefault);
                mTvStatusTask.setTextColor(colorChecked);
                mViewLineAll.setVisibility(View.INVISIBLE);
                mViewLineClass.setVisibility(View.INVISIBLE);
                mViewLineStatus.setVisibility(View.VISIBLE);
                mIvClassTask.setImageResource(R.drawable.icon_task_record_arrow_down);
                mIvStatusTask.setImageResource(R.drawable.icon_task_record_arrow_down_checked);
                break;
        }

    }


    private void initEvents() {
        mLayoutClassSort.setOnClickListener(view -> {

        });

        mLayoutStatusSort.setOnClickListener(view -> {

        });
        // The all tab closes both panels, selects itself, reloads the fragment with code 0 and
        // clears the sort highlight, so it acts as a full reset of the filters.
        mTvAllTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutClassScreenView.setVisibility(View.GONE);
                mLayoutStatusScreenView.setVisibility(View.GONE);
                reset(0);
                // initViewPager runs before initEvents, so the fragment is set by the time any
                // click arrives; the check only guards the call.
                if (taskRecordFragment != null) {
                    taskRecordFragment.refresh(0);
                }
                resetSortView(0);
            }
        });
        mTvClassTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status panel is closed first so that only one panel can be open. The class
                // panel then toggles, so a second tap on this tab closes it. The tab is restyled
                // as selected either way.
                mLayoutStatusScreenView.setVisibility(View.GONE);
                mLayoutClassScreenView.setVisibility(mLayoutClassScreenView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                reset(1);

            }
        });
        mTvStatusTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the class tab handler, with the two panels' roles swapped.
                mLayoutClassScreenView.setVisibility(View.GONE);
                mLayoutStatusScreenView.setVisibility(mLayoutStatusScreenView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                reset(2);

            }
        });
    }

    /**
     * Each sort handler passes its fixed code (1 to 5) to refresh and ignores the View argument.
     */
    public void sortExtension(View v) {
        refresh(1);
    }

    public void sortStyle(View v) {
        refresh(2);
    }

    public void sortRakeBack(View v) {
        refresh(3);
    }

    public void sortConduct(View v) {
        refresh(4);
    }

    public void sortEnd(View v) {
        refresh(5);
    }


    /**
     * Highlights the chosen sort button, closes both panels and forwards the same code to the
     * fragment. The fragment stores the code and starts a pull-to-refresh that reloads page 0 with
     * it. Top tab styling is left as it is.
     */
    private void refresh(int type) {
        resetSortView(type);
        mLayoutClassScreenView.setVisibility(View.GONE);
        mLayoutStatusScreenView.setVisibility(View.GONE);
        if (taskRecordFragment != null) {
            taskRecordFragment.refresh(type);
        }
    }


}
