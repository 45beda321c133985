package com.lanridor.guardian

import android.os.Looper
import android.rentador.com.database.session.Role
import android.rentador.com.database.session.Session
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import client.session.SessionsService
import client.session.models.AuthenticationTypeEnum
import client.session.models.CreateSessionRequest
import client.session.models.TypeEnum
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * For tests of screens against the backend stand-in: the seeded guardian signed in (the session
 * stored as the sign-in screen stores it), fragments in a plain host, and waiting for the
 * screens' background calls.
 */
object SignedIn {
    fun guardian(): Session {
        val request = CreateSessionRequest()
        request.email = "grace@lanridor.example"
        request.password = "Secret#1"
        request.authenticationType = AuthenticationTypeEnum.EMAIL
        request.type = TypeEnum.GUARDIAN
        val created = SessionsService.getApi().create(request).execute().body()!!
        val session = Session(created.tenantId!!, created.id!!, created.userId!!, Role.PATIENT)
        // One signed-in session, as after a sign-out and sign-in (the clock under test repeats itself).
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logOut()
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).login(session)
        return session
    }

    fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        if (fragment is DialogFragment) {
            fragment.show(activity.supportFragmentManager, "sheet")
            activity.supportFragmentManager.executePendingTransactions()
        }
        else activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** Runs the main looper and background calls for a while, for what must not happen. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }
}

/** Signs the seeded guardian in with the app's session call and stores the session as the sign-in screen does. */
fun signInGuardian(): Session = SignedIn.guardian()

/** Runs the main looper, and lets background calls finish, until the condition holds (a minute at most). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
