package com.lanridor.guardian.todoDetailPage

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.timeline.ActionItemTimeLineUIModel
import com.lanridor.guardian.rpmdetail.RpmHistoryActivity

/**
 * Opens a done to-do's detail page: the to-do with what it was done on (the reading of a VITAL
 * to-do, else the to-do itself) and the follow-ups of that. A to-do not done yet has no details.
 */
fun gotoTodoDetailPage(context: Context, item: ActionItemTimeLineUIModel) {
    if (item.completedOn == null) {
        Toast.makeText(context, R.string.text_todo_not_done, Toast.LENGTH_SHORT).show()
        return
    }
    val vital = item.type == "VITAL"
    context.startActivity(Intent(context, RpmHistoryActivity::class.java)
            .putExtra("actionItemId", item.id)
            .putExtra("contextType", if (vital) "VITAL" else "ACTION_ITEM")
            .putExtra("contextId", if (vital) item.contextId ?: item.completedEntityId else item.id)
            .putExtra("title", item.actionItem))
}
