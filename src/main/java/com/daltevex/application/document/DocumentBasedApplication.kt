package com.daltevex.application.document

import com.daltevex.application.file.CPFileManager
import com.daltevex.common.command.Command
import com.daltevex.common.command.Future
import com.daltevex.common.command.FutureCommand
import com.daltevex.common.file.CPFile
import com.daltevex.common.file.FileType
import org.mkui.window.CPWindow

/**
 * A document application: its windows each show one view of a document.
 */
interface DocumentBasedApplication<D : Document, V : View<D>> {
    /** The types that Save As offers; null: no Save items. */
    val saveFileTypes: Array<FileType>?

    val applicationState: DocumentBasedApplicationState<D, V>?

    val fileManager: CPFileManager?

    fun init()

    fun stop()

    fun runAsyncUIThread(command: Command)

    fun runAsyncBackground(command: Command)

    fun <C : Command?, R : Any?> runAsyncBackground(command: C?, callback: Callback<C, R>?)

    fun <C : FutureCommand<R>, R> runAsyncFuture(command: FutureCommand<R>?): Future<R>?

    fun createWindow(): CPWindow

    fun newDocument(): D?

    @Throws(OpenDocumentException::class)
    fun openLocalDocument(file: CPFile, documentState: DocumentState?, window: CPWindow?): D

    @Throws(OpenDocumentException::class)
    fun openRemoteDocument(name: String, url: String, documentState: DocumentState?): D

    /** Writes the document to the file: the counterpart of openLocalDocument. */
    fun saveDocument(document: D, file: CPFile)

    fun openFileChooser(window: CPWindow)

    fun showDocument(window: CPWindow?, document: D?)

    fun openAndShowDocument(window: CPWindow?, documentOpener: DocumentOpener<D>, file: CPFile?)

    fun setup(window: CPWindow?, view: V?)

    fun closeView(view: V?)

    /** Runs after the command, with it, in runAsyncBackground. */
    fun interface Callback<C, R> {
        fun execute(command: C?): R
    }
}
