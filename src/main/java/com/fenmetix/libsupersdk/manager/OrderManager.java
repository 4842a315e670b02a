/*
 * Pending orders are stored as one JSON array in the activity's private file, and every change
 * rewrites the whole file. Adding and deleting both load, edit and save while holding the
 * instance's lock, so two concurrent changes cannot overwrite each other. Entries are matched by
 * their "id" field. The file is opened through DataManager's activity, so an activity must be set
 * first.
 */
package com.fenmetix.libsupersdk.manager;

import android.content.Context;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;

/**
 * Orders that still wait for the server's check: one entry per order id with its SuperSDK uid and
 * extra data, kept in a private file of the game's activity.
 */
public class OrderManager {
    private static final String PAYINFO_FILENAME = "supersdk_payInfo.json";
    /**
     * Created lazily. The synchronized getInstance ensures that two threads cannot create two
     * instances.
     */
    private static OrderManager instance = null;

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    private OrderManager() {
    }

    /**
     * An order already kept is left as it is.
     */
    public synchronized void addPayInfoToList(String uid, String orderId, Map<String, String> extra) {
        JSONArray orders = load();
        if (indexOf(orders, orderId) >= 0) {
            return;
        }
        JSONObject order = new JSONObject();
        try {
            order.put("id", orderId);
            order.put("uid", uid);
            // extra is serialized and then parsed back so it nests as a JSON object. If that
            // fails, the order is logged and not kept, and the file is left untouched.
            order.put("extra", new JSONObject(JSONUtil.mapToJsonStr(extra)));
        } catch (JSONException e) {
            LogUtil.e("OrderManager: add@" + orderId, e);
            return;
        }
        LogUtil.d("OrderManager: add@" + orderId);
        orders.put(order);
        save(orders);
    }

    public synchronized void deletePayInfoForOrderId(String orderId) {
        JSONArray orders = load();
        // The add path rejects duplicate ids, so at most one entry matches and removing the first
        // match is enough.
        int index = indexOf(orders, orderId);
        if (index >= 0) {
            LogUtil.d("OrderManager: delete@" + orderId);
            orders.remove(index);
            save(orders);
        }
    }

    private static int indexOf(JSONArray orders, String orderId) {
        for (int i = 0; i < orders.length(); i++) {
            if (orders.optJSONObject(i).optString("id").equals(orderId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * No file yet, or one that cannot be read, holds no orders.
     */
    private JSONArray load() {
        Context context = DataManager.getInstance().getActivity();
        StringBuilder content = new StringBuilder();
        try (InputStreamReader reader = new InputStreamReader(context.openFileInput(PAYINFO_FILENAME), "UTF-8")) {
            char[] buffer = new char[1024];
            // Reads until read returns -1 at end of stream; every chunk read before that is
            // appended.
            for (int n; (n = reader.read(buffer)) > 0; ) {
                content.append(buffer, 0, n);
            }
            return new JSONArray(content.toString());
        } catch (IOException | JSONException e) {
            // An unreadable or malformed file is treated as empty. The next add then saves over
            // it, and its old content is lost.
            return new JSONArray();
        }
    }

    private void save(JSONArray orders) {
        Context context = DataManager.getInstance().getActivity();
        // MODE_PRIVATE truncates and rewrites the file. If the write fails it is only logged, and
        // that change is lost.
        try (OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(PAYINFO_FILENAME, Context.MODE_PRIVATE), "UTF-8")) {
            writer.write(orders.toString());
        } catch (IOException e) {
            LogUtil.e("OrderManager: save", e);
        }
    }
}
