/*
 * Shows the pay-method page and turns a tap on one of its buttons into a PayEvent on the shared
 * bus, which other bus subscribers act on. onCreate builds one button per entry of the configured
 * pay-method list, with the chosen method carried in each button's tag, and registers the activity
 * with the bus. Subscribed events close the page: PayFinishedEvent just finishes it, while
 * PayFailEvent reports PAY_FAIL to the SDK's pay callback and may flag a bind prompt. onStop reads
 * that flag and opens the bind page after the activity has stopped. Closing via the close icon or
 * back button reports PAY_CANCEL instead.
 */
package com.fenmetix.libopensdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmetix.libopensdk.base.BaseProgressDialog;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.constant.OpenSDKServerErrorAction;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.event.PayFinishedEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.sdk.SDKConfig;
import com.fenmetix.libopensdk.theme.ThemeManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.libopensdk.widget.PayButtonLayout;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.ui.activities.BindAlertActivity;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class PayActivity extends Activity {

    private static final String TAG = "OpenSDK";
    /**
     * Total display length after truncation, ellipsis included, so truncated text keeps the first
     * 13 characters.
     */
    private static final int MAX_LENGTH = 16;
    private static final String ELLIPSIS = "...";
    private BaseProgressDialog progressDialog = null;
    private OpenSDKOrderInfo orderInfo;
    private ArrayList<String> payTypeList;
    /**
     * Set by onPayFail and read in onStop, so the bind page is only opened once this page has
     * stopped.
     */
    private boolean isNeedBind = false;
    /**
     * Failure message from the server, passed on to the bind page as its notice.
     */
    private String bindMsg = "";
    /**
     * Shared by every pay button; the tag set in genPayMethodButton tells which method was tapped.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "Click on Button@" + view.getId());
            // Disabling the tapped view means a second tap on the same button posts no second
            // PayEvent while the first is running.
            view.setClickable(false);
            if (progressDialog != null) {
                progressDialog.showLoadingDialog();
            }
            PayEvent payEvent = new PayEvent();
            // The activity is passed as context so subscribers can start screens or dialogs from
            // this page.
            payEvent.setContext(PayActivity.this);
            payEvent.setOrderInfo(orderInfo);
            String payType = (String) view.getTag();
            payEvent.setPayType(payType);
            BusProvider.getInstance().post(payEvent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android needs window features requested before any content is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(ThemeManager.getLayoutId(this, "opensdk_activity_pay"));
        payTypeList = DataManager.getInstance().getConfigInfo().getAndPayPlat();
        Intent intent = getIntent();
        if (intent.hasExtra(SDKConfig.OPENSDK_ORDER_INFO)) {
            // Without the extra, orderInfo stays null and that null is what each PayEvent carries.
            orderInfo = (OpenSDKOrderInfo) intent.getSerializableExtra(SDKConfig.OPENSDK_ORDER_INFO);
        } else {
            orderInfo = null;
        }
        // Registered before the buttons exist, so pay results posted for this page are received
        // from the first tap on.
        BusProvider.getInstance().register(this);
        genUI();

        ImageView close = (ImageView) findViewById(AndroidUtil.getIdentifier(this, "close_pay"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCancel();
            }
        });
        // Product name and amount are read from the SDK's current order, not from the orderInfo
        // extra.
        String productInfo = OpenSDKInst.instance().getOrderInfo().getProductName();
        String priceInfo = OpenSDKInst.instance().getOrderInfo().getOrderAmount();
        JZYTextView productView = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "opensdk_pay_product"));
        JZYTextView priceView = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "opensdk_pay_price"));
        productView.setText(truncate(productInfo));
        // The unit string is appended before truncating, so a long amount may lose its unit to the
        // ellipsis.
        priceView.setText(truncate(priceInfo + AndroidUtil.getStringResource(this, "opensdk_pay_unit")));
        // Created last; the click handler and the loading helpers all check it for null.
        progressDialog = new BaseProgressDialog(this);

    }

    // Lays out the pay method buttons two per row.
    private void genUI() {
        LinearLayout baseLayout = (LinearLayout) findViewById(AndroidUtil.getIdentifier(this, "pay_page"));
        // With 5 methods the loop runs for i = 0, 2 and 4, giving two full rows and a last row
        // with one button; an empty list adds no rows.
        int payNumber = payTypeList.size();
        for (int i = 0; i < payNumber; i += 2) {
            LinearLayout linearLayout;
            LinearLayout itemLayout = getPayItemLayout();
            linearLayout = genPayMethodButton(payTypeList.get(i));
            itemLayout.addView(linearLayout);
            if (i + 1 < payNumber) {
                linearLayout = genPayMethodButton(payTypeList.get(i + 1));
                itemLayout.addView(linearLayout);
            }
            baseLayout.addView(itemLayout);
        }
    }

    /**
     * The method key picks both the label string and the icon drawable by resource name, so each
     * configured key needs matching opensdk_pay_<key> resources.
     */
    private LinearLayout genPayMethodButton(String payWay) {
        LogUtil.d("支付方法是" + payWay);
        PayButtonLayout buttonLayout = new PayButtonLayout(this);
        buttonLayout.setTag(payWay);
        int buttonId = ThemeManager.getDrawableId(this, "opensdk_pay_button");
        buttonLayout.setBackgroundResource(buttonId);
        buttonLayout.setText(AndroidUtil.getStringIdentifier(this, "opensdk_pay_" + payWay));
        int textColor = ThemeManager.getColorRGB(this, "opensdk_pay_product_info");
        buttonLayout.setTextColor(textColor);
        int iconId = AndroidUtil.getDrawableIdentifier(this, "opensdk_pay_" + payWay);
        buttonLayout.setIcon(iconId);
        buttonLayout.setOnClickListener(onClickListener);
        int width_padding = (int) AndroidUtil.getDimenValue(this, "opensdk_pay_item_width");
        int height_padding = (int) AndroidUtil.getDimenValue(this, "opensdk_pay_item_height");
        buttonLayout.setPadding(0, 0, 0, 0);
        return buttonLayout;
    }

    /**
     * Builds one horizontal row sized from the total-width and total-height dimens and centred in
     * the page.
     */
    private LinearLayout getPayItemLayout() {
        LinearLayout payItemLayout = new LinearLayout(this);
        payItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        payItemLayout.setBackgroundResource(AndroidUtil.getColorIdentifier(this, "open_blueView"));
        payItemLayout.setGravity(Gravity.CENTER_VERTICAL);
        int width = (int) AndroidUtil.getDimenValue(this, "opensdk_pay_item_total_width");
        int height = (int) AndroidUtil.getDimenValue(this, "opensdk_pay_item_total_height");
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                width, height
        );
        linearLayoutParams.gravity = Gravity.CENTER;
        payItemLayout.setLayoutParams(linearLayoutParams);
        return payItemLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult: requestCode=" + requestCode + "; resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultEvent event = new ActivityResultEvent(requestCode, resultCode, data);
        event.setContext(this);
        BusProvider.getInstance().post(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When LocaleUtil reports no set value, the chosen locale is reapplied and passed to the
        // SDK as a tag with "_" replaced by "-", e.g. "zh_CN" becomes "zh-CN".
        if (!LocaleUtil.isSetValue()) {
            LogUtil.d("Configuration Locale: " + LocaleUtil.getSetLocale().toString().replace("_", "-"));
            LocaleUtil.updateResources(getApplicationContext(), LocaleUtil.getSetLocale());
            OpenSDKInst.instance().setLanguage(LocaleUtil.getSetLocale().toString().replace("_", "-"));

        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.d("Orientation changes to portrait");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.d("Orientation changes to landscape");
        }
    }

    @Override
    public void onBackPressed() {
        // Reports PAY_CANCEL to the pay callback before the default back handling finishes the
        // activity.
        payCancel();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        LogUtil.d("PayActivity destroy");
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        LogUtil.d("PayActivity stop");
        super.onStop();
        // Opening the bind page here rather than in onPayFail waits until this page has left the
        // screen after finish().
        if (isNeedBind) {
            startBindAlertPage(bindMsg);
        }
    }

    @Override
    public void onPause() {
        LogUtil.d("PayActivity pause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d("PayActivity resume");
        super.onResume();
    }

    @Subscribe
    public void closePayPage(PayFinishedEvent event) {
        BusProvider.getInstance().unregister(this);
        dismissLoading();
        finish();
    }

    @Subscribe
    public void onPayFail(PayFailEvent event) {
        dismissLoading();
        String failMsg = event.getErrorMsg();
        String code = event.getErrorCode();
        // A temporary-account pay error asks the user to bind once the page has stopped.
        if (!TextUtils.isEmpty(code) && code.equals(String.valueOf(OpenSDKServerErrorAction.TEMPERARY_PAY_ERROR.actionCode))) {
            bindMsg = failMsg;
            isNeedBind = true;

        } else {
            UIManager.getInstance().showToast(failMsg);
            isNeedBind = false;
        }
        // Both branches report PAY_FAIL with the server message; the bind page, when flagged,
        // follows later from onStop.
        close(failMsg);
    }

    private void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismissLoadingDialog();
        }
    }

    private void hideLoading() {
        if (progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    private void showLoading() {
        if (progressDialog != null) {
            progressDialog.showLoadingDialog();
        }
    }

    /**
     * Finishes, leaves the bus so no more events reach this page, then hands the failure message
     * to the SDK's pay callback with no data.
     */
    private void close(String message) {
        finish();
        BusProvider.getInstance().unregister(this);
        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, message);
    }

    private void payCancel() {
        // The callback receives PAY_CANCEL with the fixed message "pay cancel".
        finish();
        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_CANCEL.actionCode, null, "pay cancel");
        BusProvider.getInstance().unregister(this);
    }

    /**
     * raw must not be null, since its length is read; a 20-character string becomes its first 13
     * characters plus "...", while one of 16 or fewer is returned unchanged.
     */
    private String truncate(String raw) {
        String output = raw;
        if (raw.length() > MAX_LENGTH) {
            output = raw.substring(0, MAX_LENGTH - ELLIPSIS.length()) + ELLIPSIS;
        }
        return output;
    }

    private void startBindAlertPage(String failMsg) {
        Intent intent = new Intent(this, BindAlertActivity.class);
        // The bind page reads the message from the "BIND_ALERT_NOTICE" extra.
        intent.putExtra("BIND_ALERT_NOTICE", failMsg);
        this.startActivity(intent);

    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
