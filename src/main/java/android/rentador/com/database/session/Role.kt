/*
 * Account roles; RoleConverter stores the ordinal, so constant order matters.
 */
package android.rentador.com.database.session

enum class Role {
    PATIENT,
    CARETAKER
}
