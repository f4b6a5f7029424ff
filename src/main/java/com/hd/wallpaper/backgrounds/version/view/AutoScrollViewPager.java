/*
 * Turns a ViewPager into a carousel that changes pages by itself on a timer run through Handler
 * messages. init puts a ScaledScroller into the pager by reflection. Each timer tick sets that
 * scroller to the auto-scroll duration factor, moves one page with scrollOnce, switches back to
 * the swipe factor and queues the next tick. dispatchTouchEvent pauses the timer while a finger is
 * down and resumes it on release. At the first or last page it either hands the gesture to the
 * parent or jumps to the other end, depending on the border mode.
 */
package com.hd.wallpaper.backgrounds.version.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * ViewPager实现自动轮播滚动
 * 左右循环切换、支持条目间切换动画是否执行、支持滚动因子（因子越大，滚动速度越慢）
 * 支持滚动到尽头，选择当前手势由ViewPager处理，还是当前由ViewPager的容器处理
 * 调用{@link #startAutoScroll(int)}或 {@link #startAutoScroll()} 方法即可开始自动滚动，
 * 调用{@link #stopAutoScroll()} 方法即可停止自动滚动
 */
public class AutoScrollViewPager extends ViewPager {


    // scroll message
    public static final int SCROLL_WHAT = 0;

    /**
     * Direction values read by scrollOnce: LEFT steps to the lower index, and any other value,
     * RIGHT included, steps to the higher one.
     */
    public static final int LEFT = 0;

    public static final int RIGHT = 1;

    /**
     * Default pause in milliseconds between automatic page changes; the queued delay also adds the
     * scroll animation time on top.
     */
    public static final int DEFAULT_INTERVAL = 1500;

    /**
     * 代表item滑动到边界的时候，再向前或向后滑动时，由当前ViewPager处理
     */
    public static final int SLIDE_BORDER_MODE_NONE = 0;

    /**
     * 代表item滑动到边界的时候，再向前或向后滑动时，切换到最后一页(第一页)
     */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    /**
     * 代表item滑动到边界的时候，再向前或向后滑动时，由父View处理。
     * 如果设置为这个参数，在外面嵌套了其他的，需要兼容侧滑之类的，
     * 可以将嵌套的parent View需要调用
     * <code>
     * parent.requestDisallowInterceptTouchEvent(true)
     * </code>
     * <p/>
     * 设置为{@link #SLIDE_BORDER_MODE_TO_PARENT}后，在滑动到末尾的时候,由
     * parent view处理滑动事件。
     */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    /**
     * 滚动间隔
     */
    private long mInterval = DEFAULT_INTERVAL;
    /**
     * 翻页的方向，RIGHT为向后翻页，LEFT为向前翻页
     */
    private int mDirection = RIGHT;
    /**
     * 是否循环滚动
     */
    private boolean mIsCycle = true;
    /**
     * 手被按下时是否停止滚动
     */
    private boolean mStopScrollWhenTouch = true;
    /**
     * 滑动边界行为方式
     */
    private int mSlideBorderMode = SLIDE_BORDER_MODE_NONE;
    /**
     * 执行边界动画
     */
    private boolean mIsBorderAnimation = true;
    /**
     * 滚动因子
     */
    private double mAutoScrollFactor = 1.0;
    /**
     * 手动滑动因子
     */
    private double mSwipeScrollFactor = 1.0;
    /**
     * 当前是否运行自动滚动切换
     */
    private boolean mIsAutoScroll = false;
    /**
     * 是否因触摸而停止了自动滚动
     */
    private boolean mIsStopByTouch = false;
    /**
     * 手指触摸View时的X坐标
     */
    private float mTouchX = 0f;
    /**
     * 手指按下的X坐标
     */
    private float mDownX = 0f;
    /**
     * Queues the auto-scroll ticks; it holds the pager only weakly, see ScrollHandler.
     */
    private Handler mHandler;
    /**
     * 定制的滚动器
     */
    private ScaledScroller mScroller = null;

    /**
     * Both constructors end in init, so the handler and the scaled scroller exist before any
     * public method runs.
     */
    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHandler = new ScrollHandler(this);
        setViewPagerScroller();
    }

    /**
     * 开始滚动(使用默认间隔)
     */
    public void startAutoScroll() {
        // The first delay is the interval plus the scroller's last duration divided by the auto
        // factor and multiplied by the swipe factor; e.g. interval 1500, duration 600, auto factor
        // 2, swipe factor 1 gives 1500 + 300 = 1800 ms.
        mIsAutoScroll = true;
        sendScrollMessage((long) (mInterval + (mScroller.getDuration() / mAutoScrollFactor)
                * mSwipeScrollFactor));
    }

    /**
     * 开始滚动(使用指定间隔)
     */
    public void startAutoScroll(int delayTimeInMills) {
        // The given delay is used only for the first tick; later ticks come from ScrollHandler and
        // use mInterval plus the scroll duration.
        mIsAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        // Clearing the flag and dropping any queued tick means no further page change happens
        // until a start method runs again.
        mIsAutoScroll = false;
        mHandler.removeMessages(SCROLL_WHAT);
    }

    /**
     * 设置手动滑动时的滚动时长因子
     */
    public void setSwipeScrollDurationFactor(double scrollFactor) {
        // Reaches the scroller only at the next timer tick, when ScrollHandler restores this
        // factor after the automatic page change.
        mSwipeScrollFactor = scrollFactor;
    }

    /**
     * 设置自动滚动时的滚动时长因子
     */
    public void setAutoScrollDurationFactor(double scrollFactor) {
        // Read at each tick just before the automatic page change; larger values lengthen that
        // animation, e.g. 2.0 doubles it.
        mAutoScrollFactor = scrollFactor;
    }

    /**
     * 发送滚动消息
     */
    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first keeps at most one SCROLL_WHAT message queued, so repeated starts do not
        // stack extra page changes.
        mHandler.removeMessages(SCROLL_WHAT);
        mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * Reads ViewPager's private mScroller and its static sInterpolator (hence get(null)) and swaps
     * in a ScaledScroller built with that same interpolator, so only the duration changes and not
     * the easing curve; if reflection throws, the stack trace is printed and the pager keeps its
     * own scroller.
     */
    private void setViewPagerScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            mScroller = new ScaledScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚动一次
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        // Returns early without an adapter or with at most one page, so a timer tick then moves
        // nothing but still queues the next one.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }

        // Past either end it wraps only when mIsCycle is set: with 5 pages, RIGHT from index 4
        // gives 5, which wraps to 0, and LEFT from 0 gives -1, which wraps to 4; wrapped jumps
        // animate only if mIsBorderAnimation is true, ordinary steps always animate.
        int nextItem = (mDirection == LEFT) ? --currentItem : ++currentItem;
        if (nextItem < 0) {
            if (mIsCycle) {
                setCurrentItem(totalCount - 1, mIsBorderAnimation);
            }
        } else if (nextItem == totalCount) {
            if (mIsCycle) {
                setCurrentItem(0, mIsBorderAnimation);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    /**
     * 转发事件分发，中断自动滚动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // With mStopScrollWhenTouch set, a down event during auto-scroll pauses the timer and
        // records that the touch did it; a later up event restarts it through startAutoScroll and
        // its computed default delay.
        int action = MotionEventCompat.getActionMasked(ev);
        if (mStopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
                mIsStopByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction()
                    == MotionEvent.ACTION_UP && mIsStopByTouch) {
                startAutoScroll();
            }
        }

        // 处理ViewPager内容滑动到边界时的，本身的手势处理和交给上层父view处理
        if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT
                || mSlideBorderMode == SLIDE_BORDER_MODE_CYCLE) {

            // Positions are tracked only in the two border modes; mDownX keeps the down position
            // so each later event compares against it, and because equality counts, the down event
            // itself already matches at the first or last page.
            mTouchX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = mTouchX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();

            /**
             * 当前是第一页且手指向右滑动，或者当前是最后一页且手指向左滑动时，
             * 按边界模式处理
             */
            if ((currentItem == 0 && mDownX <= mTouchX)
                    || (currentItem == pageCount - 1 && mDownX >= mTouchX)) {
                if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    // Passing false lets the parent intercept the rest of the gesture, so an outer
                    // container can take over the swipe past the end.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 如果子条目只有1个，则没有必要跳到相应位置
                    if (pageCount > 1) {
                        // Jumps to the mirror page: index 0 of 5 goes to 4, and index 4 goes to 0.
                        setCurrentItem(pageCount - currentItem - 1, mIsBorderAnimation);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取切换时间间隔
     */
    public long getInterval() {
        return mInterval;
    }

    /**
     * 设置切换时间间隔
     */
    public void setInterval(long interval) {
        this.mInterval = interval;
    }

    /**
     * 获取自动轮播滚动的方向，{@code RIGHT}为向后翻页，{@code LEFT}为向前翻页
     */
    public int getDirection() {
        // Any stored value other than LEFT is reported as RIGHT, matching how scrollOnce treats
        // it.
        return (mDirection == LEFT) ? LEFT : RIGHT;
    }

    /**
     * 设置自动轮播滚动的方向，{@code RIGHT}为向后翻页，{@code LEFT}为向前翻页
     */
    public void setDirection(int direction) {
        // Stored unchecked; see getDirection for how other values are read.
        this.mDirection = direction;
    }

    /**
     * 判断轮播是否支持左右无限轮播
     */
    public boolean isCycle() {
        return mIsCycle;
    }

    /**
     * 设置轮播是否支持左右无限轮播
     */
    public void setCycle(boolean isCycle) {
        this.mIsCycle = isCycle;
    }

    /**
     * 获取手动滑动时，是否停止自动滑动
     */
    public boolean isStopScrollWhenTouch() {
        return mStopScrollWhenTouch;
    }

    /**
     * 设置手动滚动时，是否停止自动滑动
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * 获取切换到边界时的手势处理模式
     */
    public int getSlideBorderMode() {
        return mSlideBorderMode;
    }

    /**
     * 设置切换到边界时的手势处理模式
     */
    public void setSlideBorderMode(int slideBorderMode) {
        // Only SLIDE_BORDER_MODE_TO_PARENT and SLIDE_BORDER_MODE_CYCLE change touch handling; any
        // other value leaves dispatchTouchEvent to the base class.
        this.mSlideBorderMode = slideBorderMode;
    }

    /**
     * 判断切换页面的时候，是否执行边界动画，默认是{@code true}
     */
    public boolean isBorderAnimation() {
        return mIsBorderAnimation;
    }

    /**
     * 设置切换页面的时候，是否执行边界动画
     */
    public void setBorderAnimation(boolean borderAnimation) {
        // Applies to the wrap-around jumps in scrollOnce and to the mirror jump in cycle border
        // mode; normal steps always animate.
        this.mIsBorderAnimation = borderAnimation;
    }

    /**
     * 静态Handler，防止内存泄漏
     */
    private static class ScrollHandler extends Handler {
        /**
         * The weak reference lets the pager be collected while a delayed tick is still queued; a
         * tick that finds it gone does nothing and queues nothing more.
         */
        private final WeakReference<AutoScrollViewPager> pagerRef;

        public ScrollHandler(AutoScrollViewPager viewPager) {
            pagerRef = new WeakReference<>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != SCROLL_WHAT) {
                return;
            }
            AutoScrollViewPager scrollViewPager = pagerRef.get();
            if (scrollViewPager != null) {
                // The auto factor is set only around scrollOnce, whose page change starts the
                // scroller animation right away; the swipe factor is then restored for user drags.
                scrollViewPager.mScroller.setFactor(scrollViewPager.mAutoScrollFactor);
                scrollViewPager.scrollOnce();
                scrollViewPager.mScroller.setFactor(scrollViewPager.mSwipeScrollFactor);
                // Waits the interval plus the duration of the scroll just started, so the pause
                // counts from the end of the animation; e.g. 1500 + 375 = 1875 ms.
                scrollViewPager.sendScrollMessage(scrollViewPager.mInterval +
                        scrollViewPager.mScroller.getDuration());
            }
        }
    }
}
