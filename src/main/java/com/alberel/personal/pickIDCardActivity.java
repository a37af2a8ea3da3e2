/*
 * Collects photos of the front and back of an ID card, picked from the gallery or taken with the
 * camera, previews them and uploads them to the backend. A tap on either image view records the
 * slot in currentPic and shows a chooser. After the permission check it starts a gallery or camera
 * activity, and onActivityResult resolves the file path and fills the slot recorded earlier. The
 * upload menu item checks that at least imgCnt slots are filled, then posts each filled slot. Each
 * successful response stores the server file name, and once the success count equals imgCnt the
 * activity finishes with both names as the result extras imagePath1 and imagePath2.
 */
package com.alberel.personal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.FileUtils;
import com.alberel.utils.ImageUtils;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

public class pickIDCardActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener {

    /**
     * Shared by the gallery and camera requests; onActivityResult tells them apart only by whether
     * the returned intent carries a URI.
     */
    private static final int PHOTO_REQUEST_CODE = 1;

    @BindView(R.id.rl_idcard)
    LinearLayout rlIdcard;
    @BindView(R.id.iv_idcard_front)
    ImageView ivFont;
    @BindView(R.id.iv_idcard_back)
    ImageView ivBack;

    /**
     * Local path resolved by the most recent onActivityResult, before it is copied into the front
     * or back slot.
     */
    private String imagePath;
    /**
     * Absolute path of the file the camera was asked to write; onActivityResult falls back to it
     * when the result has no URI.
     */
    private String takeOutputPath;
    private MenuItem item;

    /**
     * Local paths of the chosen images; each non-empty one counts as added and gets uploaded.
     */
    private String idImageFrontPath;
    private String idImageBackPath;
    /**
     * Slot the next picked image fills: 1 for front, any other value for back; set on tap, before
     * the chooser opens.
     */
    private int currentPic=1;

    AlberelBackendService service = new AlberelBackendService();
    /**
     * Server file names from successful uploads; they stay empty until then and are returned as
     * imagePath1 and imagePath2.
     */
    private String imgServerPath1="";
    private String imgServerPath2 ="";
    /**
     * Number of images required before upload is allowed, read from the imgCnt extra with 2 as
     * default.
     */
    int imgCnt=2;
    /**
     * Successful uploads counted by the response callback; reaching imgCnt finishes the activity.
     */
    private int uploadedImgCnt=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_idcard;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("上传证件照片");
        setupToolbar();
        imgCnt= getIntent().getIntExtra("imgCnt",2);
    }

    @OnClick({R.id.iv_idcard_front, R.id.iv_idcard_back})
    public void onMyClick(View view) {
        // Ignores the tap when CommonUtils reports it as a fast repeat.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_idcard_front:
                currentPic=1;
                showCameraAndGalleryChooser();
                break;

            case R.id.iv_idcard_back:
                currentPic=2;
                showCameraAndGalleryChooser();
                break;
        }
    }

    private void showCameraAndGalleryChooser() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Index 2 matches no case below, so choosing it just closes the dialog.
        String[] array = new String[]{"从相册选取", "用相机拍照", "取消"};
        alertDialog.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: { // gallery
                        // The code passed here comes back in onPermissionAgree to select gallery
                        // (0) or camera (1).
                        checkUserPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0, pickIDCardActivity.this);
                        break;
                    }
                    case 1:
                        checkUserPermission(new String[]{Manifest.permission.CAMERA}, 1, pickIDCardActivity.this);
                        break;
                }
            }
        });

        AlertDialog mAlertDialog = alertDialog.create();
        mAlertDialog.show();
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
        }
    }

    String[] proj = {MediaStore.Images.Media.DATA};

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imageFilePath = FileUtils.getImgDir().getAbsolutePath();
            LogUtil.i("imageFilePath:" + imageFilePath);
            // The file name is the capture time to the second plus .jpg, inside the directory
            // FileUtils.getImgDir returns.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String sdCardPath = "/" + formatter.format(new Date()) + ".jpg";
            File imageFile = new File(imageFilePath, sdCardPath);
            takeOutputPath = imageFile.getAbsolutePath();
            Uri takeImageFileUri = Uri.fromFile(imageFile);
            Intent takeImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageFileUri);
            startActivityForResult(takeImageIntent, PHOTO_REQUEST_CODE);
        } else {
            Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_CODE) {
                // A URI means a gallery pick; without one the image is taken to be the camera file
                // at takeOutputPath.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();

                    imagePath = ImageUtils.getFilePathByFileUri(this, uri);
                    // When the URI cannot be mapped to a path, ImageUtils.getUri derives another
                    // URI from the intent and resolution is tried once more.
                    if (TextUtils.isEmpty(imagePath)) {
                        uri = ImageUtils.getUri(this, data);
                        imagePath = ImageUtils.getFilePathByFileUri(this, uri);
                    }

                } else {
                    imagePath = takeOutputPath;
                }

                /**
                 * 采样解码以减少内存占用，防止OOM
                 */
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inPreferredConfig = Bitmap.Config.RGB_565;
                // Each side is divided by 4, giving 1/16 of the pixels at 2 bytes each: a
                // 4000x3000 photo decodes to 1000x750, 1,500,000 bytes, logged as 1464 kb. The
                // stored path still points to the full-size file.
                ops.inSampleSize = 4;
                Bitmap bm = BitmapFactory.decodeFile(imagePath, ops);
                // No path, or no image at it, leaves the slot as it was.
                if (bm != null) {
                    LogUtil.i("width:" + bm.getWidth() + "--height:" + bm.getHeight() + ",内存：" + (bm.getByteCount() / 1024) + "kb\n" + imagePath);
                    // currentPic was set when the view was tapped, so the image lands in the slot
                    // the user chose.
                    if (currentPic == 1) {
                        ivFont.setImageBitmap(bm);
                        idImageFrontPath = imagePath;
                    } else {
                        ivBack.setImageBitmap(bm);
                        idImageBackPath = imagePath;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is always shown in the toolbar.
        item = menu.add("上传");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = false;

                // A slot counts as added when its path is non-empty.
                int addCnt = 0;
                if (!TextUtils.isEmpty(idImageFrontPath)) {
                    addCnt++;
                }

                if (!TextUtils.isEmpty(idImageBackPath)) {
                    addCnt++;
                }

                // With imgCnt 2 and only the front chosen, addCnt is 1, so the user is asked to
                // add more and nothing is uploaded.
                if (imgCnt > addCnt) {
                    ToastUtils.showToast("要求添加图片数量" + imgCnt + "张，已经添加" + addCnt + "张。请补充！");
                    result = false;
                } else {
                    // Front is posted as type 1 and back as type 2; the type decides which server
                    // name the response fills.
                    if (!TextUtils.isEmpty(idImageFrontPath)) {
                        upLoadIDcard(idImageFrontPath, 1, 1);
                    }

                    if (!TextUtils.isEmpty(idImageBackPath)) {
                        upLoadIDcard(idImageBackPath, 2, 2);
                    }

                    // Each upload call resets uploadedImgCnt to 0 before posting, and successes
                    // are added in the response callback, so after uploads start the finishing
                    // normally happens there once the count reaches imgCnt.
                    if (uploadedImgCnt >= imgCnt) {
                        setResult(Activity.RESULT_OK, new Intent().putExtra("imagePath1", imgServerPath1).putExtra("imagePath2", imgServerPath2));
                        finish();
                        result = true;
                    }
                }

                return result;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * type selects which server-name field the response fills; titleNumber only appears in the
     * progress dialog title.
     */
    private synchronized void upLoadIDcard(String imagePath, final int type, int titleNumber) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast("请选择图片");
        } else {
            String url;
            ImageUtils.compressImg(imagePath);
            String fileCode = getIntent().getStringExtra("fileCode");
            // The success count restarts at each call.
            uploadedImgCnt = 0;

            // fileCode from the launching intent becomes a path segment of the upload URL.
            url = "/stg/user/common/upload/" + fileCode + "/";
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle("正在上传图片" + titleNumber);
            // Not cancelable, so it stays until a response or an error dismisses it.
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();

            service.postPhoto(url, imagePath, null, new AlberelStringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    // The body is parsed as a JSON object: code "true" marks success, fname
                    // carries the server file name and msg the error text.
                    JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();

                    String returnCode = returnData.get("code").getAsString();
                    try {
                        // Any exception from dismissing is ignored so the response is still
                        // processed.
                        dialog.dismiss();
                    } catch (Exception ex) {
                    }

                    if ("true".equals(returnCode)) {
                        if (type == 1) {
                            imgServerPath1 = returnData.get("fname").getAsString();

                            // An empty fname is stored but not counted, so it cannot complete the
                            // upload.
                            if (!TextUtils.isEmpty(imgServerPath1)) {
                                uploadedImgCnt++;
                            }
                        } else if (type == 2) {
                            imgServerPath2 = returnData.get("fname").getAsString();
                            if (imgServerPath2.length() > 0) {
                                uploadedImgCnt++;
                            }
                        }

                        // With imgCnt 2, the second successful response brings the count to 2 and
                        // finishes with both names; with imgCnt 1 the first one does.
                        if (uploadedImgCnt == imgCnt) {
                            setResult(Activity.RESULT_OK, new Intent().putExtra("imagePath1", imgServerPath1).putExtra("imagePath2", imgServerPath2));
                            finish();
                        }

                    } else {
                        String msg = returnData.get("msg").getAsString();
                        informUploadError(msg);
                    }
                }

                private void informUploadError(String msg) {
                    ToastUtils.showToast("图片上传出错" + msg + "，请重试！");
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    ToastUtils.showToast("网络连接中断，请重试！");
                    dialog.dismiss();
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    // progress is a fraction from 0 to 1, scaled to the dialog's default 0–100
                    // range.
                    dialog.setProgress((int) (progress * 100));
                }
            });
        }
    }
}
