/*
 * Shows one image full screen. The image URL comes from the "imgUrl" intent extra and is handed to
 * MbdImageLoader, and the confirm button closes the screen.
 */
package com.alberel.mytransportlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.base.BaseActivity;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MbdImageLoader;

public class ImageViewActivity extends BaseActivity {
    private static final String TAG = "ImageViewActivity";
    @BindView(R.id.iv_image_show)
    ImageView ivImageShow;
    @Override
    protected int getLayoutId() {
        return R.layout.c_activity_view_img;
    }
    @Override
    protected void initEvent() {
        setCenterToolbarTitle("浏览大图");
        setSupportActionBar(mToolBar);
        String imgPath = getIntent().getStringExtra("imgUrl");
        // A missing or empty extra loads nothing and leaves the image view with its layout
        // content.
        if (!TextUtils.isEmpty(imgPath)) {
            MbdImageLoader.getInstance().loadImage(imgPath, ivImageShow);
        }
    }
    @OnClick({R.id.btn_confirm_exit})
    public void onMyClick(View view){
        // A second tap inside the CommonUtils fast-click window returns early, so finish is not
        // requested twice.
        if (CommonUtils.isFastDoubleClick()) return;
        switch (view.getId()){
            case R.id.btn_confirm_exit:
                finish();
                break;
        }
    }
}
