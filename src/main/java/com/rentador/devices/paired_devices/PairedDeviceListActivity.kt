/*
 * Lists the devices stored on this phone and reloads them on every onResume, so changes made on
 * other screens show when the user comes back. A tap opens the device's screen and Remove deletes
 * it locally. Both actions go through a DeviceNavigationWrapper built from this screen's intent
 * extras.
 */
package com.rentador.devices.paired_devices

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.rentador.devices.DeviceListAdapter
import com.rentador.devices.R
import com.rentador.devices.RentadorDeviceDataSource
import com.rentador.devices.device_preference.DeviceNavigationWrapper
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceSpecification

/**
 * The devices paired on this phone. A tap opens the device's screen through the
 * DeviceNavigationWrapper for the patient in USERID; Remove takes the device off this phone.
 */
class PairedDeviceListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_list)
        findViewById<RecyclerView>(R.id.rv_devices).layoutManager = LinearLayoutManager(this)
    }

    /**
     * Loading here rather than in onCreate refreshes the list after every return to this screen.
     */
    override fun onResume() {
        super.onResume()
        showDevices()
    }

    private fun showDevices() {
        val dataSource = RentadorDeviceDataSource(this)
        dataSource.open()
        val devices = dataSource.getAllDevices()
        dataSource.close()
        val message = findViewById<TextView>(R.id.txt_message)
        message.setText(R.string.device_no_paired_devices)
        message.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        // The status lambda returns null, so rows get no status text. A tap passes IS_TODO_ITEM,
        // which defaults to false.
        findViewById<RecyclerView>(R.id.rv_devices).adapter = DeviceListAdapter(devices, { null },
                { wrapper(it).launchActivityByModel(intent.getBooleanExtra(DeviceConstants.IS_TODO_ITEM, false)) },
                { remove(it) })
    }

    /**
     * A new wrapper is built for each action. The arguments this screen has no value for are
     * passed as null.
     */
    private fun wrapper(device: DeviceSpecification) = DeviceNavigationWrapper(device, this,
            intent.getStringExtra(DeviceConstants.USERID), null, null, null,
            intent.getStringExtra(DeviceConstants.SESSIONID), null, intent.getStringExtra(DeviceConstants.TENANTID))

    /**
     * The local delete and the redraw come before deletePairedDevice, so the row disappears
     * whatever that call does.
     */
    private fun remove(device: DeviceSpecification) {
        val dataSource = RentadorDeviceDataSource(this)
        dataSource.open()
        dataSource.deleteDevice(device)
        dataSource.close()
        showDevices()
        wrapper(device).deletePairedDevice()
    }
}
