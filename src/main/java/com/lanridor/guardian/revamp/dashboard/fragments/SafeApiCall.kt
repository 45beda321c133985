package com.lanridor.guardian.revamp.dashboard.fragments

import apiUtils.Either
import apiUtils.Failure
import retrofit2.Call
import unnamed.processRequest

/**
 * Runs the call and gives its body as Right, or the failure as Left.
 */
fun <T> Call<T>.safeApiCall(): Either<Failure, T> = processRequest(this)
