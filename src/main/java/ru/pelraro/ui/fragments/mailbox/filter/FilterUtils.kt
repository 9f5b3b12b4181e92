package ru.pelraro.ui.fragments.mailbox.filter

object FilterUtils {

    /** The first filter ("all") lists the folder itself, without a search. */
    @JvmStatic
    fun isDefaultFilter(filter: Filter): Boolean = filter.type == Filter.Type.ALL

    /** Every filter but "all" runs a server search, so it is offered only with the FILTERS feature. */
    @JvmStatic
    fun isFeatureDependent(filter: Filter): Boolean = !isDefaultFilter(filter)

    /** Mass selection works on the plain folder list only. */
    @JvmStatic
    fun isFilterEnabled(filter: Filter): Boolean = isDefaultFilter(filter)
}
