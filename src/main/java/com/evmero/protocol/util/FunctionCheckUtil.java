/*
 * Gates device features on the phone side: each check method asks VpSpGetUtil whether one feature
 * is supported and returns that answer unchanged. When the answer is false, it also writes an
 * error log line and shows a short "not supported" toast using the context given at construction.
 * The methods share only the two fields and can be called in any order. Nothing is cached, so
 * every call asks vpSpGetUtil again.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.widget.Toast;

import com.evmero.protocol.shareprence.VpSpGetUtil;

/**
 * 功能支持检查工具
 */
public class FunctionCheckUtil {

    /**
     * Source of every support answer; if it is null, each check throws NullPointerException on its
     * first line.
     */
    private VpSpGetUtil vpSpGetUtil;
    /**
     * Used only by toasteUnSupport, and stored as given rather than converted to the application
     * context.
     */
    private Context mContext;

    /**
     * Neither argument is checked, so null inputs surface only when a check or a toast runs.
     */
    public FunctionCheckUtil(VpSpGetUtil vpSpGetUtil, Context context) {
        this.vpSpGetUtil = vpSpGetUtil;
        mContext = context;
        VPLogger.e("不支持此功能");
    }

    /**
     * On false, logs and toasts before returning, so a caller can simply return early and the user
     * has already been told. On true, it has no side effects.
     */
    public boolean checkFindDevice() {
        boolean support = vpSpGetUtil.isSupportFindDevice();
        if (!support) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return support;
    }

    /**
     * Same contract as the other checks; here the toast comes before the log line, which does not
     * change the returned value.
     */
    public boolean checkCheckWear() {
        boolean support = vpSpGetUtil.isSupportCheckWear();
        if (!support) {
            toasteUnSupport();
            VPLogger.e("不支持此功能");
        }
        return support;
    }

    /**
     * Every call that returns false shows another toast, so repeated checks repeat the message.
     */
    public boolean checkBp() {
        boolean supportBp = vpSpGetUtil.isSupportBp();
        if (!supportBp) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportBp;
    }

    public boolean checkDrink() {
        boolean supportDrink = vpSpGetUtil.isSupportDrink();
        if (!supportDrink) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportDrink;
    }

    /**
     * Returns exactly the value read, with no caching between calls.
     */
    public boolean checkLongseat() {
        boolean supporlongseat = vpSpGetUtil.isSupportLongseat();
        if (!supporlongseat) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supporlongseat;
    }

    public boolean checkWechatSport() {
        boolean supporWechatSport = vpSpGetUtil.isSupportWechatSport();
        if (!supporWechatSport) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supporWechatSport;
    }

    public boolean checkCamera() {
        boolean supportCamara = vpSpGetUtil.isSupportCamera();
        if (!supportCamara) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportCamara;
    }

    public boolean checkFtg() {
        boolean supportFtg = vpSpGetUtil.isSupportFtg();
        if (!supportFtg) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportFtg;
    }

    /**
     * If support changes in VpSpGetUtil, the next call reflects it, because the flag is read each
     * time.
     */
    public boolean checkSpo2h() {
        boolean supportSpo2h = vpSpGetUtil.isSupportSpo2h();
        if (!supportSpo2h) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportSpo2h;
    }

    public boolean checkHeartwaring() {
        boolean supportHeartwaring = vpSpGetUtil.isSupportHeartwaring();
        if (!supportHeartwaring) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportHeartwaring;
    }

    public boolean checkNightturnSetting() {
        boolean supportNightturnSetting = vpSpGetUtil.isSupportNightturnSetting();
        if (!supportNightturnSetting) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportNightturnSetting;
    }

    public boolean checkWomenSetting() {
        boolean supportWomenSetting = vpSpGetUtil.isSupportWomenSetting();
        if (!supportWomenSetting) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportWomenSetting;
    }

    public boolean checkScreenlight() {
        boolean supportScreenlight = vpSpGetUtil.isSupportScreenlight();
        if (!supportScreenlight) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportScreenlight;
    }

    public boolean checkAngioAdjuster() {
        boolean supportAngioAdjuster = vpSpGetUtil.isSupportAngioAdjuster();
        if (!supportAngioAdjuster) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportAngioAdjuster;
    }

    /**
     * Same pattern: read the flag, report on false, return the flag unchanged.
     */
    public boolean checkMultiAlarm() {
        boolean supportMultiAlarm = vpSpGetUtil.isSupportMultiAlarm();
        if (!supportMultiAlarm) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportMultiAlarm;
    }

    public boolean checkRate() {
        boolean supportRate = vpSpGetUtil.isSupportRate();
        if (!supportRate) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportRate;
    }

    public boolean checkCountdown() {
        boolean supportCountdown = vpSpGetUtil.isSupportCountdown();
        if (!supportCountdown) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportCountdown;
    }

    public boolean checkHid() {
        boolean supportHid = vpSpGetUtil.isSupportHid();
        if (!supportHid) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportHid;
    }

    /**
     * Any new check can copy this shape; the user-facing message comes from toasteUnSupport alone.
     */
    public boolean checkSportModel() {
        boolean supportSportModel = vpSpGetUtil.isSupportSportModel();
        if (!supportSportModel) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportSportModel;
    }

    public boolean checkScreenStyle() {
        boolean supportScreenStyle = vpSpGetUtil.isSupportScreenStyle();
        if (!supportScreenStyle) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportScreenStyle;
    }

    public boolean checkBreath() {
        boolean supportBreath = vpSpGetUtil.isSupportBreath();
        if (!supportBreath) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportBreath;
    }

    /**
     * Metric-system support check; the result does not depend on whether metric units are
     * currently switched on.
     */
    public boolean checkMetricsystem() {
        boolean supportMetricsystem = vpSpGetUtil.isSupportMetricsystem();
        if (!supportMetricsystem) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportMetricsystem;
    }

    public boolean checkFivemiuteHeart() {
        boolean supportFivemiuteHeart = vpSpGetUtil.isSupportFivemiuteHeart();
        if (!supportFivemiuteHeart) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportFivemiuteHeart;
    }

    public boolean checkFivemiuteBp() {
        boolean supportFivemiuteBp = vpSpGetUtil.isSupportFivemiuteBp();
        if (!supportFivemiuteBp) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportFivemiuteBp;
    }

    public boolean checkSportOverRemain() {
        boolean supportSportOverRemain = vpSpGetUtil.isSupportSportOverRemain();
        if (!supportSportOverRemain) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportSportOverRemain;
    }

    public boolean checkVoiceBpHeart() {
        boolean supportVoiceBpHeart = vpSpGetUtil.isSupportVoiceBpHeart();
        if (!supportVoiceBpHeart) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportVoiceBpHeart;
    }

    /**
     * Same log-and-toast path on false; true returns silently.
     */
    public boolean checkFindPhoneUi() {
        boolean supportFindPhoneUi = vpSpGetUtil.isSupportFindPhoneUi();
        if (!supportFindPhoneUi) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportFindPhoneUi;
    }

    public boolean checkSecondsWatch() {
        boolean supportSecondsWatch = vpSpGetUtil.isSupportSecondsWatch();
        if (!supportSecondsWatch) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportSecondsWatch;
    }

    public boolean checkSpoh2LowRemain() {
        boolean supportSpoh2LowRemain = vpSpGetUtil.isSupportSpoh2LowRemain();
        if (!supportSpoh2LowRemain) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportSpoh2LowRemain;
    }

    /**
     * Checks only whether skin is supported; the skin level is not consulted.
     */
    public boolean checkSkin() {
        boolean supportSkin = vpSpGetUtil.isSupportSkin();
        if (!supportSkin) {
            VPLogger.e("不支持此功能");
            toasteUnSupport();
        }
        return supportSkin;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so a failing check called from a background
     * thread without one throws here. The text is fixed English, while the log line is Chinese.
     */
    private void toasteUnSupport() {
        Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
    }

}
