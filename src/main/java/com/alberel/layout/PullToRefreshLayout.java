/*
 * Stacks the header bar, the single content child and the footer bar vertically and shifts the
 * whole stack by offset, so a pull is drawn by changing offset and calling requestLayout.
 * onInterceptTouchEvent and onTouchEvent share downY and dragging and both call tryStartDrag. Once
 * a drag has started, each move updates offset and the bar texts, and lifting the finger calls
 * release. release then either enters REFRESHING or LOADING and notifies the listener, or returns
 * everything to rest.
 */
package com.alberel.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alberel.layout.view.Pullable;

/**
 * Wraps ONE content view from XML (a PullableListView, ListView, ScrollView...) with a header and
 * a footer made here. Pulling the content down while it shows its top, or up while it shows its
 * bottom, moves it; releasing past the bar height starts a refresh or a load of more rows and
 * tells the listener. refreshFinish / loadmoreFinish put it back to rest.
 */
public class PullToRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * While state is not REST, tryStartDrag refuses new drags, so an open bar stays pinned until
     * the matching finish method runs.
     */
    private static final int REST = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private int state = REST;
    private OnRefreshListener listener;
    private View content;
    private TextView header;
    private TextView footer;
    private int barHeight;
    private int touchSlop;
    /** Vertical offset of the content: above 0 pulled down, below 0 pulled up. */
    private float offset;
    private float downY;
    /**
     * startY is where the drag began, after the slop was crossed, so offset starts near 0 instead
     * of jumping by the slop distance.
     */
    private float startY;
    private boolean dragging;
    private boolean pullingDown;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // barHeight is 50dp and also serves as the trigger distance. At density 2 it is 100 px,
        // and since moves are halved, the finger must travel 200 px past startY to arm a refresh.
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only child 0 from XML is kept as content and measured or laid out; the two bars are
        // added after it as children 1 and 2.
        content = getChildAt(0);
        header = makeBar("下拉刷新");
        footer = makeBar("上拉加载更多");
        addView(header);
        addView(footer);
    }

    private TextView makeBar(String text) {
        TextView bar = new TextView(getContext());
        bar.setText(text);
        bar.setTextSize(14);
        bar.setTextColor(Color.parseColor("#666666"));
        bar.setGravity(Gravity.CENTER);
        return bar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content is measured once to find its wanted size, then measured again EXACTLY at the
        // resolved size so it fills the layout. The bars get the full width and a fixed height of
        // barHeight.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barWidth, barSpec);
        footer.measure(barWidth, barSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        // Everything shifts by offset. With barHeight 100 and offset 120, the header spans 20 to
        // 120, the content starts at 120, and the footer lies below the visible area.
        int o = (int) offset;
        header.layout(0, o - barHeight, w, o);
        content.layout(0, o, w, o + h);
        footer.layout(0, o + h, w, o + h + barHeight);
    }

    private boolean canPullDown() {
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
    }

    /** Starts a drag once the finger has moved past the slop towards a pullable edge. */
    private void tryStartDrag(float y) {
        if (dragging || state != REST) {
            return;
        }
        float dy = y - downY;
        // A drag needs both movement past the slop and a pullable edge on that side. For example,
        // moving down 20 px with a slop of 16 starts a downward drag only if canPullDown is true.
        if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
            dragging = true;
            pullingDown = dy > 0;
            startY = y;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev.getY());
                break;
        }
        // Returning true takes the rest of the gesture away from the content once a drag starts;
        // until then the child keeps getting the events.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev.getY());
                if (dragging) {
                    // Half the finger's travel, so the pull feels resisted.
                    float o = (ev.getY() - startY) / 2;
                    // The clamp keeps offset on the drag's side, so pulling down and then moving
                    // back above startY stops at 0 instead of opening the footer.
                    offset = pullingDown ? Math.max(0, o) : Math.min(0, o);
                    header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
                    footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void release() {
        // With barHeight 100, a release at offset 130 starts a refresh and snaps the offset back
        // to 100 so the header stays visible. A release at -60 meets neither threshold and goes
        // back to rest.
        if (offset >= barHeight) {
            state = REFRESHING;
            offset = barHeight;
            header.setText("正在刷新...");
            requestLayout();
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (-offset >= barHeight) {
            state = LOADING;
            offset = -barHeight;
            footer.setText("正在加载...");
            requestLayout();
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            backToRest();
        }
    }

    private void backToRest() {
        state = REST;
        offset = 0;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        requestLayout();
    }

    /** Ends a refresh; result 0 means it succeeded. */
    public void refreshFinish(int result) {
        // Does nothing unless a refresh is running, so a late or duplicate call cannot close a
        // load; result is not used here.
        if (state == REFRESHING) {
            backToRest();
        }
    }

    /** Ends a load of more rows; result 0 means it succeeded. */
    public void loadmoreFinish(int result) {
        if (state == LOADING) {
            backToRest();
        }
    }
}
