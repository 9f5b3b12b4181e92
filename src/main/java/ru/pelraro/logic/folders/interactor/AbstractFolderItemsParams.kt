package ru.pelraro.logic.folders.interactor

import java.io.Serializable

/**
 * Params of the lists whose items the folder screen loads itself: a folder, or a folder seen
 * through a filter.
 */
interface AbstractFolderItemsParams<Container : Serializable?> : ItemsListParams<Container>
