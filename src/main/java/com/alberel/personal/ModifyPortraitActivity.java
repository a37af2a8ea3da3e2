/*
 * Lets the user replace their avatar. It shows the current one, offers gallery or camera in a
 * dialog, and asks for the matching permission. The chosen image then goes to the system crop
 * activity, which writes a square JPEG to a fixed head.jpg path. onActivityResult moves through
 * the steps by request code: pick or capture, then crop, then upload. The upload reports progress
 * and returns a file name. A second request stores that name on the user's profile; on success the
 * new image is shown, a PortraitModifyEvent is posted and the cached account updated.
 * avatarImgPath and takeImageFileUri carry state between these steps, and service is created in
 * initEvent.
 */
package com.alberel.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserAccount;
import com.alberel.event.PortraitModifyEvent;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.FileUtils;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ModifyPortraitActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener {


    /**
     * The three request codes must be distinct, because onActivityResult tells pick, capture and
     * crop results apart only by these values.
     */
    private static final int PICK_PHOTO_REQUEST_CODE = 200;
    private static final int TAKE_PHOTO_REQUEST_CODE = 300;
    private static final int PHOTO_REQUEST_CUT = 20;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;

    /**
     * Set in startPhotoZoom just before the crop starts, and read when the crop result comes back.
     */
    private String avatarImgPath;
    /**
     * Set only in takePhoto, and checked for null when the camera result arrives.
     */
    private Uri takeImageFileUri;
    private AlberelBackendService service;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_portrait;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("修改头像");
        setupToolbar();
        setPortrait();
        service = new AlberelBackendService();
    }

    private void setPortrait() {
        // An empty or null avatar name shows the bundled logo instead of loading from the server.
        String userAvatar = AlberelApplication.getInstance().getUserAvatar();
        if (!TextUtils.isEmpty(userAvatar)) {
            MbdImageLoader.getInstance().loadImage(AlberelBackendService.URL_IMG_HEAD + userAvatar,
                    this.ivPortrait);
        } else {
            this.ivPortrait.setImageResource(R.drawable.ic_logo);
        }
    }

    @OnClick(R.id.tv_change_portrait)
    public void onMyClick(View view) {
        // Taps that follow the previous one too quickly are dropped before the id is checked.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_change_portrait:
                    showCameraAndGalleryChooser();
                    break;
                default:
                    break;
            }
        }
    }

    private void showCameraAndGalleryChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] itemsStr = {"从相册选取", "打开相机", "取消"};
        builder.setItems(itemsStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into itemsStr: 0 is the gallery, 1 the camera, and 2 ("取消")
                // falls to default and only closes the dialog.
                switch (which) {
                    case 0:
                        // The request codes 0 and 1 come back through onPermissionAgree, so they
                        // must match the cases there.
                        checkUserPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0, ModifyPortraitActivity.this);
                        break;
                    case 1:
                        checkUserPermission(new String[]{Manifest.permission.CAMERA}, 1, ModifyPortraitActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    public static boolean hasSdcard() {
        // True only when the external storage state is exactly MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onPermissionAgree(int permissionCode) {
        switch (permissionCode) {
            case 0:
                pickPhoto();
                break;
            case 1:
                takePhoto();
                break;
            default:
                break;
        }
    }

    private void takePhoto() {

        if (hasSdcard()) {
            // Photos go to this app's own pictures directory, named with a 14-digit local
            // timestamp plus ".jpg". File(parent, child) accepts the leading "/" in the child
            // name.
            String imageFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String timestamp = "/" + formatter.format(new Date()) + ".jpg";
            File imageFile = new File(imageFilePath, timestamp);
            imageFile.getAbsolutePath();
            takeImageFileUri = Uri.fromFile(imageFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size image to this file Uri. Its result intent is not
            // read, and onActivityResult uses takeImageFileUri instead.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageFileUri);
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        } else Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result does nothing, so the current avatar and any earlier state
        // stay as they are.
        if (resultCode == RESULT_OK) {
            // A gallery pick needs both the intent and its data Uri. The value 300 gives a 300 by
            // 300 crop.
            if (requestCode == PICK_PHOTO_REQUEST_CODE && data != null && data.getData() != null)

                startPhotoZoom(data.getData(), 300);
            else if (requestCode == TAKE_PHOTO_REQUEST_CODE && takeImageFileUri != null) {
                startPhotoZoom(takeImageFileUri, 300);
            } else if (requestCode == PHOTO_REQUEST_CUT && !TextUtils.isEmpty(avatarImgPath)) {
                upLoadAvanta(avatarImgPath);
            }
        }
    }


    private void upLoadAvanta(final String avatarImgPath) {
        if (TextUtils.isEmpty(avatarImgPath)) {
            ToastUtils.showToast("请重新选择图片");
        } else {
            String url ="/stg/user/common/upload/5/";

            // The bar is switched to determinate so inProgress can fill it from 0 to 100.
            mProgressBar.setIndeterminate(false);
            showLoadingProgressbar();

            service.postPhoto(url, avatarImgPath, null,
                    new AlberelStringCallback() {
                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // The upload progress is a fraction; for example 0.42 times 100 gives
                            // 42.
                            mProgressBar.setProgress((int) (100f * progress));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                            JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                            String returnCode = returnData.get("code").getAsString();
                            // This upload reply marks success with "true" in code and gives the
                            // stored name in fname, unlike the "1000" used by the profile update.
                            if ("true".equals(returnCode)) {
                                ToastUtils.showToast("上传头像成功");
                                String avatarFilename = returnData.get("fname").getAsString();
                                updateUserPortrait(avatarFilename);
                            } else {
                                String msg = returnData.get("msg").getAsString();
                                ToastUtils.showToast(msg);
                                // On failure the bar is removed here. On success it stays up until
                                // the profile update finishes.
                                removeLoadingProgressbar();
                            }
                        }
                    });
        }
    }

    private void updateUserPortrait(final String avatarFname) {

        String url = "/stg/user/userInfo/avatar";
        // userId and userType are sent both inside userInfo and at the top level of the request.
        TreeMap<String, Object> userInfo = new TreeMap<>();
        userInfo.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        userInfo.put("userType", "2");
        userInfo.put("mobileNumber", AlberelApplication.getInstance().getUserAccount().getLoginAccount());
        userInfo.put("avatarImgpath", avatarFname);

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userInfo", userInfo);
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        params.put("userType", "2");

        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(response).getAsJsonObject();
                String returnCode = object.get("code").getAsString();
                if ("1000".equals(returnCode)) {
                    // The server name, not the local head.jpg, is loaded and posted to listeners.
                    setPicToView(avatarFname);
                    ToastUtils.showToast("头像更新成功！");
                    UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
                    // Without a userInfo the avatar path is not recorded, but the account is still
                    // handed back through setUserAccount.
                    if (userAccount.getUserInfo() != null)
                        userAccount.getUserInfo().setAvatarImgpath(avatarFname);
                    AlberelApplication.getInstance().setUserAccount(userAccount);
                } else {
                    ToastUtils.showToast("更新头像失败，请重试！");
                    removeLoadingProgressbar();
                }
            }

            @Override
            public void onAfter(int id) {
                // onAfter also removes the bar, so it is cleared on the success path too.
                removeLoadingProgressbar();
            }
        });


    }

    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // A 1:1 aspect ratio with equal output width and height; size 300 gives a 300 by 300
        // image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);

        // Every crop writes to the same head.jpg in the icon directory, replacing the previous
        // one.
        avatarImgPath = FileUtils.getIconDir() + "/head.jpg";
        Uri uritempFile = Uri.parse("file:///" + avatarImgPath);
        intent.putExtra("output", uritempFile);
        // The format is passed as the enum's name, "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void setPicToView(String fileName) {
        MbdImageLoader.getInstance().loadImage(AlberelBackendService.URL_IMG_HEAD + fileName,
                this.ivPortrait);
        EventBus.getDefault().post(new PortraitModifyEvent(fileName));
    }

}
