/*
 * A mutable sign-in request body; each field stays null until the caller sets it.
 */
package client.session.models

class CreateSessionRequest {
    var email: String? = null
    var password: String? = null
    var authenticationType: AuthenticationTypeEnum? = null
    var type: TypeEnum? = null
}
