/*
 * A single task on a main-thread handler turns one page and then schedules itself again while
 * auto-scroll is on. sendScrollMessage removes any pending task before posting, so at most one is
 * queued. Pressing a finger pauses the timer, and lifting it or a cancel restarts it. Detaching
 * drops the task, and reattaching posts it again if auto-scroll is still on.
 */
package net.ralroren.base.wight.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页；
 * cycle 为 true 时最后一页之后回到第一页，否则停在最后一页。手指按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // The task reschedules itself even on the last page without cycle, where scrollOnce
            // changes nothing, so it keeps running until stopAutoScroll.
            sendScrollMessage();
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage();
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
        // 已在滚动时按新间隔重新计时
        if (isAutoScroll) {
            sendScrollMessage();
        }
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    private void sendScrollMessage() {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter, or only one page, there is nothing to turn.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            if (isCycle) {
                // Example: with 3 pages on page 2, next is 3, so cycle jumps to page 0 without
                // animation. Without cycle it stays on page 2.
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // isStopByTouch records that this touch caused the pause, so lifting the finger resumes
        // only a timer that the touch stopped.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStopByTouch = true;
            handler.removeCallbacks(scrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            if (isAutoScroll) {
                sendScrollMessage();
            }
        }
        // The event still reaches ViewPager, so manual swiping keeps working during a pause.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停掉计时，回来时再接着翻
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
