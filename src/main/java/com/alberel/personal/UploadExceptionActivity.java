/*
 * Lets a driver report an exception against one of the vehicle's transport orders. It loads the
 * orders for the stored plate number, lets the user pick an order, a type and a description,
 * attach up to three photos, and then posts the report. Order data flows from initData into the
 * list/datas pair that feeds the spinner, and the spinner's selection sets transportId. Each photo
 * goes through the chooser dialog, the permission callback, onActivityResult and uploadImg, which
 * stores the returned file name in one of three slots. initView must run before initData, because
 * the response handler notifies the adapter that initView creates. uploadException joins the
 * filled slots and submits them with the form.
 */
package com.alberel.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.ExceptionTransCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.ExceptionTransBean;
import com.alberel.bean.UserAccount;
import com.alberel.truck.R;
import com.alberel.utils.FileUtils;
import com.alberel.utils.ImageUtils;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

public class UploadExceptionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BaseActivity.onPermissionAgreedListener {
    
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.et_desc)
    EditText et_desc;
    @BindView(R.id.iv_pic1)
    ImageView iv_pic1;
    @BindView(R.id.iv_pic2)
    ImageView iv_pic2;
    @BindView(R.id.iv_pic3)
    ImageView iv_pic3;
    
    private AlberelBackendService service;
    private UserAccount userAccount;
    /**
     * Plate number read from the application instance. When it is empty the activity finishes
     * without requesting orders.
     */
    private String vechicleRegistryNumber;
    /**
     * Orders from the backend. Index i here matches index i of datas, so a spinner position maps
     * straight back to an order.
     */
    private List<ExceptionTransBean.ExceptionTransInfo> list;
    private List<String> datas = new ArrayList<>();
    private ArrayAdapter adapter;
    /**
     * Type code sent with the report. It stays "PE" until the radio group changes, which matches
     * the pay-exception button.
     */
    private String exceptionTypeCode = "PE";
    /**
     * Zero means no order has been chosen, and uploadException refuses to submit while it is zero.
     */
    private int transportId = 0;
    private String exceptionDesc;
    /**
     * Rebuilt from the three photo slots on every submit.
     */
    private String exceptionEvidenceUrl="";
    /**
     * Server file names for photo slots 1 to 3, set from upload responses. A null or empty slot is
     * left out of the report.
     */
    private String exceptionEvidenceUrl1;
    private String exceptionEvidenceUrl2;
    private String exceptionEvidenceUrl3;
    private static final int PHOTO_REQUEST_CODE = 1;
    /**
     * Absolute path the camera was told to write to. onActivityResult falls back to it when the
     * result intent carries no URI.
     */
    private String takeOutputPath;
    /**
     * Which image view (1 to 3) the next photo fills, and which slot its upload result is stored
     * in.
     */
    private int currentImg=1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_exception;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("上报异常");
        setupToolbar();
        initView();
        initData();
    }

    private void initData() {
        vechicleRegistryNumber= AlberelApplication.getInstance().getVechicleNumber();
        if(TextUtils.isEmpty(vechicleRegistryNumber)){
            ToastUtils.showToast("无法获取车牌，请重新进入");
            finish();
        }else{
            service=new AlberelBackendService();
            
            String url= "/stg/transportInfo/basicList";
            TreeMap<String,Object> params=new TreeMap<>();
            
            params.put("vechicleRegistryNumber",vechicleRegistryNumber);
            // Requests this vehicle's orders. On code "1000" with a non-empty list, the spinner is
            // refilled and the first order becomes the default transportId, which matches the
            // spinner's initial position 0.
            service.postService(url, params, new ExceptionTransCallback() {
                @Override
                public void onResponse(ExceptionTransBean response, int id) {
                    super.onResponse(response, id);
                    if(response!=null){
                        if(response.getCode().equals("1000")){
                            list=response.getData();
                            if(list!=null&&list.size()>0){
                                // Clearing first keeps datas aligned index by index with list.
                                datas.clear();
                                for(int i=0;i<list.size();i++){
                                    if(i==0){
                                        transportId=list.get(i).getTransportId();
                                    }
                                    datas.add(list.get(i).getTransportNumber());
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                ToastUtils.showToast("无可上报异常之运单！");
                            }
                            
                        }
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                   
                }
            });
        }
        
        
    }

    private void initView() {
        adapter=new ArrayAdapter(this,android.R.layout.simple_list_item_1,datas);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // list stays null until the first successful response. position indexes list
                // directly because datas was built from it in the same order.
                if(list!=null)
                    transportId=list.get(position).getTransportId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        radiogroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any other id leaves the previous type code in place.
        switch (checkedId){
            case R.id.rb_pay_exception:
                exceptionTypeCode="PE";
                break;
            case R.id.rb_discharge_exception:
                exceptionTypeCode="CU";
                break;
            case R.id.rb_transport_exception:
                exceptionTypeCode="TE";
                break;
            case R.id.rb_other_exception:
                exceptionTypeCode="OT";
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3,R.id.btn_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic1:
                // The chooser dialog waits for the user, so currentImg is already set by the time
                // a source is picked, even though it is assigned after the dialog is shown.
                showCameraAndGalleryChooser();
                currentImg=1;
                break;
            case R.id.iv_pic2:
                showCameraAndGalleryChooser();
                currentImg=2;
                break;
            case R.id.iv_pic3:
                showCameraAndGalleryChooser();
                currentImg=3;
                break;
            case R.id.btn_upload:
                uploadException();
                break;
            default:
                break;
        }
    }

    private void showCameraAndGalleryChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item positions 0 and 1 double as the permission codes handed back to onPermissionAgree.
        // "取消" at position 2 falls to the default branch and only closes the dialog.
        builder.setItems(new String[]{"从相册选取", "用相机拍照","取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                        checkUserPermission(permissions, 0, UploadExceptionActivity.this);
                        break;
                    case 1:
                        String[] permissions1 = {Manifest.permission.CAMERA};
                        checkUserPermission(permissions1, 1, UploadExceptionActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onPermissionAgree(int permissionCode) {
        // Code 0 opens the gallery and code 1 the camera, mirroring the chooser's item indexes.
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

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Gallery and camera share one request code, so onActivityResult tells them apart by
        // whether the result carries a data URI.
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    private void takePhoto() {
        Intent intent;
        // 判断储存卡是否可用,存储照片文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imageFilePath = FileUtils.getImgDir().getAbsolutePath();
            LogUtil.i("imageFilePath:" + imageFilePath);
            // The name is the current time down to the second in yyyyMMddHHmmss form, followed by
            // ".jpg".
            String timestamp = "/"+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())+".jpg";
            File imageFile = new File(imageFilePath,timestamp);
            // Saved here because onActivityResult needs this path when the camera result brings
            // back no data URI.
            takeOutputPath = imageFile.getAbsolutePath();
            Uri takeImageFileUri = Uri.fromFile(imageFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, takeImageFileUri);
            startActivityForResult(intent, PHOTO_REQUEST_CODE);
        } else
            Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_CODE) {

            String imagePath;
            // A camera capture with EXTRA_OUTPUT returns no data URI, so the path saved in
            // takePhoto is used instead.
            if ((data == null || data.getData() == null)) {
                imagePath = takeOutputPath;
            } else {
                Uri uri = data.getData();
                imagePath = ImageUtils.getFilePathByFileUri(this, uri);
                // If the URI cannot be resolved to a file path, a second URI that
                // ImageUtils.getUri derives from the intent is tried.
                if (TextUtils.isEmpty(imagePath)) {
                    uri = ImageUtils.getUri(this, data);
                    imagePath = ImageUtils.getFilePathByFileUri(this, uri);
                }
            }
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inPreferredConfig = Bitmap.Config.RGB_565;
            // The bitmap is only a preview. A sample size of 4 keeps every fourth pixel in each
            // direction, so 4000×3000 becomes 1000×750. RGB_565 uses 2 bytes per pixel, about 1.5
            // MB for that bitmap against 3 MB with ARGB_8888.
            ops.inSampleSize = 4;
            Bitmap bm = BitmapFactory.decodeFile(imagePath, ops);
            if (bm != null) {
                setImgBitmap(currentImg,bm);
                // The file at imagePath, not the downsampled bitmap, is what gets compressed and
                // uploaded.
                uploadImg(imagePath);
            } else {
                ToastUtils.showToast("解析图片错误，请重新选择");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Slot numbers outside 1 to 3 change nothing.
     */
    private void setImgBitmap(int currentImg, Bitmap bm) {
        if(currentImg==1)
         iv_pic1.setImageBitmap(bm);
        else if(currentImg==2)
            iv_pic2.setImageBitmap(bm);
        else if(currentImg==3)
            iv_pic3.setImageBitmap(bm);
    }
    private void uploadImg(String imagePath) {

        // ImageUtils.compressImg is called on the same path that is then sent.
        ImageUtils.compressImg(imagePath);

        String url = "/stg/user/common/upload/13/";
        // Not cancelable, so the user cannot dismiss it while the upload runs; onAfter dismisses
        // it instead.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在上传图片");
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        service.postPhoto(url, imagePath, null, new AlberelStringCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                String returnCode = object.get("code").getAsString();
                // This endpoint signals success with the string "true" in code, unlike the "1000"
                // used by the order and report endpoints.
                if ("true".equals(returnCode)) {
                    String fname = object.get("fname").getAsString();// 得到图片的地址
                    // The slot is chosen from currentImg as it stands when the response arrives.
                    // Filling slot 1 reveals and enables the second image view, and filling slot 2
                    // does the same for the third, so photos are added in order.
                    if(currentImg==1) {
                        exceptionEvidenceUrl1 = fname;
                        iv_pic2.setVisibility(View.VISIBLE);
                        iv_pic2.setClickable(true);
                    }
                    else if(currentImg==2) {
                        exceptionEvidenceUrl2 = fname;
                        iv_pic3.setVisibility(View.VISIBLE);
                        iv_pic3.setClickable(true);
                    }else if(currentImg==3){
                        exceptionEvidenceUrl3 = fname;
                    }
                } else {
                    String msg = object.get("msg").getAsString();
                    ToastUtils.showToast("图片上传出错" + msg + "，请重试！");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtils.showToast("网络连接中断，请重试！");
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Progress arrives as a fraction, so 0.42 sets the bar to 42 out of the dialog's
                // default maximum of 100.
                dialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after success or error alike, so the dialog always closes.
                dialog.dismiss();
            }
        });
    }

    private void uploadException() {
        // Still zero if the order list never loaded or came back empty.
        if(transportId==0){
            ToastUtils.showToast("请先选择异常运单号");
        }else{
            exceptionDesc=et_desc.getText().toString();
            if(TextUtils.isEmpty(exceptionDesc)){
                ToastUtils.showToast("请填写异常描述");
            }else{
                String url="/stg/transportInfo/vechicle/saveException";
                TreeMap<String,Object> params=new TreeMap<>();
                params.put("exceptionTypeCode",exceptionTypeCode);
                params.put("exceptionDesc",exceptionDesc);
                params.put("transportId",transportId);
                // Reset so that a repeated submit does not append to an earlier join.
                exceptionEvidenceUrl="";
                // With slots "a", "b" and "c" the joined value is "a,b,c"; with only slot 1 filled
                // it is "a".
                if(!TextUtils.isEmpty(exceptionEvidenceUrl1)){
                    exceptionEvidenceUrl=exceptionEvidenceUrl+exceptionEvidenceUrl1;
                }
                if(!TextUtils.isEmpty(exceptionEvidenceUrl2)){
                    exceptionEvidenceUrl=exceptionEvidenceUrl+","+exceptionEvidenceUrl2;
                }
                if(!TextUtils.isEmpty(exceptionEvidenceUrl3)){
                    exceptionEvidenceUrl=exceptionEvidenceUrl+","+exceptionEvidenceUrl3;
                }
                params.put("exceptionEvidenceUrl",exceptionEvidenceUrl);
                
                // onAfter removes the loading indicator whatever the outcome.
                showLoadingProgressbar();
                service.postService(url, params, new AlberelStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                        String returnCode =  object.get("code").getAsString();//返回码
                        // On code "1000" the data field is shown as a message and the screen
                        // closes. Any other code leaves the form as it is for another try.
                        if(returnCode.equals("1000")){
                            String message =  object.get("data").getAsString();
                            ToastUtils.showToast(message);
                            
                            finish();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        removeLoadingProgressbar();
                    }
                });
                
            }
            
        }
        
    }
}
