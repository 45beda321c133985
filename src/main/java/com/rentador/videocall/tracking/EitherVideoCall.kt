/*
 * Holds exactly one of two values, a Left or a Right, so a result can carry either a failure or a
 * success; either runs only the function for the side held.
 */
package com.rentador.videocall.tracking

sealed class EitherVideoCall<out L, out R> {
    data class Left<out L>(val a: L) : EitherVideoCall<L, Nothing>()
    data class Right<out R>(val b: R) : EitherVideoCall<Nothing, R>()

    val isRight get() = this is EitherVideoCall.Right<R>
    val isLeft get() = this is EitherVideoCall.Left<L>

    fun <L> left(a: L) = EitherVideoCall.Left(a)
    fun <R> right(b: R) = EitherVideoCall.Right(b)

    /**
     * Returns Any, so callers must cast whatever fnL or fnR produced.
     */
    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is EitherVideoCall.Left -> fnL(a)
            is EitherVideoCall.Right -> fnR(b)
        }

}
