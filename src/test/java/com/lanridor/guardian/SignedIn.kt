package com.lanridor.guardian

import android.os.Looper
import android.rentador.com.database.session.Session
import client.session.SessionsService
import client.session.models.AuthenticationTypeEnum
import client.session.models.CreateSessionRequest
import client.session.models.TypeEnum
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Signs the seeded guardian in with the app's session call and stores the session as the sign-in screen does. */
fun signInGuardian(): Session {
    val request = CreateSessionRequest()
    request.email = "grace@lanridor.example"
    request.password = "Secret#1"
    request.authenticationType = AuthenticationTypeEnum.EMAIL
    request.type = TypeEnum.GUARDIAN
    val created = SessionsService.getApi().create(request).execute().body()!!
    val session = Session(created.tenantId!!, created.id!!, created.userId!!)
    // Sessions stored by earlier tests belong to other stand-ins; the clock under test may rank them later.
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).logOut()
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).login(session)
    return session
}

/** Runs the main looper, and lets background calls finish, until the condition holds (a minute at most). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
