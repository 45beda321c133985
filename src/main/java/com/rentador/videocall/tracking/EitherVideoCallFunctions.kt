package com.rentador.videocall.tracking

/** Composes this function with [f]: the result applies this first, then [f]. */
fun <A, B, C> Function1<A, B>.c(f: Function1<B, C>): Function1<A, C> = { a: A -> f(this(a)) }

/**
 * Chains a step that runs only on Right; a Left passes through unchanged, keeping its value.
 */
fun <T, L, R> EitherVideoCall<L, R>.flatMap(fn: (R) -> EitherVideoCall<L, T>): EitherVideoCall<L, T> = when (this) {
    is EitherVideoCall.Left -> EitherVideoCall.Left(a)
    is EitherVideoCall.Right -> fn(b)
}
