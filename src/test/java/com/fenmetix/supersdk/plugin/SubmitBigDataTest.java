/*
 * Sends the game's submitData calls through SuperSDKHelper and parses the report the server prints
 * to System.out. It checks the report's fields, its signature and which events are reported at
 * all. Each test starts the server, captures System.out and builds the game's screen before init.
 * init sets the realtime switch on the server, then lets the screen settle so the fetched config
 * is applied. submit clears the buffer first, so each call sees only its own output.
 */
package com.fenmetix.supersdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmetix.supersdk.SuperSDKHelper;
import com.fenmetix.supersdk.server.SuperSDKServer;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.weldevel.start.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The real-time report: the game's submitData, posted by SubmitBigData to the remote config's
 * submit_realtime_url on the SuperSDK server stand-in, which prints each report it accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitBigDataTest {
    /**
     * The init payload holds callback targets for user and pay results and app id 10001; the
     * report echoes the id as appid and folds it into the sign.
     */
    private static final String INIT = "{\"game_object_for_usercallback\":\"Sdk\",\"usercallback\":\"OnUser\","
            + "\"game_object_for_paycallback\":\"Sdk\",\"paycallback\":\"OnPay\",\"appId\":\"10001\",\"appSecret\":\"s\",\"privateKey\":\"k\"}";
    private static final String REPORT = "SuperSDK server: real-time report {";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final SuperSDKHelper helper = new SuperSDKHelper();
    private PrintStream stdout;
    private Start.Screen screen;

    @Before
    public void launch() throws Exception {
        SuperSDKServer.start();
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        screen = new Start.Screen(com.weldevel.buliangren.MainActivity.class);
    }

    @After
    public void restore() {
        // Resets the switch so a later test does not inherit a switched-on config, then restores
        // the console.
        SuperSDKServer.set("submit_realtime_switch", "false");
        System.setOut(stdout);
    }

    private void init(String realtimeSwitch) {
        SuperSDKServer.set("submit_realtime_switch", realtimeSwitch);
        helper.init(INIT);
        // Settling lets queued work run, so the config fetch finishes before any submitData.
        screen.settle();
    }

    /** The report the server accepted for this submitData, or null when none was sent. */
    private Map<String, String> submit(String data) {
        out.reset();
        helper.call("{\"funName\":\"submitData\",\"paramData\":" + data + "}");
        screen.settle();
        String text = out.toString();
        int at = text.indexOf(REPORT);
        if (at < 0) {
            return null;
        }
        Map<String, String> report = new HashMap<>();
        // Takes the text between the prefix and the first "}\n" after it and splits it on ", ",
        // then splits each pair at its first '='. For "type=REGIST, zone=7}" this gives
        // type→REGIST and zone→7.
        for (String pair : text.substring(at + REPORT.length(), text.indexOf("}\n", at)).split(", ")) {
            report.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return report;
    }

    @Test
    public void createRoleIsReportedSignedAndTheServerAnswersOk() throws Exception {
        init("true");
        Map<String, String> report = submit("{\"ext\":\"CreateRole\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"zoneId\":\"7\"}");
        assertEquals("REGIST", report.get("type"));
        assertEquals("7", report.get("zone"));
        assertEquals("r1", report.get("playerid"));
        assertEquals("10001", report.get("appid"));
        assertEquals("1001", report.get("channel"));
        // time and ctime must match, so both come from one clock reading.
        assertEquals(report.get("time"), report.get("ctime"));
        // The sign is the MD5 of time, then the app id, then the fixed secret, taken as UTF-8. It
        // is compared as lowercase hex; %032x pads to 32 digits because BigInteger drops leading
        // zeros.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((report.get("time") + "10001BIGDATA_SECRET_PLACEHOLDER").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), report.get("sign"));
        boolean ok = false;
        // Scans every log Robolectric captured for the exact message the SDK logs once the server
        // has answered.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            ok |= item.msg.equals("实时上报数据成功！");
        }
        assertTrue(ok);
    }

    @Test
    public void onlyCreateRoleLoginAndPayAreReportedWhileTheSwitchIsOn() {
        String role = "\"roleId\":\"r1\",\"zoneId\":\"7\"";
        // The switch also accepts TRUE in upper case.
        init("TRUE");
        // Event names map to report types: CreateRole to REGIST, login to LOGIN and Pay to PAY.
        // Pay also carries orderid and amount.
        assertEquals("LOGIN", submit("{\"ext\":\"login\"," + role + "}").get("type"));
        Map<String, String> pay = submit("{\"ext\":\"Pay\"," + role + ",\"orderId\":\"o9\",\"orderAmount\":\"4.5\"}");
        assertEquals("PAY", pay.get("type"));
        assertEquals("o9", pay.get("orderid"));
        assertEquals("4.5", pay.get("amount"));
        assertEquals(null, submit("{\"ext\":\"LevelUp\"," + role + "}"));
        assertEquals(null, submit("{\"ext\":\"CreateOrder\"," + role + "}"));
        // "Login" with a capital L is not reported while "login" is, so the event name is matched
        // case by case.
        assertEquals(null, submit("{\"ext\":\"Login\"," + role + "}"));

        init("false");
        assertEquals(null, submit("{\"ext\":\"login\"," + role + "}"));
        // No config fetched yet: nothing is sent either.
        DataHelper.instance().setSdkConfig(null);
        assertEquals(null, submit("{\"ext\":\"login\"," + role + "}"));
        // The buffer was reset by the last submit, so this shows no request went out for it.
        assertFalse(out.toString().contains("Response Body"));
    }
}
