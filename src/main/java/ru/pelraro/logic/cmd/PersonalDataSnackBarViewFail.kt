/*
 * Reports a wrong snackbar host view through an asserter that is looked up by name. For a non-null
 * view, checkSnackBarView collects the view's tag, its resource name and the container found by
 * findContainerView. For a null view it records only that fact. In both cases it sends a single
 * report with a private marker exception.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Description
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.utils.Locator

class PersonalDataSnackBarViewFail(private val context: Context) {

    /**
     * Used only as the throwable passed with the report.
     */
    private class WrongViewException : Exception()

    /**
     * Walks up the parent chain and returns the first CoordinatorLayout, or the first FrameLayout
     * with the content id. If neither is found, it returns the last FrameLayout passed on the way
     * up, which is the one nearest the root, or null when there is none.
     */
    private fun findContainerView(view: View?): ViewGroup? {
        var mainView: View? = view
        var lastContainer: ViewGroup? = null
        while (mainView != null) {
            if (mainView is CoordinatorLayout) {
                return mainView
            }

            if (mainView is FrameLayout) {
                if (mainView.id == android.R.id.content) {
                    return mainView
                }
                lastContainer = mainView
            }

            val parent = mainView.parent
            // Stops the walk when the parent is not a View, for example at the view root.
            mainView = if (parent is View) parent else null
        }

        return lastContainer
    }

    fun checkSnackBarView(view: View?) {
        val asserter: Asserter = AsserterFactory.create(
                Locator.locate(context, AsserterConfigFactory::class.java).createByName(
                        "PersonalDataSnackBarViewFail"))
        val descriptions = ArrayList<Description>()
        if (view != null) {
            var resName: String? = null
            var tag: String? = null
            // Any exception is swallowed. The tag is read first, so a failure there also leaves
            // resName null, and the descriptions then show "null".
            try {
                tag = view.tag.toString()
                resName = view.resources.getResourceName(view.id).toString()
            } catch (ignored: Exception) {
            }

            descriptions.add(Descriptions.constant("View tag: " + tag + " if null that mean we get wrong view"))
            descriptions.add(Descriptions.constant("View resource name: " + resName + " if null that mean we get wrong view"))
            // The container found is inserted with its toString; it reads "null" when no suitable
            // ancestor exists.
            descriptions.add(Descriptions.constant("View parent: " + findContainerView(view) + " is parent null our View has mistake"))
        } else {
            descriptions.add(Descriptions.constant("View for snackbar is null"))
        }
        // Called on every path, whether or not the view was null, so each call produces exactly
        // one report.
        asserter.report("PersonalDataProcessingPrefActivity has returned wrong View for snackbar check asserter",
                WrongViewException(),
                Descriptions.composite(descriptions))
    }
}
