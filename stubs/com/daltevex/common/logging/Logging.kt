// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package com.daltevex.common.logging

class Logging private constructor() {
    /** Reports a throwable: its stack trace goes to the error stream. */
    fun process(t: Throwable) {
        t.printStackTrace()
    }

    companion object {
        val instance = Logging()
    }
}
