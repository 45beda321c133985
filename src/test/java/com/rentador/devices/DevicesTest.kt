/*
 * Tests the device module: picking a tenant's models, the local store of paired devices, opening
 * and removing paired devices, saving a manual blood pressure reading as a vital, and choosing the
 * screen for a model. A local backend is started once for the class and shared by all tests.
 * Paired devices live in a local database that the helpers open and close around each use of
 * RentadorDeviceDataSource. Robolectric only records activity starts, so tests take the recorded
 * intent and build the next screen themselves. Asynchronous work is driven by idling the main
 * looper, either directly or through waitFor.
 */
package com.rentador.devices

import android.app.Activity
import android.app.AlertDialog
import android.arch.persistence.room.Room
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import backend.str
import client.session.SessionsService
import client.session.models.AuthenticationTypeEnum
import client.session.models.CreateSessionRequest
import client.session.models.TypeEnum
import com.google.gson.JsonParser
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceActivity
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceInputActivity
import com.rentador.devices.bp_monitor.BPDeviceActivity
import com.rentador.devices.bp_monitor.BPDeviceInputActvity
import com.rentador.devices.database.DeviceDatabase
import com.rentador.devices.device_preference.DeviceNavigationWrapper
import com.rentador.devices.device_preference.DevicePreferenceActivity
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceSpecification
import com.and.bpmeter.ANDDevicesActivity
import com.ihealth.devices.IHealthDevicesScanActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    companion object {
        lateinit var backend: Backend
        /**
         * GUARDIAN is the id expected as takenBy on a saved vital. PATIENT is the user whose
         * devices and vitals are handled. TENANT is the tenant whose models the preference screen
         * lists.
         */
        const val GUARDIAN = "5c0000000000000000000001"
        const val PATIENT = "5c0000000000000000000101"
        const val TENANT = "5bffc2c45a223dc81c6620b3"

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * These two are compared against what the paired-device store returns.
     */
    private val bp = DeviceSpecification("5d0000000000000000000002", "WHT1-808-B", "Blood pressure monitor", true)
    private val andBp = DeviceSpecification("5d0000000000000000000003", "UA-651BLE", "A&D blood pressure monitor", true)

    /**
     * Creates a guardian session through the sessions API and returns its id. The !! operators
     * fail the test with an exception when the reply has no body or id.
     */
    private fun signIn(): String {
        val request = CreateSessionRequest()
        request.email = "grace@lanridor.example"
        request.password = "Secret#1"
        request.authenticationType = AuthenticationTypeEnum.EMAIL
        request.type = TypeEnum.GUARDIAN
        return SessionsService.getApi().create(request).execute().body()!!.id!!
    }

    /**
     * Polls for up to five seconds, running queued main-thread work and sleeping 20 ms between
     * checks. It returns quietly on timeout, so each caller asserts afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun pairedDevices(): List<DeviceSpecification> {
        val dataSource = RentadorDeviceDataSource(app)
        dataSource.open()
        // The list is read before the store is closed; also hands it back unchanged.
        return dataSource.getAllDevices().also { dataSource.close() }
    }

    private fun pair(vararg devices: DeviceSpecification) {
        val dataSource = RentadorDeviceDataSource(app)
        dataSource.open()
        devices.forEach { dataSource.saveDevice(it) }
        dataSource.close()
    }

    /**
     * Finds the shown row with a matching name. first throws if no attached row matches, so only
     * rows already laid out are found.
     */
    private fun row(activity: Activity, name: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.rv_devices)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.txt_device_name).text == name }
    }

    /**
     * Every list screen gets the patient, the given session token and the tenant.
     */
    private fun listIntent(activity: Class<out Activity>, token: String?) = Intent(app, activity)
            .putExtra(DeviceConstants.USERID, PATIENT).putExtra(DeviceConstants.SESSIONID, token)
            .putExtra(DeviceConstants.TENANTID, TENANT)

    private fun wrapperStarts(model: String, pairStatus: Boolean?): Intent? {
        // A bare activity hosts the wrapper, so whatever the wrapper starts is recorded on that
        // activity alone.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The model also serves as the name, and the last three arguments are null.
        DeviceNavigationWrapper(DeviceSpecification("d", model, model, pairStatus), activity, PATIENT, null, null, null)
                .launchActivityByModel(false)
        // Returns null when nothing was started; otherwise the request code must be 9001 before
        // the intent is returned.
        return shadowOf(activity).nextStartedActivityForResult?.also { assertEquals(9001, it.requestCode) }?.intent
    }

    @Test
    fun devicePreferencesOfferTheTenantsModelsAndChoosingOnePairsIt() {
        val activity = Robolectric.buildActivity(DevicePreferenceActivity::class.java,
                listIntent(DevicePreferenceActivity::class.java, signIn())).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_devices)
        // Rows appear only once loading finishes.
        waitFor { list.childCount > 0 }
        // Only the signed-in tenant's six models, none of another tenant's.
        assertEquals(6, list.adapter!!.itemCount)

        row(activity, "Blood pressure monitor").performClick()
        // Lets the pairing save and the row refresh before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // Pairing stores exactly this specification, with its pair flag true.
        assertEquals(listOf(bp), pairedDevices())
        assertEquals("Paired", row(activity, "Blood pressure monitor").findViewById<TextView>(R.id.txt_device_status).text)
    }

    @Test
    fun pairedDeviceOpensItsScreenAndIsRemoved() {
        // Both devices are stored before the screen opens, so the list shows both rows.
        pair(bp, andBp)
        val activity = Robolectric.buildActivity(PairedDeviceListActivity::class.java,
                listIntent(PairedDeviceListActivity::class.java, "token-1")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        row(activity, "Blood pressure monitor").performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BPDeviceInputActvity::class.java.name, started.intent.component!!.className)
        assertEquals(9001, started.requestCode)
        // Clicking a row also records the patient and the session on RentadorDeviceManager.
        assertEquals(PATIENT, RentadorDeviceManager.userInfo!!.patientId)
        assertEquals("token-1", RentadorDeviceManager.sessionId)

        // A device paired only here goes at once; a Bluetooth-bonded one also asks to unpair it
        // in the system settings.
        row(activity, "Blood pressure monitor").findViewById<View>(R.id.btn_remove).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first removal is written at once and shows no dialog.
        assertEquals(listOf(andBp), pairedDevices())
        assertNull(ShadowDialog.getLatestDialog())
        row(activity, "A&D blood pressure monitor").findViewById<View>(R.id.btn_remove).performClick()
        // The second device is already gone from the store before its dialog is answered.
        assertEquals(emptyList<DeviceSpecification>(), pairedDevices())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming the dialog starts the system Bluetooth settings screen for a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.android.settings.bluetooth.BluetoothSettings",
                shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun manualReadingIsSavedAsAVitalOfThePatient() {
        val token = signIn()
        pair(bp)
        val list = Robolectric.buildActivity(PairedDeviceListActivity::class.java,
                listIntent(PairedDeviceListActivity::class.java, token).putExtra(DeviceConstants.IS_TODO_ITEM, true)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        row(list, "Blood pressure monitor").performClick()

        // The list only records the start, so the input screen is built from the recorded intent
        // and gets the extras the list passed on.
        val input = Robolectric.buildActivity(BPDeviceInputActvity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        input.findViewById<EditText>(R.id.edt_systolic).setText("128")
        input.findViewById<EditText>(R.id.edt_diastolic).setText("84")
        input.findViewById<EditText>(R.id.edt_pulse).setText("71")
        input.findViewById<View>(R.id.btn_save).performClick()
        // Waits for the input screen to finish after the save.
        waitFor { input.isFinishing }

        // The newest stored vital is the one just saved, since the backend is shared across tests.
        val vital = backend.list("vitals").last().asJsonObject
        assertEquals(PATIENT, vital.str("userId"))
        assertEquals("BLOOD_PRESSURE", vital.str("vitalType"))
        // takenBy is the signed-in guardian, not the patient.
        assertEquals(GUARDIAN, vital.str("takenBy"))
        // Both sides are parsed, so key order and spacing in the stored parameters string do not
        // matter.
        assertEquals(JsonParser().parse("""{"Systolic":"128","Diastolic":"84","Pulse":"71"}"""), JsonParser().parse(vital.str("parameters")))
        assertEquals(Activity.RESULT_OK, shadowOf(input).resultCode)
        val result = shadowOf(input).resultIntent
        assertTrue(result.getBooleanExtra("vital_save_status", false))
        assertTrue(result.getBooleanExtra("isActionItem", false))
        // The result carries the backend's id of the new vital.
        assertEquals(vital.str("id"), result.getStringExtra("vital_id"))
    }

    @Test
    fun logoutCleanupClearsThePairedDevices() {
        pair(bp, andBp)
        val dataSource = RentadorDeviceDataSource(app)
        dataSource.open()
        // Removes every paired device through the data source.
        dataSource.deleteAllDevices()
        dataSource.close()
        assertEquals(emptyList<DeviceSpecification>(), pairedDevices())

        // The profile's own way reaches the same database.
        pair(bp)
        // Room rejects queries on the main thread unless allowMainThreadQueries is set, and this
        // test runs on it.
        Room.databaseBuilder(app, DeviceDatabase::class.java, "lanridor_devicespecification.db")
                .allowMainThreadQueries().build().DeviceSpecificationDao().deleteAll()
        // Deleting through Room empties what the data source reads, so both reach the same
        // database file.
        assertEquals(emptyList<DeviceSpecification>(), pairedDevices())
    }

    @Test
    fun wrapperChoosesTheScreenByModelAndPairStatus() {
        // With a true pair flag a model opens its input screen; with false it opens its device
        // screen instead.
        assertEquals(BodyAnalyzerDeviceInputActivity::class.java.name, wrapperStarts("WBT1-357-B", true)!!.component!!.className)
        assertEquals(BodyAnalyzerDeviceActivity::class.java.name, wrapperStarts("WBT1-357-B", false)!!.component!!.className)
        assertEquals(BPDeviceInputActvity::class.java.name, wrapperStarts("WHT1-808-B", true)!!.component!!.className)
        assertEquals(BPDeviceActivity::class.java.name, wrapperStarts("WHT1-808-B", false)!!.component!!.className)
        // An iHealth model starts its scan screen with no pair status at all.
        assertEquals(IHealthDevicesScanActivity::class.java.name, wrapperStarts("IHealth-PO3", null)!!.component!!.className)
        // An unknown model starts nothing.
        assertNull(wrapperStarts("UNKNOWN-1", true))

        // A&D devices get their type and the Bluetooth address stored for it.
        app.getSharedPreferences("ANDDevice", Context.MODE_PRIVATE).edit().putString("AND_WEIGHT", "00:11:22:33:44:55").commit()
        // This model maps to the AND_WEIGHT type, and the address stored under that key is passed
        // along.
        val and = wrapperStarts("UC-352BLE", null)!!
        assertEquals(ANDDevicesActivity::class.java.name, and.component!!.className)
        assertEquals("AND_WEIGHT", and.getStringExtra("DEVICE_TYPE"))
        assertEquals("00:11:22:33:44:55", and.getStringExtra("Device_Address"))
    }

    @Test
    fun inputScreenRefusesEmptyAndOutOfRangeEntries() {
        // Built without extras, since only the input checks are exercised.
        val input = Robolectric.buildActivity(BodyAnalyzerDeviceInputActivity::class.java).setup().get()
        val saved = backend.list("vitals").size()
        val weight = input.findViewById<EditText>(R.id.edt_weight)
        val save = input.findViewById<View>(R.id.btn_save)
        // An empty field shows a prompt toast.
        save.performClick()
        assertEquals("Enter the Weight value", ShadowToast.getTextOfLatestToast())
        // Both 0.5 and 301 are outside the range and get the same message.
        weight.setText("0.5")
        save.performClick()
        assertEquals("Weight must be between 1 and 300 kg", ShadowToast.getTextOfLatestToast())
        weight.setText("301")
        save.performClick()
        assertEquals("Weight must be between 1 and 300 kg", ShadowToast.getTextOfLatestToast())
        // The condition is never true, so this idles for the full five seconds and gives any
        // started save time to finish before the checks.
        waitFor { false }
        assertFalse(input.isFinishing)
        // No vital reached the backend.
        assertEquals(saved, backend.list("vitals").size())
    }
}
