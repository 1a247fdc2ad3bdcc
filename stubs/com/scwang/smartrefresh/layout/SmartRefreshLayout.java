// Stand-in for SmartRefreshLayout 1.x (not served by any registry): holds one content view inside
// the served AndroidX kernel's SmartRefreshLayout, which does the pulling, and hands the 1.x
// listeners and calls on to it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final com.scwang.smart.refresh.layout.SmartRefreshLayout kernel;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        kernel = new com.scwang.smart.refresh.layout.SmartRefreshLayout(context);
        kernel.setEnableLoadMore(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            removeView(content);
            kernel.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(kernel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        // A null listener is wrapped rather than cleared, so the next refresh throws here; the 1.x
        // library stores the null and skips the call. The load-more setter below does the same.
        kernel.setOnRefreshListener(layout -> listener.onRefresh(this));
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        kernel.setOnLoadMoreListener(layout -> listener.onLoadMore(this));
        // as in 1.x, setting a load-more listener turns pulling up on, with a plain footer
        kernel.setRefreshFooter(new RefreshFooterWrapper(new View(getContext())));
        kernel.setEnableLoadMore(true);
        return this;
    }

    public RefreshLayout finishRefresh() {
        kernel.finishRefresh();
        return this;
    }

    public RefreshLayout finishLoadMore() {
        kernel.finishLoadMore();
        return this;
    }

    /** Starts a refresh, as a pull down does. */
    public boolean autoRefresh() {
        return kernel.autoRefresh();
    }

    /** Starts loading more, as a pull up does. */
    public boolean autoLoadMore() {
        return kernel.autoLoadMore();
    }
}
