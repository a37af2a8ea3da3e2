/*
 * Binds a list of CouponInfo items to coupon rows in a ListView, reusing each row's child views
 * through a ViewHolder kept as the row's tag. After setData supplies the list, getView fills in
 * the name, number and amount. It then picks the row's background, colours and expiry text from
 * the coupon's state code and, for state "1", from how far away the expiry time is. A value read
 * from the logged-in account on every bind decides whether a tip is shown and whether tapping the
 * coupon opens showDialog, which leads to CerifyActivity. SimpleDateFormat is not thread-safe, and
 * both formats are shared fields, so binding has to stay on one thread.
 */
package com.alberel.base.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.bean.CouponInfo;
import com.alberel.personal.CerifyActivity;
import com.alberel.truck.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponListNewAdapter extends BaseAdapter {

    private static final String TAG = "CouponListNewAdapter";
    private Context mContext;
    private List<CouponInfo> mList;

    /**
     * Parses the coupon's expiry text, which has to follow this pattern or parse throws; sdf1
     * turns the parsed Date into the year-month-day label shown after "有效期至".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    public CouponListNewAdapter(Context _context) {

        mContext = _context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and nothing here tells the ListView to redraw.
     * It has to run before the adapter is attached, since getCount reads mList with no null check.
     */
    public void setData(List<CouponInfo> _list) {

        mList = _list;
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public CouponInfo getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Restyles every state-dependent view on each call, because a reused convertView still carries
     * the colours, texts and click listener of the coupon it last showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c_list_item_coupon_new, parent, false);

            holder.mRlCouponContent = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_content);
            holder.mMyCouponId = (TextView) convertView.findViewById(R.id.tv_coupon_id);
            holder.mCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.mOverdue = (TextView) convertView.findViewById(R.id.tv_overdue);
            holder.mTvOverdueTime = (TextView) convertView.findViewById(R.id.tv_overdue_time);
            holder.mTvRmb = (TextView) convertView.findViewById(R.id.tv_rmb);
            holder.mTvAmount = (TextView) convertView.findViewById(R.id.tv_coupon_amount);
            holder.mTvCertifyTip = (TextView) convertView.findViewById(R.id.tv_no_certify_tip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CouponInfo mCouponInfo = getItem(position);

        String stateCode;

        if (mCouponInfo != null) {

            stateCode = mCouponInfo.getState();
            holder.mCouponName.setText(mCouponInfo.getCouponName());
            holder.mMyCouponId.setText("No." + String.valueOf(mCouponInfo.getMyCouponId()));
            holder.mTvAmount.setText(String.valueOf(mCouponInfo.getAmount()));

            String cerifyState = AlberelApplication.getInstance().getUserAccount().getUserInfo().getIdCertified();

            // Any value other than "2", null included, counts as not certified here; putting the
            // literal first keeps a null value from throwing.
            if (!"2".equals(cerifyState)) {

                holder.mTvCertifyTip.setText("用户提交认证信息，审核通过后获得的现金券奖励");
                holder.mTvCertifyTip.setVisibility(View.VISIBLE);

                holder.mRlCouponContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDialog();
                    }
                });

            } else {
                holder.mTvCertifyTip.setVisibility(View.GONE);
                // Rows are reused, so the listener has to be cleared here; otherwise a row that
                // once held the dialog handler would keep it.
                holder.mRlCouponContent.setOnClickListener(null);

            }


            if ("1".equals(stateCode)) {

                //未使用
                try {

                    // Without an expiry the coupon shows as valid with no date; past its expiry it
                    // shows as expired (state "3", below).
                    Date ld = mCouponInfo.getCouponOverdue() != null ? sdf.parse(mCouponInfo.getCouponOverdue()) : null;

                    long nowTime = new Date().getTime();

                    // Long.MAX_VALUE makes a missing expiry compare later than now plus seven
                    // days, which is how that case reaches the else-if branch.
                    long ldTime = ld != null ? ld.getTime() : Long.MAX_VALUE;

                    // The window is 7 * 24 * 60 * 60 * 1000L = 604,800,000 ms, and the L on the
                    // last factor keeps the product a long. An expiry 3 days ahead leaves
                    // 259,200,000 ms, which is inside the window, so the row turns orange with
                    // "7天内过期". An expiry exactly 604,800,000 ms ahead also counts as inside,
                    // because the test uses <=.
                    if (ldTime > nowTime && (ldTime - nowTime) <= 7 * 24 * 60 * 60 * 1000L) {

                        holder.mRlCouponContent.setBackground(mContext.getResources().getDrawable(R.drawable.ic_coupon_content_7day));
                        holder.mCouponName.setTextColor(convertView.getResources().getColor(R.color.color_FF8C1A));
                        holder.mMyCouponId.setTextColor(convertView.getResources().getColor(R.color.color_FF8C1A));
                        holder.mTvCertifyTip.setTextColor(convertView.getResources().getColor(R.color.color_FF8C1A));
                        holder.mTvRmb.setTextColor(convertView.getResources().getColor(R.color.color_FF8C1A));
                        holder.mTvAmount.setTextColor(convertView.getResources().getColor(R.color.color_FF8C1A));
                        holder.mOverdue.setTextColor(convertView.getResources().getColor(R.color.color_FF8C1A));
                        holder.mTvOverdueTime.setTextColor(convertView.getResources().getColor(R.color.color_FF8C1A));

                        holder.mOverdue.setText("");
                        holder.mTvOverdueTime.setText("7天内过期");

                    } else if (ldTime > nowTime + 7 * 24 * 60 * 60 * 1000L) {

                        holder.mRlCouponContent.setBackground(mContext.getResources().getDrawable(R.drawable.ic_coupon_content_right));
                        holder.mCouponName.setTextColor(convertView.getResources().getColor(R.color.color_1CC8B2));
                        holder.mMyCouponId.setTextColor(convertView.getResources().getColor(R.color.color_1CC8B2));
                        holder.mTvCertifyTip.setTextColor(convertView.getResources().getColor(R.color.color_1CC8B2));
                        holder.mTvRmb.setTextColor(convertView.getResources().getColor(R.color.color_1CC8B2));
                        holder.mTvAmount.setTextColor(convertView.getResources().getColor(R.color.color_1CC8B2));
                        holder.mOverdue.setTextColor(convertView.getResources().getColor(R.color.color_1CC8B2));
                        holder.mTvOverdueTime.setTextColor(convertView.getResources().getColor(R.color.color_1CC8B2));

                        holder.mOverdue.setText(ld != null ? "有效期至" : "");
                        holder.mTvOverdueTime.setText(ld != null ? sdf1.format(ld) : "");

                    } else {
                        // Reached when the expiry is now or earlier. Only the local code changes,
                        // and the separate "3" check below then draws the row as expired.
                        stateCode = "3";
                    }

                } catch (Exception e) {
                    // A parse failure ends the state-1 styling for this row; the error is logged
                    // and getView still returns the row.
                    Log.e(TAG, e.getMessage());
                }

            } else if ("2".equals(stateCode)) {

                //使用
                holder.mRlCouponContent.setBackground(mContext.getResources().getDrawable(R.drawable.ic_coupon_content_over_time));
                holder.mCouponName.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mMyCouponId.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mTvCertifyTip.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mTvRmb.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mTvAmount.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mOverdue.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mTvOverdueTime.setTextColor(convertView.getResources().getColor(R.color.color_949494));

                holder.mOverdue.setText("");
                // Used and expired coupons share the same grey colours and background, so only
                // this text tells them apart.
                holder.mTvOverdueTime.setText("已使用");

            }

            // This is a plain if and not an else-if, so it also catches a state-1 coupon rewritten
            // to "3" above. Codes other than "1", "2" and "3" change no colours or texts.
            if ("3".equals(stateCode)) {

                //过期
                holder.mRlCouponContent.setBackground(mContext.getResources().getDrawable(R.drawable.ic_coupon_content_over_time));
                holder.mCouponName.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mMyCouponId.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mTvCertifyTip.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mTvRmb.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mTvAmount.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mOverdue.setTextColor(convertView.getResources().getColor(R.color.color_949494));
                holder.mTvOverdueTime.setTextColor(convertView.getResources().getColor(R.color.color_949494));

                holder.mOverdue.setText("");
                holder.mTvOverdueTime.setText("已过期");
            }
        }

        return convertView;
    }

    /**
     * Builds a new dialog on each tap from layout_dialog; its go-certify view starts
     * CerifyActivity from the adapter's context.
     */
    private void showDialog() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog, null);

        view.findViewById(R.id.tv_go_certify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.startActivity(new Intent(mContext, CerifyActivity.class));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Holds the row's child views, found once when the row is inflated and carried with it as its
     * tag.
     */
    public class ViewHolder {
        RelativeLayout mRlCouponContent;
        TextView mMyCouponId;
        TextView mCouponName;
        TextView mOverdue;
        TextView mTvOverdueTime;
        TextView mTvRmb;
        TextView mTvAmount;
        TextView mTvCertifyTip;
    }

}
