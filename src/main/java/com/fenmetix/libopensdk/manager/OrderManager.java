/*
 * Tracks pending payment orders in memory and mirrors them as a JSON array in the app's private
 * files, so they survive a restart. initQueryOrder stores the Activity, loads the file into the
 * list and passes each order to PayRequestUtil.checkOrderMan; add and delete edit the list and
 * then rewrite the whole file. The Activity has to be set, by initQueryOrder or setActivity,
 * before any add or delete, because syncLocalInfo opens the file through it. Adding, deleting and
 * writing are synchronized on the singleton.
 */
package com.fenmetix.libopensdk.manager;

import android.app.Activity;
import android.content.Context;

import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.model.LocalPayInfo;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 订单管理
 *
 */
public class OrderManager {

    /**
     * File name in the app's private files directory, shared by loadPayInfo and syncLocalInfo.
     */
    private static final String PAYINFO_FILENAME = "opensdk_payInfo.json";
    private static OrderManager instance = null;
    /**
     * Pending orders, kept in sync with the private file via syncLocalInfo. reset() empties it.
     */
    private LinkedList<LocalPayInfo> payInfoList;
    /**
     * Set by initQueryOrder or setActivity; every file read and write goes through it.
     */
    private Activity activity;


    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    private OrderManager() {
        payInfoList = new LinkedList<>();
    }

    /**
     * Removes every entry with a matching id, then rewrites the file even when nothing matched.
     */
    public synchronized void deletePayInfoForOrderId(String orderId) {
        LogUtil.d("OrderManager: delete@" + orderId);
        ListIterator<LocalPayInfo> iter = payInfoList.listIterator();
        while (iter.hasNext()) {
            LocalPayInfo payInfo = iter.next();
            if (payInfo.getOrderId().equals(orderId)) {
                iter.remove();
            }
        }
        syncLocalInfo();
    }

    /**
     * An order id already in the list is ignored, so repeated calls keep one entry and skip the
     * file write.
     */
    public synchronized void addPayInfoToList(String orderId, Map<String, Object> platformData) {

        ListIterator<LocalPayInfo> iter = payInfoList.listIterator();
        while (iter.hasNext()) {
            LocalPayInfo payInfo = iter.next();
            if (payInfo.getOrderId().equals(orderId)) {
                return;
            }
        }
        LocalPayInfo newPayInfo = new LocalPayInfo();

        newPayInfo.setOrderId(orderId);
        // A null or empty map leaves platform data unset on the new entry.
        if (null != platformData && 0 != platformData.size()){
            newPayInfo.setPlatformData(platformData);
        }
        LogUtil.d("OrderManager: add@" + orderId);
        payInfoList.add(newPayInfo);
        syncLocalInfo();

    }

    /**
     * Load failures are logged and swallowed, so checks still run for any entries appended before
     * the failure.
     */
    public void initQueryOrder(Activity activity) {
        LogUtil.d("OrderManager: initQueryOrder");
        this.activity = activity;
        try {
            loadPayInfo();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("load payInfo json: ", e);
        }
        if (null != payInfoList) {
            ListIterator<LocalPayInfo> iter = payInfoList.listIterator();
            while (iter.hasNext()) {
                LocalPayInfo payInfo = iter.next();
                String orderId = payInfo.getOrderId();
                // Iterates without removing entries and passes each order id with its saved
                // platform data.
                PayRequestUtil.checkOrderMan(orderId, payInfo.getPlatformData());
            }
        }
    }

    /**
     * Swaps in a new empty list without touching the file; the next add or delete then overwrites
     * the file with that list.
     */
    public void reset() {
        payInfoList = new LinkedList<>();
    }

    /**
     * Serializes the whole list into one JSONArray and overwrites the file, since MODE_PRIVATE
     * replaces existing content; I/O errors are printed, not rethrown, so callers never learn that
     * a write failed.
     */
    private synchronized void syncLocalInfo() {
        JSONArray array = new JSONArray();
        ListIterator<LocalPayInfo> iter = payInfoList.listIterator();
        while (iter.hasNext()) {
            array.put(iter.next().convertJSON());
        }

        OutputStream out;
        OutputStreamWriter writer = null;
        try {
            out = activity.openFileOutput(PAYINFO_FILENAME, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            writer.write(array.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the writer also flushes it and closes the underlying stream.
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole file into one string (readLine drops the newlines), parses it as a JSON
     * array and appends one LocalPayInfo per element.
     */
    private void loadPayInfo() throws IOException,
            JSONException {
        InputStream in;
        BufferedReader reader = null;
        File fileDir = activity.getFilesDir();
        File jsonFile = new File(fileDir, PAYINFO_FILENAME);
        // A missing file means no saved orders, so the list is left unchanged.
        if (!jsonFile.exists()) {
            LogUtil.d(jsonFile + " does not exists");
            return;
        }
        try {
            in = activity.openFileInput(PAYINFO_FILENAME);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            // The cast throws ClassCastException if the top-level value is not an array;
            // initQueryOrder catches it along with the other exceptions.
            JSONArray array = (JSONArray) new JSONTokener(
                    content.toString()).nextValue();
            LogUtil.d("OrderManager: loadPayInfo@" + content.toString());
            for (int i = 0; i < array.length(); i++) {
                LocalPayInfo payInfo = new LocalPayInfo();
                JSONObject object = array.getJSONObject(i);
                String orderId = object.optString("id");
                payInfo.setOrderId(orderId);
                // Only an "extra" object becomes platform data; getJSONObject throws JSONException
                // when "extra" holds a non-object value, which ends the load.
                if(object.has("extra") && object.getJSONObject("extra") != null){
                    payInfo.setPlatformData(new HashMap<String, Object>(JSONUtil.getMapFromJSONObj(object.getJSONObject("extra"))));
                }
                // Entries are appended to the current list with no duplicate check.
                payInfoList.add(payInfo);
                LogUtil.d("OrderManager: loadPayInfo@" + payInfo.getOrderId());
            }
        } catch (FileNotFoundException e) {
            LogUtil.e("OrderManager: ", e);
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
    }

    /**
     * Empties the list in place without rewriting the file.
     */
    public void clear() {
        if (null != payInfoList) {
            payInfoList.clear();
        }
    }

    /**
     * Lets add and delete write the file without first calling initQueryOrder.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
