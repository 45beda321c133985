package client.vital.models.latestvitals

/**
 * A patient's latest readings, one section per vital type with its blueprint; in each section the
 * readings run newest first and parameters is JSON text.
 */
data class LatestVitalsResponse(val vitalsSections: List<VitalsSectionsItem?>?)

data class VitalsSectionsItem(val vitalBlueprint: LatestVitalBlueprint?, val vitals: List<VitalsItem?>?)

data class LatestVitalBlueprint(val name: String?, val fields: List<FieldsItem?>?)

data class FieldsItem(val label: String?, val type: String?, val dataType: VitalDataType?)

enum class VitalDataType { STRING, NUMBER }

data class VitalsItem(val id: String?, val vitalType: String?, val takenOn: Long?, val parameters: String?)
