/*
 * Defines the events that editing an existing mail filter adds to the new-filter event stream: a
 * request to save changes, the loaded sender list and a load failure. The interactor posts them
 * and the presenter maps each one to a view call. The two data-carrying classes compare by value,
 * so two events with equal contents are equal.
 */
package ru.pelraro.ui.fragments.mailbox.filter.editfilter

import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor

interface EditFilterInteractor : NewFilterInteractor {
    /**
     * Carries everything needed to update a stored filter; the presenter reads the folder id, read
     * flag and inbox flag out of filterState.
     */
    class UpdateFilter(
        private val account: String,
        private val filterState: NewFilterInteractor.FilterState,
        private val fromEmails: List<String>,
        private val filterId: String
    ) : NewFilterInteractor.Event() {
        fun getAccount(): String {
            return account
        }

        fun getFilterState(): NewFilterInteractor.FilterState {
            return filterState
        }

        fun getFromEmails(): List<String> {
            return fromEmails
        }

        fun getFilterId(): String {
            return filterId
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateFilter) return false
            if (account != other.account) return false
            if (filterState != other.filterState) return false
            if (fromEmails != other.fromEmails) return false
            return filterId == other.filterId
        }

        /**
         * Combines the four field hashes with the multiplier 31, in the same order equals compares
         * them, so equal events hash alike.
         */
        override fun hashCode(): Int {
            var result = account.hashCode()
            result = 31 * result + filterState.hashCode()
            result = 31 * result + fromEmails.hashCode()
            result = 31 * result + filterId.hashCode()
            return result
        }

        override fun toString(): String {
            return "UpdateFilter(account=$account, filterState=$filterState, fromEmails=$fromEmails, filterId=$filterId)"
        }
    }

    class FilterFromEmailsLoaded(private val fromEmails: List<String>) : NewFilterInteractor.Event() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterFromEmailsLoaded) return false

            if (fromEmails != other.fromEmails) return false

            return true
        }

        override fun hashCode(): Int {
            return fromEmails.hashCode()
        }

        override fun toString(): String {
            return "FilterFromEmailsLoaded(fromEmails=$fromEmails)"
        }

        fun getFromEmails(): List<String> {
            return fromEmails
        }
    }

    /**
     * Holds no data, so every load failure is the same instance and the presenter matches it by
     * type.
     */
    object UnableToLoadFilter : NewFilterInteractor.Event()
}
