/*
 * Keeps alarm settings for several Bluetooth devices as one JSON array string in shared
 * preferences under the key "multialarm". Every public operation reads that whole string, parses
 * it, then changes or filters the array. Writes store the full result back, so each call is an
 * unlocked read-modify-write of the same string. Entries are matched by an MAFlag built from the
 * address, a dash and the alarm id, and are read back per device by their BluetoothAddress field.
 * The Context captured by the first getInstance call is used for every preference access.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.shareprence.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiAlarmSp {
    /**
     * This is set only when getInstance creates the instance, and a Context passed on later calls
     * is ignored.
     */
    private static Context mContext;
    private static final String MULTIALARM = "multialarm";
    private static volatile MultiAlarmSp instance = null;

    public MultiAlarmSp() {
    }

    /**
     * Uses double-checked locking on the volatile field, so concurrent first calls create a single
     * instance.
     */
    public static MultiAlarmSp getInstance(Context context) {
        if (instance == null) {
            synchronized(MultiAlarmSp.class) {
                if (instance == null) {
                    instance = new MultiAlarmSp();
                    mContext = context;
                }
            }
        }

        return instance;
    }

    /**
     * Inserts or replaces one alarm, keyed by address and id. If the stored JSON cannot be parsed,
     * the exception is printed and jsonSave stays null, which saveMultiString stores as an empty
     * string.
     */
    public void saveMultiAlarmOne(Alarm2Setting alarm2Setting) {
        String json = this.getMultiString();
        String jsonSave = null;

        try {
            jsonSave = this.getAlarmJson(json, alarm2Setting);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.saveMultiString(jsonSave);
    }

    /**
     * Each alarm goes through its own read-parse-write cycle, so n alarms mean n full rewrites. A
     * null or empty list does nothing.
     */
    public void saveMultiAlarmList(List<Alarm2Setting> alarmSettingList) {
        if (alarmSettingList != null && !alarmSettingList.isEmpty()) {
            Iterator alarmIterator = alarmSettingList.iterator();

            while(alarmIterator.hasNext()) {
                Alarm2Setting alarm2Setting = (Alarm2Setting)alarmIterator.next();
                this.saveMultiAlarmOne(alarm2Setting);
            }
        }

    }

    /**
     * Returns only entries whose BluetoothAddress equals the given address, in stored order. A
     * parse failure yields Collections.emptyList(), which cannot be modified.
     */
    public List<Alarm2Setting> getMultiAlarmSetting(String bluetoothAddress) {
        String json = this.getMultiString();
        List alarmSettingList = null;

        try {
            alarmSettingList = this.getMultiListByJson(json, bluetoothAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (alarmSettingList == null) {
            alarmSettingList = Collections.emptyList();
        }

        return alarmSettingList;
    }

    /**
     * If parsing fails, nothing is written and the stored string is left as it was.
     */
    public void deleteAllAlarmMac(String bluetoothAddress) {
        String json = this.getMultiString();
        try {
            String jsonString = this.deleteAllalarm(json, bluetoothAddress);
            this.saveMultiString(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * If parsing fails, deleteJson stays null and an empty string is stored.
     */
    public void deleteAlarmId(String bluetoothAddress, int id) {
        String json = this.getMultiString();
        String deleteJson = null;

        try {
            deleteJson = this.deleteOneAlarm(json, bluetoothAddress, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.saveMultiString(deleteJson);
    }

    private void saveMultiString(String jsonString) {
        // Null is turned into an empty string, so the stored value is never null, and reads treat
        // an empty string as no alarms.
        String s = TextUtils.isEmpty(jsonString) ? "" : jsonString;
        SpUtil.saveString(mContext, MULTIALARM, s);
    }

    private String getMultiString() {
        return SpUtil.getString(mContext, MULTIALARM, "");
    }

    /**
     * Returns the stored JSON unchanged when the alarm is null or has no address, and the caller
     * stores that result as is.
     */
    private String getAlarmJson(String json, Alarm2Setting alarm2Setting) throws JSONException {
        String result = json;
        if (alarm2Setting != null && !TextUtils.isEmpty(alarm2Setting.getBluetoothAddress())) {
            if (!TextUtils.isEmpty(json)) {
                boolean isHaveSameFlag = false;
                int samePosition = 0;
                String flag = alarm2Setting.getBluetoothAddress() + "-" + alarm2Setting.getAlarmId();
                JSONArray array = new JSONArray(json);

                int i;
                String maFlag;
                // The loop stops at the first match, so any later entry with the same flag is left
                // untouched.
                for(i = 0; i < array.length(); ++i) {
                    JSONObject item = (JSONObject)array.get(i);
                    maFlag = item.getString("MAFlag");
                    if (maFlag.equals(flag)) {
                        isHaveSameFlag = true;
                        samePosition = i;
                        break;
                    }
                }

                JSONObject item;
                if (isHaveSameFlag) {
                    item = (JSONObject)array.get(samePosition);
                    // getJsonObject writes into the object taken from the array, so the array
                    // already holds the new values when it is serialized. The returned reference
                    // does not need to be put back.
                    item = this.getJsonObject(alarm2Setting, item);
                } else {
                    item = this.getJsonObject(alarm2Setting, null);
                    array.put(item);
                }

                result = array.toString();
            } else {
                JSONArray array = new JSONArray();
                JSONObject item = this.getJsonObject(alarm2Setting, null);
                array.put(item);
                result = array.toString();
            }
        }

        return result;
    }

    /**
     * Builds a new array of the entries whose address differs. An empty stored string returns "",
     * and if every entry matched, the result is "[]".
     */
    private String deleteAllalarm(String json, String bluetoothAddress) throws JSONException {
        String result = "";
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = new JSONArray(json);
            JSONArray arrayNew = new JSONArray();

            for(int i = 0; i < array.length(); ++i) {
                JSONObject item = (JSONObject)array.get(i);
                String mac = item.getString("BluetoothAddress");
                if (!mac.equals(bluetoothAddress)) {
                    arrayNew.put(item);
                }
            }

            result = arrayNew.toString();
        }

        return result;
    }

    /**
     * Removes only the first entry whose flag matches, and writes the array back unchanged if none
     * does. An empty stored string returns "".
     */
    private String deleteOneAlarm(String json, String bluetoothAddress, int id) throws JSONException {
        String result = "";
        if (!TextUtils.isEmpty(json)) {
            String flag = bluetoothAddress + "-" + id;
            int removePostion = 0;
            boolean isHaveSameFlag = false;
            JSONArray array = new JSONArray(json);

            for(int i = 0; i < array.length(); ++i) {
                JSONObject item = (JSONObject)array.get(i);
                String maFlag = item.getString("MAFlag");
                if (maFlag.equals(flag)) {
                    removePostion = i;
                    isHaveSameFlag = true;
                    break;
                }
            }

            if (isHaveSameFlag) {
                array.remove(removePostion);
            }

            result = array.toString();
        }

        return result;
    }

    /**
     * Serializes a whole list into a fresh array with no duplicate check. A null or empty list
     * gives "".
     */
    private String getMultiAlarmJson(List<Alarm2Setting> alarmSettingList) throws JSONException {
        String result = "";
        if (alarmSettingList != null && !alarmSettingList.isEmpty()) {
            JSONArray array = new JSONArray();

            for(int i = 0; i < alarmSettingList.size(); ++i) {
                Alarm2Setting alarm2Setting = alarmSettingList.get(i);
                JSONObject item = this.getJsonObject(alarm2Setting, null);
                array.put(item);
            }

            result = array.toString();
        }

        return result;
    }

    /**
     * When the stored string is not empty, a null mac throws NullPointerException at the equals
     * call.
     */
    private List<Alarm2Setting> getMultiListByJson(String json, String mac) throws JSONException {
        List<Alarm2Setting> alarmSettingList = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = new JSONArray(json);

            for(int i = 0; i < array.length(); ++i) {
                JSONObject item = (JSONObject)array.get(i);
                String bluetoothAddress = item.getString("BluetoothAddress");
                if (mac.equals(bluetoothAddress)) {
                    Alarm2Setting alarm2Setting = this.getMultiAlarmSetting(item);
                    alarmSettingList.add(alarm2Setting);
                }
            }
        }

        return alarmSettingList;
    }

    @NonNull
    private Alarm2Setting getMultiAlarmSetting(JSONObject item) throws JSONException {
        Alarm2Setting alarm2Setting = new Alarm2Setting();
        alarm2Setting.setBluetoothAddress(item.getString("BluetoothAddress"));
        alarm2Setting.setMAFlag(item.getString("MAFlag"));
        alarm2Setting.setAlarmId(item.getInt("alarmId"));
        alarm2Setting.setAlarmHour(item.getInt("alarmHour"));
        alarm2Setting.setAlarmMinute(item.getInt("alarmMinute"));
        alarm2Setting.setRepeatStatus(item.getString("repeatStatus"));
        alarm2Setting.setScene(item.getInt("scene"));
        alarm2Setting.setUnRepeatDate(item.getString("unRepeatDate"));
        alarm2Setting.setOpen(item.getBoolean("isOpen"));
        return alarm2Setting;
    }

    /**
     * MAFlag is recomputed from the address and id on every write, so it always matches the fields
     * stored beside it. A null item makes a new object, while an existing one has its keys
     * overwritten in place.
     */
    private JSONObject getJsonObject(Alarm2Setting alarm2Setting, JSONObject item) throws JSONException {
        if (item == null) {
            item = new JSONObject();
        }

        item.put("MAFlag", alarm2Setting.getBluetoothAddress() + "-" + alarm2Setting.getAlarmId());
        item.put("BluetoothAddress", alarm2Setting.getBluetoothAddress());
        item.put("alarmId", alarm2Setting.getAlarmId());
        item.put("alarmHour", alarm2Setting.getAlarmHour());
        item.put("alarmMinute", alarm2Setting.getAlarmMinute());
        item.put("repeatStatus", alarm2Setting.getRepeatStatus());
        item.put("scene", alarm2Setting.getScene());
        item.put("unRepeatDate", alarm2Setting.getUnRepeatDate());
        item.put("isOpen", alarm2Setting.isOpen());
        return item;
    }
}
