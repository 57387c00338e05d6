// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package com.daltevex.common.properties

class Property<T>(var value: T)
