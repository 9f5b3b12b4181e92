/*
 * Selects which transports apply: all of them, only the listed ones, or all but the listed ones.
 */
package com.vk.pushme.model

sealed class SpecifyTransportOption {
  object AllTransports : SpecifyTransportOption()

  class Include(vararg transports: Transport) : SpecifyTransportOption() {
    val transports: Array<out Transport> = transports

    init {
      // An empty list is rejected here, because AllTransports already covers the unrestricted
      // case.
      require(transports.isNotEmpty())
    }
  }

  class Exclude(vararg transports: Transport) : SpecifyTransportOption() {
    val transports: Array<out Transport> = transports

    init {
      require(transports.isNotEmpty())
    }
  }
}
