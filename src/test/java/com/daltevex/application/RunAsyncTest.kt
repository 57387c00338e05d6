/*
 * Tests the editor's asynchronous helpers: runs on the event thread or in the background, a
 * callback after a command, cancellable futures, and the static bridges invokeLater, invokeAndWait
 * and getFromEDT. Each task reports by putting a value on a shared blocking queue, and the test
 * thread takes the values in arrival order. Thread placement is checked with
 * SwingUtilities.isEventDispatchThread, and faults are checked by identity or type.
 */
package com.daltevex.application

import com.daltevex.application.document.DocumentBasedApplication
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication
import com.daltevex.application.example.TextEditor
import com.daltevex.common.command.Command
import com.daltevex.common.command.FutureCommand
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RunAsyncTest {
    private val editor = TextEditor()
    /**
     * Tasks on other threads put into this queue while the test thread polls it, so values are
     * read in the order the tasks produced them.
     */
    private val answers = LinkedBlockingQueue<Any>()

    /**
     * poll returns null after five seconds with nothing queued, so a task that never runs fails an
     * assertion instead of hanging the test.
     */
    private fun next() = answers.poll(5, TimeUnit.SECONDS)

    @Test
    fun `commands run on the event thread or in the background, the callback after with the command`() {
        editor.runAsyncUIThread { answers.put(SwingUtilities.isEventDispatchThread()) }
        assertEquals(true, next())
        editor.runAsyncBackground { answers.put(SwingUtilities.isEventDispatchThread()) }
        assertEquals(false, next())
        val command = Command { answers.put("command") }
        // The callback is handed the command that ran, and it!! fails on null; the command's own
        // put happens first.
        editor.runAsyncBackground(command, DocumentBasedApplication.Callback<Command, Unit> { answers.put(it!!) })
        // listOf evaluates the two next() calls left to right, so this also checks that the
        // command ran before its callback.
        assertEquals(listOf("command", command), listOf(next(), next()))
    }

    @Test
    fun `a future answers get and isDone, and can be cancelled`() {
        // runAsyncFuture returns a nullable future, and !! asserts one was given; get blocks until
        // the task yields 42.
        val future = editor.runAsyncFuture<FutureCommand<Int>, Int> { 42 }!!
        assertEquals(42, future.get())
        assertTrue(future.isDone())
        assertFalse(future.isCancelled())
        val latch = CountDownLatch(1)
        // The latch is never counted down, so this task stays in await and cannot be done before
        // the cancel below.
        val slow = editor.runAsyncFuture<FutureCommand<Int>, Int> { latch.await(); 1 }!!
        assertFalse(slow.isDone())
        // cancel answers true because the task had not finished; true also allows interrupting the
        // blocked await.
        assertTrue(slow.cancel(true))
        assertTrue(slow.isCancelled() && slow.isDone())
    }

    @Test
    fun `invokeLater, invokeAndWait and getFromEDT run on the event thread and hand a fault on`() {
        val onEventThread = Callable { SwingUtilities.isEventDispatchThread() }
        // invokeLater hands back something whose get yields the callable's result, here true
        // because it ran on the event thread.
        assertTrue(SwingSDIDocumentBasedApplication.invokeLater(onEventThread).get())
        assertTrue(SwingSDIDocumentBasedApplication.invokeAndWait(onEventThread))
        assertTrue(SwingSDIDocumentBasedApplication.getFromEDT(onEventThread))
        val fault = IllegalStateException("fault")
        val failing = Callable<Unit> { throw fault }
        // An unchecked exception comes out of invokeAndWait as the very same instance, not
        // wrapped.
        assertSame(fault, assertThrows<IllegalStateException> { SwingSDIDocumentBasedApplication.invokeAndWait(failing) })
        // the same from the event thread itself
        assertSame(fault, assertThrows<IllegalStateException> { onEdt { SwingSDIDocumentBasedApplication.invokeAndWait(failing) } })
        // A checked IOException is instead wrapped in InvocationTargetException.
        assertThrows<InvocationTargetException> { SwingSDIDocumentBasedApplication.invokeAndWait(Callable<Unit> { throw IOException() }) }
    }
}
