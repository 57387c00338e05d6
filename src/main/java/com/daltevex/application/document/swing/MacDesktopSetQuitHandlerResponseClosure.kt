package com.daltevex.application.document.swing

import java.awt.desktop.QuitResponse

/** The response that the application's quit handler gets on macOS, where MacDesktop itself cancels the system's quit. */
class MacDesktopSetQuitHandlerResponseClosure : QuitResponse {
    override fun performQuit() {}

    override fun cancelQuit() {}
}
