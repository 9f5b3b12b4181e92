package ru.pelraro.logic.folders.interactor

/**
 * Interactor of the search results list.
 */
interface SearchItemsInteractor : ItemsListInteractor
