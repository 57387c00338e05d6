/*
 * Provides a Swing base for applications that show one document per window. `init` creates the
 * window and file managers, sets the macOS properties, and wires the desktop open-file, open-URI,
 * about and quit handlers plus the dock icon. `start` then gathers start documents and hands them,
 * with a first window, to a background closure. `setup` records each window/view pair in the
 * shared `state`, builds that window's menu bar, status bar and content, and `closeView` later
 * removes the pair and decides whether to close the window, reuse it for an empty view or exit.
 * `init` must run exactly once before `start`, which the asserts check when assertions are
 * enabled.
 */
package com.daltevex.application.document.swing

import com.daltevex.application.document.AbstractDocumentBasedApplication
import com.daltevex.application.document.CloseUICommand
import com.daltevex.application.document.Document
import com.daltevex.application.document.DocumentBasedApplication
import com.daltevex.application.document.DocumentBasedApplicationState
import com.daltevex.application.document.DocumentOpener
import com.daltevex.application.document.ExitUICommand
import com.daltevex.application.document.NewUICommand
import com.daltevex.application.document.OpenRecentUICommand
import com.daltevex.application.document.OpenUICommand
import com.daltevex.application.document.OpenURLUICommand
import com.daltevex.application.document.SaveAsUICommand
import com.daltevex.application.document.SaveUICommand
import com.daltevex.application.document.View
import com.daltevex.application.file.CPFileChooser
import com.daltevex.application.file.CPFileManager
import com.daltevex.application.file.DefaultFileManager
import com.daltevex.application.properties.DocumentBasedApplicationProperties
import com.daltevex.application.root.CPDragDropHere
import com.daltevex.application.status.CPStatusBar
import com.daltevex.application.window.CPWindowManager
import com.daltevex.application.window.SwingMFIWindowManager
import com.daltevex.common.command.Command
import com.daltevex.common.command.Future
import com.daltevex.common.command.FutureCommand
import com.daltevex.common.file.CPFile
import com.daltevex.common.logging.Logging
import com.daltevex.common.properties.Property
import java.awt.Desktop
import java.awt.Image
import java.awt.Taskbar
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.nio.file.Paths
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.RunnableFuture
import javax.swing.JFrame
import javax.swing.JMenuBar
import javax.swing.SwingUtilities
import kotlin.ExperimentalStdlibApi
import org.mkui.component.menu.CPMenu
import org.mkui.component.menu.CPMenuBar
import org.mkui.window.CPWindow

/**
 * Each window hosts one view of type V over a document of type D, and the windows live together in
 * the shared application state.
 */
@ExperimentalStdlibApi
abstract class SwingSDIDocumentBasedApplication<D : Document, V : View<D>> : AbstractDocumentBasedApplication<D, V>() {

    /**
     * Holds the window-to-view mapping and the recent list. It stays null until `init`, so `setup`
     * and `closeView` fail with a NullPointerException if called earlier.
     */
    @ExperimentalStdlibApi
    private var state: DocumentBasedApplicationState<D, V>? = null

    /**
     * Assigned once in `init`. Every use dereferences it with `!!`, so any window operation before
     * `init` throws.
     */
    var windowManager: CPWindowManager<V>? = null
        private set
    final override var fileManager: CPFileManager? = null
        private set

    /**
     * When true, `createMenuBar` adds a New command to the File menu.
     */
    protected var allowNewDocument = true
    /**
     * Decides whether `start(firstWindow)` fills the first window with `newDocument()` or with an
     * empty drag-and-drop view.
     */
    protected var startWithNewDocument = true
    /**
     * When true, closing the last remaining view always exits, even if it held a document.
     */
    protected var exitOnClose = false
    /**
     * Enables the install-directory scan in `start(fileUrl)` that opens a lone matching file.
     */
    protected var openFileAutomatic = true

    /**
     * Desktop handlers read this flag to choose between queuing an opener in `startDocuments` and
     * opening it at once. Because it turns true only at the end of `init`, events delivered while
     * `init` runs are queued.
     */
    private var initialized = false
    /**
     * `start(fileUrl)` asserts this is false, guarding against a second start.
     */
    internal var started = false

    /**
     * Collects openers from the command line, the desktop handlers and the install-directory scan.
     * The list is reachable by the start closure through the application reference.
     */
    internal val startDocuments: MutableList<DocumentOpener<D>> = ArrayList()

    /**
     * Queues the command on the event dispatch thread. A throwing command is logged and not
     * rethrown, so the exception never reaches the AWT event loop.
     */
    override fun runAsyncUIThread(command: Command) {
        SwingUtilities.invokeLater {
            try {
                command.execute()
            } catch (e: Throwable) {
                Logging.instance.process(e)
            }
        }
    }

    /**
     * Starts a fresh unpooled thread per command, and any exception is logged on that thread.
     */
    override fun runAsyncBackground(command: Command) {
        object : Thread() {
            override fun run() {
                try {
                    command.execute()
                } catch (e: Throwable) {
                    Logging.instance.process(e)
                }
            }
        }.start()
    }

    /**
     * The callback runs on the same background thread only after `execute` returns normally. A
     * null command or callback raises a NullPointerException, which is caught and logged like any
     * other failure.
     */
    override fun <C : Command?, R : Any?> runAsyncBackground(command: C?, callback: DocumentBasedApplication.Callback<C, R>?) {
        object : Thread() {
            override fun run() {
                try {
                    command!!.execute()
                    callback!!.execute(command)
                } catch (e: Throwable) {
                    Logging.instance.process(e)
                }
            }
        }.start()
    }

    /**
     * Runs the command inside a `FutureTask` on a new thread. Unlike `runAsyncBackground`, an
     * exception from `execute` is kept in the task rather than logged here.
     */
    override fun <C : FutureCommand<R>, R> runAsyncFuture(command: FutureCommand<R>?): Future<R>? {
        val callable: Callable<R> = Callable {
            command!!.execute()
        }
        val future = FutureTask<R>(callable)
        Thread(future).start()
        return SwingSDIDocumentBasedApplicationRunAsyncFutureClosure(future)
    }

    /**
     * Always null here, so the state built in `init` receives a null recent list unless a subclass
     * overrides this getter.
     */
    val recent: Array<String>?
        get() = null

    @ExperimentalStdlibApi
    override val applicationState: DocumentBasedApplicationState<D, V>?
        get() = state

    /**
     * Order matters: managers first, then system properties, then state, then desktop handlers and
     * the icon. The `initialized` flag is set only at the very end.
     */
    override fun init() {
        assert(!initialized)
        windowManager = SwingMFIWindowManager(this)
        fileManager = DefaultFileManager()

        // Mac OS X initialization
        System.setProperty("apple.laf.useScreenMenuBar", "true")
        // These properties are read by AWT on macOS. Setting them here, before `start` creates any
        // window, lets them take effect. The application name is also sent as the HTTP user agent.
        System.setProperty("apple.awt.application.name", name)
        @Suppress("DEPRECATION") System.setProperty("com.apple.mrj.application.apple.menu.about.name", name)
        System.setProperty("http.agent", name)
        state = DocumentBasedApplicationState(recent)
        // When no desktop object is available, no open, about or quit handlers are installed.
        val desktop = CPDesktop.instance
        if (desktop != null) {
            // A `NoSuchFieldError` raised while touching these `Desktop.Action` constants is
            // swallowed, leaving any remaining handlers unset.
            try {
                if (desktop.isSupported(Desktop.Action.APP_OPEN_FILE)) {
                    // Every file in the event gets its own opener. A failure on one file is logged
                    // and does not stop the others.
                    desktop.setOpenFileHandler { e ->
                        for (file in e.files) {
                            val cpFile = CPFile(file)
                            try {
                                val documentOpener = SwingSDIDocumentBasedApplicationOpenFileClosure(cpFile, this)
                                if (!initialized) {
                                    startDocuments.add(documentOpener)
                                } else {
                                    val window = createWindow()
                                    openAndShowDocument(window, documentOpener, cpFile)
                                }
                            } catch (e1: Throwable) {
                                Logging.instance.process(e1)
                            }
                        }
                    }
                }
                if (desktop.isSupported(Desktop.Action.APP_OPEN_URI)) {
                    // The URL's path part and its full external form are passed to
                    // `openRemoteDocument` when the application is already initialized. Before
                    // then, a closure holding the URL is queued instead.
                    desktop.setOpenURIHandler { e ->
                        val window = createWindow()
                        try {
                            val url = e.uri.toURL()
                            if (!initialized) {
                                startDocuments.add(SwingSDIDocumentBasedApplicationInitOpenURIClosure(this, url))
                            } else {
                                setup(window, createView(window, openRemoteDocument(url.file, url.toExternalForm(), null)))
                            }
                        } catch (e1: Throwable) {
                            Logging.instance.process(e1)
                        }
                    }
                }
                if (desktop.isSupported(Desktop.Action.APP_ABOUT)) {
                    // The About dialog is shown over whichever window the window manager reports
                    // as active.
                    desktop.setAboutHandler { e -> showAbout(windowManager!!.activeWindow) }
                }
                if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
                    // Quitting goes through `stop`, which triggers the closing step on the state
                    // and then terminates the JVM.
                    desktop.setQuitHandler { e, response -> stop() }
                }
            } catch (e: NoSuchFieldError) {
            }
        }

        // Java Dock Icon
        try {
            // If the `Taskbar` class is absent, the `NoClassDefFoundError` is printed and startup
            // continues. An `UnsupportedOperationException` from setting the icon is ignored,
            // while a `SecurityException` is logged.
            if (Taskbar.isTaskbarSupported()) {
                try {
                    if (applicationIcon != null) {
                        Taskbar.getTaskbar().iconImage = applicationIcon
                    }
                } catch (e: SecurityException) {
                    Logging.instance.process(e)
                } catch (e: UnsupportedOperationException) {
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
        // Set last, so openers arriving during `init` land in `startDocuments` rather than opening
        // windows against a half-built application.
        initialized = true
    }

    open fun showAbout(window: CPWindow?) {}
    /**
     * `showWindow` is computed before `firstWindow` is created, so it is true only when no window
     * existed yet. A `fileUrl` starting with "http" (which includes "https") becomes a URL opener,
     * and anything else is treated as a local path.
     */
    fun start(fileUrl: String?) {
        assert(initialized)
        assert(!started)
        val showWindow = windowManager!!.windowCount == 0
        val firstWindow = windowManager!!.createWindow()
        fileUrl?.let {
            try {
                if (it.startsWith("http")) {
                    startDocuments.add(SwingSDIDocumentBasedApplicationStartURLClosure(this, it))
                } else {
                    val cpFile = CPFile(File(it))
                    startDocuments.add(SwingSDIDocumentBasedApplicationOpenFileClosure(cpFile, this))
                }
            } catch (e: Throwable) {
                Logging.instance.process(e)
            }
        }

        // The scan runs only when nothing is queued yet, the flag is on, and no window existed
        // before. For example, if the first directory holds exactly one file with the extension,
        // that file is queued and the scan stops. If it holds two such files, that directory is
        // skipped and the next one is tried.
        if (startDocuments.isEmpty() && openFileAutomatic && showWindow) {
            try {
                for (directory in installLocations) {
                    // Matches only the first extension of the first open file type. An empty type
                    // or extension array throws, which the catch below logs.
                    val files = directory.listFiles { _, name -> name.endsWith(".${openFileTypes[0].extensions[0]}") }
                    if (files != null && files.size == 1) {
                        val file = files[0]
                        val cpFile = CPFile(file)
                        startDocuments.add(SwingSDIDocumentBasedApplicationOpenFileClosure(cpFile, this))
                        break
                    }
                }
            } catch (e: Throwable) {
                Logging.instance.process(e)
            }
        }
        // The queued openers and the first window are handed to a closure that runs on a
        // background thread, so `start` returns without loading anything itself.
        runAsyncBackground(SwingSDIDocumentBasedApplicationStartDocumentsClosure(firstWindow, this))
    }

    /**
     * The `LinkedHashSet` keeps the search order and drops exact duplicates. The order is the
     * empty relative path, `user.dir`, then the install4j app and exe directories, and each
     * property directory is added only if it is set and exists.
     */
    private val installLocations: Iterable<File>
        get() {
            val files = LinkedHashSet<File>()
            val currentRelativePath = Paths.get("")
            files.add(currentRelativePath.toFile())
            System.getProperty("user.dir")?.let { File(it).apply { if (exists()) files.add(this) } }

            System.getProperty("install4j.appDir")?.let { File(it).apply { if (exists()) files.add(this) } }
            System.getProperty("install4j.exeDir")?.let { File(it).apply { if (exists()) files.add(this) } }

            return files
        }

    /**
     * Fills the already created first window with either a new document or an empty view,
     * depending on `startWithNewDocument`.
     */
    internal fun start(firstWindow: CPWindow) {
        if (startWithNewDocument) {
            setup(firstWindow, createView(firstWindow, newDocument()))
        } else {
            setup(firstWindow, createView(firstWindow, null))
        }
    }

    /**
     * Closing is triggered on the state before the process exits, so listeners registered there
     * run first.
     */
    override fun stop() {
        applicationState!!.triggerClosing()
        System.exit(0)
    }

    override fun createWindow(): CPWindow {
        return windowManager!!.createWindow()
    }

    /**
     * The `window` argument is ignored: every shown document gets a newly created window.
     */
    override fun showDocument(window: CPWindow?, document: D?) {
        val window = createWindow()
        val view = createView(window, document)
        setup(window, view)
    }

    /**
     * The `window` argument is ignored. A new window is created and reserved before loading
     * starts, and the closure loads the document on a background thread and later fills that
     * window.
     */
    override fun openAndShowDocument(window: CPWindow?, documentOpener: DocumentOpener<D>, file: CPFile?) {
        val newWindow = createWindow()
        // The window is taken: the next document must not be offered the same one while this one loads
        windowManager!!.assign(null, newWindow, false)
        runAsyncBackground(SwingSDIDocumentBasedApplicationOpenAndShowDocumentClosure(documentOpener, newWindow, this, file))
    }

    /**
     * Applies the application icon to a native frame. With the default getter, the icon is null.
     */
    fun configureWindow(window: JFrame) {
        window.iconImage = applicationIcon
    }

    /**
     * Does nothing when the window has no view in the state.
     */
    @ExperimentalStdlibApi
    fun closeWindow(window: CPWindow?) {
        val view = applicationState!!.getView(window)
        if (view != null) {
            closeView(view)
        }
    }

    /**
     * Override to supply an icon for frames and the dock. A null value skips the dock icon in
     * `init`.
     */
    protected open val applicationIcon: Image?
        get() = null

    /**
     * Removing both the window and the view before adding them keeps the pairing one-to-one when
     * either is reused. For example, with the name "Editor" and a document named "a.txt", the
     * title becomes "Editor - a.txt". The menu and status bar are rebuilt on every call.
     */
    public override fun setup(window: CPWindow?, view: V?) {
        state!!.remove(window)
        state!!.remove(view)
        state!!.add(window, view)
        var title = name!!
        if (view!!.document != null) {
            title += " - " + view.document!!.documentState!!.name
        }
        window!!.nativeWindow.setTitle(title)
        view.customizeWindow(window)
        val menuBar = createMenuBar(window, view)
        val statusBar = createStatusBar(window, view)
        window.setMenuBar(menuBar)
        window.setStatusBar(statusBar)
        // With a document, the view's component becomes the content, and a drag-and-drop listener
        // is attached over the window component without being shown. Without one, the drop
        // placeholder itself becomes the content after subclass customization.
        if (view.document != null) {
            window.content = view.nativeComponent
            val dragDropHere = CPDragDropHere(window.nativeComponent)
            dragDropHere.addListener(listener)
        } else {
            val dragDropHere = CPDragDropHere(window.nativeComponent)
            customizeEmptyView(dragDropHere, window)
            dragDropHere.addListener(listener)
            window.content = dragDropHere
        }
        // The third argument is true only for an empty view, telling the window manager the window
        // holds no document.
        windowManager!!.assign(window.component, window, view.document == null)
    }

    /**
     * Hook for subclasses to decorate the placeholder shown in windows without a document.
     */
    protected open fun customizeEmptyView(dragDropHere: CPDragDropHere?, window: CPWindow?) {}

    /**
     * Builds the File menu in this order: New if allowed, Open…, Open URL…, the view's open
     * additions, the Open Recent submenu, an optional Reload, then Save and Save As only when
     * `saveFileTypes` is non-null, the view's save additions, and finally Close and Exit. The
     * native `JMenuBar` is returned.
     */
    protected fun createMenuBar(window: CPWindow, view: V): JMenuBar {
        val menuBar = CPMenuBar()
        val jMenuBar = menuBar.getNativeComponent()
        val fileMenu: CPMenu = menuBar.addMenu(view.properties.getProperty(DocumentBasedApplicationProperties.MENU_FILE_LABEL) as Property<String?>)
        if (allowNewDocument) {
            fileMenu.addAction(NewUICommand(this as DocumentBasedApplication<D, View<D>>, view))
        }
        fileMenu.addEllipsisAction(OpenUICommand(this as DocumentBasedApplication<D, View<D>>, view, window))
        fileMenu.addEllipsisAction(OpenURLUICommand(this, view))
        view.customizeFileOpen(fileMenu)
        val reopenMenu = fileMenu.addMenu(view.properties.getProperty(DocumentBasedApplicationProperties.MENU_OPENRECENT_LABEL) as Property<String?>)
        restoreReopen(reopenMenu, view)
        val reloadParameterUICommand = getReloadCommand(view)
        if (reloadParameterUICommand != null) {
            fileMenu.addAction(reloadParameterUICommand)
        }
        fileMenu.addSeparator()
        if (saveFileTypes != null) {
            fileMenu.addSeparator()
            val saveAsUICommand = SaveAsUICommand(this, view, window)
            fileMenu.addAction(SaveUICommand(this, view, window, saveAsUICommand))
            fileMenu.addEllipsisAction(saveAsUICommand)
        }
        view.customizeFileSave(fileMenu)
        fileMenu.addSeparator()
        fileMenu.addAction(CloseUICommand(this, view))
        fileMenu.addAction(ExitUICommand(this, view))
        view.customizeMenuBar(menuBar)
        return jMenuBar
    }

    private fun restoreReopen(reopenMenu: CPMenu, view: V) {
        populateReopen(reopenMenu, view)
    }

    /**
     * The menu is cleared first so that repeated population does not duplicate entries. Each
     * recent document state gets one Open Recent action, and a null recent list throws here.
     */
    private fun populateReopen(reopenMenu: CPMenu, view: V) {
        reopenMenu.removeAll()
        for (documentState in applicationState!!.recent!!) {
            reopenMenu.addAction(OpenRecentUICommand(this as DocumentBasedApplication<D, View<D>>, view, documentState!!))
        }
    }

    private fun saveReopen(reopenMenu: CPMenu?) {
    }

    /**
     * Each call yields a fresh status bar that the view may fill.
     */
    protected fun createStatusBar(window: CPWindow?, view: V): CPStatusBar {
        val statusBar = CPStatusBar()
        view.customizeStatusBar(statusBar)
        return statusBar
    }

    /**
     * The parent's close runs first, then the pair is removed from the state and the file manager.
     * If other views remain, only this window closes, or the app exits when there is no window.
     * For the last view, the app exits if `exitOnClose` is set or the view was empty; otherwise
     * the window is kept and reset to an empty view.
     */
    override fun closeView(view: V?) {
        super.closeView(view)
        val window = applicationState!!.getWindow(view)
        applicationState!!.remove(window)
        applicationState!!.remove(view)
        fileManager!!.removeWindow(window)
        if (!applicationState!!.isEmpty) { // more open views
            if (window != null) { // close window
                windowManager!!.closeWindow(window)
            } else { // just quit
                stop()
            }
        } else { // no more view open
            if (exitOnClose || view!!.document == null) { // close window, exit app
                windowManager!!.closeWindow(window!!)
                stop()
            } else { // use view for new document
                setup(window, createView(window, null))
            }
        }
    }

    /**
     * The file types are copied so the chooser cannot alter the application's array. A cancelled
     * dialog returns null and does nothing.
     */
    override fun openFileChooser(window: CPWindow) {
        val fileChooser = getFileChooser()!!
        fileChooser.setTitle("Open File")
        val fileTypes = openFileTypes
        fileChooser.setFileTypes(fileTypes.copyOf())
        val file = fileChooser.showOpenDialog(window)
        if (file != null) {
            try {
                val documentOpener = SwingSDIDocumentBasedApplicationOpenFileClosure(file, this)
                openAndShowDocument(window, documentOpener, file)
            } catch (e: Throwable) {
                Logging.instance.process(e)
            }
        }
    }

    private var fileChooser: CPFileChooser? = null

    /**
     * Created lazily on first use, then the same chooser serves every window.
     */
    fun getFileChooser(): CPFileChooser? {
        if (fileChooser == null) {
            fileChooser = CPFileChooser()
        }
        return fileChooser
    }

    // Drop Support
    private val listener: CPDragDropHere.Listener = SwingSDIDocumentBasedApplicationListenerClosure(this)

    companion object {
        private const val BACKGROUND_LOADING = true
        // Queues the task on the event dispatch thread and returns at once. Calling `get` blocks
        // until the task has run there.
        fun <T> invokeLater(callable: Callable<T>?): FutureTask<T> {
            val future = FutureTask(callable)
            SwingUtilities.invokeLater(future)
            return future
        }

        // On the event dispatch thread, the callable runs directly, because queuing it and waiting
        // would block the thread that must run it. Runtime and `InvocationTargetException` errors
        // are rethrown as they are, and other checked exceptions are wrapped in an
        // `InvocationTargetException`.
        @Throws(InterruptedException::class, InvocationTargetException::class)
        fun <T> invokeAndWait(callable: Callable<T>): T {
            if (SwingUtilities.isEventDispatchThread()) {
                try {
                    return callable.call()
                } catch (t: Exception) {
                    if (t is RuntimeException) {
                        throw t
                    } else if (t is InvocationTargetException) {
                        throw t
                    } else throw InvocationTargetException(t)
                }
            } else {
                try {
                    return invokeLater(callable).get()
                } catch (e: ExecutionException) {
                    val t = e.cause
                    if (t is RuntimeException) {
                        throw t
                    } else if (t is InvocationTargetException) {
                        throw t
                    } else throw InvocationTargetException(t)
                }
            }
        }

        // Runs the callable directly on the event dispatch thread, or queues it otherwise. `get`
        // then returns the result, and failures arrive as an `ExecutionException` instead of being
        // unwrapped.
        @Throws(InterruptedException::class, ExecutionException::class)
        fun <V> getFromEDT(callable: Callable<V>?): V {
            val f: RunnableFuture<V> = FutureTask<V>(callable)
            if (SwingUtilities.isEventDispatchThread()) {
                f.run()
            } else {
                SwingUtilities.invokeLater(f)
            }
            return f.get()
        }
    }
}
