/*
 * Boots the application under Robolectric with the base URL property pointing at a local Backend,
 * then checks that networking, the device manager and the vitals database are set up from it. A
 * second test signs in and makes one call through the shared HTTP client to see what its logging
 * writes.
 */
package com.lanridor.guardian

import backend.Backend
import com.lanridor.guardian.revamp.dashboard.notificationcenter.NotificationService
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.devices.RentadorDeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import unnamed.Networking

@RunWith(RobolectricTestRunner::class)
class GuardianAppTest {
    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            // Set before the tests build the application, so its startup reads this URL; the first
            // test checks that it did.
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun bootsAgainstTheSettingWithItsDatabasesOpen() {
        assertTrue(RuntimeEnvironment.getApplication() is GuardianApp)
        assertEquals(backend.baseUrl, Networking.baseUrl)
        // The Retrofit client was built with the same URL, not only the stored field.
        assertEquals(backend.baseUrl, Networking.retrofit.baseUrl().toString())
        assertEquals(backend.baseUrl, RentadorDeviceManager.getBaseUrl())
        assertTrue(RentadorDeviceManager.isVoiceEnabled)
        // A non-null result shows the vitals database is open and can be queried at boot.
        assertNotNull(GuardianApp.vitalsDatabase!!.VitalBlueprintDao().getAllSync())

        // Blueprints stored through the app's repository are the ones the RPM screens read.
        val field = Field("Weight", "NUMBER", null, true, "kg", "40", "120")
        GuardianApp.vitalBlueprintRepository!!.vitalBlueprintDao.insert(listOf(VitalBlueprint("WEIGHT", "Weight", listOf(field), null)))
        // Read through the database's own singleton, so the insert and the read meet in one
        // database.
        val read = VitalsDatabase.getInstance(RuntimeEnvironment.getApplication()).VitalBlueprintDao().getVitalBlueprintForType("WEIGHT")
        assertEquals(listOf(field), read.fields)
    }

    @Test
    fun theSharedClientKeepsTokensAndBodiesOutOfTheDeviceLog() {
        val session = signInGuardian()
        val call = NetworkModule.getRetrofitInstance().create(NotificationService::class.java).getNotifications(session.id, session.userId, 0, 10)
        assertTrue(call.execute().isSuccessful)
        // The shared client does write request logs under the OkHttp tag.
        assertTrue(ShadowLog.getLogs().any { it.tag == "OkHttp" })
        // Yet no line holds the session id, which the calls send as the token, or the totalCount
        // field of the response body.
        assertFalse(ShadowLog.getLogs().any { session.id in it.msg || "\"totalCount\"" in it.msg })
    }
}
