/*
 * Checks that a Firebase token refresh registers a NOTIFICATION channel with the backend only
 * while a guardian is signed in. It counts the backend's channels after a refresh made while
 * logged out, then after one made once signed in.
 */
package com.lanridor.guardian.notification

import backend.Backend
import backend.str
import com.google.firebase.iid.FirebaseInstanceId
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.idleUntil
import com.lanridor.guardian.signInGuardian
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RentadorFirebaseInstanceIDServiceTest {
    companion object {
        lateinit var backend: Backend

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

    @Test
    fun aTokenRefreshRegistersTheChannelOnlyWhenSignedIn() {
        val service = Robolectric.buildService(RentadorFirebaseInstanceIDService::class.java).create().get()
        // Logging out first makes the first refresh run with no session.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logOut()
        service.onTokenRefresh()
        // The sleep gives any request the refresh sends in the background time to reach the
        // backend, so an empty count is not just a late request.
        Thread.sleep(300)
        idleUntil { true }
        assertEquals(0, backend.list("channels").size())

        val session = signInGuardian()
        service.onTokenRefresh()
        idleUntil { backend.list("channels").size() > 0 }
        // single() also fails the test if more than one channel was registered.
        val channel = backend.list("channels").single().asJsonObject
        assertEquals(FirebaseInstanceId.getInstance().token, channel.str("fcmToken"))
        assertEquals(session.userId, channel.str("guardianId"))
        assertEquals("NOTIFICATION", channel.str("channelType"))
    }
}
