package com.lanridor.guardian.revamp.patient.helper

import client.patient.models.ToDoItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the guardian may do with a to-do, its instructions and the questions it asks when done. */
@RunWith(RobolectricTestRunner::class)
class ActionItemHelperTest {
    /**
     * The arguments are positional: permissions is the twentieth and parameters the thirty-third,
     * so any change to the constructor's order would move them.
     */
    private fun todo(permissions: String?, parameters: String?) = ToDoItem(null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, permissions, null, false, "", null, null, null, null, null,
            0.0, 0.0, 0.0, 0.0, parameters, null, false, 0L, 0L)

    @Test
    fun permissionsGiveWhatTheGuardianMayDo() {
        // A null string counts as EDIT, and "VIEW,EDIT" gives EDIT, so EDIT wins over VIEW when
        // both are listed.
        assertEquals(listOf(ActionItemHelper.EDIT, ActionItemHelper.EDIT, ActionItemHelper.VIEW, ActionItemHelper.NONE),
                listOf(null, "VIEW,EDIT", "VIEW", "NONE").map { ActionItemHelper.getPermissionStatus(todo(it, null)) })
    }

    @Test
    fun instructionsAndFeedbackQuestionsComeFromTheParameters() {
        val asking = todo(null, """{"instruction":"Slowly","feedBackInput":[{"label":"Done?","type":"Boolean"},{"label":"How","type":"Text"}]}""")
        assertEquals("Slowly", ActionItemHelper.getInstructions(asking))
        assertEquals(listOf("Boolean", "Text"), ActionItemHelper.getFeedbackInputs(asking).map { it.type })
        // Without parameters, or with parameters that aren't JSON, there are neither.
        listOf(todo(null, null), todo(null, "not json")).forEach {
            assertEquals(null, ActionItemHelper.getInstructions(it))
            assertEquals(0, ActionItemHelper.getFeedbackInputs(it).size)
        }
    }

    @Test
    fun theFeedbackListIsTheAnswersOfThePostAction() {
        // An entry without a value is kept with a null value, not dropped. A null string gives an
        // empty list.
        assertEquals(listOf("Called" to "true", "Notes" to null), ActionItemHelper.getFeedbackList(
                """[{"label":"Called","type":"Boolean","value":"true"},{"label":"Notes","type":"Text"}]""").map { it.label to it.value })
        assertEquals(0, ActionItemHelper.getFeedbackList(null).size)
    }
}
