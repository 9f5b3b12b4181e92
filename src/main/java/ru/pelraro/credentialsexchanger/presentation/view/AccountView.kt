/*
 * Renders one mail account row from an Account and sends its clicks to an AccountCallback. bind
 * can be called again on the same view, so each call first hides every button and error text, then
 * shows only what the account's authError allows. The avatar is loaded through ImageLoader, which
 * tags the ImageView with its URL, and the row's activated state follows isAuthorized.
 */
package ru.pelraro.credentialsexchanger.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.network.ImageLoader

/**
 * One mail account of the choice screen: avatar, name and login, and the action its state
 * allows. A usable account signs in; a blocked one offers unblocking, one behind two-factor
 * authentication offers the settings.
 */
class AccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Each method is one action a row can trigger; bind chooses which ones to wire from authError
     * and the VK ID flag.
     */
    interface AccountCallback {
        fun onAccountClick(mailAccount: Account)
        fun onTwoFaError()
        fun onForceVkidAccountClick(mailAccount: Account)
        fun onUnblockClick(url: String)
    }

    private val avatar: ImageView
    private val name: TextView
    private val description: TextView
    private val error: TextView
    private val errorDetails: TextView
    private val signIn: Button
    private val settings: Button
    private val unblock: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.item_account, this, true)
        avatar = findViewById(R.id.ivAccountAvatar)
        name = findViewById(R.id.tvAccountName)
        description = findViewById(R.id.tvAccountDescription)
        error = findViewById(R.id.tvAccountError)
        errorDetails = findViewById(R.id.tvAccountErrorDetails)
        signIn = findViewById(R.id.btnAccountSignIn)
        settings = findViewById(R.id.btnAccountSettings)
        unblock = findViewById(R.id.btnAccountUnblock)
    }

    /**
     * With sign-in without password, a click goes to the forced VK ID path.
     */
    fun bind(
        socialBindType: SocialBindType,
        account: Account,
        socialAccountEnabled: Boolean,
        callback: AccountCallback,
        vkidAuthWithoutPasswordEnabled: Boolean,
    ) {
        // An empty name falls back to the first and last name, trimmed, so "", "Ann", "" shows
        // "Ann".
        name.text = account.name.ifEmpty { "${account.firstName} ${account.lastName}".trim() }
        // With social accounts enabled, a VK-type account shows a VK label instead of its login.
        description.text = if (socialAccountEnabled && account.type == "vk") {
            context.getString(R.string.choice_account_type_vk)
        } else {
            account.login
        }
        ImageLoader.load(account.image, avatar)
        // Everything is hidden first, so a view bound again for another account keeps no button or
        // error from the previous bind.
        signIn.visibility = View.GONE
        settings.visibility = View.GONE
        unblock.visibility = View.GONE
        error.visibility = View.GONE
        errorDetails.visibility = View.GONE
        when (account.authError) {
            AuthError.BLOCKED -> {
                showError(context.getString(R.string.choice_account_error_blocked), null)
                unblock.visibility = View.VISIBLE
                // failUrl is handed to the callback as the unblock link.
                unblock.setOnClickListener { callback.onUnblockClick(account.failUrl) }
            }
            AuthError.TWO_FA -> {
                // The two-factor texts depend only on the bind type: ESIA gets its own texts, and
                // every other type gets the VK ones.
                val esia = socialBindType == SocialBindType.ESIA
                showError(
                    context.getString(if (esia) R.string.choice_account_error_2fa_esia else R.string.choice_account_error_2fa_vk),
                    context.getString(if (esia) R.string.choice_account_error_2fa_details_esia else R.string.choice_account_error_2fa_details_vk)
                )
                settings.visibility = View.VISIBLE
                settings.setOnClickListener { callback.onTwoFaError() }
            }
            AuthError.NONE, AuthError.UNKNOWN -> {
                signIn.visibility = View.VISIBLE
                // One listener serves both the button and the whole row.
                // vkidAuthWithoutPasswordEnabled is captured at bind time, so a change in it takes
                // effect only after another bind.
                val click = OnClickListener {
                    if (vkidAuthWithoutPasswordEnabled) {
                        callback.onForceVkidAccountClick(account)
                    } else {
                        callback.onAccountClick(account)
                    }
                }
                signIn.setOnClickListener(click)
                setOnClickListener(click)
            }
        }
        // Sets the activated state, which state-dependent drawables can use to mark an account
        // already signed in on this device.
        isActivated = account.isAuthorized
    }

    private fun showError(text: String, details: String?) {
        error.text = text
        error.visibility = View.VISIBLE
        // Without details, the details line stays hidden, as bind left it.
        if (details != null) {
            errorDetails.text = details
            errorDetails.visibility = View.VISIBLE
        }
    }
}
