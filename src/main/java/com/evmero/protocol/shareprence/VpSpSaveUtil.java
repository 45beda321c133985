/*
 * Persists protocol and device state as key/value entries through SpUtil, using one application
 * context held by a lazily created singleton. Callers get the instance from getVpSpVariInstance,
 * then pass it parsed device data groups (A7, A1, B8, AD), app and phone info, or live measurement
 * flags, and each public method maps fields onto fixed key names. Feature statuses go through
 * saveFunctionState, which turns one EFunctionStatus into a "supported" flag and, when a second
 * key is given, an "opened" flag. Every write ends in saveSpBoolean, saveSpInt or saveSpStr, which
 * drop any write whose key is null or empty.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

public class VpSpSaveUtil {

    /**
     * Application context captured when the instance is first created and used by every write
     * helper below.
     */
    private static Context mContext;

    /**
     * Declared volatile so a thread that sees a non-null reference in the unlocked first check
     * also sees a fully constructed object, which double-checked locking depends on.
     */
    private static volatile VpSpSaveUtil mVpSpSaveUtil;

    /**
     * The outer null test skips locking once the instance exists. The inner test under the class
     * lock stops two racing threads from both constructing it. The context argument is read only
     * on the creating call, so it must be non-null then. Later calls ignore their argument and
     * keep the first application context.
     */
    public static VpSpSaveUtil getVpSpVariInstance(Context context) {
        if (mVpSpSaveUtil == null) {
            synchronized (VpSpSaveUtil.class) {
                if (mVpSpSaveUtil == null) {
                    mContext = context.getApplicationContext();
                    mVpSpSaveUtil = new VpSpSaveUtil();
                }
            }
        }
        return mVpSpSaveUtil;
    }


    /**************************
     * 基本信息
     *************************/
    public void saveSdkUpateInfo(String allInfo) {
        // Written with saveSpStr directly, while the other info methods go through saveInfoString;
        // both end in the same string write.
        saveSpStr(allInfo, "info_updateuse_sdkinfo");
    }

    public void saveSdkVersionInfo(String sdkVersionInt) {
        saveInfoString(sdkVersionInt, "info_sdk_protocol_version");
    }

    public void saveAppInfo(String appPackageName, String appName, String appVersion) {
        saveInfoString(appPackageName, "info_app_package_name");
        saveInfoString(appName, "info_app_name");
        saveInfoString(appVersion, "info_app_version");
    }

    public void savePhoneInfo(String phoneModel, String phoneVersion, String androidVersion) {
        saveInfoString(phoneModel, "info_phone_model");
        saveInfoString(phoneVersion, "info_phone_version");
        saveInfoString(androidVersion, "info_phone_google_api_level");
    }

    /**
     * Three independent writes: a null name or MAC is still passed on to SpUtil, because only the
     * key is checked.
     */
    public void saveDeviceBaseInfo(String deviceMac, String deviceName, boolean isOadModel) {
        saveSpBoolean(isOadModel, "is_oad_model");
        saveSpStr(deviceMac, "info_device_mac");
        saveSpStr(deviceName, "info_device_name");
    }

    public void saveDevicePwd(String pwd) {
        saveSpStr(pwd, "info_device_pwd");
    }

    /**************************
     * 功能A7
     *************************/
    public void saveDeviceFuctionA7(FunctionDeviceSupportData deviceSupportData) {
        // A null data object leaves every A7 key untouched rather than clearing it. The
        // two-argument saveFunctionState calls set only "supported" flags. The saveSpInt calls
        // store counts such as message length, data days and screen style exactly as given, with
        // no range check.
        if (deviceSupportData != null) {
            saveFunctionState(deviceSupportData.getBp(), "is_have_fuction_bp");
            saveFunctionState(deviceSupportData.getDrink(), "is_have_fuction_drink");
            saveFunctionState(deviceSupportData.getLongseat(), "is_have_fuction_longseat");
            saveFunctionState(deviceSupportData.getWeChatSport(), "is_have_fuction_wechat_sport");
            saveFunctionState(deviceSupportData.getCamera(), "is_have_fuction_camera");
            saveFunctionState(deviceSupportData.getFatigue(), "is_have_fuction_ftg");
            saveFunctionState(deviceSupportData.getSpo2H(), "is_have_fuction_spo2h");
            // Counts sit between the flags, but order does not matter here because each key is
            // written on its own.
            saveSpInt(deviceSupportData.getAllMsgLength(), "count_message_post_number");
            saveFunctionState(deviceSupportData.getHeartWaring(), "is_have_fuction_heartwaring");
            saveFunctionState(deviceSupportData.getNightTurnSetting(), "is_have_fuction_nightturn_setting");
            saveFunctionState(deviceSupportData.getWomen(), "is_have_fuction_women_setting");
            saveFunctionState(deviceSupportData.getScreenLight(), "is_have_fuction_screenlight");
            saveFunctionState(deviceSupportData.getNewCalcSport(), "is_have_fuction_calc_step_new");
            saveFunctionState(deviceSupportData.getAngioAdjuster(), "is_have_fuction_angio_adjuster");
            saveFunctionState(deviceSupportData.getAlarm2(), "is_have_fuction_multi_alarm");
            saveFunctionState(deviceSupportData.getHeartDetect(), "is_have_fuction_rate");
            saveFunctionState(deviceSupportData.getCountDown(), "is_have_fuction_countdown");
            saveSpInt(deviceSupportData.getWathcDay(),  "count_data_day");
            saveSpInt(deviceSupportData.getContactMsgLength(), "count_nickname_post_number");
            saveFunctionState(deviceSupportData.getHidFuction(), "is_have_fuction_hid");
            saveFunctionState(deviceSupportData.getSportModel(), "is_have_fuction_sport_model");
            saveSpInt(deviceSupportData.getSportmodelday(), "count_sport_model_day");
            saveFunctionState(deviceSupportData.getScreenStyleFunction(), "is_have_fuction_screen_style");
            saveSpInt(deviceSupportData.getScreenstyle(), "count_screen_style_type");
            saveFunctionState(deviceSupportData.getBeathFunction(), "is_have_fuction_breath");
        }
    }

    /**************************
     * 功能A1
     *************************/
    public void saveDeviceFuctionA1(PwdData pwdData) {
        // Null input writes nothing. The three-argument calls here also record whether each
        // feature is switched on, not only whether it exists.
        if (pwdData != null) {
            saveInfoString(pwdData.getDeviceTestVersion(), "info_device_version_test");
            saveInfoString(pwdData.getDeviceVersion(), "info_device_version_release");
            // Concatenating with "" turns the device number into a string so it can use the string
            // writer; a value of 42 is stored as "42".
            saveInfoString("" + pwdData.getDeviceNumber(), "info_device_number");
            saveSpBoolean(pwdData.isHaveDrinkData(), "is_have_drink_data");
            saveFunctionState(pwdData.isOpenNightTurnWriste(), "is_night_trun_wrist", "is_open_nightturn_setting");
            saveFunctionState(pwdData.getFindPhoneFunction(), "is_have_fuction_find_device", "is_open_find_device");
            saveFunctionState(pwdData.getWearDetectFunction(), "is_have_fuction_check_wear", "is_open_check_wear");
        }
    }

    /**************************
     * 功能B8
     *************************/
    public void saveDeviceFuctionB8(CustomSettingData customSettingData) {
        // Null leaves every B8 key unchanged. Most settings write both a supported key and an
        // opened key. Skin writes only the supported key, the 24-hour format is a plain boolean,
        // and the skin level is an int.
        if (customSettingData != null) {
            /**
             * 公共功能
             */
            saveFunctionState(customSettingData.getMetricSystem(), "is_have_fuction_metricsystem", "is_metricsystem");
            saveFunctionState(customSettingData.getAutoHeartDetect(), "is_have_fuction_fivemiute_heart", "is_open_fivemiute_heart");
            saveFunctionState(customSettingData.getAutoBpDetect(), "is_have_fuction_fivemiute_bp", "is_open_fiveminute_bp");
            saveFunctionState(customSettingData.getSportOverRemain(), "is_have_fuction_sport_over_remain", "is_open_sport_over_remain");
            saveFunctionState(customSettingData.getVoiceBpHeart(), "is_have_fuction_voice_bp_heart", "is_open_voice_bp_heart");
            saveFunctionState(customSettingData.getFindPhoneUi(), "is_have_fuction_find_phone_ui", "is_open_find_phone_ui");
            saveFunctionState(customSettingData.getSecondsWatch(), "is_have_fuction_seconds_watch", "is_open_seconds_watch");
            saveFunctionState(customSettingData.getLowSpo2hRemain(), "is_have_fuction_spoh2_low_remain", "is_open_spoh2_low_remain");
            // With no opened key, SUPPORT_OPEN and SUPPORT_CLOSE both end up setting only the skin
            // supported flag to true.
            saveFunctionState(customSettingData.getSkin(), "is_have_fuction_skin");
            saveSpBoolean(customSettingData.is24Hour(), "is_state_hour_format_24");
            saveFunctionInt(customSettingData.getSkinLevel(), "count_skin_level");
        }
    }

    /**************************
     * 功能AD
     *************************/
    public void saveDeviceFuctionAD(FunctionSocailMsgData socailMsgData) {
        // Phone call and SMS pass a single key, so that key receives the supported/unsupported
        // result of their status, not open/closed. For example, SUPPORT_CLOSE writes true to
        // "is_msg_open_phonecall". The other apps each get a support key and an open key.
        if (socailMsgData != null) {
            saveFunctionState(socailMsgData.getPhone(), "is_msg_open_phonecall");
            saveFunctionState(socailMsgData.getMsg(), "is_msg_open_phonenote");
            saveFunctionState(socailMsgData.getWechat(), "is_msg_support_wechat", "is_msg_open_wechat");
            saveFunctionState(socailMsgData.getQq(), "is_msg_support_qq", "is_msg_open_qq");
            saveFunctionState(socailMsgData.getSina(), "is_msg_support_sina", "is_msg_open_sina");
            saveFunctionState(socailMsgData.getFacebook(), "is_msg_support_facebook", "is_msg_open_facebook");
            saveFunctionState(socailMsgData.getTwitter(), "is_msg_support_twitter", "is_msg_open_twitter");
            saveFunctionState(socailMsgData.getFlickr(), "is_msg_support_flickr", "is_msg_open_flickr");
            saveFunctionState(socailMsgData.getLinkin(), "is_msg_support_linkedin", "is_msg_open_linkedin");
            saveFunctionState(socailMsgData.getWhats(), "is_msg_support_whatsapp", "is_msg_open_whatsapp");
            saveFunctionState(socailMsgData.getLine(), "is_msg_support_line", "is_msg_open_line");
            saveFunctionState(socailMsgData.getInstagram(), "is_msg_support_instagram", "is_msg_open_instagram");
            saveFunctionState(socailMsgData.getSnapchat(), "is_msg_support_snapchat", "is_msg_open_snapchat");
            saveFunctionState(socailMsgData.getSkype(), "is_msg_support_skype", "is_msg_open_skype");
            saveFunctionState(socailMsgData.getGmail(), "is_msg_support_gmail", "is_msg_open_gmail");
            saveFunctionState(socailMsgData.getOther(), "is_msg_support_other", "is_msg_open_other");
        }

    }

    /**************************
     * 正在运行状态
     *************************/
    public void saveDetectHeart(boolean state) {
        // Live measurement flag; clearDetectState later resets it to false along with the other
        // four detect keys.
        saveSpBoolean(state, "is_detecting_rate");
    }

    public void saveDetectBp(boolean state) {
        saveSpBoolean(state, "is_detecting_bp");
    }

    public void saveDetectSpo2h(boolean state) {
        saveSpBoolean(state, "is_detecting_spo2h");
    }

    public void saveDetectFtg(boolean state) {
        saveSpBoolean(state, "is_detecting_ftg");
    }

    public void saveDetectBeath(boolean state) {
        saveSpBoolean(state, "is_detecting_beath");
    }

    /**
     * Heights of zero or below fall back to 175 before storing: 0 or -5 becomes 175, while 160
     * stays 160.
     */
    public void savePersonInfo(int height) {
        height = height > 0 ? height : 175;
        saveSpInt(height, "count_person_height");
    }


    /**************************
     * 工具（save）
     *************************/
    public void clearSomeSp() {
        /*****正在测量***************/
        clearDetectState();
    }

    /**
     * Writes false to the same five keys that the saveDetect methods set. It is reached only
     * through clearSomeSp.
     */
    private void clearDetectState() {
        saveSpBoolean(false, "is_detecting_rate");
        saveSpBoolean(false, "is_detecting_bp");
        saveSpBoolean(false, "is_detecting_spo2h");
        saveSpBoolean(false, "is_detecting_ftg");
        saveSpBoolean(false, "is_detecting_beath");
    }

    private void saveInfoString(String info, String functionSp) {
        saveSpStr(info, functionSp);
    }

    private void saveFunctionInt(int count, String functionSp) {
        saveSpInt(count, functionSp);
    }

    /**
     * Passes an empty opened key, which saveSpBoolean ignores, so this overload only ever writes
     * functionSp.
     */
    private void saveFunctionState(EFunctionStatus functionState, String functionSp) {
        saveFunctionState(functionState, functionSp, "");
    }

    /**
     * Outcome table: null sets both keys false; SUPPORT sets supported true and leaves opened
     * alone; SUPPORT_CLOSE sets true and false; SUPPORT_OPEN sets true and true; UNSUPPORT sets
     * supported false and leaves opened alone; any other constant sets both false.
     */
    private void saveFunctionState(EFunctionStatus functionState,
                                   String functionSp, String functionIsOpen) {
        // A missing status is stored as unsupported and closed.
        if (functionState == null) {
            saveSpBoolean(false, functionSp);
            saveSpBoolean(false, functionIsOpen);
            return;
        }
        switch (functionState) {
            // Only the supported flag is set, so an opened value stored earlier stays as it was.
            case SUPPORT:
                saveSpBoolean(true, functionSp);
                break;
            case SUPPORT_CLOSE:
                saveSpBoolean(true, functionSp);
                saveSpBoolean(false, functionIsOpen);
                break;
            case SUPPORT_OPEN:
                saveSpBoolean(true, functionSp);
                saveSpBoolean(true, functionIsOpen);
                break;
            // Clears only the supported flag; an opened value stored earlier is kept.
            case UNSUPPORT:
                saveSpBoolean(false, functionSp);
                break;
            // Reached by any EFunctionStatus constant not matched above, and treated like a null
            // status.
            default:
                saveSpBoolean(false, functionSp);
                saveSpBoolean(false, functionIsOpen);
                break;
        }
    }

    /**
     * TextUtils.isEmpty is true for null as well as "", so a missing key skips the write instead
     * of reaching SpUtil.
     */
    private void saveSpBoolean(boolean state, String functionSp) {
        if (!TextUtils.isEmpty(functionSp))
            SpUtil.saveBoolean(mContext, functionSp, state);
    }

    /**
     * Same empty-key guard as saveSpBoolean; the count is stored unchanged.
     */
    private void saveSpInt(int count, String functionSp) {
        if (!TextUtils.isEmpty(functionSp))
            SpUtil.saveInt(mContext, functionSp, count);
    }

    /**
     * Same empty-key guard; a null msg is still passed to SpUtil.
     */
    private void saveSpStr(String msg, String functionSp) {
        if (!TextUtils.isEmpty(functionSp))
            SpUtil.saveString(mContext, functionSp, msg);
    }

}
