package com.vk.lists

/** A helper following [view] (refresh, scrolling to the end) that loads nothing until reload(). */
fun PaginationHelper.Builder.build(view: AbstractPaginatedView): PaginationHelper =
    create().also { it.attach(view) }

/** A helper bound to [view] that loads the first page as the builder says (reload on bind / on empty). */
fun PaginationHelper.Builder.buildAndBind(view: AbstractPaginatedView): PaginationHelper =
    create().also { it.bind(view) }
