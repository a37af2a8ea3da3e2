package com.alberel.bottomservice;

import android.support.v4.app.Fragment;

/**
 * 生意页（Constants.isShowService 为 false，底部栏不显示该入口）
 */
public class ServiceFragment extends Fragment {
}
