package com.evnonix.rose.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.evnonix.rose.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Both are always attached, so
 * getAdapter() is a HeaderViewListAdapter; item clicks report positions in the wrapped adapter.
 * The footer shows only while load-more is enabled; a tap on it, or pulling up past the end,
 * loads more.
 */
public class RefreshListView extends ListView {
    /**
     * Duration of the snap-back animations, in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin, in pixels, past which a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger travel is divided by this: an 18-pixel drag moves the header or footer 10 pixels.
     */
    private static final float OFFSET_RATIO = 1.8f;
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;

    private IRefreshListViewListener listener;
    private Scroller scroller;
    private int scrollBack;
    /**
     * -1 means no gesture is being tracked.
     */
    private float lastY = -1;

    private View headerContainer;
    private View headerContent;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private boolean enablePullRefresh = true;
    private boolean refreshing = false;

    private View footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    private boolean enablePullLoad = false;
    private boolean loadingMore = false;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.view_refresh_list_header, this, false);
        headerContainer = header.findViewById(R.id.refresh_header_container);
        headerContent = header.findViewById(R.id.refresh_header_content);
        headerArrow = (ImageView) header.findViewById(R.id.refresh_header_arrow);
        headerProgress = (ProgressBar) header.findViewById(R.id.refresh_header_progressbar);
        headerHint = (TextView) header.findViewById(R.id.refresh_header_hint);
        // Not selectable, so taps on the header never reach the item click listener.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.view_refresh_list_footer, this, false);
        footerContent = footer.findViewById(R.id.refresh_footer_content);
        footerProgress = (ProgressBar) footer.findViewById(R.id.refresh_footer_progressbar);
        footerHint = (TextView) footer.findViewById(R.id.refresh_footer_hint);
        // A tap loads more when load-more is enabled and idle, including after showLoadMoreError.
        footerContent.setOnClickListener(v -> {
            if (enablePullLoad && !loadingMore) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);

        setHeaderState(STATE_NORMAL);
        // The footer content starts gone until a caller enables load-more.
        setPullLoadEnable(false);
    }

    public void setRefreshListViewListener(IRefreshListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Item positions are passed on without the header, so they index the wrapped adapter.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        if (itemClickListener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((parent, view, position, id) ->
                itemClickListener.onItemClick(parent, view, position - getHeaderViewsCount(), id));
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // Only the content hides; the header container keeps its current height.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Clears any load in progress, so a re-enabled footer accepts a new load.
        loadingMore = false;
        if (enable) {
            footerContent.setVisibility(VISIBLE);
            setFooterState(STATE_NORMAL);
        } else {
            footerContent.setVisibility(GONE);
        }
    }

    /**
     * Shows the refreshing header and calls onRefresh, as a pull would.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderState(STATE_LOADING);
        // Opens straight to the content height, with no animation.
        setHeaderHeight(getHeaderContentHeight());
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        // A disabled footer is gone, so its text is left alone.
        if (enablePullLoad) {
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * The footer says the load failed; a tap on it tries again.
     */
    public void showLoadMoreError() {
        loadingMore = false;
        setFooterState(STATE_ERROR);
    }

    private void startLoadMore() {
        loadingMore = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move that arrives without an ACTION_DOWN seen here starts tracking from itself, with a
        // delta of 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the move while the list is at the top and the header is open or
                // the finger goes down. Once the header is open, moving up shrinks it again.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Pulling down at the top opens the header.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RATIO));
                    if (!refreshing) {
                        // During a refresh the header keeps its loading state while it is resized.
                        setHeaderState(getHeaderHeight() > getHeaderContentHeight() ? STATE_READY : STATE_NORMAL);
                    }
                    // Keeps the list pinned to the top while the header changes height.
                    setSelection(0);
                } else if (enablePullLoad && !loadingMore && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    // Pulling up at the end lifts the footer.
                    setFooterMargin((int) (getFooterMargin() - deltaY / OFFSET_RATIO));
                    // A release with more than 50 pixels of margin will load more.
                    setFooterState(getFooterMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !refreshing && getHeaderHeight() > getHeaderContentHeight()) {
                        // A release past the content height starts the refresh. The reset below
                        // then settles on the content height instead of closing.
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // getCount() includes the header and footer, so this holds when the footer row is
                // visible.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (enablePullLoad && !loadingMore && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // scrollBack chooses whether the header or the footer follows the scroller. Both share one
        // scroller, so starting one snap-back cancels the other.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setHeaderHeight(scroller.getCurrY());
            } else {
                setFooterMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    private int getHeaderContentHeight() {
        // Read from the layout params, so the content layout must give a fixed height.
        // wrap_content or match_parent reads as a negative number here.
        return headerContent.getLayoutParams().height;
    }

    private int getHeaderHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        // Clamped at 0, so pushing past closed leaves the header shut.
        params.height = height < 0 ? 0 : height;
        headerContainer.setLayoutParams(params);
    }

    /**
     * Closes the header, or leaves just the content showing while a refresh runs.
     */
    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        int finalHeight = refreshing ? getHeaderContentHeight() : 0;
        // Nothing to do when the header is closed, or when refreshing and not open beyond the
        // content. For example, 200 open over 120 of content animates -80 over 400 ms.
        if (height == 0 || (refreshing && height <= finalHeight)) {
            return;
        }
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterMargin() {
        // The footer content must sit in a LinearLayout, or this cast throws.
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        params.bottomMargin = margin < 0 ? 0 : margin;
        footerContent.setLayoutParams(params);
    }

    private void resetFooterMargin() {
        int margin = getFooterMargin();
        if (margin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // Animates the margin back to 0.
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void setHeaderState(int state) {
        // Loading swaps the arrow for the progress bar and leaves the arrow image as it was.
        headerArrow.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        headerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_READY) {
            headerArrow.setImageResource(R.drawable.arrow_up);
            headerHint.setText(R.string.refresh_header_hint_ready);
        } else if (state == STATE_LOADING) {
            headerHint.setText(R.string.refresh_header_hint_loading);
        } else {
            headerArrow.setImageResource(R.drawable.arrow_down);
            headerHint.setText(R.string.refresh_header_hint_normal);
        }
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_READY) {
            footerHint.setText(R.string.refresh_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            footerHint.setText(R.string.refresh_footer_hint_loading);
        } else if (state == STATE_ERROR) {
            footerHint.setText(R.string.refresh_footer_hint_error);
        } else {
            footerHint.setText(R.string.refresh_footer_hint_normal);
        }
    }

    public interface IRefreshListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
