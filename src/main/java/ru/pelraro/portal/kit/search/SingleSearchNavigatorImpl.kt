/*
 * Implements SingleSearchNavigator with a stored context and a nested ResultReceiver that turns
 * filter picker results into callbacks. FiltersResultReceiver holds up to three optional
 * listeners, for a date range, a folder and a transaction category. On each result it reads the
 * matching values from the bundle through AdvancedFiltersPickersActivity helpers and calls each
 * listener whose values are all present.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import java.util.Date
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.portal.kit.config.search.SingleSearchNavigator
import ru.pelraro.ui.AdvancedFiltersPickersActivity

internal class SingleSearchNavigatorImpl(appContext: Context) : SingleSearchNavigator {

    private val context: Context = appContext

    companion object

    /**
     * Because no Handler is passed to ResultReceiver, onReceiveResult runs directly on the thread
     * that delivers the result instead of being posted to a looper.
     */
    private class FiltersResultReceiver protected constructor() : ResultReceiver(null) {
        private var dateListener: ((Date, Date) -> Unit)? = null
        private var folderListener: ((Long, String) -> Unit)? = null
        private var transactionListener: ((String, String) -> Unit)? = null

        /**
         * Both dates are required: a bundle with only a begin date, or only an end date, produces
         * no callback.
         */
        private fun dispatchDateSelection(data: Bundle, onDateSelected: (Date, Date) -> Unit) {
            val dateFrom: Date? = AdvancedFiltersPickersActivity.getBeginDate(data)
            val dateTo: Date? = AdvancedFiltersPickersActivity.getEndDate(data)
            if (dateFrom != null && dateTo != null) {
                onDateSelected(dateFrom, dateTo)
            }
        }

        private fun dispatchFolderSelection(
            data: Bundle,
            onFolderSelected: (Long, String) -> Unit
        ) {
            val folder: MailBoxFolder? = AdvancedFiltersPickersActivity.getFolder(data)
            val folderName: String? = AdvancedFiltersPickersActivity.getFolderName(data)
            // The callback gets the folder's numeric id plus the name stored separately in the
            // bundle, not the MailBoxFolder itself. Nothing is sent if either value is missing.
            if (folder != null && folderName != null) {
                val id = folder.id
                onFolderSelected(id, folderName)
            }
        }

        private fun dispatchTransactionSelection(
            data: Bundle,
            onTransactionSelected: (String, String) -> Unit
        ) {
            val category: MailItemTransactionCategory? =
                AdvancedFiltersPickersActivity.getTransactionCategory(data)
            val categoryName: String? =
                AdvancedFiltersPickersActivity.getTransactionCategoryName(data)
            if (category != null && categoryName != null) {
                // The first argument is category.name and the second is the name stored separately
                // in the bundle. Both must be non-null for the callback to run.
                onTransactionSelected(category.name, categoryName)
            }
        }

        /**
         * resultCode is ignored and a null bundle is dropped. One result can fire several
         * listeners, in the order date, folder, transaction, each only if its listener is set.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultData != null) {
                dateListener?.let { onDateSelected ->
                    dispatchDateSelection(resultData, onDateSelected)
                }
                folderListener?.let { onFolderSelected ->
                    dispatchFolderSelection(resultData, onFolderSelected)
                }
                transactionListener?.let { onTransactionSelected ->
                    dispatchTransactionSelection(resultData, onTransactionSelected)
                }
            }
        }
    }
}
