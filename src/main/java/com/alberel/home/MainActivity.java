/*
 * Hosts the app's main screen: four tab fragments stacked in one content container, a bottom bar
 * fragment, and a goods-source filter overlay drawn over the content. The tab shown is held in
 * app.currentMainTab, a field on the application object. onResume, the bottom-bar clicks and the
 * search menu all read or write it, and switchFragment shows that tab and hides the others. At
 * start-up initEvent creates the fragments, requests permissions, starts a background version
 * check that reports back through handler, and caches the vehicle-route list for the filter.
 * Filter choices come back through onComfirmClick, which queries the backend and pushes the
 * results into the goods fragment.
 */
package com.alberel.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.backend.TransportDataCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.SearchAddressBean;
import com.alberel.bean.TransportDataBean;
import com.alberel.bean.TransportInfo;
import com.alberel.bottomservice.ServiceFragment;
import com.alberel.goodsource.GoodSourceFragment;
import com.alberel.home.fragment.BottomBarFragment;
import com.alberel.login.LoginActivity;
import com.alberel.mytransportlist.MyTransportListFragment;
import com.alberel.personal.CerifyActivity;
import com.alberel.personal.PersonalFragmentNew;
import com.alberel.service.LocationService;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.Constants;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;
import com.alberel.version.DownloadManager;
import com.alberel.version.UpdateVersionInfo;
import com.alberel.version.VersionHandler;
import com.alberel.view.filter.ComfirmCallback;
import com.alberel.view.filter.FilterView;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * 首页
 *
 */
public class MainActivity extends BaseActivity implements BottomBarFragment.CommonBottomBtnClickListener, BaseActivity.onPermissionAgreedListener, ComfirmCallback {
    private static final String TAG = "MainActivity";
    private FragmentManager fm;
    /**
     * Each index is a tab number: 0 goods source, 1 service, 2 transport list, 3 personal.
     * app.currentMainTab indexes this array directly, so the order must match the tab numbers
     * written in onCommonBottomBtnClick and onOptionsItemSelected.
     */
    private Fragment[] fragments;
    private GoodSourceFragment goodSourceFragment;//货源Fragment
    private MyTransportListFragment myTransportListFragment;//运单列表Fragment
    private PersonalFragmentNew personalFragmentNew;//个体Fragment
    private ServiceFragment serviceFragment;//生意Fragment
    private BottomBarFragment bottomBtns;
    private AlberelBackendService service = new AlberelBackendService();
    private FrameLayout content;
    private AlberelApplication app;
    /**
     * Filled by handler when the version check reports MSG_CHECK_DONE. Both the update dialog and
     * the download thread read it, so neither may run before that message.
     */
    private UpdateVersionInfo info;
    VersionHandler.CheckVersionTask cv;
    /**
     * Time of the last Back press that showed the exit toast. It starts at 0, so the first Back
     * press always falls in the toast branch.
     */
    private long mExitTime;
    private String localVersion;
    private boolean hasAddAlias = false;
    private boolean isLocateSucc = false;//是否已成功定位

    private FilterView filterView;  // 货源筛选layout
    /**
     * True exactly while filterView is attached to content. Every path that removes the overlay
     * must reset it, or the next search tap would try to hide a view that is gone.
     */
    private boolean isSearchShow = false;   // 标记货源筛选布局是否显示
    /**
     * Stays null until the vehicle-route request returns code "1000". A FilterView opened before
     * then is given null.
     */
    private List<SearchAddressBean.AddressListBean> addressList;
    private LocationService locationService;

    @Override
    protected int getLayoutId() {
        return R.layout.c_activity_main;
    }

    /**
     * The order matters. init must create fm, app, fragments and bottomBtns before
     * setDefaultFragment adds them to the layout. onResume also reads bottomBtns and app, which
     * are only set here.
     */
    @Override
    protected void initEvent() {
        //初始化toolbar
        setSupportActionBar(mToolBar);
        showCenterImageAndTextTitle();
        init();
        requestUmengPermission();
        setDefaultFragment();
        checkVersion();
        initVechecleRouteData();
    }

    /**
     * 初始化车型路线数据
     */
    private void initVechecleRouteData() {
        // Replaces the field's instance. Later requests from checkMyTransportStatus and
        // onComfirmClick go through this new object.
        service = new AlberelBackendService();
        String url = "/stg/transportInfo/list/vechicleRoute";
        TreeMap<String, Object> params = new TreeMap<>();
        // Sends an empty parameter map. The reply is parsed with Gson, and only a code of "1000"
        // stores the list. Any other code shows a toast and leaves addressList as it was.
        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                SearchAddressBean addressBean = new Gson().fromJson(response,SearchAddressBean.class);
                if ("1000".equals(addressBean.getCode())) {
                    addressList = addressBean.getData();
                } else {
                    ToastUtils.showToast("获取地址出错，请重试");
                }
            }
        });
    }

    private void showCertifyDialog() {
        new AlertDialog.Builder(this).setTitle("认证提示")
                .setMessage("你的认证资料还未提交，认证通过才能报价哦！")
                .setNegativeButton("稍后", null)
                .setPositiveButton("马上认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing after starting the certification screen takes this activity
                        // off the back stack, so Back from there does not return here.
                        Intent intent = new Intent(MainActivity.this, CerifyActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    /**
     * The check runs on its own thread. Its only way back to the UI is handler: MSG_CHECK_DONE or
     * MSG_CHECK_FAILED. If setting up the task throws, the error is only printed and no update
     * check happens for this launch.
     */
    private void checkVersion() {
        try {
            String path = AlberelApplication.VERSION_SERVER_URL;
            Log.e(TAG, "version check url:" + path);
            localVersion = AlberelApplication.getInstance().getVersionName();
            cv = new VersionHandler.CheckVersionTask(handler, path, localVersion);
            new Thread(cv).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The ongoing-transport check and the tab switch run on every resume. A tab changed
        // through app.currentMainTab while this activity was in the background is shown again
        // here. super.onResume is called last.
        checkMyTransportStatus();
        bottomBtns.setServiceBarVisible(false);
        switchFragment(app.currentMainTab);
        super.onResume();
    }

    /**
     * 进入主页时，先检查是否有未完成的运单，有的话，启动定位服务
     */
    private void checkMyTransportStatus() {
        String vrn = AlberelApplication.getInstance().getVechicleNumber();
        // Without a vehicle number nothing is requested, so the location service is not started
        // from here.
        if (!TextUtils.isEmpty(vrn)) {
            String url = "/stg/transportInfo/list";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("vechicleRegistryNumber", vrn);
            TreeMap<String, String> pageMap = new TreeMap<>();
            // Asks for at most 200 transports from page 0. Transports beyond these are never
            // inspected.
            pageMap.put("pageSize", "200");
            pageMap.put("pageCurrent", "0");
            params.put("page", pageMap);
            service.postService(url, params, new TransportDataCallback() {
                @Override
                public void onResponse(TransportDataBean response, int id) {
                    if (response == null || response.getList().size() <= 0) {
                    } else {
                        List<TransportInfo> tlist = response.getList();
                        if (tlist.size() > 0) {
                            for (int k = 0; k < tlist.size(); k++) {
                                TransportInfo ti = tlist.get(k);
                                String subStateCode = ti.getOrderStateSubCode();
                                // parseInt throws if a sub-state code is null or not numeric. That
                                // would end this callback before the location service starts.
                                int codeIntValue = Integer.parseInt(subStateCode);
                                // Codes 3 to 7 and 15 and above mean not running. Any other code
                                // counts as ongoing. For example, the list [5, 9, 12] skips 5,
                                // then at 9 stores that transport's id, starts location and
                                // breaks, so 12 is never looked at and only the first ongoing
                                // transport is recorded.
                                if ((codeIntValue >= 3 && codeIntValue <= 7) || codeIntValue >= 15) {
                                    // 符合以上条件表明 没有正在运行中的运单哦
                                } else {
                                    // 有正在执行的运单
                                    app.setOngoingTransportId(ti
                                            .getTransportId());
                                    startLocation(true);
                                    break;
                                }
                            }
                        }
                    }
                }

            });
        }

    }

    /**
     * Request code 1 is answered in onPermissionAgree, which registers the push alias once the
     * permissions are granted. Below Android 6.0 permissions are granted at install time, so the
     * alias is registered directly. This runs both at creation and in onRestart.
     */
    private void requestUmengPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0才用动态权限
            checkUserPermission(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1, this);
        } else {
            if (!hasAddAlias) {
                registerToUmeng();
            }
        }
    }

    /**
     * 获取控件，赋值
     */
    private void init() {
        content = (FrameLayout) findViewById(R.id.id_content);
        app = (AlberelApplication) getApplication();
        goodSourceFragment = new GoodSourceFragment();
        myTransportListFragment = new MyTransportListFragment();
        personalFragmentNew = new PersonalFragmentNew();
        serviceFragment = new ServiceFragment();
        // This order fixes the index-to-tab mapping described on the field.
        fragments = new Fragment[]{goodSourceFragment, serviceFragment,
                myTransportListFragment, personalFragmentNew};
        bottomBtns = new BottomBarFragment();
        // An existing manager is kept, so calling init again does not replace fm.
        if (fm == null) {
            fm = getSupportFragmentManager();
        }
    }

    private void registerToUmeng() {
        // Registers the current user id, converted to a string, as the push alias of type
        // Constants.UMENG_TYPE. The success flag and message are only logged, so a failed
        // registration changes nothing here.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        long userId = AlberelApplication.getInstance().getCurrentUserId();
        // (String aliasName, String aliasType, final ICallBack callBack)
        mPushAgent.addAlias(userId + "",
                Constants.UMENG_TYPE,
                new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtil.i("onMessage:" + isSuccess + "--" + message);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-running the permission request means alias registration can be attempted again each
        // time the activity returns from being stopped.
        requestUmengPermission();
    }

    /**
     * 选择默认选定的模块
     */
    private void setDefaultFragment() {
        // All four fragments are added to the same container and stay attached. Tabs are changed
        // later with hide and show, never by replacing fragments, so each fragment keeps its
        // state. This transaction hides none of them; switchFragment hides all but the current
        // one.
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.add(R.id.id_content, fragment);
            }
        }

        transaction.show(fragments[app.currentMainTab]);
        transaction.add(R.id.bottom_bar, bottomBtns);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        int id = item.getItemId();
        // Only the goods tab (0) reacts to search. It closes the goods fragment's toolbar search
        // before opening the filter overlay, so the two are never shown together. A second tap
        // closes the overlay. On other tabs the tap is still consumed by returning true.
        if (id == R.id.action_serach) {
            switch (app.currentMainTab) {
                case 0: // 货源页面
                    if (!isSearchShow) {
                        if (goodSourceFragment.isSearchViewShow()) {    // 货源页面Toolbar搜索是否显示
                            goodSourceFragment.hideSearchLayout();
                        }
                        showSearchLayout();
                    } else {
                        hideSearchLayout();
                    }
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    break;
            }
            return true;
        } else if (id == R.id.action_contact) {
            // Request code 2 is answered in onPermissionAgree, which shows the call dialog. The
            // menu handler itself returns true.
            checkUserPermission(new String[]{Manifest.permission.CALL_PHONE}, 2, this);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // 隐藏货源筛选布局
    private void hideSearchLayout() {
        // Does nothing unless the overlay is attached. The callback is cleared before the view is
        // removed, so a detached overlay can no longer call onComfirmClick.
        if (filterView != null && filterView.getParent() != null) {
            filterView.removeComfirmCallback();     // 清除回调
            content.removeView(filterView); // 移除货源筛选布局
            isSearchShow = false;
            filterView = null;
        }
    }

    // 显示货源筛选布局
    private void showSearchLayout() {
        // A new FilterView is built on every open, so earlier selections are not kept. It receives
        // the cached route list, which may still be null.
        filterView = new FilterView(this);
        filterView.setComfirmCallback(this);// 设置回调
        filterView.initVechecleRouteData(addressList);
        content.addView(filterView);
        isSearchShow = true;
    }

    /**
     * Callers always get a list, never null; it is empty before the route request succeeds.
     */
    public List<SearchAddressBean.AddressListBean> getAddressList() {
        return addressList != null ? addressList : new ArrayList<SearchAddressBean.AddressListBean>();
    }

    @Override
    public void onCommonBottomBtnClick(int viewId) {
        // BottomBarFragment has already dropped a click that follows the previous one too quickly.
        // 点击底部导航，判断是否隐藏货源筛选布局
        if (isSearchShow) {
            hideSearchLayout();
        } else if (goodSourceFragment.isSearchViewShow()) {
            goodSourceFragment.hideSearchLayout();
        }
        switch (viewId) {
            // rl_main maps to tab 0, rl_trans to 2 and rl_my to 3. No id here selects tab 1.
            case R.id.rl_main:
                app.currentMainTab = 0;

                switchFragment(app.currentMainTab);
                break;
            case R.id.rl_trans:
                // Without a login the login screen opens and the break leaves currentMainTab
                // unchanged. The current tab therefore stays on screen, and onResume re-applies it
                // after returning.
                if (!AlberelApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                app.currentMainTab = 2;
                switchFragment(app.currentMainTab);
                break;
            case R.id.rl_my:
                if (!AlberelApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                app.currentMainTab = 3;
                switchFragment(app.currentMainTab);
                break;
            default:
                break;
        }

    }

    /**
     * 选择不同的主模块
     *
     * @param currentMainTab
     */
    private void switchFragment(int currentMainTab) {
        // currentMainTab must be 0 to 3, or fragments[currentMainTab] throws. The bottom bar is
        // updated first so its highlight matches the fragment shown.
        bottomBtns.setButton(currentMainTab);

        switch (currentMainTab) {
            // Only the personal tab (3) hides the toolbar.
            case 3:
                mToolBar.setVisibility(View.GONE);
                break;
            default:
                mToolBar.setVisibility(View.VISIBLE);
                break;
        }

        // Hiding every fragment and showing one inside a single transaction means exactly one tab
        // is visible after commit.
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }

        transaction.show(fragments[currentMainTab]);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back closes things in this order: the filter overlay, then the goods toolbar search,
        // then it starts the double-press exit. Example: mExitTime 0, press at 10000 ms, toast,
        // mExitTime becomes 10000; press at 11500, the difference is 1500, which is not over 2000,
        // so it finishes and exits. A press at 12500 instead would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSearchShow) {
                hideSearchLayout();
            } else if (goodSourceFragment.isSearchViewShow()) {
                goodSourceFragment.hideSearchLayout();
            } else if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次，将退出APP", Toast.LENGTH_LONG).show();
                mExitTime = System.currentTimeMillis();
            } else {
                this.finish();
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
        } else {
            // Back always returns true, so the default Back handling never runs; only other keys
            // reach super.
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onPermissionAgree(int permissionCode) {
        // The codes match the requests: 1 from requestUmengPermission, 2 from the contact menu
        // item.
        if (permissionCode == 1) {
            if (!hasAddAlias) {
                registerToUmeng();
            }
        } else if (permissionCode == 2) {
            //拨打客服电话
            showCallDialog();
        }
    }

    /**
     * 拨打对话框
     */
    private void showCallDialog() {

        new android.app.AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("确定拨打客服电话\n400-000-0000?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse
                                ("tel:4000000000"));
                        // The permission is checked again at tap time because ACTION_CALL needs
                        // CALL_PHONE when the activity starts, and the grant may have changed
                        // since the dialog opened.
                        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission
                                .CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ToastUtils.showToast("获取电话权限失败，请重试");
                            return;
                        }
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * A Handler built with no Looper argument binds to the thread creating the activity, the UI
     * thread. This lets the version-check and download threads trigger toasts and dialogs safely
     * on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VersionHandler.MSG_CHECK_DONE:
                    info = cv.getVersionInfo();
                    // An empty version string means there is no update to offer, so nothing is
                    // shown.
                    if (TextUtils.isEmpty(info.getVersion())) {
                    } else {
                        showUpdataDialog();
                    }
                    break;
                case VersionHandler.MSG_CHECK_FAILED:
                    Toast.makeText(getApplicationContext(), "获取版本更新信息失败", Toast.LENGTH_LONG).show();
                    break;
                // Sent by the download thread when the signature does not match or the download
                // throws.
                case 4:
                    Toast.makeText(getApplicationContext(), "下载新版本失败，请稍候重试", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * The message is the new version number plus its description. For a forced update there is no
     * "later" button and the dialog cannot be cancelled, so the only way out is to download.
     */
    protected void showUpdataDialog() {

        StringBuffer buff = new StringBuffer();
        buff.append("新版本号:" + info.getVersion()).append("\r\n");
        buff.append("主要改动：").append(info.getDescription());
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage(buff.toString())
                .setTitle("菜亿车发布新版本了")
                .setPositiveButton("马上体验", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.i(TAG, "下载更新");
                        downLoadApk();
                    }
                });
        if (!info.isForceUpdate()) {
            alertDialog.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            alertDialog.setCancelable(false);
        }

        alertDialog.show();
    }

    protected void downLoadApk() {
        final ProgressDialog pd;
        // The dialog is passed to DownloadManager along with the URL, so the download code can
        // drive its progress bar.
        pd = new ProgressDialog(MainActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    // The download runs on its own thread. After a 3-second pause the file is
                    // installed only if hasSameSignature accepts it. Otherwise, or on any
                    // exception, message 4 makes handler show the failure toast.
                    File file = DownloadManager.getFileFromServer(info.getUrl(), pd);
                    sleep(3000);
                    if (hasSameSignature(file)) {
                        installApk(file);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Returns false if the archive cannot be parsed, carries no signatures, or declares a package
     * name other than this app's. Otherwise it returns true only if the installed app has at least
     * one signature and both signature arrays are equal element by element in the same order. Any
     * exception also gives false.
     */
    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Viewing the file with the package-archive MIME type hands it to the system installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);

    }

    @Override
    public void onComfirmClick(final String loadingAddressProvince, final String loadingAddressCity
            , final
                               String destinateAddressProvince, final String destinateAddressCity,
                               int
                                       cargoTypeCode, int vechicleTypeCode, int vechicleAttributeCode) {
        String url = "/stg/transportInfo/list/vechiclecontact";
        TreeMap<String, Object> params = new TreeMap<>();
        // A place is sent only when both its province and city are non-empty. A city of "全省" sends
        // the province alone. Codes of -1 mean "not chosen" and are left out. Example: loading
        // 广东/全省, no destination, cargo 2, others -1 gives only loadingAddressProvince=广东 and
        // cargoTypeCode=2.
        if (!TextUtils.isEmpty(loadingAddressProvince) && !TextUtils.isEmpty(loadingAddressCity)) {
            params.put("loadingAddressProvince", loadingAddressProvince);
            if (!"全省".equals(loadingAddressCity)) {// 全省表示 发货地只有省份
                params.put("loadingAddressCity", loadingAddressCity);
            }
        }
        if (!TextUtils.isEmpty(destinateAddressProvince) && !TextUtils.isEmpty
                (destinateAddressCity)) {
            params.put("destinateAddressProvince", destinateAddressProvince);
            if (!"全省".equals(destinateAddressCity)) {
                params.put("destinateAddressCity", destinateAddressCity);
            }
        }
        if (cargoTypeCode != -1) {
            params.put("cargoTypeCode", cargoTypeCode);
        }
        if (vechicleTypeCode != -1) {
            params.put("vechicleTypeCode", vechicleTypeCode);
        }
        if (vechicleAttributeCode != -1) {
            params.put("vechicleAttributeCode", vechicleAttributeCode);
        }
        // The loading indicator is removed in onAfter rather than onResponse, so it is cleared
        // however the request ends.
        showLoadingProgressbar();
        service.postService(url, params, new TransportDataCallback() {
            @Override
            public void onResponse(TransportDataBean response, int id) {
                super.onResponse(response, id);
                List<TransportInfo> tlist = response.getList();
                if (tlist != null) {
                    // The results replace the goods fragment's list, and its header is given the
                    // two cities as passed in, including "全省".
                    goodSourceFragment.refreshData(tlist);
                    goodSourceFragment.refreshSerachHeadView(loadingAddressCity, destinateAddressCity);
                } else {
                    ToastUtils.showToast("获取数据错误");
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });

        // The overlay is closed as soon as the request is sent, without waiting for the reply.
        // Resetting filterView and isSearchShow makes the next search tap build a fresh overlay.
        ViewParent parent = filterView.getParent(); // 主页面这个 parent 固定是 FrameLayout
        if (parent != null) {
            ((ViewGroup) parent).removeView(filterView);
        }
        filterView = null;
        isSearchShow = false;
    }
}
