/*
 * Collects the relative endpoint paths for the SDK's SMS code, login, registration, password find
 * and reset, contract, payment, user center, activation status and account binding requests as
 * string constants; none has a leading slash or a host.
 */
package com.fenmetix.libopensdk.architecture.domain.configuration;

public class Config {

    /** URL for free mobile code  **/
    public static final String MOBILE_SMS = "open/oauth/sms";

    /**
     * LOGIN is also a prefix of MOBILE_SMS, REGISTER and BIND, so matching these paths by prefix
     * alone would not tell them apart.
     */
    public static final String LOGIN = "open/oauth";

    public static final String REGISTER = "open/oauth/registration";

    public static final String FIND = "open/password/find";

    public static final String RESET = "open/password/reset";

    public static final String CONTRACT = "open/sdk/contract";

    public static final String PAY_URL = "open/payments";

    public static final String USER_CENTER = "open/user/center";

    public static final String ACTIVATION = "open/activation_code_status";

    public static final String BIND = "open/oauth/binding";
}
