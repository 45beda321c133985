/*
 * Device platforms that a push channel can come from; only ANDROID exists.
 */
package client.firebase

enum class SourceType {
    ANDROID
}
