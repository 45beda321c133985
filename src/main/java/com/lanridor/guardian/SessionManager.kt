package com.lanridor.guardian

import android.app.Application
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase

/**
 * The signed-in session, kept in the session database: login stores it, logOut removes it.
 */
class SessionManager private constructor(application: Application) {
    private val sessionDao = SessionDatabase.getInstance(application).sessionDao()

    val session: Session?
        get() = sessionDao.currentSession

    fun login(session: Session) {
        sessionDao.insert(session)
    }

    fun logOut() {
        sessionDao.deleteAll()
    }

    companion object : SingletonHolder<SessionManager, Application>(::SessionManager)
}
