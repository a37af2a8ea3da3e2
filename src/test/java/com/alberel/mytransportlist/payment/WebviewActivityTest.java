/*
 * Checks that several entry points into WebviewActivity open the right page: the link on the
 * registration screen, a hot-message entry on the main screen, and the invitation row in the
 * personal tab. For each one, openPage builds the started activity, compares its toolbar title and
 * loaded URL, and fetches that URL over HTTP to see that the stub serves a page with the same
 * title. The gift test also walks the share dialog up to the point where sharing fails without the
 * WeChat client. The last test builds the page directly with from set to detail.
 */
package com.alberel.mytransportlist.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alberel.AlberelApplication;
import com.alberel.AppTestCase;
import com.alberel.backend.AlberelBackendService;
import com.alberel.bean.InitSettingInfo;
import com.alberel.home.MainActivity;
import com.alberel.login.RegisterActivity;
import com.alberel.truck.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class WebviewActivityTest extends AppTestCase {

    /** Opens the page the activity started, checks its title and that the stub serves its URL. */
    private static WebviewActivity openPage(Intent started, String title, String url) throws Exception {
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opens a real HTTP connection, so a server must answer under URL_IMG_BASE during the
        // test; any status but 200 fails.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        // The \A delimiter makes the Scanner return the whole body as one token; an empty body
        // makes next() throw.
        String html = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("<title>" + title + "</title>"));
        return page;
    }

    @Test
    public void registerStatementLoadsTheAgreementPage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        click(register.findViewById(R.id.tv_shengming));
        openPage(nextStartedActivity(register), "注册声明", AlberelBackendService.URL_IMG_BASE + "c_agreement.html");
    }

    @Test
    public void hotMessageOpensItsUrl() throws Exception {
        String url = AlberelBackendService.URL_IMG_BASE + "hotmsg/1.html";
        // Seeds the init settings with one hot message whose key is the text shown and whose val
        // is the URL opened on tap.
        AlberelApplication.getInstance().setInitSetting(new Gson().fromJson(
                "{\"vehicleHotMsgs\": [{\"key\": \"平台新增冷链货源\", \"val\": \"" + url + "\"}]}", InitSettingInfo.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flipper's first child holds the first message.
        TextView message = (TextView) ((ViewFlipper) main.findViewById(R.id.filpper)).getChildAt(0)
                .findViewById(R.id.textview);
        assertEquals("平台新增冷链货源", message.getText().toString());
        click(message);
        openPage(nextStartedActivity(main), "热点资讯", url);
    }

    @Test
    public void giftPageSharesToWechatWithoutTheClient() throws Exception {
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_my));
        click(main.findViewById(R.id.rl_invitation));
        WebviewActivity page = openPage(nextStartedActivity(main), "推荐有礼",
                AlberelBackendService.URL_IMG_BASE + "d12/share.html");

        ArrayList<View> share = new ArrayList<>();
        // The share action is found by its text in the toolbar rather than by id, and the first
        // match is clicked.
        page.findViewById(R.id.toolbar).findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        click(share.get(0));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        assertEquals("微信朋友圈", board.getListView().getAdapter().getItem(1));
        shadowOf(board).clickOnItem(0);
        // Without the WeChat client, sharing ends in a toast, and the latest dialog, a
        // ProgressDialog, must not be left showing.
        waitForToast("失败没有安装微信客户端");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        assertFalse(progress.isShowing());
    }

    @Test
    public void theTransportAgreementPageHasAWebAddress() throws Exception {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebviewActivity.class).putExtra("from", "detail")).setup().get();
        assertEquals("运输协议", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // Only checks that the loaded URL is an http or https address, not which one.
        assertTrue(URLUtil.isNetworkUrl(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()));
    }
}
