/*
 * Shows one web page whose title and content depend on the "from" extra: fixed pages for the
 * register and detail entries, an HTML string for payment and card verification, or a URL for the
 * hotmsg and gift pages. initIntentParams fills fromIndex, data and mUrl first, then initEvent
 * picks the title and initWebview loads the matching source. In the payment and verify modes the
 * page client watches finished URLs and closes the activity with RESULT_OK when a payment callback
 * page is reached. The hotmsg and gift modes add a share menu item that opens a share board, and
 * shareListener shows and closes the ProgressDialog that doShare stores in dialog.
 */
package com.alberel.mytransportlist.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.alberel.backend.AlberelBackendService;
import com.alberel.AlberelApplication;
import com.alberel.base.BaseActivity;
import com.alberel.truck.R;
import com.alberel.utils.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.socialize.utils.SocializeUtils;

public class WebviewActivity extends BaseActivity {

    /**
     * Mode codes stored in fromIndex. Each one picks a toolbar title in initEvent and a load
     * source in initWebview, and decides whether the share menu or the finish-on-callback check
     * applies.
     */
    private static final int FROM_REGISTER = 0;
    private static final int FROM_DETAIL = 1;
    private static final int FROM_PAYMENT = 2;
    private static final int FROM_VERIFY = 3;
    private static final int FROM_HOTMSG = 4;
    private static final int FROM_GIFT = 5;
    private int fromIndex;

    @BindView(R.id.webview)
    WebView mWebview;

    /**
     * HTML markup from the "html" extra, used only in the payment and verify modes.
     */
    private String data;
    /**
     * Page address for the hotmsg mode (from the "url" extra) and for the gift mode (a fixed page
     * under URL_IMG_BASE).
     */
    private String mUrl;
    private ProgressDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initEvent() {
        // Must run first, because the title switch below and initWebview both read the fromIndex
        // it sets.
        initIntentParams();

        // If the intent is null, fromIndex keeps its default 0 and the register title is used.
        switch (fromIndex) {
            case FROM_REGISTER:
                setCenterToolbarTitle("注册声明");
                break;
            case FROM_DETAIL:
                setCenterToolbarTitle("运输协议");
                break;
            case FROM_PAYMENT:
                setCenterToolbarTitle("支付");
                break;
            case FROM_VERIFY:
                setCenterToolbarTitle("验证银行卡");
                break;
            case FROM_HOTMSG:
                setCenterToolbarTitle("热点资讯");
                break;
            case FROM_GIFT:
                setCenterToolbarTitle("推荐有礼");
                break;
        }
        setupToolbar();
        initWebview();
    }

    private void initIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            LogUtil.i("from: " + from);
            // Any "from" value not matched below, such as "pay", falls into the payment mode and
            // reads the "html" extra.
            if (from.equals("register")) {
                fromIndex = FROM_REGISTER;
            } else if (from.equals("detail")) {
                fromIndex = FROM_DETAIL;
            } else if (from.equals("verify")) {
                fromIndex = FROM_VERIFY;
                data = intent.getStringExtra("html");
            } else if (from.equals("hotmsg")) {
                fromIndex = FROM_HOTMSG;
                mUrl = intent.getStringExtra("url");
            } else if (from.equals("gift")) {
                fromIndex = FROM_GIFT;
                mUrl = AlberelBackendService.URL_IMG_BASE + "d12/share.html";
            } else {
                fromIndex = FROM_PAYMENT;
                data = intent.getStringExtra("html");
            }
        }
    }

    private void initWebview() {
        mWebview.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        // Every load bypasses the WebView cache, so each page is fetched fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // This client replaces the plain one set above. Every callback logs its URL, and only
        // onPageFinished adds behaviour.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("webview","shouldOverrideUrlLoading:\n" + url);
                // Returning the default lets the WebView follow redirects and link clicks itself,
                // so they stay inside this screen.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.i("webview","onPageStarted:\n" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i("webview","onPageFinished:\n" + url);
                // Only the two HTML-string modes watch for the end of a payment flow; the other
                // modes just log.
                if (fromIndex == FROM_PAYMENT || fromIndex == FROM_VERIFY) {
                    // A finished URL containing any of the three markers counts as the flow
                    // completing: a redirect to ".../pay_redirect?..." ends the screen. mWebview
                    // is destroyed and set to null here so that the null check in onDestroy skips
                    // a second destroy.
                    if (url != null &&
                            (url.contains("callback.action")
                                    || url.contains("payRedirect")
                                    || url.contains("pay_redirect"))) {
                        mWebview.clearHistory();
                        mWebview.destroy();
                        mWebview = null;

                        // The caller gets RESULT_OK before the activity finishes.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                super.onPageFinished(view, url);
            }
        });

        switch (fromIndex) {
            case FROM_REGISTER:
                mWebview.loadUrl(AlberelBackendService.URL_IMG_BASE + "c_agreement.html");
                break;
            case FROM_DETAIL:
                mWebview.loadUrl("https://www.baidu.com");
                break;
            case FROM_PAYMENT:
                // loadData renders the string directly as UTF-8 HTML with no base URL.
                mWebview.loadData(data, "text/html; charset=UTF-8", null);
                break;
            case FROM_VERIFY:
                mWebview.loadData(data, "text/html; charset=UTF-8", null);
                break;
            case FROM_HOTMSG:
                mWebview.loadUrl(mUrl);
                break;
            case FROM_GIFT:
                mWebview.loadUrl(mUrl);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when no history is
        // left.
        if(mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the payment callback has already destroyed the view.
        if (mWebview != null) {
            mWebview.clearCache(true);
            mWebview.destroy();
            mWebview = null;
        }

        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is added before the superclass is called, so it sits at index 0 when the
        // menu passed in starts empty.
        if(FROM_HOTMSG==fromIndex || FROM_GIFT==fromIndex) {
            menu.add("分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    doShare(mUrl);
                    return true;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a share board listing the two WEIXIN targets. Picking one sends a web card rather
     * than the page URL: a registration link with the user's login account as its phone parameter,
     * a fixed title and description, and the app logo as thumbnail. Each call stores a new
     * ProgressDialog in dialog for shareListener to use.
     */
    private void doShare(String url) {
        dialog = new ProgressDialog(this);

        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                //分享图标点击回调
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        String shareRegUrl = "http://web.example/register?phone="
                                + AlberelApplication.getInstance().getUserAccount().getLoginAccount();
                        UMWeb web = new UMWeb(shareRegUrl);
                        web.setTitle("快运通·注册有奖");
                        web.setDescription("您的司机老友都注册快运通了！即刻注册，立享丰厚代金券！");
                        web.setThumb(new UMImage(WebviewActivity.this, R.drawable.ic_logo));
                        new ShareAction(WebviewActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                });

        shareAction.open();
    }

    /**
     * Callbacks for each share. The progress dialog opens on start and closes on success, error or
     * cancel, each with a toast, and the error toast adds the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(WebviewActivity.this, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(WebviewActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(WebviewActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
