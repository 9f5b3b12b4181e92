/*
 * Presenter logic for editing identity cards (phones, emails and addresses): it loads and caches
 * labels, deletes a card by its type, and adds or edits entries, reporting each outcome through
 * the View callbacks. Each request is a Single from superappApi.identity whose subscription goes
 * into one CompositeDisposable, so destroy cancels all pending work. Requests made after destroy
 * are disposed as soon as they are added. A save with id 0 creates an entry and any other id edits
 * the existing one; the returned card goes to insertOrReplace.
 */
package com.vk.superapp.browser.internal.ui.identity.fragments

import android.content.Context
import android.widget.Toast
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityCard
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityPhone
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.R
import com.vk.superapp.core.extensions.wrapProgress
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

class VkIdentityEditContractCommon {

    interface Presenter {
        fun destroy()
        fun loadLabels(type: String, customLabels: ArrayList<WebIdentityLabel>)
        fun deleteIdentity(identityCard: WebIdentityCard?)
        fun savePhone(label: WebIdentityLabel, phone: String, id: Int)
        fun saveAddress(
            label: WebIdentityLabel,
            specifiedAddress: String,
            countyId: Int,
            cityId: Int,
            postalCode: String,
            id: Int
        )

        fun saveEmail(label: WebIdentityLabel, email: String, id: Int)
    }

    interface View {
        val context: Context?
        fun onBackPressed(): Boolean
        fun onLoadLabelsDone(labels: List<WebIdentityLabel>)
        fun onLoadFailed(it: VKApiException)
        fun deleteItem(identityCard: WebIdentityCard)
        fun onLoading()
        fun reset()
        fun insertOrReplace(identityCard: WebIdentityCard)
    }

    open class PresenterImpl(val view: View) : Presenter {

        private val disposables = CompositeDisposable()
        /**
         * Holds the server labels plus the custom labels from the first successful load. Once it
         * is non-empty, later loadLabels calls return it without a request and ignore their own
         * customLabels.
         */
        private var labels: List<WebIdentityLabel> = emptyList()

        override fun destroy() {
            disposables.dispose()
        }

        override fun loadLabels(type: String, customLabels: ArrayList<WebIdentityLabel>) {
            if (labels.isNotEmpty()) {
                view.onLoadLabelsDone(labels)
            } else {
                view.onLoading()
                disposables.add(
                    superappApi.identity
                        .getLabels(type)
                        .subscribe({
                            // Custom labels come after the server ones; for example, two server
                            // labels and one custom label give a list of three with the custom one
                            // last.
                            labels = it.plus(customLabels)
                            view.onLoadLabelsDone(labels)
                        }, {
                            // VKApiException reaches the view through onLoadFailed. Other errors
                            // reset the view.
                            if (it is VKApiException) {
                                view.onLoadFailed(it)
                            } else {
                                view.reset()
                            }
                        })
                )
            }
        }

        override fun deleteIdentity(identityCard: WebIdentityCard?) {
            // A null card returns at once, before onLoading is called.
            identityCard ?: return
            view.onLoading()
            // The card type picks the delete request. An unknown type returns without a request
            // and without any further view callback, after onLoading has already run.
            val data = when (identityCard.type) {
                "email" -> superappApi.identity
                    .deleteEmail(identityCard.cardId)
                "phone" -> superappApi.identity
                    .deletePhone(identityCard.cardId)
                "address" -> superappApi.identity
                    .deleteAddress(identityCard.cardId)
                else -> return
            }
            disposables.add(
                data.subscribe({ result ->
                    if (result) {
                        view.deleteItem(identityCard)
                    } else {
                        Toast.makeText(
                            view.context,
                            R.string.vk_common_network_error,
                            Toast.LENGTH_SHORT
                        ).show()
                        view.reset()
                    }
                }) {
                    // Any error, not only VKApiException, shows its message in a toast and resets
                    // the view.
                    Toast.makeText(view.context, it.message, Toast.LENGTH_SHORT).show()
                    view.reset()
                }
            )
        }

        override fun savePhone(label: WebIdentityLabel, phone: String, id: Int) {
            // Id 0 marks a new phone, so addPhone is used; any other id edits the phone with that
            // id.
            if (id == 0) {
                submit(
                    superappApi.identity
                        .addPhone(label, phone)
                )
            } else {
                submit(
                    superappApi.identity
                        .editPhone(WebIdentityPhone(label, phone, id))
                )
            }
        }

        override fun saveAddress(
            label: WebIdentityLabel,
            specifiedAddress: String,
            countyId: Int,
            cityId: Int,
            postalCode: String,
            id: Int
        ) {
            // Same id rule as savePhone: 0 adds an address, and any other id edits it with every
            // field rebuilt into a WebIdentityAddress.
            if (id == 0) {
                submit(
                    superappApi.identity
                        .addAddress(label, specifiedAddress, countyId, cityId, postalCode)
                )
            } else {
                submit(
                    superappApi.identity
                        .editAddress(
                            WebIdentityAddress(
                                label,
                                specifiedAddress,
                                postalCode,
                                specifiedAddress,
                                id,
                                cityId,
                                countyId
                            )
                        )
                )
            }
        }

        override fun saveEmail(label: WebIdentityLabel, email: String, id: Int) {
            if (id == 0) {
                submit(
                    superappApi.identity
                        .addEmail(label, email)
                )
            } else {
                submit(
                    superappApi.identity
                        .editEmail(WebIdentityEmail(label, email, id))
                )
            }
        }

        /**
         * All three save methods use this. It shows a progress indicator tied to view.context,
         * which must be non-null here or the !! throws, and passes the success value to
         * onSubmitSuccess.
         */
        private fun submit(single: Single<*>) {
            disposables.add(
                single.wrapProgress(view.context!!)
                    .subscribe({ result ->
                        onSubmitSuccess(result)
                    }, {
                        // Only a VKApiException is shown, as a toast with its localized message;
                        // any other error produces no view callback.
                        if (it is VKApiException) {
                            Toast.makeText(view.context, it.localizedMessage, Toast.LENGTH_SHORT)
                                .show()
                        }
                    })
            )
        }

        private fun onSubmitSuccess(result: Any?) {
            // Each add or edit Single is expected to emit a WebIdentityCard; any other value makes
            // this cast throw ClassCastException.
            view.insertOrReplace(result as WebIdentityCard)
        }

    }
}
