/*
 * Wraps the latest-vitals fetch as a view-model extension, passing user id and token unchanged.
 */
package com.lanridor.guardian.revamp.patient

internal suspend fun PatientProfileViewModel.getLatestVitalsCoroutine(userId: String,
                                                                      xToken: String): PatientProfileViewModel.LatestVitalsDataResponse =
        fetchLatestVitals(userId, xToken)
