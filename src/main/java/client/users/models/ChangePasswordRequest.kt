package client.users.models

/**
 * A password change: the current and the new password of the signed-in user.
 */
class ChangePasswordRequest {
    var oldPwd: String? = null
    var newPwd: String? = null
    var email: String? = null
    var userId: String? = null
    private var type: String? = null

    fun setType(type: String?) {
        this.type = type
    }
}
