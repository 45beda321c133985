/*
 * Channel kinds that a push registration can declare; only NOTIFICATION exists.
 */
package client.firebase

enum class ChannelType {
    NOTIFICATION
}
