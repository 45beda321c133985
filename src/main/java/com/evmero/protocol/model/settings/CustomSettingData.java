/*
 * Holds nine EFunctionStatus settings, the is24Hour boolean and the skinLevel int, each read and
 * written through a plain accessor that stores the value unchecked. Fresh instances have null
 * statuses, is24Hour false and skinLevel 0, and no method ties one field to another.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * A device's custom settings (function set B8): feature states, the 24-hour clock and the skin
 * level.
 */
public class CustomSettingData {
    private EFunctionStatus metricSystem;
    private EFunctionStatus autoHeartDetect;
    private EFunctionStatus autoBpDetect;
    private EFunctionStatus sportOverRemain;
    private EFunctionStatus voiceBpHeart;
    private EFunctionStatus findPhoneUi;
    private EFunctionStatus secondsWatch;
    private EFunctionStatus lowSpo2hRemain;
    /**
     * skin and skinLevel are independent; setting skin to UNSUPPORT leaves a previously set
     * skinLevel in place.
     */
    private EFunctionStatus skin;
    /**
     * false by default, which reads the same as an explicit false.
     */
    private boolean is24Hour;
    /**
     * Any int is accepted, negatives included; no range is checked.
     */
    private int skinLevel;

    /**
     * Returns null until setMetricSystem runs; the same holds for every status getter here.
     */
    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    /**
     * Accepts null, which returns the setting to its unset state; every status setter here does
     * the same.
     */
    public void setMetricSystem(EFunctionStatus metricSystem) {
        this.metricSystem = metricSystem;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public void setSportOverRemain(EFunctionStatus sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }

    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public void setSecondsWatch(EFunctionStatus secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
        this.lowSpo2hRemain = lowSpo2hRemain;
    }

    public EFunctionStatus getSkin() {
        return skin;
    }

    public void setSkin(EFunctionStatus skin) {
        this.skin = skin;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public void set24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public int getSkinLevel() {
        return skinLevel;
    }

    /**
     * Stores the level even when skin is null or UNSUPPORT.
     */
    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }
}
