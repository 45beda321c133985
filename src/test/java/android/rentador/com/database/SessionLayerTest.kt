package android.rentador.com.database

import android.rentador.com.database.session.Role
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.users.Measurement
import android.rentador.com.database.users.User
import com.lanridor.guardian.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SessionLayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val user = User("t1", null, "u1", "u1", "Grace", "Moreno", 315532800000, "grace@example.com", null,
            "Female", null, null, Measurement(61.5f, "kg"), null, null, null)

    @Test
    fun storesReadsUpdatesAndClearsTheSession() {
        val manager = SessionManager.getInstance(app)
        manager.login(Session("t1", "old", "u1", Role.PATIENT, 1000, null))
        manager.login(Session("t1", "token", "u1", Role.PATIENT, 2000, user))

        // The current session is the one that logged in last, with its user details.
        val current = SessionDatabase.getInstance(app).sessionDao().currentSession
        assertEquals("token", current.id)
        assertEquals(user, current.userDetails)
        assertEquals(Role.PATIENT, current.accountType)

        current.userDetails = user.copy(firstName = "Gracie", weight = null)
        SessionDatabase.getInstance(app).sessionDao().update(current)
        assertEquals("Gracie", manager.session!!.userDetails!!.firstName)
        assertNull(manager.session!!.userDetails!!.weight)

        // clearAll blocks, so it runs off the main thread, as its callers do.
        thread { RentadorDatabase.clearAll(app) }.join()
        assertNull(manager.session)
    }
}
