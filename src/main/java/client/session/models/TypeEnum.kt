/*
 * Account kinds that a session request can name; only GUARDIAN exists.
 */
package client.session.models

enum class TypeEnum {
    GUARDIAN
}
