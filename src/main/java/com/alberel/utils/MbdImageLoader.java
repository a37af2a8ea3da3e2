/*
 * Wraps the Universal Image Loader singleton to show network and local images in ImageViews with
 * one shared set of display options. getInstance creates the single instance on first use, and its
 * constructor builds those options. loadImage and loadImageFromSD then pass the options to the
 * global ImageLoader, which must already be initialised. Empty URIs never reach the library and
 * get a fixed drawable instead.
 */
package com.alberel.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alberel.truck.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class MbdImageLoader {


    /**
     * Used by loadImage, and by loadImageFromSD when isLoading is true; setDisplayImageOptions
     * replaces it for all later calls.
     */
    DisplayImageOptions options;
    
    private MbdImageLoader() {
        getDisplayImageOptions();
    }

    private static MbdImageLoader instance;

    public static MbdImageLoader getInstance() {
        if (null == instance) {
            instance = new MbdImageLoader();
        }
        return instance;
    }

    /**
     * load image to imageView
     */
    public synchronized void loadImage(String uri, ImageView imageView) {
        // A null view is ignored. An OutOfMemoryError while loading is swallowed, and the view
        // keeps what it showed before.
        if (imageView == null)
            return;
        try {
        	if (TextUtils.isEmpty(uri)) {
        		// 设置为默认头像
        		imageView.setImageResource(R.drawable.p_avatar_default);
        	} else {
        		ImageLoader.getInstance().displayImage(uri, imageView, options);
			}
        } catch (OutOfMemoryError oom) {
        }
    }
    
    public void setDisplayImageOptions(DisplayImageOptions options) {
        this.options = options;
    }
    
    /**
     * load image from sdcard to imageview 
     * @param uri
     * @param imageView
     * @param isLoading
     */
    public void loadImageFromSD(String uri,ImageView imageView, boolean isLoading) {
        if (imageView == null)
            return;
        try {
            if(TextUtils.isEmpty(uri)){
            	imageView.setImageResource(R.drawable.icon_default);
            }else{
            	// Adds the file scheme to a local path so the library reads it from storage.
            	// Without options, the library's configured default options apply instead of the
            	// ones built here.
            	String imageUri = ImageDownloader.Scheme.FILE.wrap(uri);
            	if (isLoading) {
					ImageLoader.getInstance().displayImage(imageUri, imageView, options);
				} else {
					ImageLoader.getInstance().displayImage(imageUri, imageView);
				}
            }
        } catch (OutOfMemoryError oom) {
        }
    }
    
    /**
     * 
     * @Title: clearMemoryCache
     * @Description: clear cache in memory
     */
    public void clearMemoryCache() {
        // Clears the global loader's cache, so this affects every image loaded anywhere in the
        // app, not only those loaded through this class.
        ImageLoader.getInstance().clearMemoryCache();
    }
    
    /**
     * 
     * @Title: clearDiskCache
     * @Description: clear cache in disk space
     */
    public void clearDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * get DisplayImageOptions
     */
    private void getDisplayImageOptions() {
        // The loading, empty-URI and failure images are all icon_default. Images are cached in
        // memory and on disk, rotated by their EXIF data, downsampled by powers of two and decoded
        // as RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
    }

}
