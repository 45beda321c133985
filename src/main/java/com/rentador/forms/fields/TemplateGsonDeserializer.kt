/*
 * Lets Gson read a Template by choosing a concrete subclass from the object's `type` field.
 */
package com.rentador.forms.fields

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a field as the class of its `type`. */
class TemplateGsonDeserializer : JsonDeserializer<Template> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Template {
        // A missing or JSON-null type gives null, which falls through to TextTemplate.
        // asJsonObject throws if the element is not an object.
        val type = json.asJsonObject.get("type")?.takeUnless { it.isJsonNull }?.asString
        return context.deserialize(json, if (type in ChoiceTemplate.TYPES) ChoiceTemplate::class.java else TextTemplate::class.java)
    }
}
