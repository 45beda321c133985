/*
 * Carries the values a device gave back: two version strings, an int number, the haveDrinkData
 * boolean and three EFunctionStatus values, each with a plain getter and setter. Nothing is
 * checked or derived, and unset fields stay null, 0 or false. toString prints all seven fields on
 * one line for logging.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * What a device answers to its password (function set A1): its versions and number, and the states
 * of a few features.
 */
public class PwdData {
    /**
     * Both version strings are kept as text and never parsed, so any version comparison is left to
     * the caller.
     */
    private String deviceTestVersion;
    private String deviceVersion;
    private int deviceNumber;
    /**
     * Reads false both when false was set and when the setter never ran.
     */
    private boolean haveDrinkData;
    private EFunctionStatus openNightTurnWriste;
    private EFunctionStatus findPhoneFunction;
    private EFunctionStatus wearDetectFunction;

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public boolean isHaveDrinkData() {
        return haveDrinkData;
    }

    public void setHaveDrinkData(boolean haveDrinkData) {
        this.haveDrinkData = haveDrinkData;
    }

    /**
     * Despite the is prefix, this returns an EFunctionStatus, which may be null, rather than a
     * boolean; test it against the enum constants.
     */
    public EFunctionStatus isOpenNightTurnWriste() {
        return openNightTurnWriste;
    }

    public void setOpenNightTurnWriste(EFunctionStatus openNightTurnWriste) {
        this.openNightTurnWriste = openNightTurnWriste;
    }

    public EFunctionStatus getFindPhoneFunction() {
        return findPhoneFunction;
    }

    public void setFindPhoneFunction(EFunctionStatus findPhoneFunction) {
        this.findPhoneFunction = findPhoneFunction;
    }

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    public void setWearDetectFunction(EFunctionStatus wearDetectFunction) {
        this.wearDetectFunction = wearDetectFunction;
    }

    @Override
    public String toString() {
        // Prints deviceNumber first and the two versions in the reverse of their field order; null
        // strings and statuses print as null.
        return "PwdData{deviceNumber=" + deviceNumber + ", deviceVersion=" + deviceVersion + ", deviceTestVersion="
                + deviceTestVersion + ", haveDrinkData=" + haveDrinkData + ", openNightTurnWriste=" + openNightTurnWriste
                + ", findPhoneFunction=" + findPhoneFunction + ", wearDetectFunction=" + wearDetectFunction + "}";
    }
}
