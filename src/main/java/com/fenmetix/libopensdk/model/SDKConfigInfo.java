/*
 * Builds the SDK's startup configuration from a server response and keeps track of the user's
 * chosen country. The constructor parses the response JSON once. It turns four switch objects into
 * string maps and translates pay platform, login and register names into internal keys. Pay and
 * login keys are kept only when the app's manifest meta-data flag for them equals "true". Success
 * or failure is recorded through the inherited status methods. loadCountryCode must run before
 * saveCountryCode, because it is the only place that sets the Activity used for SharedPreferences,
 * and it relies on the countries list the constructor filled.
 */
package com.fenmetix.libopensdk.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfigInfo extends AResData {

    /**
     * Name of the SharedPreferences file shared by saveCountryCode and loadCountryCode; both use
     * the keys name, code and number inside it.
     */
    private static final String OPENSDK_COUNTRY_CODE = "opensdk_country_code";
    private Map<String, String> authConfig = new HashMap<>();
    private Map<String, String> payConfig = new HashMap<>();
    private Map<String, String> realNameConfig = new HashMap<>();
    private ArrayList<Country> countries = new ArrayList<>();
    private Map<String, String> userCenterConfig = new HashMap<>();
    private ArrayList<String> platforms = new ArrayList<>();
    private ArrayList<String> loginTypes = new ArrayList<>();
    private ArrayList<String> registerTypes = new ArrayList<>();
    /**
     * Set only by loadCountryCode; while it is null, saveCountryCode writes nothing and
     * getActivity returns null.
     */
    private Activity mActivity;
    //当前国家
    private Country currentCountry;

    /**
     * Only a successful resData is parsed; otherwise the network failure and the error number and
     * message are copied, and every list and map stays empty.
     */
    public SDKConfigInfo(AResData resData) {
        if (resData.isOk()) {
            try {
                JSONObject object = new JSONObject(String.valueOf(resData.getData("jsonData")));

                // getString throws JSONException when status is missing, which sends control to
                // the catch block and marks the object failed.
                setStatus(object.getString("status"));
                if (isOk()) {
                    // All switch and type settings sit under init_map, while country is read from
                    // the top-level object further down; init_map is required once the status is
                    // ok.
                    JSONObject info = object.getJSONObject("init_map");

                    // Each optional section replaces the matching empty map; an absent section
                    // leaves the map empty, so its keyed getter below returns "" for every key.
                    if (info.has("code_affect_auth")) {
                        JSONObject loginObj = info.getJSONObject("code_affect_auth");
                        setAuthConfig(JSONUtil.getMapFromJSONObj(loginObj));
                    }
                    if (info.has("code_affect_pay")) {
                        JSONObject payObj = info.getJSONObject("code_affect_pay");
                        setPayConfig(JSONUtil.getMapFromJSONObj(payObj));
                    }
                    if (info.has("usercenter_client_switch")) {
                        JSONObject userCenterObj = info.getJSONObject("usercenter_client_switch");
                        setUserCenterConfig(JSONUtil.getMapFromJSONObj(userCenterObj));
                    }
                    if (info.has("realname_client_switch")) {
                        JSONObject realNameObj = info.getJSONObject("realname_client_switch");
                        setRealNameConfig(JSONUtil.getMapFromJSONObj(realNameObj));
                    }
                    // Server platform names are mapped to internal keys in server order, and
                    // unknown names are skipped. A repeated name adds its key twice. Example:
                    // ["GooglePlay","Alipay"] with GOOGLEPLAY_ENABLE "true" and ALI_ENABLE "false"
                    // yields ["google"].
                    if (info.has("android_pay_platform")) {
                        JSONObject platObj = info.getJSONObject("android_pay_platform");
                        // Inside android_pay_platform the platform array is required; without it
                        // the JSONException aborts parsing and takes the catch path.
                        JSONArray platArray = platObj.getJSONArray("platform");
                        for (int i = 0; i < platArray.length(); i++) {
                            switch (platArray.get(i).toString()) {
                                // The WeChat, Alipay and YinLian AiBeiPay channels all share the
                                // single AIBEI_ENABLE flag, while the H5 variant has its own
                                // AIBEIH5_ENABLE flag.
                                case "AiBeiPay_WeChat":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "AIBEI_ENABLE").equals("true")) {
                                        platforms.add("weixin");
                                    }
                                    break;
                                case "AiBeiPay_Alipay":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "AIBEI_ENABLE").equals("true")) {
                                        platforms.add("zhifubao");
                                    }
                                    break;
                                case "GooglePlay":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "GOOGLEPLAY_ENABLE").equals("true")) {
                                        platforms.add("google");
                                    }
                                    break;
                                case "AiBeiPay_H5":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "AIBEIH5_ENABLE").equals("true")) {
                                        platforms.add("aibeih5");
                                    }
                                    break;
                                case "LianDong":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "UMPAY_ENABLE").equals("true")) {
                                        platforms.add("liandong");
                                    }
                                    break;
                                case "AiBeiPay_YinLian":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "AIBEI_ENABLE").equals("true")) {
                                        platforms.add("yinlian");
                                    }
                                    break;
                                case "Gash":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "GASH_ENABLE").equals("true")) {
                                        platforms.add("gash");
                                    }
                                    break;
                                case "P99":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "P99_ENABLE").equals("true")) {
                                        platforms.add("p99");
                                    }
                                    break;
                                case "MyCard":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "MYCARD_ENABLE").equals("true")) {
                                        platforms.add("mycard");
                                    }
                                    break;
                                case "Alipay":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "ALI_ENABLE").equals("true")) {
                                        platforms.add("ali");
                                    }
                                    break;
                                // 未启用 WXH5 时继续检查 UnionPay
                                case "PayNow":
                                    // Example: PayNow with WXH5_ENABLE "true" adds only "wxh5";
                                    // with it off and UNIONH5_ENABLE "true", the result is
                                    // "unionh5".
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "WXH5_ENABLE").equals("true")) {
                                        platforms.add("wxh5");
                                        break;
                                    }
                                case "UnionPay":
                                    if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "UNIONH5_ENABLE").equals("true")) {
                                        platforms.add("unionh5");
                                    }
                                    break;
                            }
                        }
                    }

                    // Three outcomes: an absent section gives the phone, email and temporary
                    // defaults, each still gated by its flag; a switch equal to the string "true"
                    // uses the server list; any other switch value leaves loginTypes empty.
                    // Because the comparison is with a String, a JSON boolean true does not match.
                    if (info.has("android_auth_type")) {
                        JSONObject authTypeObj = info.getJSONObject("android_auth_type");
                        if (authTypeObj.get("switch").equals("true")) {
                            JSONArray authTypeArray = authTypeObj.getJSONArray("auth_type");
                            //authTypeArray 为null或者长度为0代表用户没配置,应该默认显示三种登陆方式
                            if (authTypeArray == null || authTypeArray.length() == 0) {
                                if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "PHONE_ENABLE").equals("true")) {
                                    loginTypes.add("office_phone");
                                }
                                if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "EMAIL_ENABLE").equals("true")) {
                                    loginTypes.add("office_email");
                                }
                                if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "TMP_ENABLE").equals("true")) {
                                    loginTypes.add("office_tmp");
                                }
                            } else {
                                // Unknown names are skipped. FacebookAccountKit adds two keys at
                                // once, so ["Mobile","FacebookAccountKit"] with both flags on
                                // gives office_phone, office_facebook_email,
                                // office_facebook_phone.
                                for (int i = 0; i < authTypeArray.length(); i++) {
                                    switch (authTypeArray.get(i).toString()) {
                                        case "Mobile":
                                            if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "PHONE_ENABLE").equals("true")) {
                                                loginTypes.add("office_phone");
                                            }
                                            break;
                                        case "Account":
                                            if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "EMAIL_ENABLE").equals("true")) {
                                                loginTypes.add("office_email");
                                            }
                                            break;
                                        case "Temporary":
                                            if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "TMP_ENABLE").equals("true")) {
                                                loginTypes.add("office_tmp");
                                            }
                                            break;
                                        case "Facebook":
                                            if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "FACEBOOK_ENABLE").equals("true")) {
                                                loginTypes.add("office_facebook");
                                            }
                                            break;
                                        case "FacebookAccountKit":
                                            if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "ACCOUNTKIT_ENABLE").equals("true")) {
                                                loginTypes.add("office_facebook_email");
                                                loginTypes.add("office_facebook_phone");
                                            }
                                            break;
                                        case "Google":
                                            if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "GOOGLE_ENABLE").equals("true")) {
                                                loginTypes.add("office_google");
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    } else {
                        // With no android_auth_type section, the same three flag-gated defaults
                        // are used as for an empty server list.
                        if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "PHONE_ENABLE").equals("true")) {
                            loginTypes.add("office_phone");
                        }
                        if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "EMAIL_ENABLE").equals("true")) {
                            loginTypes.add("office_email");
                        }
                        if (AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "TMP_ENABLE").equals("true")) {
                            loginTypes.add("office_tmp");
                        }
                    }
                    //此处为注册方式配置
                    if (info.has("android_register_type")) {
                        JSONObject registerObj = info.getJSONObject("android_register_type");
                        // Register types are not gated by manifest flags. A switch other than the
                        // string "true" leaves registerTypes empty, while an absent section or an
                        // empty array gives the single mobile_register.
                        if (registerObj.get("switch").equals("true")) {
                            JSONArray registerArray = registerObj.getJSONArray("register_type");
                            if (registerArray == null || registerArray.length() == 0) {
                                registerTypes.add("mobile_register");
                            }else{
                                //有注册方式控制
                                for (int i = 0; i < registerArray.length(); i++) {
                                    switch (registerArray.get(i).toString()) {
                                        case "Mobile":
                                            registerTypes.add("mobile_register");
                                            break;
                                        case "Account":
                                            registerTypes.add("account_register");
                                            break;
                                        // Any unrecognised name also maps to mobile_register, so
                                        // duplicates can appear: ["Mobile","Email"] yields
                                        // ["mobile_register","mobile_register"].
                                        default:
                                            registerTypes.add("mobile_register");
                                            break;
                                    }
                                }
                            }
                        }
                    } else{
                        registerTypes.add("mobile_register");

                    }
                    // Countries keep server order, which decides the first match in
                    // loadCountryCode; missing name, code or number fields become empty strings
                    // through optString.
                    if (object.has("country")) {
                        JSONArray array = object.getJSONArray("country");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject countryObj = array.getJSONObject(i);
                            String name = countryObj.optString("name");
                            String code = countryObj.optString("code");
                            String number = countryObj.optString("number");

                            Country country = new Country(name, code, number);
                            countries.add(country);
                        }
                    }
                } else {
                    // For a non-ok status, both error_msg and error_no are required; if either is
                    // missing, a JSONException switches to the parse-error path below.
                    setErrorMsg(object.getString("error_msg"));
                    setErrorNo(object.getString("error_no"));
                }

            } catch (JSONException e) {
                // Lists and maps filled before the failing key keep their entries, so they may be
                // partly populated even though the object is marked failed.
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("SDKConfigInfo: ", e);
            }
        } else {
            setNetworkFail();
            setErrorNo(resData.getErrorNo());
            setErrorMsg(resData.getErrorMsg());
        }
    }

    public Map<String, String> getAuthConfig() {
        return authConfig;
    }

    public void setAuthConfig(Map<String, String> authConfig) {
        this.authConfig = authConfig;
    }

    /**
     * Looks up the map filled from code_affect_auth; a key that is not present yields an empty
     * string.
     */
    public String getLoginConfig(String key) {
        if (authConfig.containsKey(key)) {
            return authConfig.get(key);
        } else {
            return "";
        }
    }

    public Map<String, String> getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(Map<String, String> payConfig) {
        this.payConfig = payConfig;
    }

    /**
     * Same lookup over the map from code_affect_pay; an absent key returns "".
     */
    public String getPayConfig(String key) {
        if (payConfig.containsKey(key)) {
            return payConfig.get(key);
        } else {
            return "";
        }
    }

    public Map<String, String> getRealNameConfig() {
        return realNameConfig;
    }

    public void setRealNameConfig(Map<String, String> realNameConfig) {
        this.realNameConfig = realNameConfig;
    }

    /**
     * Same lookup over the map from realname_client_switch; an absent key returns "".
     */
    public String getRealNameConfig(String key) {
        if (realNameConfig.containsKey(key)) {
            return realNameConfig.get(key);
        } else {
            return "";
        }
    }

    public Map<String, String> getUserCenterConfig() {
        return userCenterConfig;
    }

    public void setUserCenterConfig(Map<String, String> userCenterConfig) {
        this.userCenterConfig = userCenterConfig;
    }

    /**
     * Same lookup over the map from usercenter_client_switch; an absent key returns "".
     */
    public String getUserCenterConfig(String key) {
        if (userCenterConfig.containsKey(key)) {
            return userCenterConfig.get(key);
        } else {
            return "";
        }
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }


    /**
     * Returns the field itself, not a copy, so any change a caller makes to the list is seen by
     * every later caller.
     */
    public ArrayList<String> getAndPayPlat() {
        return platforms;
    }

    /**
     * Holds login keys such as office_phone; the list is empty when android_auth_type is present
     * with its switch off.
     */
    public ArrayList<String> getAndAuthType() {
        return loginTypes;
    }


    public ArrayList<String> getRegisterTypes() {
        return registerTypes;
    }


    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Null until loadCountryCode (with a non-null Activity) or setCurrentCountry runs.
     */
    public Country getCurrentCountry() {
        return currentCountry;
    }

    public void setCurrentCountry(Country currentCountry) {
        this.currentCountry = currentCountry;
    }

    /**
     * 保存用户选择的国家代码
     *
     * @param country
     */
    public void saveCountryCode(Country country) {
        // Nothing is stored until loadCountryCode has cached a non-null Activity. Saving does not
        // change currentCountry, so callers must also call setCurrentCountry. apply() writes to
        // disk asynchronously.
        if (mActivity != null) {
            SharedPreferences sp = mActivity.getSharedPreferences(OPENSDK_COUNTRY_CODE, mActivity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("name", country.getName());
            editor.putString("code", country.getCode());
            editor.putString("number", country.getNumber());
            editor.apply();
        }
    }

    /**
     * 查询已经存储的国家代码
     */
    public void loadCountryCode() {
        // Caches the Activity so that a later saveCountryCode call can reach SharedPreferences.
        mActivity = DataManager.getInstance().getActivity();
        if (mActivity != null) {
            SharedPreferences sp = mActivity.getSharedPreferences(OPENSDK_COUNTRY_CODE, mActivity.MODE_PRIVATE);
            String name = sp.getString("name", "");
            String code = sp.getString("code", "");
            String number = sp.getString("number", "");
            // Only the saved name decides whether a prior choice exists; with a non-empty name,
            // the stored code and number are used as-is, even if that country is not in the list.
            if (TextUtils.isEmpty(name)) { //如果当前没有选择过
                //选择区域语言码
                String systemCode = Locale.getDefault().getCountry();
                for (Country country : getCountries()) {
                    if (country.getCode().equals(systemCode)) {
                        name = country.getName();
                        code = country.getCode();
                        number = country.getNumber();
                        break;
                    }
                }
            }
            // Without a saved choice or a locale match, the result has an empty name plus whatever
            // code and number were stored (empty by default). When mActivity is null,
            // currentCountry keeps its previous value.
            currentCountry = new Country(name, code, number);
        }
    }
}
