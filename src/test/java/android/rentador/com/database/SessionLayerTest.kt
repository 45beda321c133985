/*
 * Robolectric tests of the session and configuration databases. The first test logs in twice
 * through SessionManager and checks that the stored session is the later one. It then edits the
 * session through the DAO, sees the manager read the change, and clears everything. The second
 * test writes empty database files with old schema versions and checks that fresh database holders
 * open them and return no data.
 */
package android.rentador.com.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.rentador.com.database.session.Role
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.ConfigurationDatabase
import android.rentador.com.database.tenantConfig.model.Configuration
import android.rentador.com.database.users.Measurement
import android.rentador.com.database.users.User
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.SingletonHolder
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
        // The second login is the one that must be read back as the current session.
        manager.login(Session("t1", "token", "u1", Role.PATIENT, 2000, user))

        // The current session is the one that logged in last, with its user details.
        val current = SessionDatabase.getInstance(app).sessionDao().currentSession
        assertEquals("token", current.id)
        assertEquals(user, current.userDetails)
        assertEquals(Role.PATIENT, current.accountType)

        current.userDetails = user.copy(firstName = "Gracie", weight = null)
        SessionDatabase.getInstance(app).sessionDao().update(current)
        // The manager's session reflects an update made directly through the DAO.
        assertEquals("Gracie", manager.session!!.userDetails!!.firstName)
        assertNull(manager.session!!.userDetails!!.weight)

        // clearAll blocks, so it runs off the main thread, as its callers do.
        thread { RentadorDatabase.clearAll(app) }.join()
        // After clearAll the manager holds no session.
        assertNull(manager.session)
    }

    /** A holder of its own, with the database's own builder, as at the first start after an update. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> fresh(holder: SingletonHolder<T, Context>) =
            holder.javaClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance() as SingletonHolder<T, Context>

    @Test
    fun opensDatabasesSavedUnderAnOlderSchema() {
        // Files left by an older build: the session at version 1, the configuration at version 2.
        for ((name, version) in listOf("Session.db" to 1, "Configuration.db" to 2)) {
            // The databases folder is made first, because openOrCreateDatabase does not create
            // parent directories.
            app.getDatabasePath(name).parentFile.mkdirs()
            // Only the version number is written and the files hold no tables, so the holders must
            // cope with an old version on an empty file.
            SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null).apply { this.version = version; close() }
        }
        // fresh gives a new holder, so the database is built over the old file instead of reusing
        // an instance cached by the other test.
        assertNull(fresh(SessionDatabase).getInstance(app).sessionDao().currentSession)
        var configurations: List<Configuration>? = null
        // The read runs on another thread. configurations is only read after join has waited for
        // that thread.
        thread { configurations = fresh(ConfigurationDatabase).getInstance(app).configurationDao().getAll() }.join()
        assertEquals(emptyList<Configuration>(), configurations)
    }
}
