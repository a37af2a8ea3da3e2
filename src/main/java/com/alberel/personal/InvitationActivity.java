/*
 * Shows an image loaded from a fixed URL under URL_IMG_BASE and lets the user share that same
 * image through a share board. A tap on the share button, or a granted permission with code 123,
 * calls doShare, which opens the board. Picking a target sends the image, and shareListener
 * reports progress through the dialog that doShare stores. Activity results are passed on to the
 * share SDK.
 */
package com.alberel.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.backend.AlberelBackendService;
import com.alberel.base.BaseActivity;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MbdImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.socialize.utils.SocializeUtils;

public class InvitationActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener {

    /**
     * The same address serves the on-screen image and the shared image, so the two match.
     */
    private static final String DRCODE_IMG_URL = AlberelBackendService.URL_IMG_BASE + "cyc_vechicle_drcode.png";
    @BindView(R.id.iv_dr_code)
    ImageView ivDrCodeImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("邀请注册");
        setupToolbar();
        MbdImageLoader.getInstance().loadImage(DRCODE_IMG_URL, ivDrCodeImg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; the superclass decides what the menu shows.
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick({R.id.btn_share})
    public void onMyClick(View view) {
        // Taps that come too close together are ignored.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.btn_share:
                    doShare();
                    break;
            }
        }
    }

    /**
     * Replaced on every doShare call; shareListener shows and closes whichever dialog is current.
     */
    private ProgressDialog dialog;
    private ShareAction shareAction;
    private void doShare() {
        dialog = new ProgressDialog(this);

        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                //分享图标点击回调
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The shared image is built from the URL, not taken from the ImageView.
                        UMImage image = new UMImage(getApplicationContext(), DRCODE_IMG_URL);
                        new ShareAction(InvitationActivity.this).withMedia(image)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                });

        shareAction.open();
    }


    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK handle the result returned by the target app after a share.
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data) ;
    }

    @Override
    public void onPermissionAgree(int permissionCode) {
        switch (permissionCode) {
            // Only code 123 leads to sharing; other granted permissions are ignored.
            case 123:
                doShare();
                break;
        }
    }

    /**
     * onStart opens the progress dialog, and every other callback closes it with a toast. The
     * error toast adds the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(InvitationActivity.this, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(InvitationActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(InvitationActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
