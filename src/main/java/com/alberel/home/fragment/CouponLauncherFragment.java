/*
 * First launcher page: it inflates its layout, wires the skip button and starts a countdown as
 * soon as the view is created. Each tick writes the remaining seconds into the button label. When
 * the timer ends, the page advances the LauncherActivity pager by one page. Tapping the button
 * goes straight to MainActivity and closes the launcher. The timer is cancelled in onDestroyView
 * so it cannot move the pager after the view is gone.
 */
package com.alberel.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alberel.home.LauncherActivity;
import com.alberel.home.MainActivity;
import com.alberel.truck.R;

public class CouponLauncherFragment extends LauncherBaseFragment implements View.OnClickListener {

    private Button btn_skip;
    private boolean started;
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rooView = inflater.inflate(R.layout.v_launcher_fragment_1, null);
        rlParent = (RelativeLayout)rooView.findViewById(R.id.rl_parent);
        btn_skip = (Button) rooView.findViewById(R.id.btn_immediate_experience);
        btn_skip.setOnClickListener(this);

        startAnimation();

        startCountdown();

        return rooView;
    }

    public void startCountdown() {
        // Runs for COUNT_DOWN_TIME (4000 ms) and ticks every 1000 ms; integer division truncates,
        // so 3999 ms left is shown as 3.
        countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_skip.setText(millisUntilFinished / 1000 + "跳过广告");
            }
            @Override
            public void onFinish() {
                // getActivity is null once the fragment is detached, which the null check covers;
                // the cast requires the host to be LauncherActivity.
                LauncherActivity la = (LauncherActivity)getActivity();
                if(la != null) {
                    // The activity's shared currentSelect is incremented first, so its index stays
                    // in step with the page shown.
                    la.currentSelect = la.currentSelect + 1;
                    la.vPager.setCurrentItem(la.currentSelect);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // countDownTimer was assigned in onCreateView, which always runs before this.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void startAnimation() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        startActivity(intent);
        // finish removes the launcher so Back from MainActivity does not return to it.
        getActivity().finish();
    }

    @Override
    public void stopAnimation() {
        started = false;
    }

}
