/*
 * Multiple-record creator that also offers a pairwise matches check on untyped values.
 */
package ru.pelraro.logic.cmd.sync.base.creators

interface MultipleCommandCreatorWithMatcher<P> : BaseMultipleCommandCreator<P> {
    fun matches(first: Any, second: Any): Boolean
}
