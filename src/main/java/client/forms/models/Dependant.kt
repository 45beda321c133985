package client.forms.models

import client.users.models.User

/**
 * A patient the guardian looks after, with the guardian's relation to them.
 */
data class Dependant(var patient: User? = null, var relation: String? = null)
