/*
 * Opens the invitation screen, waits for its QR image, then shares through the second item of the
 * share board on a device without WeChat.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alberel.AppTestCase;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class InvitationActivityTest extends AppTestCase {

    @Test
    public void showsTheQrCodeAndSharesItToMomentsWithoutWechat() throws Exception {
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        final ImageView qr = (ImageView) activity.findViewById(R.id.iv_dr_code);
        // The QR image arrives asynchronously; the wait ends only when the view holds a bitmap 64
        // pixels wide.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable d = qr.getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
            }
        });

        click(activity.findViewById(R.id.btn_share));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        assertEquals("微信朋友圈", board.getListView().getAdapter().getItem(1));
        // Item 1 is the 微信朋友圈 entry asserted just above.
        shadowOf(board).clickOnItem(1);
        waitForToast("失败没有安装微信客户端");
        // The latest dialog is a progress dialog that has already been dismissed, so the failed
        // share does not leave it on screen.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }
}
