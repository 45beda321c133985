/*
 * Fetches the device models the tenant offers and lists them, marking each model whose id is
 * already stored on this phone as paired. onCreate starts the request. The callback passes a
 * successful body to showModels, which reads the stored ids and builds the adapter. A tap runs
 * pair, which stores the model and calls showModels again with the same list, so the backend is
 * not queried a second time.
 */
package com.rentador.devices.device_preference

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.rentador.devices.DeviceListAdapter
import com.rentador.devices.R
import com.rentador.devices.RentadorDeviceDataSource
import com.rentador.devices.network.DeviceService
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceSpecification
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The device models the tenant in TENANTID offers. Choosing one pairs it with this phone: it is
 * stored in the DeviceDatabase, which the paired-device list shows.
 */
class DevicePreferenceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_list)
        findViewById<RecyclerView>(R.id.rv_devices).layoutManager = LinearLayoutManager(this)
        val message = findViewById<TextView>(R.id.txt_message)
        message.setText(R.string.device_loading)
        // A missing TENANTID becomes an empty path segment through orEmpty. The session id is
        // passed on as it is.
        DeviceService.create().getDevicesForTenant(intent.getStringExtra(DeviceConstants.SESSIONID),
                intent.getStringExtra(DeviceConstants.TENANTID).orEmpty())
                .enqueue(object : Callback<List<DeviceSpecification>> {
                    override fun onResponse(call: Call<List<DeviceSpecification>>, response: Response<List<DeviceSpecification>>) {
                        val models = response.body()
                        // A non-success status and a null body are handled alike: the loading text
                        // becomes the error text and no adapter is set.
                        if (response.isSuccessful && models != null) showModels(models) else message.setText(R.string.device_load_error)
                    }

                    override fun onFailure(call: Call<List<DeviceSpecification>>, t: Throwable) {
                        message.setText(R.string.device_load_error)
                    }
                })
    }

    private fun showModels(models: List<DeviceSpecification>) {
        val dataSource = RentadorDeviceDataSource(this)
        dataSource.open()
        // Only ids are compared, so a model counts as paired when any stored device has the same
        // id. The data source is opened for this one read and closed right after.
        val paired = dataSource.getAllDevices().map { it.id }
        dataSource.close()
        val message = findViewById<TextView>(R.id.txt_message)
        // The text is always set, but it is shown only when the tenant offers no models.
        message.setText(R.string.device_none_offered)
        message.visibility = if (models.isEmpty()) View.VISIBLE else View.GONE
        // The first lambda gives each row's status text and the second handles a tap. The fourth
        // argument is null here, where the paired list passes its remove handler.
        findViewById<RecyclerView>(R.id.rv_devices).adapter = DeviceListAdapter(models,
                { getString(if (it.id in paired) R.string.device_paired else R.string.device_tap_to_pair) },
                { pair(it, models) }, null)
    }

    private fun pair(device: DeviceSpecification, models: List<DeviceSpecification>) {
        // The flag is set on the object inside `models` itself, so the in-memory list also carries
        // it before the object is saved.
        device.pairStatus = true
        val dataSource = RentadorDeviceDataSource(this)
        dataSource.open()
        dataSource.saveDevice(device)
        dataSource.close()
        Toast.makeText(this, getString(R.string.device_paired_message, device.name), Toast.LENGTH_SHORT).show()
        // Redrawing re-reads the stored ids, so the row just tapped now shows the paired text.
        showModels(models)
    }
}
