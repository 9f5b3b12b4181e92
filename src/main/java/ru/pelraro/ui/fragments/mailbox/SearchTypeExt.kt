/*
 * Maps each SearchType to the SearchMailsFragment.SearchTypeInfo constant of the same name and
 * exposes that info's search factory and title string resource. The when has no else branch, so a
 * new SearchType value needs its own branch here.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.annotation.StringRes

fun SearchType.searchFactory(): SearchMailsFragment.SearchFactory = searchTypeInfo().searchFactory

@StringRes
fun SearchType.titleResource(): Int = searchTypeInfo().titleResource

private fun SearchType.searchTypeInfo(): SearchMailsFragment.SearchTypeInfo = when (this) {
    SearchType.TEXT -> SearchMailsFragment.SearchTypeInfo.TEXT
    SearchType.FROM -> SearchMailsFragment.SearchTypeInfo.FROM
    SearchType.TO -> SearchMailsFragment.SearchTypeInfo.TO
    SearchType.SUBJECT -> SearchMailsFragment.SearchTypeInfo.SUBJECT
}
