/*
 * Holds twenty EFunctionStatus fields and five int counts, each behind a plain getter and setter
 * that store and return the value as given. There is no validation and no link between fields, so
 * a status field and an int field can disagree. The class defines no constructor, equals, hashCode
 * or toString. A fresh instance therefore has null statuses and zero counts, two instances with
 * equal contents are not equal, and logging one prints no field values.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * The features a device reports it has (function set A7), with its message, day and style counts.
 */
public class FunctionDeviceSupportData {
    /**
     * Each status field starts null, which is distinct from UNSUPPORT and means no setter ran. A
     * switch over a null enum throws NullPointerException, so readers must check for null first.
     */
    private EFunctionStatus bp;
    private EFunctionStatus drink;
    private EFunctionStatus longseat;
    private EFunctionStatus weChatSport;
    private EFunctionStatus camera;
    private EFunctionStatus fatigue;
    private EFunctionStatus spo2H;
    private EFunctionStatus heartWaring;
    private EFunctionStatus nightTurnSetting;
    private EFunctionStatus women;
    private EFunctionStatus screenLight;
    private EFunctionStatus newCalcSport;
    private EFunctionStatus angioAdjuster;
    private EFunctionStatus alarm2;
    private EFunctionStatus heartDetect;
    private EFunctionStatus countDown;
    private EFunctionStatus hidFuction;
    /**
     * sportModel and the int sportmodelday are set independently; nothing stops, say, UNSUPPORT
     * paired with a count of 3.
     */
    private EFunctionStatus sportModel;
    /**
     * Likewise screenStyleFunction and the int screenstyle are set independently, so the count may
     * be nonzero while the status reads UNSUPPORT or null.
     */
    private EFunctionStatus screenStyleFunction;
    private EFunctionStatus beathFunction;
    /**
     * The five int fields default to 0, so an unset count reads the same as a reported 0.
     */
    private int allMsgLength;
    private int wathcDay;
    private int contactMsgLength;
    private int sportmodelday;
    private int screenstyle;

    /**
     * Returns the stored reference, or null if setBp has not run; compare with == since
     * EFunctionStatus is an enum.
     */
    public EFunctionStatus getBp() {
        return bp;
    }

    /**
     * Accepts null, which puts the field back in its unset state; the other status setters behave
     * the same.
     */
    public void setBp(EFunctionStatus bp) {
        this.bp = bp;
    }

    public EFunctionStatus getDrink() {
        return drink;
    }

    public void setDrink(EFunctionStatus drink) {
        this.drink = drink;
    }

    public EFunctionStatus getLongseat() {
        return longseat;
    }

    public void setLongseat(EFunctionStatus longseat) {
        this.longseat = longseat;
    }

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        this.weChatSport = weChatSport;
    }

    public EFunctionStatus getCamera() {
        return camera;
    }

    public void setCamera(EFunctionStatus camera) {
        this.camera = camera;
    }

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        this.fatigue = fatigue;
    }

    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        this.spo2H = spo2H;
    }

    public EFunctionStatus getHeartWaring() {
        return heartWaring;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        this.heartWaring = heartWaring;
    }

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        this.nightTurnSetting = nightTurnSetting;
    }

    public EFunctionStatus getWomen() {
        return women;
    }

    public void setWomen(EFunctionStatus women) {
        this.women = women;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    public EFunctionStatus getAngioAdjuster() {
        return angioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        this.alarm2 = alarm2;
    }

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public EFunctionStatus getCountDown() {
        return countDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public EFunctionStatus getSportModel() {
        return sportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        this.sportModel = sportModel;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public int getAllMsgLength() {
        return allMsgLength;
    }

    /**
     * Stores any int, including negatives; this setter and the other count setters check no range.
     */
    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    /**
     * Returns 0 both when setWathcDay was never called and when 0 was set.
     */
    public int getWathcDay() {
        return wathcDay;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    /**
     * Does not touch screenStyleFunction; callers changing the style must set both fields
     * themselves.
     */
    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }
}
