/*
 * Sign-in methods that a session request can name; only EMAIL exists.
 */
package client.session.models

enum class AuthenticationTypeEnum {
    EMAIL
}
