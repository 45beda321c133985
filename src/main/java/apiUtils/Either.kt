/*
 * Holds exactly one of two values, a Left of type L or a Right of type R.
 */
package apiUtils

sealed class Either<out L, out R> {
    /**
     * Nothing fills the unused side, so covariance lets each case fit any Either.
     */
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    val isRight get() = this is Right<R>
    val isLeft get() = this is Left<L>
}
