/*
 * Holds the File and Open Recent labels under their keys; getProperty gives null for other keys,
 * and subclasses may override it.
 */
package com.daltevex.application.properties

import com.daltevex.common.properties.Property

/**
 * The labels of a document application, by key.
 */
open class DocumentBasedApplicationProperties {
    private val properties = mapOf(
        MENU_FILE_LABEL to Property<String?>("File"),
        MENU_OPENRECENT_LABEL to Property<String?>("Open Recent"),
    )

    open fun getProperty(key: String): Property<*>? = properties[key]

    companion object {
        const val MENU_FILE_LABEL = "menu.file.label"
        const val MENU_OPENRECENT_LABEL = "menu.openrecent.label"
    }
}
