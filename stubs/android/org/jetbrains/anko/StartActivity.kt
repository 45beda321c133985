/*
 * Stand-in for Anko's startActivity helper (Anko is not served here): starts the activity T with
 * the pairs as its extras.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val extras = Bundle()
    params.forEach { (key, value) ->
        if (value is Parcelable) extras.putParcelable(key, value) else extras.putSerializable(key, value as Serializable?)
    }
    startActivity(Intent(this, T::class.java).putExtras(extras))
}
