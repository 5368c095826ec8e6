// Stand-in for the maker's logging library: writes to android.util.Log.
package com.ixrevan.log

import android.util.Log

object AppLogger {
    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}

/** The tag for owner's log lines: its class's simple name. */
fun logTag(owner: Any): String = owner.javaClass.simpleName
