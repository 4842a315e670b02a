/*
 * Base screen for SDK dialogs. onCreate turns the window into a fixed-size, untitled window with
 * no dimming, applies the selected locale, creates a loading dialog and registers a network-event
 * listener on the bus. onDestroy undoes the bus registration and the activity-list entry made in
 * onCreate, so subclasses must call super in both methods. Subclasses also get helpers for the
 * loading dialog, theme-aware layout loading, fragment setup and click locking.
 */
package com.fenmetix.libopensdk.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.NetworkOfflineEvent;
import com.fenmetix.libopensdk.event.NetworkOnlineEvent;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.net.IPUtil;

/**
 * custom activity
 */
public class BaseActivity extends FragmentActivity {

    public static final String EXTRA_PLAYLOAD_ACTIVITY = "extra_playload_activity";

    /**
     * This field is created in onCreate; the public loading helpers check it for null before use.
     */
    private BaseProgressDialog progressDialog = null;
    /**
     * Forwards bus events to this activity's handlers. It is registered in onCreate and
     * unregistered in onDestroy through the same reference.
     */
    protected Object busEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // A dim amount of 0 keeps FLAG_DIM_BEHIND set but leaves the content behind the window
        // undarkened.
        window.setDimAmount(0);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // This must run before any setContentView call, which subclasses make later through
        // setView; Android throws if a title feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Records this activity in the shared list; removeActivity in onDestroy must balance this
        // call.
        ActivityTaskUtil.addActivity(this);
        LogUtil.d(getClass().getName() + "@onCreate");

        // set the locale
        if (!LocaleUtil.isSetValue()) {
            LogUtil.d("Locale: " + LocaleUtil.getSetLocale().getDisplayLanguage());
            LocaleUtil.updateResources(getApplicationContext(), LocaleUtil.getSetLocale());
        }

        // The window size comes from dimension resources named window_width and window_height,
        // found by name so each resource configuration can supply its own size.
        int width = getResources()
            .getDimensionPixelSize(AndroidUtil.getDimenIdentifier(BaseActivity.this, "window_width"));
        int height = getResources()
            .getDimensionPixelSize(AndroidUtil.getDimenIdentifier(BaseActivity.this, "window_height"));

        setWindowSize(width, height);

        progressDialog = new BaseProgressDialog(this);

        // The bus receives this anonymous object rather than the activity. It calls the
        // overridable methods below, so subclasses that override onNetworkOffline or
        // onNetworkOnline still get the events.
        busEventListener = new Object () {
            @Subscribe
            public void onNetworkOffline(NetworkOfflineEvent event) {
                BaseActivity.this.onNetworkOffline(event);
            }

            @Subscribe
            public void onNetworkOnline(NetworkOnlineEvent event) {
                BaseActivity.this.onNetworkOnline(event);
            }
        };
        BusProvider.getInstance().register(busEventListener);
    }

    /**
     * Loads the layout name plus a theme suffix. With no SSDK_THEME meta-data, or with SSDK_WHITE,
     * "login" loads "login_white". With SSDK_BLACK it loads "login_black", and with any other
     * value it loads the bare "login".
     */
    public void setView(String layout) {
        String currentTheme = AndroidUtil.getAppMetaData(this, "SSDK_THEME");
        String themeSuffix = "";
        if (TextUtils.isEmpty(currentTheme) || currentTheme.equals("SSDK_WHITE")) {
            themeSuffix = "_white";
        } else if (currentTheme.equals("SSDK_BLACK")) {
            themeSuffix = "_black";
        }
        setContentView(AndroidUtil.getLayoutIdentifier(this, layout + themeSuffix));
    }

    /**
     * Also stops a touch outside the window from closing the activity.
     */
    public void setWindowSize(int width, int height) {
        WindowManager.LayoutParams wl = getWindow().getAttributes();

        wl.width = width;
        wl.height = height;

        getWindow().setAttributes(wl);

        setFinishOnTouchOutside(false);
    }

    /**
     * Returns the fragment already in the container, if there is one. Otherwise it creates
     * className by reflection, which needs a public no-argument constructor, adds the fragment and
     * shows the container. If the class can't be created, the error is only logged and null is
     * returned.
     */
    public Fragment initLoginFragment(String className, int container) {
        Fragment fragment = null;

        FragmentManager fm = this.getSupportFragmentManager();
        try {
            fragment = fm.findFragmentById(container);
            if (fragment == null) {
                fragment = (Fragment) Class.forName(className).newInstance();
                fm.beginTransaction().add(container, fragment).commit();

                setVisible(container);
            }
        } catch (Exception e) {
            LogUtil.d("OpenSDK", e.toString());
        }

        return fragment;
    }

    /**
     * Throws when the container id is not in the current layout, because findViewById then returns
     * null.
     */
    public void setVisible(int container) {
        findViewById(container).setVisibility(View.VISIBLE);
    }

    public void setInVisible(int container) {
        findViewById(container).setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Uses the same locale check as onCreate, but also stores the locale in OpenSDKInst as a
        // hyphenated tag; for example, zh_CN becomes "zh-CN".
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
    public void onDestroy() {
        LogUtil.d(getClass().getName() + "@onDestroy");
        // onDestroy runs on the UI thread, so this dismiss runs at once, before the window is torn
        // down.
        progressDialog.dismissLoadingDialog();
        super.onDestroy();

        BusProvider.getInstance().unregister(busEventListener);
        ActivityTaskUtil.removeActivity(this);
    }

    @Override
    public void onPause() {
        LogUtil.d(getClass().getName() + "@onPause");
        // Pausing only hides the dialog, so StatusManager keeps its loading state until a dismiss.
        progressDialog.hideLoadingDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示loading框，用于子类调用
     */
    public void showLoadingDialog() {
        // Nothing is shown when IPUtil.checkEnable returns false for this activity.
        if (progressDialog != null && IPUtil.checkEnable(this)) {
            progressDialog.showLoadingDialog();
        }
    }

    /**
     * 隐藏loading框，用于子类调用
     */
    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    /**
     * 关闭loading框，用于子类调用
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismissLoadingDialog();
        }
    }

    /**
     * 处理事件，当网络断开
     */
    @Subscribe
    public void onNetworkOffline(NetworkOfflineEvent networkOfflineEvent) {
        LogUtil.d("networkOfflineEvent");
        hideLoadingDialog();
    }

    /**
     * 处理事件，当网络连通
     */
    @Subscribe
    public void onNetworkOnline(NetworkOnlineEvent networkOnlineEvent) {
        LogUtil.d("networkOnlineEvent");
        // Coming back online shows the loading dialog again, pairing with the hide done when the
        // network goes offline.
        showLoadingDialog();
    }

    /**
     * The view ignores clicks until unlockClick is called on it; a null view is skipped.
     */
    public void lockClick(View view) {
        if (view != null) {
            view.setClickable(false);
        }
    }

    public void unlockClick(View view) {
        if (view != null) {
            view.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
