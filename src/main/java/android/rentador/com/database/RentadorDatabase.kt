/*
 * Empties the session, configuration and user databases in one call, reaching each through its own
 * lazily shared instance.
 */
package android.rentador.com.database

import android.content.Context
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.ConfigurationDatabase
import android.rentador.com.database.users.UserDatabase

object RentadorDatabase {

    /**
     * The Context is used only to reach each database's shared instance, and the first call for a
     * database may build it.
     */
    fun clearAll(context: Context) {
        SessionDatabase.getInstance(context).sessionDao().deleteAll()
        ConfigurationDatabase.getInstance(context).configurationDao().deleteAll()
        UserDatabase.getInstance(context).userDao().deleteAll()
    }
}
