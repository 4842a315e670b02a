/*
 * Builds and shows the themed welcome toast after login, and merges request parameters with the
 * SDK's fixed app and device fields. loginToast reads SSDK_THEME itself rather than through
 * ThemeManager and picks layout and color resources for that theme. It then inflates the toast
 * layout and writes an HTML-styled message into its text view. transform builds a new map and
 * leaves the caller's map unchanged.
 */
package com.fenmetix.libopensdk.utils;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenSDKUtil {

    private static final String OPENSDK_TOAST = "opensdk_toast";//toast
    private static final String TEMP_PLAYER = "toast_device_login_player"; //临时用户登录toast
    private static final String OTHER_PLAYER = "toast_login_player"; //其他用户登录toast
    private static final String TOAST_ID = "game_player_name";
    private static final String WELCOME = "welcome";
    private static final String TOAST_LAYOUT_ID = "toast_layout";

    public static void loginToast(Activity activity, String oauthType, String msg) {

        String theme = "";
        String themeSuffix = "";
        String describeColor = "";
        String contentColor = "";
        theme = AndroidUtil.
                getAppMetaData(activity, "SSDK_THEME");

        // Empty or SSDK_WHITE selects the white set, and SSDK_BLACK the black one. Any other value
        // keeps the empty suffix and colors, so the layout "opensdk_toast" is looked up with no
        // suffix.
        if (TextUtils.isEmpty(theme) || theme.equals("SSDK_WHITE")) {
            themeSuffix = "_white";
            describeColor = AndroidUtil.getStringResource(activity, "describe_blue");
            contentColor = AndroidUtil.getStringResource(activity, "toast_black");

        } else if (theme.equals("SSDK_BLACK")) {
            themeSuffix = "_black";
            describeColor = AndroidUtil.getStringResource(activity, "describe_grey");
            contentColor = AndroidUtil.getStringResource(activity, "toast_white");
        }

        int opensdkLayout = AndroidUtil.getLayoutIdentifier(activity, OPENSDK_TOAST + themeSuffix);
        int toastLayout = AndroidUtil.getIdentifier(activity, TOAST_LAYOUT_ID);
        int toastId = AndroidUtil.getIdentifier(activity, TOAST_ID);
        String player = "";
        // Temporary accounts get the device-login label; all other account types get the regular
        // player label.
        if(oauthType.equals("Temporary")) {
            player = AndroidUtil.getStringResource(activity, TEMP_PLAYER);
        }else {
            player = AndroidUtil.getStringResource(activity, OTHER_PLAYER);
        }
        String welcome = AndroidUtil.getStringResource(activity, WELCOME);
        //自定义布局
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(opensdkLayout, (ViewGroup) activity.findViewById(toastLayout));//加载布局
        JZYTextView text = (JZYTextView) layout.findViewById(toastId);//toast 的控件 TextView
        // The text reads: player label, a space, msg followed by a full-width comma, then the
        // welcome string. The label and welcome use the describe color, and msg uses the content
        // color.
        String info = AndroidUtil.setStyle(player, describeColor) + " " + AndroidUtil.setStyle(msg + "，", contentColor) + AndroidUtil.setStyle(welcome, describeColor);
        text.setText(Html.fromHtml(info));
        Toast toast = new Toast(activity.getApplicationContext());
        // The toast sits at the top of the screen with no offset and uses the long duration.
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);//设置视图
        toast.show();
    }

    public static Map<String, Object> transform(Map<String, Object> params) {

        Map<String, Object> data = new HashMap<>();

        data.put("grant_app", OpenSDKInst.instance().getGrantApp());
        data.put("channel", OpenSDKInst.instance().getChannel());
        data.put("device_id", OpenSDKInst.instance().getDeviceId());
        data.put("Android", "Android");
        data.put("device", "device");
        data.put("bind_id", OpenSDKInst.instance().getDeviceId());

        // Caller entries are added last, so a key such as "channel" in params replaces the SDK's
        // own value.
        data.putAll(params);
        return data;
    }
}
