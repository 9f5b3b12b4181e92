/*
 * Declares the contract for a button that shows a date's day number and opens a date picker when
 * tapped, along with holders for its sizes and colors and a builder. Callers set the required
 * collaborators on Factory through chained setters, and create then ties them to one view. The
 * resulting delegate is styled through setSizes and setPaddings and is filled in by bind.
 */
package ru.pelraro.remotelayout.presentation.delegate.datepicker

import android.view.View
import androidx.fragment.app.FragmentManager
import ru.pelraro.remotelayout.domain.entity.button.DatePickerButton
import ru.pelraro.remotelayout.presentation.Paddings
import ru.pelraro.remotelayout.utils.analytics.RemoteLayoutAnalytics
import ru.pelraro.ui.datepicker.DateTimePickerDialog

interface DatePickerButtonDelegate {

    class Sizes(
        val text: Int,
        val icon: Int
    )

    class Colors(
        val textColor: Int,
        val tintColor: Int
    )

    /**
     * Builder whose setters each return the same instance so the calls chain. The four lateinit
     * fields must be set before create, otherwise reading them throws
     * UninitializedPropertyAccessException; colors, sizes and paddings stay null here.
     */
    class Factory() {
        private var colors: Colors? = null
        private var sizes: Sizes? = null
        private var paddings: Paddings? = null
        private lateinit var analytics: RemoteLayoutAnalytics
        private lateinit var fragmentManager: FragmentManager
        private lateinit var dialogTitle: String
        private lateinit var dateTimePickerObserver: DateTimePickerDialog.DateTimePickerObserver

        fun setAnalytics(analytics: RemoteLayoutAnalytics) = apply { this.analytics = analytics }

        fun setFragmentManager(fragmentManager: FragmentManager) = apply { this.fragmentManager = fragmentManager }

        fun setDialogTitle(dialogTitle: String) = apply { this.dialogTitle = dialogTitle }

        fun setDateTimePickerObserver(observer: DateTimePickerDialog.DateTimePickerObserver) =
            apply { this.dateTimePickerObserver = observer }

        fun create(datePickerButtonView: View): DatePickerButtonDelegate {
            return DatePickerButtonDelegateImpl(
                analytics,
                datePickerButtonView,
                fragmentManager,
                dialogTitle,
                dateTimePickerObserver,
                colors,
                sizes,
                paddings
            )
        }
    }

    fun bind(datePickerButton: DatePickerButton)

    fun setSizes(sizes: Sizes)

    fun setPaddings(paddings: Paddings)
}
