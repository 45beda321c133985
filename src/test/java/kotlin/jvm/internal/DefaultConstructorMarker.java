/*
 * Test-run stand-in for Kotlin 1.2's package-private DefaultConstructorMarker, made public: the
 * Robolectric sandbox loads the app's classes in its own class loader, so a call that uses a
 * constructor's default arguments could not reach the stdlib's package-private marker from there.
 * It comes first on the tests' class path.
 */
package kotlin.jvm.internal;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
