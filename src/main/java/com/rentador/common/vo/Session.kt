package com.rentador.common.vo

/** A signed-in session as the maker's modules take it: its token (id), tenant, user and role. */
class Session {
    var id: String? = null
    var tenantId: String? = null
    var userId: String? = null
    var accountType: AccountTypeEnum? = null

    enum class AccountTypeEnum { PATIENT, CARETAKER }
}
