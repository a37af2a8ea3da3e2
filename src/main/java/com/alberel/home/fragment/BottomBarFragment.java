/*
 * Inflates a four-tab bottom bar, sends taps on the tabs to the hosting activity, and marks the
 * selected tab by disabling it. setButton picks the tab, or restores the one saved in the
 * application's currentMainTab when given -1. setBottemView then repaints icons and label colours
 * from each tab's enabled flag, so the enabled state also serves as the selection state.
 * onCreateView must run before setButton or the visibility methods, because they use the views it
 * looks up.
 */
package com.alberel.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;

/**
 * switching four bottom button.
 */
public class BottomBarFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "BottomBarFragment";

    protected LinearLayout bottomBarGroup;
    protected RelativeLayout mMainBar;
    protected RelativeLayout mServiceBar;
    protected RelativeLayout mTransportBar;
    protected RelativeLayout mMyBar;

    /**
     * Placeholder button row whose visibility setBottomBtnVisible controls.
     */
    private RelativeLayout rl_bottom_btn;
    /**
     * Container shown and hidden by setServiceBarVisible.
     */
    private RelativeLayout mServiceLayoutBar;

    private ImageView ivMain;
    private ImageView ivTrans;
    private ImageView ivMy;

    private TextView tvMain;
    private TextView tvTrans;
    private TextView tvMy;

    /**
     * Tab last chosen by setButton; it stays null until setButton receives one of 0 to 3.
     */
    protected View currentButton;

    /**
     * Implemented by the hosting activity to receive tab taps; id is the tapped view's resource
     * id, for example R.id.rl_main.
     */
    public interface CommonBottomBtnClickListener {
        void onCommonBottomBtnClick(int id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.c_bar_bottom, container, false);
        bottomBarGroup = (LinearLayout) view.findViewById(R.id.common_bottom_bar_group);
        rl_bottom_btn = (RelativeLayout) view.findViewById(R.id.rl_bottom_btn);
        mServiceLayoutBar = (RelativeLayout) view.findViewById(R.id.rl_service_bar);
        mMainBar = (RelativeLayout) view.findViewById(R.id.rl_main);
        mServiceBar = (RelativeLayout) view.findViewById(R.id.rl_service);
        mTransportBar = (RelativeLayout) view.findViewById(R.id.rl_trans);
        mMyBar = (RelativeLayout) view.findViewById(R.id.rl_my);

        ivMain = (ImageView) view.findViewById(R.id.iv_main);
        ivTrans = (ImageView) view.findViewById(R.id.iv_transport);
        ivMy = (ImageView) view.findViewById(R.id.iv_my);

        tvMain = (TextView) view.findViewById(R.id.tv_main);
        tvTrans = (TextView) view.findViewById(R.id.tv_trans);
        tvMy = (TextView) view.findViewById(R.id.tv_my);

        // All four tabs share this fragment as their listener, and onClick tells them apart only
        // by view id.
        mMainBar.setOnClickListener(this);
        mServiceBar.setOnClickListener(this);
        mTransportBar.setOnClickListener(this);
        mMyBar.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped when isFastDoubleClick reports a rapid repeat, or when the activity
        // does not implement the interface, so any activity can host the bar without a cast
        // failure.
        if (!CommonUtils.isFastDoubleClick() && getActivity() instanceof CommonBottomBtnClickListener) {
            ((CommonBottomBtnClickListener) getActivity()).onCommonBottomBtnClick(v.getId());
        }
    }

    /**
     * Index 0 is main, 1 service, 2 transport and 3 my; -1 restores the saved tab. Any other value
     * leaves the enabled states unchanged but still repaints and is stored in currentMainTab.
     */
    public void setButton(int index) {
        AlberelApplication app = AlberelApplication.getInstance();
        // For example, with currentMainTab at 2 the index becomes 2; the reset to 0 is overwritten
        // by the assignment at the end of this method, so the saved tab survives.
        if(index == -1) {
            index = app.currentMainTab;
            app.currentMainTab = 0;
        }

        // The selected tab is disabled so tapping it again performs no click, and setBottemView
        // reads isEnabled to choose the selected artwork.
        switch (index) {
            case 0:
                mMainBar.setEnabled(false);
                mServiceBar.setEnabled(true);
                mTransportBar.setEnabled(true);
                mMyBar.setEnabled(true);
                currentButton = mMainBar;
                break;
            case 1:
                mMainBar.setEnabled(true);
                mServiceBar.setEnabled(false);
                mTransportBar.setEnabled(true);
                mMyBar.setEnabled(true);
                currentButton = mServiceBar;
                break;
            case 2:
                mMainBar.setEnabled(true);
                mServiceBar.setEnabled(true);
                mTransportBar.setEnabled(false);
                mMyBar.setEnabled(true);
                currentButton = mTransportBar;
                break;
            case 3:
                mMainBar.setEnabled(true);
                mServiceBar.setEnabled(true);
                mTransportBar.setEnabled(true);
                mMyBar.setEnabled(false);
                currentButton = mMyBar;
                break;
        }
        // This must follow the enabled changes above, since it derives the look from them.
        setBottemView();

        // Stored so that a later setButton(-1) returns to this tab.
        app.currentMainTab = index;
    }

    /**
     * For each of three tabs, an enabled tab gets the normal icon and the tab_text_normal colour,
     * and a disabled (selected) tab gets the selected icon and main_color.
     */
    private void setBottemView() {
        if(mMainBar.isEnabled()) {
            ivMain.setImageResource(R.drawable.c_bar_icon_main_normal);
            tvMain.setTextColor(getResources().getColor(R.color.tab_text_normal));
        } else {
            ivMain.setImageResource(R.drawable.c_bar_icon_main_selected);
            tvMain.setTextColor(getResources().getColor(R.color.main_color));
        }

        if(mTransportBar.isEnabled()) {
            ivTrans.setImageResource(R.drawable.ic_trans_normal);
            tvTrans.setTextColor(getResources().getColor(R.color.tab_text_normal));
        } else {
            ivTrans.setImageResource(R.drawable.ic_trans_selected);
            tvTrans.setTextColor(getResources().getColor(R.color.main_color));
        }

        if(mMyBar.isEnabled()) {
            ivMy.setImageResource(R.drawable.ic_mine_normal);
            tvMy.setTextColor(getResources().getColor(R.color.tab_text_normal));
        } else {
            ivMy.setImageResource(R.drawable.ic_mine_selected);
            tvMy.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * 控制占位按键的是否显示
     * @param isVisible
     */
    public void setBottomBtnVisible(boolean isVisible){
        // GONE rather than INVISIBLE, so the row gives up its space in the layout.
        if(isVisible){
            rl_bottom_btn.setVisibility(View.VISIBLE);
        } else {
            rl_bottom_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 控制整个底部条是否可见
     * @param isVisible
     */
    public void setServiceBarVisible(boolean isVisible){
        // Only switches between VISIBLE and GONE; a view left INVISIBLE is changed by neither
        // branch.
        if(isVisible){
            if(mServiceLayoutBar.getVisibility() == View.GONE){
                mServiceLayoutBar.setVisibility(View.VISIBLE);
            }
        }else{
            if (mServiceLayoutBar.getVisibility() == View.VISIBLE){
                mServiceLayoutBar.setVisibility(View.GONE);
            }
        }
    }

}
