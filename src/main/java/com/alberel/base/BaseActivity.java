/*
 * Base for screens. onCreate sets the layout from getLayoutId, binds the toolbar views, builds a
 * non-cancelable loading dialog and stores the application singleton in app. Only then does it
 * call initEvent, so subclasses can rely on the views, the dialog and app there. onDestroy
 * dismisses the dialog and unbinds. checkUserPermission and onRequestPermissionsResult share one
 * stored listener, and location is delegated to LocationService.
 */
package com.alberel.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.service.LocationService;
import com.alberel.truck.R;

/**
 * 所有页面的基类：布局、工具栏、加载框、权限和定位
 */
public abstract class BaseActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    protected Toolbar mToolBar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_logo)
    ImageView mToolbarLogo;

    protected AlberelApplication app;
    /**
     * Each activity gets its own AlberelBackendService, separate from the one returned by
     * app.getService().
     */
    protected AlberelBackendService service = new AlberelBackendService();
    private Unbinder unbinder;
    protected ProgressDialog mProgressBar;
    /**
     * Only the latest listener is kept. A second checkUserPermission before the first result
     * arrives replaces it, and the callback gets whichever requestCode the system returns.
     */
    private onPermissionAgreedListener permissionListener;

    protected abstract int getLayoutId();

    protected abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题只显示在工具栏中间
        setTitle("");
        setContentView(getLayoutId());
        // Must follow setContentView: the binding looks up toolbar, toolbar_title and toolbar_logo
        // as required views and throws if the layout lacks any of them.
        unbinder = ButterKnife.bind(this);
        mProgressBar = new ProgressDialog(this);
        mProgressBar.setMessage("加载中...");
        mProgressBar.setCancelable(false);
        app = AlberelApplication.getInstance();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity
        // window.
        removeLoadingProgressbar();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so unbind is never called twice; the binding throws on a second call.
            unbinder = null;
        }
        super.onDestroy();
    }

    protected void setCenterToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    /**
     * Not called by onCreate; subclasses call it themselves. The navigation icon then simply
     * finishes the activity.
     */
    protected void setupToolbar() {
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void showCenterImageAndTextTitle() {
        mToolbarLogo.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(getString(R.string.app_name));
    }

    protected void showLoadingProgressbar() {
        // Skips a second show, and never shows the dialog on a finishing activity, where its
        // window could not be attached.
        if (!mProgressBar.isShowing() && !isFinishing()) {
            mProgressBar.show();
        }
    }

    protected void removeLoadingProgressbar() {
        if (mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    /**
     * 已有权限时立即回调，否则先申请，用户同意后回调
     */
    protected void checkUserPermission(String[] permissions, int requestCode, onPermissionAgreedListener listener) {
        permissionListener = listener;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Requests the whole array, not just the missing permissions, and returns; the
                // listener then waits for onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        // Reached only if every permission is already granted, which includes an empty array; the
        // listener then runs synchronously.
        listener.onPermissionAgree(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Any denial returns above with no callback. An empty result array, as when the request is
        // cancelled, also gives no callback.
        if (grantResults.length > 0 && permissionListener != null) {
            permissionListener.onPermissionAgree(requestCode);
        }
    }

    /**
     * 定位，结果保存在 AlberelApplication；keepUpdating 为 true 时每隔 Constants.LOCATION_DELAY 更新一次
     */
    protected void startLocation(boolean keepUpdating) {
        LocationService.getInstance(this).startLocation(keepUpdating);
    }

    public interface onPermissionAgreedListener {
        void onPermissionAgree(int permissionCode);
    }
}
