/*
 * An example run of the wearable-protocol library against a local Backend. The companion starts
 * the Backend once before the test and sets ehealth.baseUrl to its address, which is the property
 * Networking reads in place of the app's URL. It stops the Backend afterwards. run goes through
 * five numbered steps and prints each result. The steps are device, app and phone info with
 * feature flags saved to preferences; feature checks with their toasts; half-hour aggregation of
 * four records; per-device alarms; and the SDK-usage report sent twice.
 */
package com.evmero.protocol

import backend.Backend
import com.evmero.protocol.listener.base.IUpdateSdkResponse
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.datas.OriginData
import com.evmero.protocol.model.datas.PwdData
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.settings.Alarm2Setting
import com.evmero.protocol.model.settings.CustomSettingData
import com.evmero.protocol.shareprence.SpUtil
import com.evmero.protocol.shareprence.VpSpGetUtil
import com.evmero.protocol.shareprence.VpSpSaveUtil
import com.evmero.protocol.util.FunctionCheckUtil
import com.evmero.protocol.util.HalfHourDataUtil
import com.evmero.protocol.util.MultiAlarmSp
import com.evmero.protocol.util.UpdateSDKInfoUtil
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The wearable-protocol library's example: makes a few records and calls each of its jobs, printing
 * the results. Outside the default test pattern; run with
 * `mvn -q -B test -Dtest=EvmeroExample -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class EvmeroExample {
    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            // This must be set before Networking.initialize runs, since initialize reads the
            // property only once.
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds one record at an "HH:mm" clock, where "09:20" gives hour 9 and minute 20. Distance is
     * steps × 0.7 and calories are sport × 0.5, so 100 steps give 70.0 and sport 10 gives 5.0.
     */
    private fun record(clock: String, rate: Int, step: Int, sport: Int, high: Int, low: Int) = OriginData().apply {
        setmTime(TimeData().apply { year = 2018; month = 10; day = 5; hour = clock.take(2).toInt(); minute = clock.takeLast(2).toInt() })
        rateValue = rate; stepValue = step; sportValue = sport; highValue = high; lowValue = low; disValue = step * 0.7; calValue = sport * 0.5
    }

    @Test
    fun run() {
        println("1. device, app and phone info and feature flags")
        // These are the preference writers and readers. Every read below comes after the saves, so
        // the printed values show what the saves stored.
        val save = VpSpSaveUtil.getVpSpVariInstance(app)
        val get = VpSpGetUtil.getVpSpVariInstance(app)
        save.saveAppInfo(app.packageName, "Guardian", "1.0")
        save.savePhoneInfo("Robolectric", "9", "28")
        save.saveDeviceBaseInfo("AA:BB:CC:DD:EE:01", "Wrist band", false)
        // pwd is kept for step 5, where it is sent with each SDK-usage report.
        val pwd = PwdData().apply {
            deviceNumber = 42; deviceVersion = "0.1.8"; deviceTestVersion = "0.1.7"; findPhoneFunction = EFunctionStatus.SUPPORT_OPEN
            wearDetectFunction = EFunctionStatus.UNSUPPORT
        }
        // A1, A7 and B8 each store one group of feature flags, and get's isSupport properties
        // below print what comes of them.
        save.saveDeviceFuctionA1(pwd)
        save.saveDeviceFuctionA7(FunctionDeviceSupportData().apply {
            bp = EFunctionStatus.SUPPORT; heartDetect = EFunctionStatus.SUPPORT; alarm2 = EFunctionStatus.SUPPORT; drink = EFunctionStatus.UNSUPPORT
        })
        save.saveDeviceFuctionB8(CustomSettingData().apply { autoHeartDetect = EFunctionStatus.SUPPORT_CLOSE; skin = EFunctionStatus.SUPPORT })
        // These keys are read raw through SpUtil, so any key left unset prints as null.
        listOf("info_app_name", "info_phone_model", "info_device_mac", "info_device_name", "info_device_number", "info_device_version_release")
                .forEach { println("   $it = ${SpUtil.getString(app, it, null)}") }
        println("   supports bp=${get.isSupportBp} rate=${get.isSupportRate} findDevice=${get.isSupportFindDevice} checkWear=${get.isSupportCheckWear}" +
                " drink=${get.isSupportDrink} fiveMinuteHeart=${get.isSupportFivemiuteHeart} skin=${get.isSupportSkin} camera=${get.isSupportCamera}")

        println("2. feature checks")
        val check = FunctionCheckUtil(get, app)
        // Each toast is read right after its check. ShadowToast keeps only the latest toast, so a
        // check that shows none prints the previous toast's text, or null.
        println("   checkBp=${check.checkBp()} toast=${ShadowToast.getTextOfLatestToast()}")
        println("   checkDrink=${check.checkDrink()} toast=${ShadowToast.getTextOfLatestToast()}")

        println("3. half-hour aggregation of 2018-10-05")
        // The 09:05 and 09:20 records fall in the same half hour and the other two in separate
        // ones, so the output shows how values sharing a slot are combined.
        val records = listOf(record("09:05", 70, 100, 10, 120, 80), record("09:20", 81, 50, 4, 250, 10),
                record("11:00", 220, 40, 0, 0, 0), record("13:45", 65, 30, 3, 135, 88))
        records.forEach { println("   record ${it.getmTime().colck} rate=${it.rateValue} steps=${it.stepValue} sport=${it.sportValue} bp=${it.highValue}/${it.lowValue}") }
        val util = HalfHourDataUtil()
        util.getHalfHourRate(records, 1).forEach { println("   rate  ${it.time.dateAndClockForDb} ${it.rateValue} bpm") }
        util.getHalfHourSport(records, 1).forEach {
            println("   sport ${it.time.dateAndClockForDb} steps=${it.stepValue} sport=${it.sportValue} dis=${it.disValue} cal=${it.calValue}")
        }
        util.getHalfHourBp(records).forEach { println("   bp    ${it.time.dateAndClockForDb} ${it.highValue}/${it.lowValue}") }
        // The step values of the four records add up to 220 (100 + 50 + 40 + 30).
        println("   all steps ${util.getAllStep(records)}")

        println("4. alarms")
        val alarms = MultiAlarmSp.getInstance(app)
        // Each alarm is tied to a Bluetooth address and an id. All of them ring at half past with
        // the same repeat pattern, and only the hour differs.
        fun alarm(mac: String, id: Int, hour: Int) = Alarm2Setting().apply {
            bluetoothAddress = mac; alarmId = id; alarmHour = hour; alarmMinute = 30; repeatStatus = "1111100"; unRepeatDate = "0000-00-00"; isOpen = true
        }
        fun show(mac: String) = println("   $mac: " + alarms.getMultiAlarmSetting(mac).map { "#${it.alarmId} %02d:%02d".format(it.alarmHour, it.alarmMinute) })
        alarms.saveMultiAlarmOne(alarm("AA:BB:CC:DD:EE:01", 1, 6))
        // The list repeats id 1 on the first device with hour 9 after saveMultiAlarmOne stored it
        // with hour 6, so show reveals whether saving replaces an alarm with the same address and
        // id.
        alarms.saveMultiAlarmList(listOf(alarm("AA:BB:CC:DD:EE:01", 2, 7), alarm("AA:BB:CC:DD:EE:02", 1, 8), alarm("AA:BB:CC:DD:EE:01", 1, 9)))
        show("AA:BB:CC:DD:EE:01"); show("AA:BB:CC:DD:EE:02")
        // Deletes first by address and id, then every alarm of one address. The second device is
        // shown again to see whether its alarm is kept.
        println("   delete #1 of AA:BB:CC:DD:EE:01"); alarms.deleteAlarmId("AA:BB:CC:DD:EE:01", 1); show("AA:BB:CC:DD:EE:01")
        println("   delete all of AA:BB:CC:DD:EE:01"); alarms.deleteAllAlarmMac("AA:BB:CC:DD:EE:01")
        show("AA:BB:CC:DD:EE:01"); show("AA:BB:CC:DD:EE:02")

        println("5. SDK-usage report to ${backend.baseUrl}system/addsdkuserinfo")
        fun report(lastInfo: String): String? {
            // A queue of capacity one hands the callback's answer from whichever thread runs it to
            // the test thread.
            val answers = ArrayBlockingQueue<String>(1)
            UpdateSDKInfoUtil().updateUseSDKinfo(pwd, lastInfo, "AA:BB:CC:DD:EE:01", mapOf("AppName" to "Guardian"),
                    IUpdateSdkResponse { code, info -> println("   code $code, info $info"); answers.add(info) })
            // Waits at most one second. null means no answer came, which the second call prints as
            // "not sent".
            return answers.poll(1, TimeUnit.SECONDS)
        }
        // The first report, sent with no earlier info, must get an answer; otherwise !! fails the
        // run.
        val info = report("")!!
        save.saveSdkUpateInfo(info)
        // The second report passes the info just saved, read back from info_updateuse_sdkinfo, to
        // show whether an unchanged report is sent again.
        println("   again with the same info: " + (report(SpUtil.getString(app, "info_updateuse_sdkinfo", "")) ?: "not sent"))
        // Lists what the backend stored under sdkUserInfo, which shows how many reports reached
        // it.
        println("   reports the backend holds: ${backend.list("sdkUserInfo")}")
    }
}
