/*
 * Base for reading-entry screens: a subclass supplies the layout, the vital type and the readings,
 * and Save checks each reading in order, then posts one Vital through DeviceService. The button
 * stays disabled while the request is pending and is enabled again on any failure; a saved vital
 * returns RESULT_OK with its id and ends the screen.
 */
package com.rentador.devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.google.gson.Gson
import com.rentador.devices.network.DeviceService
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.Vital
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A screen where a reading taken on a device is typed in. Each value must be given and lie in its
 * range; the reading is saved as a vital of the patient in RentadorDeviceManager.userInfo, and the
 * screen finishes with the extras the starter of the DeviceNavigationWrapper reads.
 */
abstract class DeviceInputActivity : AppCompatActivity() {
    /**
     * One input box: viewId is the EditText, label keys the value in the JSON and appears in
     * messages, and min and max bound the value inclusively.
     */
    class Reading(val viewId: Int, val label: String, val unit: String, val min: Int, val max: Int)

    abstract val layoutId: Int
    abstract val vitalType: String
    abstract val readings: List<Reading>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        findViewById<View>(R.id.btn_save).setOnClickListener { save(it) }
    }

    private fun save(button: View) {
        // LinkedHashMap keeps the declared order, so the three BP readings give
        // {"Systolic":"120","Diastolic":"80","Pulse":"72"}, storing the trimmed text as typed.
        val values = LinkedHashMap<String, String>()
        for (reading in readings) {
            val text = findViewById<EditText>(reading.viewId).text.toString().trim()
            val value = text.toDoubleOrNull()
            // Blank or non-numeric text stops the save at this reading, and later readings are not
            // checked.
            if (value == null) {
                toast(getString(R.string.device_enter_reading, reading.label))
                return
            }
            // With Systolic at 60..300, both 60 and 300 pass, while 59.5 or 301 is refused.
            if (value < reading.min || value > reading.max) {
                toast(getString(R.string.device_reading_out_of_range, reading.label, reading.min, reading.max, reading.unit))
                return
            }
            values[reading.label] = text
        }
        button.isEnabled = false
        val vital = Vital(RentadorDeviceManager.userInfo?.patientId, vitalType, System.currentTimeMillis(), Gson().toJson(values))
        DeviceService.create().saveVital(RentadorDeviceManager.sessionId, vital).enqueue(object : Callback<Vital> {
            override fun onResponse(call: Call<Vital>, response: Response<Vital>) {
                val saved = response.body()
                // A success code without a body is treated as a failure, since the result needs
                // the saved id.
                if (response.isSuccessful && saved != null) {
                    toast(getString(R.string.device_reading_saved))
                    setResult(Activity.RESULT_OK, Intent()
                            .putExtra("vital_save_status", true)
                            .putExtra("isActionItem", intent.getBooleanExtra(DeviceConstants.IS_TODO_ITEM, false))
                            .putExtra("vital_id", saved.id))
                    finish()
                } else {
                    notSaved(button)
                }
            }

            override fun onFailure(call: Call<Vital>, t: Throwable) = notSaved(button)
        })
    }

    private fun notSaved(button: View) {
        button.isEnabled = true
        toast(getString(R.string.device_reading_not_saved))
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
