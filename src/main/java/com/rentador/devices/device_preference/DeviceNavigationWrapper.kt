package com.rentador.devices.device_preference

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.and.bpmeter.ANDDevicesActivity
import com.biosense.HBA1CDeviceScanList
import com.contec.abpm.activity.AmbulatoryBPActivity
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceActivity
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceInputActivity
import com.rentador.devices.bp_monitor.BPDeviceActivity
import com.rentador.devices.bp_monitor.BPDeviceInputActvity
import com.rentador.devices.bpmeter.VoiceBpMonitorActivity
import com.rentador.devices.glucometer.GlucometerActivityRead
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceSpecification
import com.rentador.devices.vo.DeviceType
import com.rentador.devices.vo.UserInfo
import com.five_in_one.BerryMonitorActivity
import com.ihealth.devices.IHealthDevicesScanActivity
import com.ihealth.devices.bg5.IHealthGlucoMeterActivity
import com.ptsconnect.lipid_analyzer.activity.LipidAnalyzerActivity
import com.vitalRecognition.CameraActivity
import com.vitalRecognition.VitalCaptureDetails

/**
 * The context must be an Activity for any launch, because every builder casts it before calling
 * startActivityForResult. The nullable ids are passed on as extras unchanged and may arrive as
 * null.
 */
class DeviceNavigationWrapper(
    val deviceSpecification: DeviceSpecification,
    private val context: Context, private var userId: String,
    private var contextId: String?, private var contextType: String?, private var caretakerId: String?,
    private val sessionId:String? = null, private val vitalType:String? = null, private val tenantId: String? = null) {

    /**
     * This flag is overwritten on each launchActivityByModel call and forwarded as
     * DeviceConstants.IS_TODO_ITEM only by some builders. The SDM glucometer, voice BP, ABPM,
     * five-in-one, HbA1c, lipid, camera and unpaired weighing-scale and BP routes do not pass it.
     */
    var isTodoItem = false

    /**
     * Writes the ids into the shared RentadorDeviceManager.userInfo, so a later wrapper overwrites
     * the patient of an earlier one. Null contextId or contextType keep the previous values
     * instead of clearing them.
     */
    init {
        // Both catches only print the stack trace, so construction never fails here. An exception
        // partway through can leave userInfo partly updated.
        try {
            // Only the first wrapper creates the UserInfo; every later wrapper mutates that same
            // shared instance.
            if (RentadorDeviceManager.userInfo == null) {
                val userInfo = UserInfo()
                userInfo.patientId = userId
                if (contextId != null) {
                    userInfo.contextId = contextId
                }
                if (contextType != null) {
                    userInfo.contextType = contextType
                }
                RentadorDeviceManager.userInfo = userInfo
            } else {
                RentadorDeviceManager.userInfo?.patientId = userId
                if (contextId != null) {
                    RentadorDeviceManager.userInfo?.contextId = contextId
                }
                if (contextType != null) {
                    RentadorDeviceManager.userInfo?.contextType = contextType
                }
            }
            // A null sessionId leaves any session id set by an earlier wrapper in place.
            if (sessionId != null) {
                RentadorDeviceManager.sessionId = sessionId
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The field is assigned before dispatch because the builders read it, not the parameter. A
     * model that matches no branch starts nothing and gives no feedback.
     */
    fun launchActivityByModel(isTodoItem: Boolean) {
        this.isTodoItem = isTodoItem
        when (deviceSpecification.model) {
            "VISUAL_RECOGNITION" -> {
                navigateTOVitalRecognition()
            }
            "WBT1-357-B" -> {
                navigateToRentadorWeighingScale()
            }
            "CardioCheck_PA" -> {
                navigateToLipidProfileDeviceActivity()
            }
            "GA1C_EX_1.0_BT" -> {
                navigateToHBA1CDeviceActivity()
            }
            "SDM" -> {
                navigateToRentadorGlucometerActivity()
            }
            "UC-352BLE" -> {
                // The three A&D models share one screen and differ only in the type string and the
                // Bluetooth address that the screen receives.
                navigateToAndDeviceActivity(DeviceType.AND_WEIGHT.toString(), getDeviceAddress(DeviceType.AND_WEIGHT.toString()))
            }
            "IHealth-BG5" -> navigateToIHealthBloodGlucoseActivity()
            "IHealth-BP5" -> navigateToIHealthBloodPressureActivity()
            "IHealth-PO3" -> navigateToIHealthPulseOximeterActivity()
            "UT-201BLE-A" -> {
                navigateToAndDeviceActivity(DeviceType.AND_THERMOMETER.toString(), getDeviceAddress(DeviceType.AND_THERMOMETER.toString()))
            }
            "WHT1-808-B" -> {
                navigateToRentadorBloodPressureActivity()
            }
            "UA-651BLE" -> {
                navigateToAndDeviceActivity(DeviceType.AND_BP_METER.toString(), getDeviceAddress(DeviceType.AND_BP_METER.toString()))
            }
            "WHT1-B06T" -> {
                navigateToVoiceBpMeterActivity()
            }
            "ABPM50"->{
                navigateToAmbulatoryBpActivity()
            }
            "CT-300" ->{
                navigateToFiveInOneDeviceActivity()
            }
        }
    }

    /**
     * Request code 9001 is shared by every route, so the caller cannot tell the device screens
     * apart by code alone. sessionId is sent as the auth token, and the ids are bundled into
     * VitalCaptureDetails.
     */
    private fun navigateTOVitalRecognition() {
        val vitalCaptureDetails = VitalCaptureDetails(this.userId, this.contextId, this.contextType, this.caretakerId)
        val intent = Intent(context, CameraActivity::class.java)
        intent.putExtra("com.cameraactivity.vitaltype", vitalType)
        intent.putExtra("com.cameraactivity.authtoken", sessionId)
        intent.putExtra("com.cameraactivity.tenantId",tenantId)
        intent.putExtra("com.cameraactivity.details", vitalCaptureDetails)

        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * PO3 is the only iHealth route that also passes userId. BP5 and PO3 share the scan screen and
     * differ only in the deviceType extra.
     */
    private fun navigateToIHealthPulseOximeterActivity() {
        val intent = Intent(context, IHealthDevicesScanActivity::class.java)
        intent.putExtra("deviceType", "PO3")
        intent.putExtra("userId", userId)
        intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    private fun navigateToIHealthBloodPressureActivity() {
        val intent = Intent(context, IHealthDevicesScanActivity::class.java)
        intent.putExtra("deviceType", "BP5")
        intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    private fun navigateToIHealthBloodGlucoseActivity() {
        val intent = Intent(context, IHealthGlucoMeterActivity::class.java)
        intent.putExtra("deviceType", "BG5")
        intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * Reads the address saved under the DeviceType name in the private "ANDDevice" preferences. If
     * nothing was saved, it returns the "" default, and that empty address is passed to the A&D
     * screen unchanged.
     */
    private fun getDeviceAddress(deviceType: String): String {
        val sharedPreferences = context.getSharedPreferences("ANDDevice", Context.MODE_PRIVATE)
        return sharedPreferences.getString(deviceType, "")
    }

    private fun navigateToRentadorGlucometerActivity() {
        val intent = Intent(context, GlucometerActivityRead::class.java)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * Deletes nothing itself; it only asks the user to unpair. Only UC-352BLE, IHealth-BG5,
     * UT-201BLE-A and UA-651BLE show the prompt. Every other model does nothing.
     */
    fun deletePairedDevice() {
        when (deviceSpecification.model) {
            "UC-352BLE" -> {
                val error = context.getString(R.string.device_please_unpair_the_device)
                showErrorDialog(error)
            }

            "IHealth-BG5" -> {
                val error = context.getString(R.string.device_please_unpair_the_device)
                showErrorDialog(error)
            }

            "UT-201BLE-A" -> {
                val error = context.getString(R.string.device_please_unpair_the_device)
                showErrorDialog(error)
            }

            "UA-651BLE" -> {
                val error = context.getString(R.string.device_please_unpair_the_device)
                showErrorDialog(error)
            }
        }
    }

    /**
     * OK dismisses the dialog and then opens Bluetooth settings; Cancel only dismisses. The dialog
     * needs a context that can show windows.
     */
    private fun showErrorDialog(message: String) {
        val alert: AlertDialog.Builder = AlertDialog.Builder(context)
        alert.setTitle(context.getString(R.string.device_delete_error))
        alert.setMessage(message)
        alert.setPositiveButton(context.getString(R.string.device_btn_ok)) { dialog, which ->
            dialog.dismiss()
            navigateToSettingsPage()
        }
        alert.setNegativeButton(context.getString(R.string.device_btn_cancel)) { dialog, which ->
            dialog.dismiss()
        }
        alert.show()
    }

    /**
     * Targets the settings app's Bluetooth component explicitly. FLAG_ACTIVITY_NEW_TASK allows the
     * start even from a non-Activity context.
     */
    private fun navigateToSettingsPage() {
        try {
            val intent = Intent(Intent.ACTION_MAIN, null)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            val cn = ComponentName(
                "com.android.settings",
                "com.android.settings.bluetooth.BluetoothSettings"
            )
            intent.component = cn
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.could_not_open_settings_screen), Toast.LENGTH_SHORT)
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun navigateToRentadorWeighingScale() {
        if (deviceSpecification.pairStatus!!) {
            val intent = Intent(context, BodyAnalyzerDeviceInputActivity::class.java)
            intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
            (context as Activity).startActivityForResult(intent, 9001)
        } else {
            val intent = Intent(context, BodyAnalyzerDeviceActivity::class.java)
            (context as Activity).startActivityForResult(intent, 9001)
        }
    }

    private fun navigateToRentadorBloodPressureActivity() {
        if (deviceSpecification.pairStatus!!) {
            val intent = Intent(context, BPDeviceInputActvity::class.java)
            intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
            (context as Activity).startActivityForResult(intent, 9001)
        } else {
            val intent = Intent(context, BPDeviceActivity::class.java)
            (context as Activity).startActivityForResult(intent, 9001)
        }
    }

    private fun navigateToVoiceBpMeterActivity() {
        val intent: Intent = Intent(context, VoiceBpMonitorActivity::class.java)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * The receiver must read these exact keys, whose casing differs ("DEVICE_TYPE" and
     * "Device_Address"). An empty address arrives as-is when none was stored.
     */
    private fun navigateToAndDeviceActivity(type: String, address: String) {
        val intent = Intent(context, ANDDevicesActivity::class.java)
        intent.putExtra("DEVICE_TYPE", type)
        intent.putExtra("Device_Address", address)
        intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    private fun navigateToAmbulatoryBpActivity(){
       val intent: Intent = Intent(context, AmbulatoryBPActivity::class.java)
        intent.putExtra("caretakerId", caretakerId)
        (context as Activity).startActivityForResult(intent,9001)
    }

    private fun navigateToFiveInOneDeviceActivity(){
        val intent: Intent = Intent(context, BerryMonitorActivity::class.java)
        intent.putExtra("caretakerId", caretakerId)
        (context as Activity).startActivityForResult(intent,9001)
    }

    private fun navigateToHBA1CDeviceActivity(){
        val intent: Intent = Intent(context, HBA1CDeviceScanList::class.java)
        intent.putExtra("caretakerId", caretakerId)
        (context as Activity).startActivityForResult(intent,9001)
    }

    private fun navigateToLipidProfileDeviceActivity(){
        val intent: Intent = Intent(context, LipidAnalyzerActivity::class.java)
        intent.putExtra("caretakerId", caretakerId)
        (context as Activity).startActivityForResult(intent,9001)
    }

}
