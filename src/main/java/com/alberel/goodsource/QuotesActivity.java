/*
 * Lets a user enter a freight quote, shows the charges that quote incurs and the resulting final
 * freight, then posts the quote to the backend. On start the activity reads the cargo value from
 * the launching intent, requests the charge list and attaches a text watcher to the quote field.
 * Each time the quote text changes, or the charge list arrives, the watcher sums per-item charges,
 * clamped to each item's minimum and maximum, and writes the rounded total and the final freight
 * into the labels. Submitting reads that displayed final freight back, strips its grouping commas
 * and sends it with the typed quote, vehicle id and current location; a success code hands the
 * server's message back to the caller through setResult.
 */
package com.alberel.goodsource;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.ChargeListCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.ChargeInfo;
import com.alberel.bean.ChargeListBean;
import com.alberel.bean.UserAccount;
import com.alberel.bean.Vechicle;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.ToastUtils;

import java.util.List;
import java.util.TreeMap;

/**
 * 报价
 */

public class QuotesActivity extends BaseActivity {

    /**
     * Assigned by QuotesActivity_ViewBinding; the quote typed here drives the charge calculation
     * and is sent as actualFreight.
     */
    @BindView(R.id.et_quotes_money) EditText etQuotesMoney;     //报价金额
    @BindView(R.id.tv_charge_items) TextView chargeItems;       //收费项目
    @BindView(R.id.tv_charge_amount) TextView chargeAmount;     //收费金额
    /**
     * Holds the comma-grouped final freight, which doCommitQuotes reads back as quotationAmount.
     */
    @BindView(R.id.tv_final_freight) TextView finalFreight;     //最终运费

    /**
     * Read once from the intent and used only by type-2 charges.
     */
    private int cargoValue;                                     //货物价值
    /**
     * Null until the charge request returns a response; while it is null the watcher computes
     * nothing.
     */
    private List<ChargeInfo> chargeInfoList;                    //收费项目
    private int additionalCharge;                               //附加费用
    AlberelBackendService service = new AlberelBackendService();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotes;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("报价");
        setupToolbar();

        startLocation(false);

        // A missing extra gives 0, so a type-2 charge then comes out as its minimal charge if one
        // is set, or 0.
        cargoValue = getIntent().getIntExtra("cargoValue", 0);
        additionalCharge = getIntent().getIntExtra("addtionalCharge", 0);

        // The request is asynchronous, so the quote may be typed before the list exists; the
        // callback recomputes to cover that case.
        initChargeInfo();

        etQuotesMoney.addTextChangedListener(new MyEditTextChangeListener());
    }

    /**
     * 获取收费费项目
     */
    private void initChargeInfo() {
        String url = "/stg/charges/all/";
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        // A null response leaves the previous list and label untouched; otherwise the returned
        // list replaces chargeInfoList wholesale.
        service.postService(url,
                params,
                new ChargeListCallback() {
                    @Override
                    public void onResponse(ChargeListBean response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            chargeInfoList = response.getData();
                            // Item names are joined with '、' and followed by '等', so items A and B
                            // give 'A、B等'; an empty or missing list leaves the label unchanged.
                            String chargeItemDesc = "";
                            if (chargeInfoList != null && chargeInfoList.size() > 0) {
                                for (ChargeInfo chargeInfo : chargeInfoList) {
                                    if (!chargeItemDesc.equals("")) {
                                        chargeItemDesc += "、";
                                    }
                                    chargeItemDesc += chargeInfo.getChargeItemName();
                                }
                                chargeItemDesc += "等";
                            }
                            if (!chargeItemDesc.equals("")) {
                                chargeItems.setText(chargeItemDesc);
                            }
                            // The charge list has just been replaced, so the amounts are computed
                            // again from the quote already typed.
                            new MyEditTextChangeListener().afterTextChanged(etQuotesMoney.getText());
                        }
                    }
                });
    }

    @OnClick({R.id.btn_commit_quotes} )
    public void click(View view) {
        // Taps for which CommonUtils.isFastDoubleClick reports true are dropped without any check
        // or request.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.btn_commit_quotes:
                    String money = etQuotesMoney.getText().toString().trim();
                    if (TextUtils.isEmpty(money)) {
                        ToastUtils.showToast("请输入报价金额");
                        break;
                    }
                    // A quote such as '0' or '-5' is rejected here before any request is made.
                    if (Double.parseDouble(money) <= 0) {
                        ToastUtils.showToast("报价必须为有效金额");
                        break;
                    }

                    doCommitQuotes();

                default:
                    break;
            }
        }
    }

    //提交报价
    private void doCommitQuotes() {
        AlberelStringCallback callback = new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The reply is read as JSON with string fields code and msg, plus data when code
                // is '1000'; on success data goes back to the caller under 'returnMsg' and the
                // screen closes.
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                //反序列化
                String returnCode = returnData.get("code").getAsString();//返回码
                String msg = returnData.get("msg").getAsString();
                if ("1000".equals(returnCode)) {
                    String data = returnData.get("data").getAsString();
                    setResult(RESULT_OK, new Intent().putExtra("returnMsg", data));
                    finish();
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        };

        // 0 means no vehicle: it stays 0 when the account or its vehicle is missing or the lookup
        // throws, and then no quote is sent.
        long vechicleId = 0;
        try {
            UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
            if (userAccount !=null) {
                Vechicle vechicle = userAccount.getVechicle();
                if (vechicle != null) {
                    vechicleId = vechicle.getVechicleId();
                }
            }
        } catch (Exception ex) {

        }
        if (vechicleId == 0) {
                ToastUtils.showToast("系统查不到车辆信息，不能报价！");
        } else if (TextUtils.isEmpty(app.getCurrentLongitude()) || TextUtils.isEmpty(app.getCurrentLatitude())) {
            ToastUtils.showToast("无法获取当前位置信息，报价不成功！");
        } else {
            String url = "/stg/transportInfo/vechiclecontact/quote";
            TreeMap<String, Object> params = new TreeMap<String, Object>();
            params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
            // transportId is sent as a string, and as '0' when the intent has no such extra.
            params.put("transportId", String.valueOf(getIntent().getLongExtra("transportId", 0)));
            params.put("vechicleId", vechicleId);
            // The final freight was shown with grouping commas. Every comma is removed before
            // sending, so "1,012,036" becomes "1012036".
            String quotationStr = finalFreight.getText().toString();
            int index = quotationStr.indexOf(",");
            while (index >= 0) {
                quotationStr = quotationStr.substring(0, index) + quotationStr.substring(index+1);
                index = quotationStr.indexOf(",");
            }
            params.put("quotationAmount", quotationStr);
            // actualFreight is the raw typed text, untrimmed, while quotationAmount is the
            // computed final freight.
            params.put("actualFreight",etQuotesMoney.getText().toString());
            params.put("longitude",app.getCurrentLongitude());
            params.put("latitude",app.getCurrentLatitude());
            service.postService(url,
                    params,
                    callback);

        }


    }


    public class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s, so the charge callback can call this method
            // directly and still get the current quote.
            String money = etQuotesMoney.getText().toString().trim();
            // Clearing the quote blanks both derived amounts.
            if (money.isEmpty()) {
                chargeAmount.setText("");
                finalFreight.setText("");
                return;
            }
            double md = Double.parseDouble(money);
            // A non-positive quote only warns; the amounts shown before stay on screen.
            if (md <= 0) {
                ToastUtils.showToast("报价必须为有效金额");
                return;
            }

            double totalChargeAmount = 0.0;
            // Nothing is computed until the charge list has arrived; an empty list means no
            // charges.
            if (chargeInfoList != null) {
                for (ChargeInfo chargeInfo : chargeInfoList) {
                    String chargeType = chargeInfo.getChargeType();

                    double chargeAmt = 0.0;
                    // Rates are per ten thousand: a type-1 rate of 50 on a quote of 2000 gives
                    // 2000 * 50 / 10000 = 10; any other type contributes 0 before clamping.
                    if ("1".equals(chargeType)) {
                        //运费 * 费率 / 10000
                        chargeAmt = md * chargeInfo.getChargeRate() / 10000;
                    } else if ("2".equals(chargeType)) {
                        //货物价值 * 费率 / 10000
                        chargeAmt = cargoValue * chargeInfo.getChargeRate() / 10000;
                    }
                    int minCharge = chargeInfo.getMinimalCharge();
                    int maxCharge = chargeInfo.getMaximumCharge();

                    // A bound of 0 or less means no bound; with min 30 and max 200, 10 becomes 30
                    // and 250 becomes 200.
                    if (minCharge > 0 && chargeAmt < minCharge) {
                        chargeAmt = minCharge;
                    }
                    if (maxCharge > 0 && chargeAmt > maxCharge) {
                        chargeAmt = maxCharge;
                    }
                    totalChargeAmount += chargeAmt;
                }

                // The displayed amounts are rewritten whenever the charges are known, also when
                // they sum to 0 and the final freight is the quote itself.
                if (totalChargeAmount >= 0) {

                    //处理附加费
                    if (md > 5000) {
                        additionalCharge = 150;
                    } else {
                        additionalCharge = 80;
                    }
                    additionalCharge = 0;

                    // The summed charges are rounded to whole units, e.g. 10.4 and 30 give 40; the
                    // final freight then truncates through the int cast, so a quote of 1000.7
                    // shows 1,040 where the locale groups with commas.
                    long chargeIntValue = Math.round(totalChargeAmount) + additionalCharge;
                    chargeAmount.setText(String.valueOf(chargeIntValue));
                    finalFreight.setText(String.format("%1$,d", (int)(chargeIntValue + md)));
                }
            }

        }


    }

}
