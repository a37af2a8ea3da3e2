/*
 * Connects MyRouteActivity's list, pull layout and progress bar fields to the views under a root,
 * and sends taps on the add button to onMyClick. The one-argument constructor searches the
 * window's decor view. Each lookup is required, so a missing id fails at construction. unbind
 * undoes both the fields and the click listener.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.truck.R;

public class MyRouteActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MyRouteActivity target;

    /**
     * Kept so unbind can remove the click listener from the same button.
     */
    private View btnAddView;

    @UiThread
    public MyRouteActivity_ViewBinding(MyRouteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyRouteActivity_ViewBinding(final MyRouteActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.my_route_list_item, "field 'mListView'", ListView.class);
        target.pullLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullLayout'", PullToRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onMyClick'");
        btnAddView = view;
        // The debouncing listener drops a second tap that comes right after the first, so a quick
        // double tap opens the add screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyRouteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.pullLayout = null;
        target.mProgressBar = null;

        // Removing the listener means a late tap can no longer reach the activity once target is
        // gone.
        btnAddView.setOnClickListener(null);
        btnAddView = null;

        super.unbind();
    }
}
