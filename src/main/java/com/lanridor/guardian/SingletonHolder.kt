/*
 * Lazily creates and caches one instance of T from an argument of type A.
 */
package com.lanridor.guardian

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    /**
     * The argument of the first successful call builds the instance, and later arguments are
     * ignored. If the creator throws, instance stays null and creator remains, so the next call
     * tries again.
     */
    fun getInstance(context: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        // Double-checked locking; the creator is released once the instance exists
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(context)
                instance = created
                creator = null
                created
            }
        }
    }
}
