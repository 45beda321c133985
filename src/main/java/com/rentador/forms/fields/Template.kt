package com.rentador.forms.fields

/**
 * One field of a form with its answer. Choice kinds (RADIO, CHECKBOX) answer with the options
 * picked, the other kinds (TEXT, NUMBER, DATE...) with one text, so each has its own class;
 * TemplateGsonDeserializer picks it by `type`.
 */
abstract class Template(val id: String?, val label: String?, val type: String?)

class TextTemplate(id: String?, label: String?, type: String?, val value: String?) : Template(id, label, type)

class ChoiceTemplate(id: String?, label: String?, type: String?, val options: List<String>?, val value: List<String>?)
    : Template(id, label, type) {
    companion object {
        val TYPES = listOf("RADIO", "CHECKBOX")
    }
}
