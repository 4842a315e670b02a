/*
 * Shows the screen for a player already signed in as a device guest: it names the account and
 * offers to continue or to bind a mobile number. Continuing and back presses go through the
 * presenter built in onCreate, which answers through showProgress, hideProgress, onSuccess and
 * onFail. Binding requests are posted on the bus as events that carry this activity as their
 * context. Leaving by back press returns to LoginActivity and finishes this screen. The support
 * site and phone rows are filled from app metadata.
 */
package com.fenmetix.opensdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYButton;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.BindEmailEvent;
import com.fenmetix.libopensdk.event.BindMobileEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.presenter.DeviceAutoLoginPresenter;
import com.fenmetix.opensdk.presenter.impl.DeviceAutoLoginPresenterImpl;
import com.fenmetix.opensdk.ui.DeviceAutoLoginView;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class DeviceAutoLoginActivity extends BaseActivity implements DeviceAutoLoginView{
    /**
     * Set only in onCreate; onResume and onBackPressed call it, so they depend on onCreate having
     * run first.
     */
    private DeviceAutoLoginPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView("opensdk_activity_device_autologin");
        // The presenter gets the executor, the main-thread handle and this view, and its results
        // come back through the DeviceAutoLoginView methods below.
        presenter = new DeviceAutoLoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        JZYTextView userName = findViewById(AndroidUtil.getIdentifier(this,"textview_current_account"));
        ImageView closeDeviceLogin = findViewById(AndroidUtil.getIdentifier(this,"close_device_login"));
        JZYTextView officeWebsite=findViewById(AndroidUtil.getIdentifier(this,"official_site_url"));
        JZYTextView serviceTel=findViewById(AndroidUtil.getIdentifier(this,"customer_service_tel"));
        RelativeLayout officeWebsiteLayout=findViewById(AndroidUtil.getIdentifier(this,"official_site_layout"));
        RelativeLayout serverTelLayout=findViewById(AndroidUtil.getIdentifier(this,"customer_service_tel_layout"));
        // Both values come from manifest metadata; when one is empty or null, its row is set
        // INVISIBLE, which keeps the row's space in the layout, unlike GONE.
        String website = AndroidUtil.getAppMetaData(this,"OPENSDK_OFFICE_WEBSITE");
        String tel=AndroidUtil.getAppMetaData(this,"OPENSDK_SERVICE_TEL");
        if(!TextUtils.isEmpty(website)){
            // Wrapping the address in u tags and parsing it with Html.fromHtml renders it
            // underlined.
            officeWebsite.setText(Html.fromHtml("<u>"+website+ "</u>"));
        }else{
            officeWebsiteLayout.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(tel)){
            serviceTel.setText(tel);
        }else{
            serverTelLayout.setVisibility(View.INVISIBLE);
        }
        closeDeviceLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceAutoLoginActivity.this.startLoginActivity();
            }
        });
        JZYButton continueLoginButton = findViewById(AndroidUtil.getIdentifier(this,"button_switch_account"));
        JZYButton bindingAccountButton=findViewById(AndroidUtil.getIdentifier(this,"button_binding_account"));
        JZYButton bindingMobileButton=findViewById(AndroidUtil.getIdentifier(this,"button_binding_mobile"));
        ArrayList<String> loginTypes=DataManager.getInstance().getConfigInfo().getAndAuthType();
        if(!loginTypes.contains("office_phone")){
            //如果不开放手机登录，手机绑定不显示
            bindingMobileButton.setVisibility(View.GONE);
        }
        //游客登陆，账号绑定不显示
        bindingAccountButton.setVisibility(View.GONE);
        // This listener is attached even though the button was just hidden, so it only fires if
        // something makes the button visible again.
        bindingAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceAutoLoginActivity.this.bindEmail();
            }
        });
        bindingMobileButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DeviceAutoLoginActivity.this.bindMobile();
            }
        });
        continueLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceAutoLoginActivity.this.continueLogin();
            }
        });
        // The close icon is hidden here after its listener was set, so the player leaves this
        // screen by the continue button or by a back press.
        closeDeviceLogin.setVisibility(View.GONE);
        continueLoginButton.setText(AndroidUtil.getStringResource(this,"device_continue"));
        String temporaryPlayer=AndroidUtil.getStringResource(this,"device_login_name");
        String theme=AndroidUtil.getAppMetaData(this, "SSDK_THEME");
        String contentColor="";
        // The theme picks the color for the account name: an empty theme or SSDK_WHITE uses
        // toast_black, and SSDK_BLACK uses toast_white. Any other theme leaves the color empty.
        if(!TextUtils.isEmpty(theme)&&!theme.equals("SSDK_WHITE")){
            if(theme.equals("SSDK_BLACK")){
                contentColor=AndroidUtil.getStringResource(this,"toast_white");
            }
        }else{
            contentColor=AndroidUtil.getStringResource(this,"toast_black");
        }
        String nickName="";
        OpenSDKUserInfo userInfo=OpenSDKInst.instance().getUserInfo();
        // The name shown is the first 12 characters of the nickname when it has at least 12.
        // Otherwise it is the first 12 of the device ID when that has at least 12, and otherwise
        // it is empty. For example, an 8-character nickname falls through to the device ID, and a
        // 10-character device ID then leaves the name blank.
        if(userInfo!=null&&!TextUtils.isEmpty(userInfo.getNickName())&&userInfo.getNickName().length()>=12){
            nickName=userInfo.getNickName().substring(0,12);
        } else {
            String deviceId=OpenSDKInst.instance().getDeviceId();
            if(!TextUtils.isEmpty(deviceId)&&deviceId.length()>=12){
                nickName=OpenSDKInst.instance().getDeviceId().substring(0, 12);
            }
        }
        // The label text comes first, then the name styled in the chosen color, and the whole
        // string is parsed as HTML.
        String msg=temporaryPlayer+AndroidUtil.setStyle(nickName,contentColor);
        userName.setText(Html.fromHtml(msg));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // The presenter is told first, then LoginActivity is started and this screen is finished
        // before the default back handling runs.
        presenter.backPressed();
        //返回登陆页面
        startLoginActivity();
        super.onBackPressed();
    }
    /**
     * Finishing here keeps this screen from staying on the back stack under the login page.
     */
    private void startLoginActivity() {
        Intent intent=new Intent(this,LoginActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onResume() {
        presenter.resume();
        super.onResume();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void onSuccess(String msg) {
        // After the login toast, ActivityTaskUtil.backToMainActivity takes the task back to the
        // main activity.
        UIManager.getInstance().showLoginToast(msg);
        ActivityTaskUtil.backToMainActivity();
    }

    @Override
    public void onFail(String msg) {
        UIManager.getInstance().showToast(msg);
    }
    /**
     * The event carries this activity as its context, so whatever subscriber handles binding can
     * open its UI from here.
     */
    private void bindEmail(){
        BindEmailEvent event = new BindEmailEvent();
        event.setContext(this);
        BusProvider.getInstance().post( event );
    }
    private void bindMobile() {
        BindMobileEvent event = new BindMobileEvent();
        event.setContext(this);
        BusProvider.getInstance().post( event );
    }
    private void continueLogin(){
        presenter.continueLogin();
    }

}
