/*
 * Keeps one process-wide cache of the catalog search placeholder. A reload cancels any running
 * request and marks the state Loading. It then fetches the search catalog through superappApi,
 * flattens its sections into CatalogItem rows and publishes Success or Failure. States go out
 * through a BehaviorSubject, so late subscribers get the latest published state. The in-flight
 * request handle doubles as a guard that lets loadPlaceholder skip work while a fetch is running.
 */
package com.vk.superapp.apps.redesignv2.search

import androidx.annotation.UiThread

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection
import com.vk.superapp.api.dto.app.catalog.section.AppsCategoriesSection
import com.vk.superapp.api.dto.app.catalog.section.AppsHorizontalListSection
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.superappApi

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object VKAppsCatalogSearchCache {

    sealed class State {
        object Loading : State()
        class Success(val data: List<CatalogItem>) : State()
        class Failure(val e: Throwable) : State()
    }

    private var requestDisposable: Disposable? = null

    private val placeholderSections = BehaviorSubject.create<State>()

    val placeholderSectionsObservable: Observable<State> = placeholderSections

    @Volatile
    private var placeholderState: State = State.Loading

    /**
     * Each section with a header first adds a header row: Recent when it is the horizontal list
     * whose sectionId is "recent", otherwise Regular. A horizontal list then adds one row, a
     * categories section adds one row per category indexed from 0, and other types add only their
     * header.
     */
    private fun mapToSearchSections(sections: List<AppsCatalogSection>) = sections.fold(mutableListOf<CatalogItem>()) { acc, section ->
        section.header?.let { header ->
            acc.add(
                if (section is AppsHorizontalListSection && section.sectionId == "recent") {
                    CatalogItem.Header.Recent(section.id, section.trackCode, section.sectionId, header)
                } else {
                    CatalogItem.Header.Regular(section.id, section.trackCode, section.sectionId, header)
                }
            )
        }
        when (section) {
            is AppsHorizontalListSection -> acc.add(CatalogItem.Section.ListItem.HorizontalList(section.id, section.apps, section.trackCode))
            is AppsCategoriesSection -> {
                acc.addAll(section.categories.mapIndexed { index, category ->
                    CatalogItem.Section.Category(category, index, section.trackCode)
                })
            }
            else -> Unit
        }
        acc
    }

    /**
     * Loading is a single object, so a repeated Loading is dropped, including the first one, since
     * the field starts as Loading. Success and Failure are compared by reference, so each new
     * result is emitted.
     */
    private fun setLastPlaceholderSections(state: State) {
        if (placeholderState != state) {
            placeholderState = state
            placeholderSections.onNext(state)
        }
    }

    private fun clearRequest() {
        requestDisposable = null
    }

    fun clear() {
        requestDisposable?.dispose()
        requestDisposable = null
    }

    @UiThread
    fun loadPlaceholder() {
        if (requestDisposable != null) return
        reloadPlaceholder()
    }

    @UiThread
    fun reloadPlaceholder() {
        clear() // clear request, because it might be already running
        setLastPlaceholderSections(State.Loading)
        requestDisposable = superappApi.app
            .sendAppsGetMiniAppsCatalogSearch(WebApiApplication.baseAppFields)
            .map { mapToSearchSections(it.sections) }
            .doFinally(::clearRequest)
            .subscribe(
                { setLastPlaceholderSections(State.Success(it)) },
                { setLastPlaceholderSections(State.Failure(it)) }
            )
    }

}
