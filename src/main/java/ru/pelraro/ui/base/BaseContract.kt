/*
 * Pairs the view and presenter contracts, each also extending FolderPasswordDialogHost so both can
 * receive folder login results.
 */
package ru.pelraro.ui.base

import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.ui.FolderPasswordDialogHost

class BaseContract {
    /**
     * BaseView extends [ErrorResolverView] & [FolderPasswordDialogHost]
     */
    interface BaseView : ErrorResolverView, FolderPasswordDialogHost

    /**
     * BasePresenter extends [CompositeAccessProcessor.HostComposition] & [FolderPasswordDialogHost]
     */
    interface BasePresenter : CompositeAccessProcessor.HostComposition, FolderPasswordDialogHost
}
