package com.evmero.protocol.model.datas;

/**
 * The mean heart rate of one half-hour slot; the time is the slot's start.
 */
public class HalfHourRateData {
    private TimeData time;
    private int rateValue;

    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        this.rateValue = rateValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getRateValue() {
        return rateValue;
    }
}
