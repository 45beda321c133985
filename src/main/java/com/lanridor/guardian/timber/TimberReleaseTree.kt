package com.lanridor.guardian.timber

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

/**
 * Release logging: warnings and errors go to Crashlytics, everything else is dropped.
 */
class TimberReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.WARN || priority == Log.ERROR) {
            Crashlytics.log(priority, tag, message)
            if (t != null) {
                Crashlytics.logException(t)
            }
        }
    }
}
