/*
 * Adapts a java.util.concurrent FutureTask to the application's Future interface. Each method
 * forwards directly to the task.
 */
package com.daltevex.application.document.swing

import com.daltevex.common.command.Future

import java.util.concurrent.FutureTask

class SwingSDIDocumentBasedApplicationRunAsyncFutureClosure<R>(private val future: FutureTask<R>) : Future<R> {
    override fun isCancelled(): Boolean {
        return future.isCancelled
    }

    override fun isDone(): Boolean {
        return future.isDone
    }

    @Throws(Exception::class)
    override fun get(): R {
        // This blocks until the task completes. It rethrows the FutureTask exceptions, such as
        // ExecutionException or CancellationException.
        return future.get()
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return future.cancel(mayInterruptIfRunning)
    }
}
