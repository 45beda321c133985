/*
 * Holds one timestamped sample: a TimeData plus step, sport, rate, high and low ints and distance
 * and calorie doubles, each set and read through a plain accessor. Nothing is validated or derived
 * here; the setters store whatever they are given.
 */
package com.evmero.protocol.model.datas;

/**
 * One timestamped record from a wearable: steps, sport value, heart rate, blood pressure, distance
 * and calories.
 */
public class OriginData {
    /**
     * Null until setmTime runs. The TimeData is held by reference, and TimeData is mutable, so
     * later changes to the passed object show up here.
     */
    private TimeData mTime;
    private int stepValue;
    /**
     * Unset numeric fields read 0 or 0.0, the same as a measured zero.
     */
    private int sportValue;
    private int rateValue;
    private int highValue;
    private int lowValue;
    private double disValue;
    private double calValue;

    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public double getCalValue() {
        return calValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }
}
