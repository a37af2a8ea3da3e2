/*
 * Shows the signed-in user's bank accounts. initEvent sets up the toolbar, shows a loading
 * indicator and posts the user id to the bank account list endpoint. On a "1000" reply it fills
 * the ListView with the returned rows; any other code shows the reply's message as a toast. The
 * indicator is removed in onAfter.
 */
package com.alberel.mytransportlist.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alberel.backend.BankAccountListCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.BankAccountListBean;
import com.alberel.truck.R;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

/**
 * 提现信息：我的银行账户
 */
public class BankAccountListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_account_list;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("提现信息");
        setupToolbar();
        final ListView listView = (ListView) findViewById(R.id.lv_bank_account);
        // ListView shows this view whenever the adapter is missing or empty, which covers both a
        // failed call and an empty list.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        showLoadingProgressbar();
        service.postService("/stg/user/bankAccountList", params, new BankAccountListCallback() {
            @Override
            public void onResponse(BankAccountListBean response, int id) {
                // Calling super first keeps the base callback's own handling in place.
                super.onResponse(response, id);
                if ("1000".equals(response.getCode())) {
                    // The layout id passed to ArrayAdapter here is not used by the overridden
                    // getView, which inflates the same layout itself and fills three text fields.
                    listView.setAdapter(new ArrayAdapter<BankAccountListBean.BankAccountInfo>(BankAccountListActivity.this,
                            R.layout.c_list_item_bank_account, response.getData()) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Rows are inflated only when new; recycled rows just have their three
                            // texts replaced.
                            if (convertView == null) {
                                convertView = getLayoutInflater().inflate(R.layout.c_list_item_bank_account, parent, false);
                            }
                            BankAccountListBean.BankAccountInfo info = getItem(position);
                            ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(info.getBankName());
                            ((TextView) convertView.findViewById(R.id.tv_account_holder)).setText(info.getAccountHolder());
                            ((TextView) convertView.findViewById(R.id.tv_account_number)).setText(info.getAccountNumber());
                            return convertView;
                        }
                    });
                } else {
                    ToastUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onAfter(int id) {
                // Hiding the indicator here, instead of in onResponse, means it does not depend on
                // the reply code.
                removeLoadingProgressbar();
            }
        });
    }
}
