/*
 * Groups timed readings into 48 half-hour slots of one day and builds result lists from those
 * slots: an average heart rate per slot, and summed step, sport, distance and calorie values per
 * slot. It also filters blood-pressure records and totals steps straight from the input. Each
 * method walks the input list once and drops records with no time, or with a time that fails
 * DateUtil.isDateVailt. Each keeps its own local arrays, so calls share no state. The two slot
 * methods date every output slot with the year, month and day of the last record seen with a time,
 * and when date is 0 they stop at the current system half hour.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HalfHourDataUtil {
    public HalfHourDataUtil() {
    }

    /**
     * Returns one HalfHourRateData per slot whose averaged rate is non-zero, in slot order.
     * Readings outside 30 to 200 are left out of both the sum and the count. An empty list, or one
     * where no record has a time, gives an empty result.
     */
    public List<HalfHourRateData> getHalfHourRate(List<OriginData> originalist, int date) {
        List<HalfHourRateData> halfHourRateDataList = new ArrayList();
        Iterator originIterator = originalist.iterator();
        TimeData timeData = null;
        // one slot per half hour of the day
        int[] rateValue = new int[48];
        int[] stepValue = new int[48];
        int[] rateCount = new int[48];
        int[] sportValue = new int[48];

        OriginData originData;
        while(originIterator.hasNext()) {
            originData = (OriginData)originIterator.next();
            // A record without a time is skipped.
            if (originData.getmTime() == null) {
                continue;
            }
            // Assigned before the validity check, so after the loop this holds the time of the
            // last record with a time, valid or not. Its year, month and day stamp every output slot.
            timeData = originData.getmTime();
            if (!DateUtil.isDateVailt(timeData.getDateAndClockForDb())) {
            } else {
                // The slot index is minutes since midnight divided by 30, e.g. 09:45 gives 585 /
                // 30 = 19, which is the 09:30 slot.
                int time = timeData.getHour() * 60 + timeData.getMinute();
                int position = time / 30;
                stepValue[position] += originData.getStepValue();
                sportValue[position] += originData.getSportValue();
                if (originData.getRateValue() <= 200 && originData.getRateValue() >= 30) {
                    rateValue[position] += originData.getRateValue();
                    ++rateCount[position];
                    VPLogger.d("time,=" + timeData.getDateAndClockForDb() + ",postion=" + position + ",心率：" + originData.getRateValue());
                }
            }
        }

        if (timeData == null) {
            return halfHourRateDataList;
        }

        // This is the last slot to emit, inclusive, and 47 covers the whole day. For date 0 it is
        // the current system slot, e.g. at 14:10 it is 850 / 30 = 28, so slots 0 to 28 are built.
        int rateDayCount = 47;
        if (date == 0) {
            rateDayCount = (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30;
        }

        int i = 0;

        // The nested loops act as one loop over i from 0 to rateDayCount, and their only exit is
        // the return once i passes that bound.
        while(true) {
            while(true) {
                while(true) {
                    if (i > rateDayCount) {
                        return halfHourRateDataList;
                    }

                    TimeData time = new TimeData();
                    time.setYear(timeData.getYear());
                    time.setMonth(timeData.getMonth());
                    time.setDay(timeData.getDay());
                    time.setHour(i / 2);
                    time.setMinute(i % 2 == 0 ? 0 : 30);
                    int ratevalue = 0;
                    if (rateValue[i] != 0 && rateCount[i] != 0) {
                        // Integer division truncates, e.g. a sum of 215 over 3 readings gives 71.
                        ratevalue = rateValue[i] / rateCount[i];
                        VPLogger.i("time=" + time.getDateAndClockForDb() + "心率平均：" + rateValue[i] + "/" + rateCount[i] + "=" + rateValue[i] / rateCount[i]);
                    }

                    String timeStr = time.getDateAndClockForDb();
                    // The rebuilt slot time is checked again. A slot that fails is logged and
                    // skipped, but i still advances.
                    if (!DateUtil.isDateVailt(timeStr)) {
                        VPLogger.e("5分钟原始[心率]数据 日期不合法：" + timeStr);
                    } else if (ratevalue != 0) {
                        HalfHourRateData halfHourRateData = new HalfHourRateData(time, ratevalue);
                        halfHourRateDataList.add(halfHourRateData);
                    }

                    ++i;
                }
            }
        }
    }

    /**
     * Returns one HalfHourSportData per slot whose summed sport value is non-zero. Steps, distance
     * and calories are summed for the same slot, but a slot with steps and no sport value is not
     * emitted.
     */
    public List<HalfHourSportData> getHalfHourSport(List<OriginData> originalist, int date) {
        List<HalfHourSportData> halfHourSportDataList = new ArrayList();
        Iterator originIterator = originalist.iterator();
        TimeData timeData = null;
        int[] stepValueArr = new int[48];
        int[] sportValueArr = new int[48];
        double[] disValueArr = new double[48];
        double[] calValueArr = new double[48];

        // Each pass of the outer loop adds one kept record to its slot. The inner do-while reads
        // ahead past skipped records, and once the input runs out it builds and returns the list
        // from inside the loop.
        while(true) {
            OriginData originData;
            do {
                if (!originIterator.hasNext()) {
                    if (timeData == null) {
                        return halfHourSportDataList;
                    }

                    // This is the same bound as in getHalfHourRate: 47 for a full day, or the
                    // current system slot when date is 0.
                    int rateDayCount = 47;
                    if (date == 0) {
                        rateDayCount = (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30;
                    }

                    for(int i = 0; i <= rateDayCount; ++i) {
                        TimeData time = new TimeData();
                        time.setYear(timeData.getYear());
                        time.setMonth(timeData.getMonth());
                        time.setDay(timeData.getDay());
                        time.setHour(i / 2);
                        time.setMinute(i % 2 == 0 ? 0 : 30);
                        String timeStr = time.getDateAndClockForDb();
                        if (!DateUtil.isDateVailt(timeStr)) {
                            VPLogger.e("5分钟原始[心率]数据 日期不合法：" + timeStr);
                        } else if (sportValueArr[i] != 0) {
                            HalfHourSportData halfHourSportData = new HalfHourSportData(time, stepValueArr[i], sportValueArr[i], disValueArr[i], calValueArr[i]);
                            halfHourSportDataList.add(halfHourSportData);
                        }
                    }

                    return halfHourSportDataList;
                }

                // Records without a time, or whose time fails the date check, are skipped. The last
                // record read with a time, valid or not, still supplies the day for the output slots.
                originData = (OriginData)originIterator.next();
                timeData = originData.getmTime() != null ? originData.getmTime() : timeData;
            } while(originData.getmTime() == null || !DateUtil.isDateVailt(timeData.getDateAndClockForDb()));

            // The slot is found as minutes divided by 30, as in getHalfHourRate. The rate value
            // here is only logged and goes into no array.
            int time = timeData.getHour() * 60 + timeData.getMinute();
            int stepValue = originData.getStepValue();
            int sportValue = originData.getSportValue();
            int rateValue = originData.getRateValue();
            double disValue = originData.getDisValue();
            double calValue = originData.getCalValue();
            int position = time / 30;
            stepValueArr[position] += stepValue;
            sportValueArr[position] += sportValue;
            disValueArr[position] += disValue;
            calValueArr[position] += calValue;
            VPLogger.d("time,=" + timeData.getDateAndClockForDb() + ",postion=" + position + ",心率：" + rateValue);
        }
    }

    /**
     * Keeps each record with a valid time whose values pass isPressureVailt, in input order and
     * without grouping into slots. Each result gets the record's own TimeData.
     */
    public List<HalfHourBpData> getHalfHourBp(List<OriginData> originalist) {
        List<HalfHourBpData> halfHourBpDataList = new ArrayList();
        Iterator originIterator = originalist.iterator();

        while(originIterator.hasNext()) {
            OriginData original = (OriginData)originIterator.next();
            TimeData timebean = original.getmTime();
            if (timebean != null) {
                String timeStr = timebean.getDateAndClockForDb();
                if (!DateUtil.isDateVailt(timeStr)) {
                    VPLogger.e("Original日期不合法：" + timeStr);
                } else {
                    int highPressure = original.getHighValue();
                    int lowPressure = original.getLowValue();
                    if (this.isPressureVailt(highPressure, lowPressure)) {
                        VPLogger.i("bphisttory-bloodPressure-time:" + timebean.getColck());
                        HalfHourBpData bloodPressure = new HalfHourBpData(timebean, highPressure, lowPressure);
                        halfHourBpDataList.add(bloodPressure);
                    }
                }
            }
        }

        return halfHourBpDataList;
    }

    /**
     * Both ranges are inclusive: high 60 to 300 and low 20 to 200. For example, 120/80 passes,
     * while 310/80 and 120/15 fail.
     */
    private boolean isPressureVailt(int highPressure, int lowPressure) {
        boolean isVailt = true;
        if (highPressure < 60 || highPressure > 300 || lowPressure < 20 || lowPressure > 200) {
            isVailt = false;
        }

        return isVailt;
    }

    /**
     * Sums step values over every record with a valid time, whatever its day or slot. An empty
     * list gives 0.
     */
    public int getAllStep(List<OriginData> originalist) {
        int step = 0;
        Iterator originIterator = originalist.iterator();

        while(originIterator.hasNext()) {
            OriginData original = (OriginData)originIterator.next();
            TimeData timebean = original.getmTime();
            if (timebean != null) {
                String timeStr = timebean.getDateAndClockForDb();
                if (!DateUtil.isDateVailt(timeStr)) {
                    VPLogger.e("Original日期不合法：" + timeStr);
                } else {
                    step += original.getStepValue();
                }
            }
        }

        return step;
    }
}
