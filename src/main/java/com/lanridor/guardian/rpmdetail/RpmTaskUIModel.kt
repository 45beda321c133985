package com.lanridor.guardian.rpmdetail

/**
 * Immutable row data for RpmTaskAdapter, holding five display strings.
 */
data class RpmTaskUIModel(
    val taskName: String,
    val time: String,
    val date: String,
    val comment: String,
    val taskCompletion: String
)
