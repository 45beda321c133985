/*
 * Mutable row data for RpmHistoryAdapter. The adapter reads only the header, review, completer,
 * time, date and status fields.
 */
package com.lanridor.guardian.rpmdetail

class    RpmHistoryUIModel {
        var order:Int= 0
        var type: String = ""
        var completedDate: String? = ""
        var completedTime: String? = ""
        var completedBy: String? = null
        var state: String? = null
        var taskHeaderName: String = ""
        var taskReview: String? = ""
        var taskStatus: Boolean=false
}
