/*
 * Runs the payment screen for one transport order's deposit. Order data comes from the launching
 * intent, and picking a bank in the drop-down starts a backend request right away. The "other
 * bank" entry posts to checkCar, which stores the request map in the application and switches the
 * layout to either bank-account entry (openAndConsume) or an SMS-code form (consumeSMS, then
 * consume). Every other bank posts to payRequest and opens the returned HTML in WebviewActivity.
 * The flag accountBinded and the shared payment-params map carry state between these steps, and
 * both success paths post PaySuccessEvent and finish the screen.
 */
package com.alberel.mytransportlist.payment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.StaticValue;
import com.alberel.event.PaySuccessEvent;
import com.alberel.layout.view.SpinerPopWindow;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.SimpleTextWatcher;
import com.alberel.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class PaymentActivity extends BaseActivity {

    /**
     * Lifetime of the SMS resend lockout in milliseconds (30 seconds); startCountdown ticks it
     * down once per second.
     */
    private static final long COUNT_DOWN_TIME = 30 * 1000;

    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_bank_list)
    TextView tvBankList;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.rl_bank_account)
    RelativeLayout rlBank;
    @BindView(R.id.ll_payment_info)
    LinearLayout llPaymengInfo;
    @BindView(R.id.tv_bank_account_no)
    TextView tv_bank_account_no;
    @BindView(R.id.et_bank_account)
    EditText etBankAccount;
    @BindView(R.id.btn_open_and_pay)
    Button btnOpenAndPay;

    /**
     * Code values stored on the bank entries; bankItemClickListener sends only CNUP_CODE to the
     * bound-account check, and any other value takes the reapal flow.
     */
    static final String REAPAL_CODE = "reapal";
    static final String CNUP_CODE = "cnup";

    // logic
    private AlberelApplication app;
    private AlberelBackendService service = new AlberelBackendService();

    /**
     * Built once in initView over bankList, so initData must have filled the list first.
     */
    private SpinerPopWindow<StaticValue> spwBankName;

    private List<StaticValue> bankList;

    /**
     * Code value of the last picked bank, written only by bankItemClickListener.
     */
    String bankValue;

    /**
     * The ids default to -1 and depositAmount to 0 when the intent lacks the extra; no request
     * checks for these defaults.
     */
    long userId;
    long transportId;
    String transportNumber;
    String paymentType;
    int depositAmount;

    /**
     * Set to true only when checkCar reports an existing account, and never reset; it decides
     * whether btn_pay sends the SMS-code payment or repeats the reapal request.
     */
    boolean accountBinded = false;

    // The SMS code countdown, kept so that onDestroy can stop it.
    private CountDownTimer smsCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initEvent() {
        // Must run first: initView reads transportNumber and depositAmount, and later requests use
        // app.
        initIntentParams();
        setCenterToolbarTitle("支付");

        initData();
        initView();

        setupToolbar();

        // Installs the watchers that enable the two pay buttons; before any typing, their state
        // comes from the layout.
        checkBtnState();
    }

    private void initIntentParams() {
        // Cached here and used by doPay, doOpenAndPay, getCode and openAndConsume for the user id
        // and the shared payment-params map.
        app = AlberelApplication.getInstance();
        Intent intent = getIntent();
        userId = intent.getLongExtra("userId", -1);
        transportId = intent.getLongExtra("transportId", -1);
        transportNumber = intent.getStringExtra("transportNumber");
        paymentType = intent.getStringExtra("paymentType");
        depositAmount = intent.getIntExtra("depositAmount", 0);
    }

    private void initData() {
        // List order is the popup's position mapping: position 0 is the "other bank" entry with
        // CNUP_CODE, and each of the 15 entries after it carries REAPAL_CODE.
        bankList = new ArrayList<>();
        StaticValue sv15 = new StaticValue();
        sv15.setCodeValue(CNUP_CODE);
        sv15.setDisplayText("其它银行");
        bankList.add(sv15);
        StaticValue sv1 = new StaticValue();
        sv1.setCodeValue(REAPAL_CODE);
        sv1.setDisplayText("中国工商银行");
        bankList.add(sv1);

        StaticValue sv16 = new StaticValue();
        sv16.setCodeValue(REAPAL_CODE);
        sv16.setDisplayText("中国农业银行");
        bankList.add(sv16);

        StaticValue sv2 = new StaticValue();
        sv2.setCodeValue(REAPAL_CODE);
        sv2.setDisplayText("中国建设银行");
        bankList.add(sv2);

        StaticValue sv3 = new StaticValue();
        sv3.setCodeValue(REAPAL_CODE);
        sv3.setDisplayText("中国交通银行");
        bankList.add(sv3);

        StaticValue sv4 = new StaticValue();
        sv4.setCodeValue(REAPAL_CODE);
        sv4.setDisplayText("中国银行");
        bankList.add(sv4);

        StaticValue sv5 = new StaticValue();
        sv5.setCodeValue(REAPAL_CODE);
        sv5.setDisplayText("中国民生银行");
        bankList.add(sv5);

        StaticValue sv6 = new StaticValue();
        sv6.setCodeValue(REAPAL_CODE);
        sv6.setDisplayText("光大银行");
        bankList.add(sv6);

        StaticValue sv7 = new StaticValue();
        sv7.setCodeValue(REAPAL_CODE);
        sv7.setDisplayText("平安银行");
        bankList.add(sv7);

        StaticValue sv8 = new StaticValue();
        sv8.setCodeValue(REAPAL_CODE);
        sv8.setDisplayText("中信银行");
        bankList.add(sv8);

        StaticValue sv9 = new StaticValue();
        sv9.setCodeValue(REAPAL_CODE);
        sv9.setDisplayText("兴业银行");
        bankList.add(sv9);

        StaticValue sv10 = new StaticValue();
        sv10.setCodeValue(REAPAL_CODE);
        sv10.setDisplayText("邮政储蓄银行");
        bankList.add(sv10);

        StaticValue sv11 = new StaticValue();
        sv11.setCodeValue(REAPAL_CODE);
        sv11.setDisplayText("上海浦东发展银行");
        bankList.add(sv11);

        StaticValue sv12 = new StaticValue();
        sv12.setCodeValue(REAPAL_CODE);
        sv12.setDisplayText("上海银行");
        bankList.add(sv12);

        StaticValue sv13 = new StaticValue();
        sv13.setCodeValue(REAPAL_CODE);
        sv13.setDisplayText("北京银行");
        bankList.add(sv13);

        StaticValue sv14 = new StaticValue();
        sv14.setCodeValue(REAPAL_CODE);
        sv14.setDisplayText("广东发展银行");
        bankList.add(sv14);
    }

    private void initView() {
        tvOrderId.setText(transportNumber);
        // The amount is in cents, so a depositAmount of 12345 shows as "123.45元" and 20000 as
        // "200元". The same raw depositAmount is what gets sent as txnAmt in every request.
        tvMoney.setText(BigDecimal.valueOf(depositAmount, 2).stripTrailingZeros().toPlainString() + "元");

        tvBankList.setOnClickListener(clickListener);

        // The popup is built once over bankList. It reports clicks by position, which
        // bankItemClickListener maps back into the same list.
        spwBankName = new SpinerPopWindow<>(this, bankList, bankItemClickListener);
        // Restores the down arrow however the popup closes, whether by a pick or by a tap outside.
        spwBankName.setOnDismissListener(dismissListener);
    }

    // 银行选择弹出窗口关闭时恢复向下的箭头图标
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage(R.drawable.icon_down);
        }
    };

    // 对PopupWindow中的条目点击事件
    private AdapterView.OnItemClickListener bankItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismissing first lets the popup's dismiss listener swap the arrow back before the
            // request starts.
            spwBankName.dismiss();
            StaticValue sv = bankList.get(position);
            tvBankList.setText(sv.getDisplayText());
            bankValue = sv.getCodeValue();
            // Picking an entry starts the request with no confirm step. For example, position 0
            // calls checkCar, and position 2 calls payRequest.
            if (CNUP_CODE.equals(bankValue)) {
                checkUserHasBankAccount(userId, transportId, paymentType, depositAmount);
            } else {
                doReapalPay(userId, transportId, transportNumber, paymentType, depositAmount);
            }
        }
    };

    private void setTextImage(int iconRes) {
        Drawable drawable = getResources().getDrawable(iconRes);
        // setCompoundDrawables draws using the bounds already set on the drawable, so without this
        // line the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvBankList.setCompoundDrawables(null, null, drawable, null);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops a click that arrives too soon after the previous one, so the popup is not
            // shown twice.
            if (!CommonUtils.isFastDoubleClick()) {
                // 这里要取得该控件的大小，然后 +15,之后popupwindow 才能与该控件一样长。
                Drawable drawable = getResources().getDrawable(R.drawable.icon_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                switch (v.getId()) {
                    case R.id.tv_bank_list:
                        // For example, a 600 px wide field gives a 615 px popup.
                        int dW = tvBankList.getWidth();
                        // 设置popupwindow 的宽与该控件一致。
                        spwBankName.setWidth(dW + 15);
                        spwBankName.showAsDropDown(tvBankList);
                        tvBankList.setCompoundDrawables(null, null, drawable, null);
                        break;
                }
            }
        }
    };

    private void checkBtnState() {
        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The pay button turns on only for exactly 6 characters after trimming: " 123456 "
                // enables it, while "12345" or "1234567" disables it.
                String trim = etCode.getText().toString().trim();
                boolean isEnabled = trim.length() == 6;
                btnPay.setEnabled(isEnabled);
            }
        });

        etBankAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String trim = etBankAccount.getText().toString().trim();
                // Open-and-pay needs at least 16 characters after trimming; there is no upper
                // limit and no digit check.
                boolean isEnabled = trim.length() >= 16;
                btnOpenAndPay.setEnabled(isEnabled);
            }
        });
    }

    @OnClick({R.id.btn_open_and_pay, R.id.btn_pay, R.id.tv_get_code})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_pay:
                // After checkCar found a bound account, btn_pay pays with the typed SMS code;
                // otherwise it repeats the reapal request.
                if (accountBinded) {
                    doPay();
                    return;
                }
                doReapalPay(userId, transportId, transportNumber, paymentType, depositAmount);
                break;
            case R.id.btn_open_and_pay:
                doOpenAndPay();
                break;
        }
    }


    /**
     * Posts the order to payRequest. A code of "1000" means success, and its data string is HTML
     * that WebviewActivity renders; request code 100 ties the result to onActivityResult. Any
     * other code shows the server's msg.
     */
    private void doReapalPay(Long userId, Long transportId, String  transportNumber, String paymentType, int txnAmt) {
        showLoadingProgressbar();

        String url = "/stg/realpal/payRequest";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("transportId", transportId);
        params.put("transportNumber", transportNumber);
        params.put("paymentType", paymentType);
        params.put("txnAmt", txnAmt);

        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Expects a JSON object with a string "code"; the "data" or "msg" field is read
                // depending on that code.
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if ("1000".equals(code)) {
                    String data = returnData.get("data").getAsString();
                    Intent intent = new Intent(PaymentActivity.this, WebviewActivity.class);
                    intent.putExtra("html", data);
                    intent.putExtra("from", "payment");
                    startActivityForResult(intent, 100);

                    // Enables btn_pay once the web view is launched, so that while accountBinded
                    // is false the user can issue the reapal request again.
                    btnPay.setEnabled(true);
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    /**
     * Asks the backend whether the user already has a bound account. On success it stores this
     * request's params map in the application, and later requests read back from that map.
     */
    private void checkUserHasBankAccount(long userId, long transportId, String paymentType, int depositAmount){
        showLoadingProgressbar();

        String url = "/stg/payment/checkCar";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("transportId", transportId);
        params.put("paymentType", paymentType);
        params.put("txnAmt", depositAmount);

        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if ("1000".equals(code)) {
                    // This is the same map instance as params, so the puts below add account
                    // fields to what doPay and getCode later read.
                    AlberelApplication.getInstance().setPaymentParams(params);

                    JsonObject data = returnData.get("data").getAsJsonObject();
                    if (data != null) {
                        String isUnionpay = data.get("isUnionpay").getAsString();
                        // "0" means no account, which shows the account-number entry; any other
                        // value counts as bound.
                        if ("0".equals(isUnionpay)) {
                            openAndConsume("0");
                        } else {
                            // Set before the layout switches, so the next btn_pay click goes to
                            // doPay.
                            accountBinded = true;
                            String accountHolder = data.get("accountHolder").getAsString();
                            String accountNumber = data.get("accountNumber").getAsString();
                            AlberelApplication.getInstance().getPaymentParams().put("accountHolder", accountHolder);
                            AlberelApplication.getInstance().getPaymentParams().put("accountNumber", accountNumber);
                            openAndConsume("1");
                        }
                    }
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                    removeLoadingProgressbar();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    /**
     * "0" shows the account-entry row and hides btn_pay and the payment info; "1" hides the row
     * and shows the account info; any other value changes nothing. btn_pay visibility is left
     * alone for "1".
     */
    private void openAndConsume(String type) {
        if ("0".equals(type)) {
            // 用户没有银联账户
            rlBank.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.GONE);
            llPaymengInfo.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            // 有银联账号
            rlBank.setVisibility(View.GONE);
            llPaymengInfo.setVisibility(View.VISIBLE);

            // Concatenating with "" turns a missing map value into the text "null". The holder
            // value lands in tvPhoneNumber, which getCode reads as the phone.
            tv_bank_account_no.setText("" + app.getPaymentParams().get("accountNumber"));
            tvPhoneNumber.setText("" + app.getPaymentParams().get("accountHolder"));
        }
    }

    /**
     * Completes payment for a bound account with the typed SMS code. The account fields come from
     * the shared map, which holds them only after checkCar's bound branch.
     */
    private void doPay() {
        showLoadingProgressbar();

        String url = "/stg/payment/consume";
        TreeMap<String, Object> params = new TreeMap<>();
        // This request takes userId from app.getCurrentUserId(). doReapalPay and
        // checkUserHasBankAccount send the userId from the intent instead.
        params.put("userId", app.getCurrentUserId());
        params.put("transportId", transportId);
        params.put("transportNumber", transportNumber);
        params.put("paymentType", paymentType);
        params.put("txnAmt", depositAmount);
        params.put("accountNumber", app.getPaymentParams().get("accountNumber"));
        params.put("accountHolder", app.getPaymentParams().get("accountHolder"));
        String code = etCode.getText().toString().trim();
        params.put("smsCode", code);

        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                // On success it shows data as a long toast, posts PaySuccessEvent and finishes
                // without calling setResult, unlike the web-view path.
                if ("1000".equals(code)) {
                    String data = returnData.get("data").getAsString();
                    ToastUtils.showToast(getBaseContext(), data, Toast.LENGTH_LONG);
                    EventBus.getDefault().post(new PaySuccessEvent(true));
                    finish();
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    /**
     * Opens an account and pays in one request using the typed number; no holder is sent. Success
     * hands the returned HTML to WebviewActivity under request code 100, so completion arrives
     * through onActivityResult.
     */
    private void doOpenAndPay() {
        showLoadingProgressbar();

        String url = "/stg/payment/openAndConsume";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        params.put("transportId", transportId);
        params.put("transportNumber", transportNumber);
        params.put("paymentType", paymentType);
        params.put("txnAmt", depositAmount);
        String bankAccount = etBankAccount.getText().toString().trim();
        params.put("accountNumber", bankAccount);

        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if ("1000".equals(code)) {
                    String data = returnData.get("data").getAsString();
                    Intent intent = new Intent(PaymentActivity.this, WebviewActivity.class);
                    intent.putExtra("html", data);
                    intent.putExtra("from", "payment");
                    startActivityForResult(intent, 100);
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    private void getCode() {
        // The phone is whatever openAndConsume wrote into tvPhoneNumber; if it is empty, a toast
        // is shown and no request is sent.
        String phone = tvPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号不能为空！");
            return;
        }

        showLoadingProgressbar();

        String url = "/stg/payment/consumeSMS";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        params.put("transportId", transportId);
        params.put("transportNumber", transportNumber);
        params.put("paymentType", paymentType);
        params.put("txnAmt", depositAmount);
        // Sends the same account fields as doPay, so the SMS is issued for the account that the
        // later consume request will use.
        params.put("accountNumber", app.getPaymentParams().get("accountNumber"));
        params.put("accountHolder", app.getPaymentParams().get("accountHolder"));

        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if ("1000".equals(code)) {
                    String data = returnData.get("data").getAsString();
                    ToastUtils.showToast(data);
                    // The countdown starts only after the server confirms, so a failed request
                    // leaves the button usable.
                    startCountdown();
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 100 counts as paid; any other result leaves this screen open
        // so the user can pick again.
        if (resultCode == RESULT_OK && requestCode == 100) {
            EventBus.getDefault().post(new PaySuccessEvent(true));
            setResult(RESULT_OK);
            finish();
        }
        // The superclass is called for every result, including the one that finishes here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Disables the resend button until onFinish, and the field keeps the timer so that onDestroy
     * can cancel it.
     */
    private void startCountdown() {
        tvGetCode.setEnabled(false);
        smsCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 17400 ms remaining formats as 17.
                String text = String.format(getString(R.string.text_timer_countdown),
                        millisUntilFinished / 1000);
                tvGetCode.setText(text);
            }

            @Override
            public void onFinish() {
                // Restores the label and re-enables the button, so a new code can be requested.
                tvGetCode.setText(R.string.text_get_verify_code);
                tvGetCode.setEnabled(true);

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so that no view is updated after the activity is gone.
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }

        if (service != null) {
            service = null;
        }
    }
}
