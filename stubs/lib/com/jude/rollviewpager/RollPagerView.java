// Stand-in for RollViewPager (com.jude.rollviewpager), written from the app's callers.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.lang.reflect.Field;

/**
 * Banner: a ViewPager filling this layout, an optional hint view along the bottom, auto-play every
 * few seconds while attached (paused while touched), and taps reported with the real position.
 * A LoopPagerAdapter is started in the middle of its pages, so it loops both ways.
 */
public class RollPagerView extends RelativeLayout {

    /**
     * Auto-play always waits this fixed 4000 ms in this stub, whereas the library's RollPagerView
     * takes its delay from the rollviewpager_play_delay XML attribute or from setPlayDelay.
     */
    private static final int PLAY_DELAY = 4000;

    private final ViewPager viewPager;
    private final GestureDetector tapDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HintView hintView;
    private OnItemClickListener onItemClickListener;
    private boolean attached;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null || getRealCount() <= 1) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                viewPager.setCurrentItem(getStartPosition(), false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, PLAY_DELAY);
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetPages();
        }
    };

    /**
     * The attributes are handed to RelativeLayout only; this stub reads none of the library's
     * rollviewpager_* XML attributes (play delay, hint gravity, hint colour, hint padding), so
     * those settings in a layout file have no effect here.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int realCount = getRealCount();
                if (hintView != null && realCount > 0) {
                    hintView.setCurrent(position % realCount);
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int realCount = getRealCount();
                if (onItemClickListener != null && realCount > 0) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem() % realCount);
                }
                return false;
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = viewPager.getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataObserver);
        }
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        resetPages();
    }

    /** null removes the hint. */
    public void setHintView(HintView hint) {
        if (hintView instanceof View) {
            removeView((View) hintView);
        }
        hintView = hint;
        if (hint instanceof View) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView((View) hint, params);
        }
        if (hint != null) {
            int realCount = getRealCount();
            hint.initView(realCount);
            if (realCount > 0) {
                hint.setCurrent(viewPager.getCurrentItem() % realCount);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Duration in ms of each page change, swiped or played. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // The pager keeps its own duration.
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private void resetPages() {
        int realCount = getRealCount();
        if (hintView != null) {
            hintView.initView(realCount);
        }
        viewPager.setCurrentItem(getStartPosition(), false);
        startPlay();
    }

    private void startPlay() {
        handler.removeCallbacks(playTask);
        if (attached && getRealCount() > 1) {
            handler.postDelayed(playTask, PLAY_DELAY);
        }
    }

    private int getRealCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    /** The first real page, in the middle of a looping adapter's pages. */
    private int getStartPosition() {
        PagerAdapter adapter = viewPager.getAdapter();
        int realCount = getRealCount();
        if (!(adapter instanceof LoopPagerAdapter) || realCount <= 1) {
            return 0;
        }
        int middle = adapter.getCount() / 2;
        return middle - middle % realCount;
    }
}
