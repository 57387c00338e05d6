// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package com.daltevex.common.command

interface Future<R> {
    fun isCancelled(): Boolean

    fun isDone(): Boolean

    @Throws(Exception::class)
    fun get(): R

    fun cancel(mayInterruptIfRunning: Boolean): Boolean
}
