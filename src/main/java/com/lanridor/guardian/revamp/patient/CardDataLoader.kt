/*
 * Starts four profile-card fetches concurrently in the caller's scope, each keyed by the view
 * model's patient id and session id.
 */
package com.lanridor.guardian.revamp.patient

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

/**
 * Fetches the card data asynchronously.
 * Waits for all four calls and passes their results to [PatientProfileViewModel.processData].
 */
internal suspend fun CoroutineScope.loadCardData(viewModel: PatientProfileViewModel) {
    // Each async starts right away, so all four requests run before the first await below.
    val memberToDoResponse = async { viewModel.fetchToDoItems(viewModel.patientId, viewModel.session.id) }
    val profileSummaryResponse = async { viewModel.fetchProfileSummary(viewModel.patientId, viewModel.session.id) }
    val latestVitalsResponse = async { viewModel.fetchLatestVitals(viewModel.patientId, viewModel.session.id) }
    val feedContentResponse = async { viewModel.fetchFeedContent(viewModel.patientId, viewModel.session.id) }

    // Arguments are awaited in order, so processData runs only after every fetch has finished.
    viewModel.processData(
        memberToDoResponse.await(),
        profileSummaryResponse.await(),
        latestVitalsResponse.await(),
        feedContentResponse.await()
    )
}
