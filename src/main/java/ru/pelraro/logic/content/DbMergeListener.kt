package ru.pelraro.logic.content

/**
 * Hears one database merge of rows of type T: the start with the incoming rows, each row added
 * or changed at its index, and the end.
 */
interface DbMergeListener<T> {

    fun onMergeStarted(newElements: List<T>)

    fun onElementAdded(element: T, logicFolderId: Int)

    fun onElementChanged(element: T, old: T, logicFolderId: Int)

    fun onMergeCompleted()
}
