/*
 * Tells whether each of a fixed set of features is supported by reading one boolean flag per
 * feature from SpUtil's preferences file. Callers get the single instance from
 * getVpSpVariInstance, which also stores the context that every read uses. Each isSupport method
 * hands its own key to getSpBoolean, so adding a feature takes one method with a new key that
 * matches the key the writer uses.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;

/**
 * Reads back through SpUtil the feature-support flags that VpSpSaveUtil writes, under the same
 * keys. A flag never written reads as false.
 */
public class VpSpGetUtil {

    /**
     * Stays null until the first getVpSpVariInstance call, so that call must come before any
     * isSupport method. An application context, unlike an activity, keeps no screen alive for as
     * long as this static field holds it.
     */
    private static Context mContext;

    /**
     * mContext is written before this volatile field. A thread that sees the instance here
     * therefore also sees the context, even when it skips the lock.
     */
    private static volatile VpSpGetUtil mVpSpGetUtil;

    /**
     * A lazy singleton like VpSpSaveUtil's: the application context of the first call is kept.
     */
    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        // Checked without the lock, so every call after the first takes no lock.
        if (mVpSpGetUtil == null) {
            synchronized (VpSpGetUtil.class) {
                // Checked again under the lock because two threads can both pass the first check.
                // Only the first to enter builds the instance and sets the context.
                if (mVpSpGetUtil == null) {
                    mContext = context.getApplicationContext();
                    mVpSpGetUtil = new VpSpGetUtil();
                }
            }
        }
        return mVpSpGetUtil;
    }

    public boolean isSupportFindDevice() {
        return getSpBoolean("is_have_fuction_find_device");
    }

    public boolean isSupportCheckWear() {
        return getSpBoolean("is_have_fuction_check_wear");
    }

    public boolean isSupportBp() {
        return getSpBoolean("is_have_fuction_bp");
    }

    public boolean isSupportDrink() {
        return getSpBoolean("is_have_fuction_drink");
    }

    public boolean isSupportLongseat() {
        return getSpBoolean("is_have_fuction_longseat");
    }

    public boolean isSupportWechatSport() {
        return getSpBoolean("is_have_fuction_wechat_sport");
    }

    public boolean isSupportCamera() {
        return getSpBoolean("is_have_fuction_camera");
    }

    public boolean isSupportFtg() {
        return getSpBoolean("is_have_fuction_ftg");
    }

    public boolean isSupportSpo2h() {
        return getSpBoolean("is_have_fuction_spo2h");
    }

    public boolean isSupportHeartwaring() {
        return getSpBoolean("is_have_fuction_heartwaring");
    }

    public boolean isSupportNightturnSetting() {
        return getSpBoolean("is_have_fuction_nightturn_setting");
    }

    public boolean isSupportWomenSetting() {
        return getSpBoolean("is_have_fuction_women_setting");
    }

    public boolean isSupportScreenlight() {
        return getSpBoolean("is_have_fuction_screenlight");
    }

    public boolean isSupportAngioAdjuster() {
        return getSpBoolean("is_have_fuction_angio_adjuster");
    }

    public boolean isSupportMultiAlarm() {
        return getSpBoolean("is_have_fuction_multi_alarm");
    }

    public boolean isSupportRate() {
        return getSpBoolean("is_have_fuction_rate");
    }

    public boolean isSupportCountdown() {
        return getSpBoolean("is_have_fuction_countdown");
    }

    public boolean isSupportHid() {
        return getSpBoolean("is_have_fuction_hid");
    }

    public boolean isSupportSportModel() {
        return getSpBoolean("is_have_fuction_sport_model");
    }

    public boolean isSupportScreenStyle() {
        return getSpBoolean("is_have_fuction_screen_style");
    }

    public boolean isSupportBreath() {
        return getSpBoolean("is_have_fuction_breath");
    }

    public boolean isSupportMetricsystem() {
        return getSpBoolean("is_have_fuction_metricsystem");
    }

    public boolean isSupportFivemiuteHeart() {
        return getSpBoolean("is_have_fuction_fivemiute_heart");
    }

    public boolean isSupportFivemiuteBp() {
        return getSpBoolean("is_have_fuction_fivemiute_bp");
    }

    public boolean isSupportSportOverRemain() {
        return getSpBoolean("is_have_fuction_sport_over_remain");
    }

    public boolean isSupportVoiceBpHeart() {
        return getSpBoolean("is_have_fuction_voice_bp_heart");
    }

    public boolean isSupportFindPhoneUi() {
        return getSpBoolean("is_have_fuction_find_phone_ui");
    }

    public boolean isSupportSecondsWatch() {
        return getSpBoolean("is_have_fuction_seconds_watch");
    }

    public boolean isSupportSpoh2LowRemain() {
        return getSpBoolean("is_have_fuction_spoh2_low_remain");
    }

    public boolean isSupportSkin() {
        return getSpBoolean("is_have_fuction_skin");
    }

    /**
     * Reads through the stored mContext, not the caller's context. The result depends only on the
     * key and the one preferences file.
     */
    private boolean getSpBoolean(String functionSp) {
        return SpUtil.getBoolean(mContext, functionSp, false);
    }
}
