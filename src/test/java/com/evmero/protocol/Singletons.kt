package com.evmero.protocol

import com.evmero.protocol.shareprence.VpSpGetUtil
import com.evmero.protocol.shareprence.VpSpSaveUtil
import com.evmero.protocol.util.MultiAlarmSp

/**
 * Robolectric gives each test a new Application but keeps static fields, so the library's
 * singletons would still write through the first test's context. Dropping them before a test
 * makes it start as a new process does.
 */
fun dropSingletons() {
    listOf(VpSpSaveUtil::class.java to "mVpSpSaveUtil", VpSpGetUtil::class.java to "mVpSpGetUtil", MultiAlarmSp::class.java to "instance")
            .forEach { (type, field) -> type.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
}
