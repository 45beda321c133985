/*
 * Stand-in for Crashlytics (com.crashlytics.android), which is not served: what it is given goes
 * to the device log, and nothing is reported anywhere.
 */
package com.crashlytics.android

import android.util.Log
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Kit

class Crashlytics private constructor(val core: CrashlyticsCore?) : Kit() {
    class Builder {
        private var core: CrashlyticsCore? = null
        fun core(core: CrashlyticsCore) = apply { this.core = core }
        fun build() = Crashlytics(core)
    }

    companion object {
        @JvmStatic
        fun log(priority: Int, tag: String?, message: String) {
            Log.println(priority, tag ?: "Crashlytics", message)
        }

        @JvmStatic
        fun log(message: String) {
            Log.i("Crashlytics", message)
        }

        @JvmStatic
        fun logException(throwable: Throwable) {
            Log.e("Crashlytics", "non-fatal", throwable)
        }
    }
}
