package com.vk.superapp.apps.redesignv2

/** What a catalog screen's fragment opens on the delegate's request. */
interface VKAppsCatalogFragmentImpl {
    fun openSearch()

    fun openAllCategories()

    /** Opens the section [sectionId] with [title] (null: the section's own). */
    fun openSection(sectionId: String, title: String?)
}
