/*
 * Fills MyMessageActivity's list view, pull layout and progress bar fields from the views under a
 * root, and sets them to null on unbind. When no root is given, the window's decor view is
 * searched. A missing id or a view of the wrong type fails right at construction.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.truck.R;

public class MyMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MyMessageActivity target;

    @UiThread
    public MyMessageActivity_ViewBinding(MyMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.my_message_list_item, "field 'mListView'", ListView.class);
        target.pullLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullLayout'", PullToRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MyMessageActivity target = this.target;
        // target is cleared before the fields, so unbinding twice throws rather than clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        // With pullLayout null, notifyLayout in the activity returns early for replies that arrive
        // later.
        target.pullLayout = null;
        target.mProgressBar = null;

        super.unbind();
    }
}
