/*
 * Stand-in for Crashlytics' core kit, which is not served: it only holds the disabled flag.
 */
package com.crashlytics.android.core

import io.fabric.sdk.android.Kit

class CrashlyticsCore private constructor(val disabled: Boolean) : Kit() {
    class Builder {
        private var disabled = false
        fun disabled(disabled: Boolean) = apply { this.disabled = disabled }
        fun build() = CrashlyticsCore(disabled)
    }
}
