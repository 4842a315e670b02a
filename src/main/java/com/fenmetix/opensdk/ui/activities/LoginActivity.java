/*
 * Builds the login page from the configured list of login types, with one button per type laid out
 * in rows of three, and talks to the rest of the SDK through the event bus. It registers on the
 * bus in onCreate before posting LoginInitEvent and unregisters in onDestroy. Button taps post a
 * LoginEvent with the type stored in the button's tag, and activity results are forwarded as
 * ActivityResultEvent. LoginCheckEvent shows the loading dialog and LoginFailEvent hides it with a
 * toast, while a back press reports a cancel unless login is forced.
 */
package com.fenmetix.opensdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.LoginCheckEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.LoginFailEvent;
import com.fenmetix.libopensdk.event.LoginInitEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.theme.ThemeManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.ui.widget.LoginButtonWidget;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

	/**
	 * Login type keys from config, in display order; each key picks a button's label and icon and
	 * is the type sent when that button is tapped.
	 */
	private ArrayList<String> loginTypeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView( "opensdk_activity_login" );
		loginTypeList = DataManager.getInstance().getConfigInfo().getAndAuthType();

		genLoginUI();

		LoginInitEvent event = new LoginInitEvent();
		event.setContext( this );
		// Registration comes before the post, so a LoginCheckEvent or LoginFailEvent raised in
		// response can reach the subscribers below.
		BusProvider.getInstance().register( this );
		BusProvider.getInstance().post( event );
	}

	private void genLoginUI() {
		LinearLayout baseLayout = (LinearLayout) findViewById( AndroidUtil.getIdentifier( this , "opensdk_login_page") );
		int size = loginTypeList.size();
		// The loop steps by three, and each pass makes one row; the bounds checks let the last row
		// be partly filled. For example, 5 types give a row of 3 and a row of 2, and 0 types give
		// no rows.
		for ( int i = 0 ; i < size ; i+=3 ) {
		    LinearLayout itemLayout = getLoginItemLayout();

            itemLayout.addView(getLoginMethodButton(loginTypeList.get(i)));
            if (i + 1 < size) {
                itemLayout.addView(getLoginMethodButton(loginTypeList.get(i + 1)));
            }
            if (i + 2 < size) {
                itemLayout.addView(getLoginMethodButton(loginTypeList.get(i + 2)));
            }
            baseLayout.addView(itemLayout);
        }
    }
	
	private LinearLayout getLoginMethodButton( final String loginMethod ) {

        LoginButtonWidget loginButton = new LoginButtonWidget(this);
		LogUtil.d("登录方式是"+loginMethod);
		// A null method gets the button built for "office_email" in its place.
		if (loginMethod == null) {
			return getLoginMethodButton("office_email");
		} else {
			// The tag holds the type key, and onLoginListener reads it back to tell which button
			// was tapped.
			loginButton.setTag(loginMethod);
		}
        // The label and icon resources are looked up as opensdk_login_ plus the key, so a key such
        // as office_phone needs a string and a drawable named opensdk_login_office_phone.
        loginButton.setText(AndroidUtil.getStringIdentifier(this, "opensdk_login_" + loginMethod));
        int icon = ThemeManager.getDrawableId(this, "opensdk_login_" + loginMethod);
        loginButton.setIcon(icon);
        loginButton.setOnClickListener(onLoginListener);

        loginButton.setPadding(0, 0, 0, 0);
        int color = ThemeManager.getColorRGB(this, "opensdk_text");
        loginButton.setTextColor(color);

		return loginButton;
	}

    private LinearLayout getLoginItemLayout() {
        LinearLayout itemLayout = new LinearLayout(this);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setBackgroundResource(AndroidUtil.getColorIdentifier(this, "open_blueView"));
        itemLayout.setGravity(Gravity.CENTER);
        // The dimension values are cast to int, which drops any fractional pixels.
        int width = (int) AndroidUtil.getDimenValue(this, "opensdk_login_item_width");
        int height = (int) AndroidUtil.getDimenValue(this, "opensdk_login_item_height");
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width, height);
        itemLayoutParams.gravity = Gravity.CENTER;
        itemLayout.setLayoutParams(itemLayoutParams);
        return itemLayout;
    }

    View.OnClickListener onLoginListener = new View.OnClickListener() {
		@Override
		public void onClick( View v) {
			LoginEvent event = new LoginEvent();
			// Only buttons built by getLoginMethodButton use this listener, and each of them has a
			// String tag set, so this cast holds.
			String loginType = (String) v.getTag();
            event.setLoginType( loginType );
			event.setContext( LoginActivity.this );
			BusProvider.getInstance().post( event );
		}
	};
	
	@Override
	public void onActivityResult( int requestCode , int resultCode , Intent data ) {
		super.onActivityResult( requestCode , resultCode , data );
		
		// The result is forwarded on the bus so that the handler that started an external login
		// flow can receive it.
		ActivityResultEvent event = new ActivityResultEvent( requestCode , resultCode , data );
		event.setContext( this );
		BusProvider.getInstance().post( event );
	}

	@Subscribe 
	public void loginFail( LoginFailEvent event ) {
		// This closes the dialog opened by loginCheck before showing the error message.
		dismissLoadingDialog();
		UIManager.getInstance().showToast(event.getErrorMsg());
	}

	@Subscribe
	public void loginCheck( LoginCheckEvent event ) {
		showLoadingDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		//是否强制登陆
		if(!DataManager.getInstance().isForceLogin()){
			super.onBackPressed();
			loginCancel();
		}
	}


	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
		// activity.
		BusProvider.getInstance().unregister( this );
		super.onDestroy();
	}

	private void loginCancel() {
		// The cancel reaches the app through the SDK login callback, with null as the second
		// argument and a fixed message.
		OpenSDKInst.instance().getLoginCallback().onLoginResult( OpenSDKUserAction.LOGIN_CANCEL.actionCode, null, "login cancel");
	}
}
