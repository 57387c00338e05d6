// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package com.daltevex.common.file

import java.io.File

class CPFile(val file: File)
