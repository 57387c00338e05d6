// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package com.daltevex.common.file

/** A kind of file, known by its extensions (without the '.'); the first one is the default. */
class FileType(val extensions: Array<String>)
