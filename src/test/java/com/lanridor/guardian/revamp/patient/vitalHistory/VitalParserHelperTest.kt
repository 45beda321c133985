/*
 * Checks how VitalParserHelper turns stored vital values and context answers into display models,
 * guided by a blueprint that lists a vital's measured fields and its context questions. Values and
 * answers are matched to blueprint labels regardless of case, come out in blueprint order, and
 * keys the blueprint lacks are dropped. Listed readings are turned into timeline models only when
 * a blueprint of their vital type is given.
 */
package com.lanridor.guardian.revamp.patient.vitalHistory

import client.vital.models.vitalsbytype.ResultItem
import com.lanridor.guardian.revamp.patient.timeline.VitalAnswer
import com.lanridor.guardian.revamp.patient.timeline.VitalContextAnswer
import com.lanridor.guardian.revamp.patient.timeline.VitalReadings
import com.rentador.android.vitals.DataType
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VitalParserHelperTest {
    /**
     * Every field shares DataType.NUMBER and true; only label, type, unit, limits and image
     * options vary.
     */
    private fun field(label: String, type: String, unit: String? = null, min: String? = null, max: String? = null,
                      options: Map<String, String>? = null) =
            Field(label, type, DataType.NUMBER, true, unit, min, max, options)

    /**
     * The first list holds the measured fields and the second the context questions; "Unasked"
     * gets no answer in any test.
     */
    private val blueprint = VitalBlueprint("BLOOD_PRESSURE", "Blood Pressure",
            listOf(field("Systolic", "NUMBER", "mmHg", "90", "140"), field("Pulse", "NUMBER", "bpm"), field("Notes", "STRING")),
            listOf(field("Arm used", "RADIO"), field("Position", "IMAGE_RADIO", options = mapOf("Sitting" to "s.png")),
                    field("Symptoms", "IMAGE_CHECKBOX", options = mapOf("Headache" to "h.png", "Dizziness" to "d.png")),
                    field("Feeling", "CHECKBOX"), field("Unasked", "RADIO")))

    @Test
    fun valuesFollowTheBlueprintFieldsMatchedIgnoringCase() {
        val readings = VitalParserHelper.getParametersList(mapOf("NOTES" to "ok", "systolic" to "150", "Other" to "1"), blueprint)
        // Systolic comes first although the map lists NOTES first. "Other" is not in the blueprint
        // and Pulse has no value, so neither appears. The null limits of Notes become empty
        // strings, while its null unit stays null.
        assertEquals(listOf(VitalReadings("Systolic", "150", "mmHg", "90", "140"), VitalReadings("Notes", "ok", null, "", "")), readings)
        // Without a blueprint the result is null, not an empty list.
        assertNull(VitalParserHelper.getParametersList(mapOf("Systolic" to "150"), null))
    }

    @Test
    fun contextAnswersOfEachKind() {
        val context = VitalParserHelper.getContext("""{"arm used": "Left", "Position": "Sitting",
            "Symptoms": ["Headache", "Dizziness"], "Feeling": ["Tired", "Cold"]}""", blueprint)
        // Each question takes the blueprint's label, so the key "arm used" comes back as "Arm
        // used".
        assertEquals(listOf("Arm used", "Position", "Symptoms", "Feeling"), context.map { it.question })
        assertEquals(VitalAnswer.Radio("Left"), context[0].answer)
        // An image radio answer gets its image from the field's options, keyed by the chosen
        // value.
        assertEquals(VitalAnswer.ImageRadio(VitalContextAnswer("s.png", "Sitting")), context[1].answer)
        // Image checkbox answers keep the order of the stored array, each paired with its image.
        assertEquals(VitalAnswer.ImageCheckBox(listOf(VitalContextAnswer("h.png", "Headache"), VitalContextAnswer("d.png", "Dizziness"))), context[2].answer)
        // Plain checkbox answers are joined with ", " into a single radio answer.
        assertEquals(VitalAnswer.Radio("Tired, Cold"), context[3].answer)
    }

    @Test
    fun aListedReadingNeedsItsBlueprint() {
        val reading = ResultItem("v1", "p1", "p1", "Pat", 5L, "BLOOD_PRESSURE", """{"Systolic": "120"}""", """{"Arm used": "Right"}""")
        val model = VitalParserHelper.convertToVitalTimeLineUIModel(reading, listOf(blueprint))!!
        // The title is the blueprint's display name, found through the reading's vital type.
        assertEquals(listOf("Blood Pressure", "v1", 5L, "Pat"), listOf(model.title, model.id, model.time, model.addedBy))
        assertEquals(listOf("Right"), model.context!!.map { (it.answer as VitalAnswer.Radio).answer })
        // A vital type with no matching blueprint yields null rather than a model.
        assertNull(VitalParserHelper.convertToVitalTimeLineUIModel(reading.copy(vitalType = "WEIGHT"), listOf(blueprint)))
    }
}
