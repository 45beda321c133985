package com.rentador.common.stores

import android.content.Context
import android.rentador.com.database.session.SessionDatabase
import com.rentador.common.vo.User

/** What the app keeps of the signed-in user, read for the maker's modules. */
class PreferenceStore {
    /** The user of the current session, with the details stored at sign-in. */
    fun getUser(context: Context): User {
        val session = SessionDatabase.getInstance(context).sessionDao().currentSession
        return User(session.userId, session.userDetails?.firstName, session.userDetails?.lastName)
    }
}
