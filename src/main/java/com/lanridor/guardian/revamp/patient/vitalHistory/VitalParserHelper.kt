package com.lanridor.guardian.revamp.patient.vitalHistory

import client.vital.models.Vital
import client.vital.models.vitalsbytype.ResultItem
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.lanridor.guardian.revamp.patient.timeline.VitalAnswer
import com.lanridor.guardian.revamp.patient.timeline.VitalContext
import com.lanridor.guardian.revamp.patient.timeline.VitalContextAnswer
import com.lanridor.guardian.revamp.patient.timeline.VitalReadings
import com.lanridor.guardian.revamp.patient.timeline.VitalTimeLineUIModel
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint

/**
 * Turns a reading's JSON text (parameters: label to value; context: question to answer, or to a
 * list of answers) into UI models, matching labels to the vital's blueprint ignoring case.
 */
object VitalParserHelper {
    private const val IMAGE_RADIO = "IMAGE_RADIO"
    private const val IMAGE_CHECKBOX = "IMAGE_CHECKBOX"

    inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)

    /**
     * Null for a vital type without a blueprint.
     */
    fun convertToVitalTimeLineUIModel(vital: ResultItem, blueprints: List<VitalBlueprint>): VitalTimeLineUIModel? {
        if (getVitalBluePrint(vital.vitalType ?: return null, blueprints) == null) return null
        return convertForVitalDetails(Vital(vital.id, vital.vitalType, vital.takenOn, vital.takenByName,
                vital.parameters, vital.context), blueprints)
    }

    /**
     * Without a blueprint the title is the vital type and no readings or context are shown.
     */
    fun convertForVitalDetails(vital: Vital, blueprints: List<VitalBlueprint>): VitalTimeLineUIModel {
        val blueprint = vital.vitalType?.let { getVitalBluePrint(it, blueprints) }
        val readings = vital.parameters?.let { getParametersList(getValuesAsMap(it), blueprint) }
        val context = if (blueprint == null) null else vital.context?.let { getContext(it, blueprint) }
        return VitalTimeLineUIModel(blueprint?.name ?: vital.vitalType, readings ?: arrayListOf(), context,
                id = vital.id, time = vital.takenOn, addedBy = vital.takenByName)
    }

    fun getVitalBluePrint(vitalType: String, blueprints: List<VitalBlueprint>): VitalBlueprint? =
            blueprints.firstOrNull { it.type == vitalType }

    /**
     * The blueprint's fields in order that have a value; null without a blueprint.
     */
    fun getParametersList(values: Map<String, String?>, blueprint: VitalBlueprint?): ArrayList<VitalReadings>? {
        if (blueprint == null) return null
        val byLabel = values.mapKeys { it.key.toLowerCase() }
        val readings = ArrayList<VitalReadings>()
        blueprint.fields?.forEach { field ->
            byLabel[field.label?.toLowerCase()]?.let {
                readings.add(VitalReadings(field.label, it, field.unit, field.minLimit ?: "", field.maxLimit ?: ""))
            }
        }
        return readings
    }

    /**
     * The blueprint's context questions in order that were answered. IMAGE_RADIO and IMAGE_CHECKBOX
     * answers carry the option's image; any other question gets its answers as text.
     */
    fun getContext(context: String, blueprint: VitalBlueprint): List<VitalContext> {
        val answers = Gson().fromJson<Map<String, Any?>>(context).mapKeys { it.key.toLowerCase() }
        return blueprint.context.orEmpty().mapNotNull { question ->
            val answer = answers[question.label?.toLowerCase()] ?: return@mapNotNull null
            val chosen = if (answer is List<*>) answer.map { it.toString() } else listOf(answer.toString())
            VitalContext(question.label, when (question.type) {
                IMAGE_RADIO -> VitalAnswer.ImageRadio(option(question, chosen.first()))
                IMAGE_CHECKBOX -> VitalAnswer.ImageCheckBox(chosen.map { option(question, it) })
                else -> VitalAnswer.Radio(chosen.joinToString(", "))
            })
        }
    }

    private fun option(question: Field, label: String) = VitalContextAnswer(question.options?.get(label), label)

    /**
     * The plain values of a JSON object by key (a list or object value, such as a to-do's feedback
     * questions, reads as null). Throws when the text is not a JSON object.
     */
    fun getValuesAsMap(parameters: String): Map<String, String?> = JsonParser().parse(parameters).asJsonObject.entrySet()
            .associate { it.key to it.value.takeIf { value -> value.isJsonPrimitive }?.asString }
}
