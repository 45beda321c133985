/*
 * Wraps an AddNoteActivity as a no-argument function that reads the stored User through
 * PreferenceStore.
 */
package com.lanridor.guardian.revamp.patient.notes

import com.rentador.common.stores.PreferenceStore
import com.rentador.common.vo.User

private class AddNoteActivityUser(val activity: AddNoteActivity) : Function0<User> {
    override fun invoke(): User {
        return PreferenceStore().getUser(activity)
    }
}
