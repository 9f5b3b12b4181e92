/*
 * Fills list rows for mailbox profiles, each showing the login, an avatar and first and last name
 * fields. getView decides for each row whether the avatar and the names may be edited, then
 * bindAccountView fills the row. bindNameFields reads both names from the account manager's user
 * data, and their joined form becomes the display name passed to the avatar loader. Taps on the
 * avatar or on the name icons go to the registered AvatarClickedCallback, together with the
 * profile stored in the tapped view's tag.
 */
package ru.pelraro.ui.fragments.settings

import android.accounts.Account
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.my.mail.R

import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.settings.VisibilityController
import ru.pelraro.utils.Locator

class AccountsAndNamesAdapter(private val activity: FragmentActivity) : BaseAdapter() {
    /**
     * Backing list for the rows; its order is the order the rows appear in.
     */
    private val accounts = ArrayList<MailboxProfile>()
    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val imageLoader = Locator.from(activity).locate(ImageLoaderRepository::class.java)
    private val accountManager = Authenticator.getAccountManagerWrapper(activity)
    private val dataManager = CommonDataManager.from(activity)

    // Concatenates the non-empty name parts without a separator
    private fun joinNames(first: String?, last: String?): String {
        // Example: first "Ann" and last null give "Ann"; when both are null the result has no
        // characters.
        val names = ArrayList<String>()
        if (first?.isNotEmpty() == true) {
            names.add(first)
        }
        if (last?.isNotEmpty() == true) {
            names.add(last)
        }
        return names.joinToString(separator = "")
    }

    /**
     * Builds an Account of type "com.my.mail" from the login to read the stored names, then shows
     * them, enables the name fields and shows the edit icons only when enabled is true. It returns
     * the joined names.
     */
    private fun bindNameFields(v: View, profile: MailboxProfile, enabled: Boolean): String {
        val account = Account(profile.login, "com.my.mail")
        val firstName = accountManager.getUserData(account, "account_key_first_name")
        val lastName = accountManager.getUserData(account, "account_key_last_name")
        val first = v.findViewById<TextView>(R.id.account_first_name)
        first.text = firstName
        first.isEnabled = enabled
        // Keeps a long name on one line that scrolls instead of wrapping.
        first.setHorizontallyScrolling(true)
        val last = v.findViewById<TextView>(R.id.account_last_name)
        last.text = lastName
        last.isEnabled = enabled
        last.setHorizontallyScrolling(true)
        val firstIcon = v.findViewById<ImageView>(R.id.account_first_name_icon)
        // The tag and the listener are reassigned on every bind, so a recycled row reports the
        // profile it currently shows. The listener also passes the name as it was read at bind
        // time.
        firstIcon.tag = profile
        firstIcon.visibility = if (enabled) View.VISIBLE else View.GONE
        firstIcon.setOnClickListener {
            avatarCallback?.onFirstNameClicked(it.tag as MailboxProfile, firstName)
        }
        val lastIcon = v.findViewById<ImageView>(R.id.account_last_name_icon)
        lastIcon.tag = profile
        lastIcon.visibility = if (enabled) View.VISIBLE else View.GONE
        lastIcon.setOnClickListener {
            avatarCallback?.onLastNameClicked(it.tag as MailboxProfile, lastName)
        }
        return joinNames(firstName, lastName)
    }

    /**
     * Editing is allowed only when the visibility controller enables the login and the data
     * manager reports account-editing support for it.
     */
    private fun canEditAccount(profile: MailboxProfile) =
            VisibilityController.ALL.isEnabled(accountManager, profile.login)
                    && dataManager.isFeatureSupported(profile.login, MailFeature.ACCOUNT_EDITING)

    private fun bindAccountView(v: View, profile: MailboxProfile, enableAvatar: Boolean, enableName: Boolean) {
        val login = profile.login
        val email = v.findViewById<TextView>(R.id.account_email)
        email.text = login
        // The details area uses bg when anything in the row is editable and bg_secondary when
        // nothing is.
        v.findViewById<View>(R.id.account_details)
                .setBackgroundColor(if (enableAvatar || enableName)
                    ContextCompat.getColor(activity, R.color.bg)
                else ContextCompat.getColor(activity, R.color.bg_secondary))

        // Names are bound first because their joined form, e.g. "Ann" and "Lee" giving "AnnLee",
        // is the display name handed to the avatar loader.
        val displayName = bindNameFields(v, profile, enableName)
        val avatar = v.findViewById<ImageView>(R.id.account_avatar)
        // A disabled view does not deliver clicks, so the avatar listener below fires only for
        // editable accounts.
        avatar.isEnabled = enableAvatar
        imageLoader.getAvatarLoader(login).loadBitmapFromUrl(
                BaseBitmapDownloadedCallback(avatar),
                displayName,
                null,
                false,
                ContextWrapper.wrap(activity),
                null)
        avatar.tag = profile
        avatar.setOnClickListener {
            avatarCallback?.onAvatarClicked(it.tag as MailboxProfile)
        }
    }

    /**
     * While this is null, taps on the avatar and name icons do nothing.
     */
    private var avatarCallback: AvatarClickedCallback? = null

    override fun getCount() = accounts.size

    override fun getItem(position: Int) = accounts[position]

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int) = 0L

    @SuppressLint("InflateParams")
    override fun getView(position: Int, _view: View?, parent: ViewGroup?): View {
        // Reuses the recycled row if one is given. Inflating with a null parent means the layout
        // root's own layout params are not applied.
        val v = _view ?: inflater.inflate(R.layout.avatar_name_item, null)
        val profile = accounts[position]

        val enableAvatar = canEditAccount(profile)
        // Names additionally require the mailbox to be disabled. An editable account with an
        // enabled mailbox therefore gets a tappable avatar, but disabled name fields and hidden
        // icons.
        val enableName = enableAvatar && !dataManager.isMailboxEnabled(profile.login)
        bindAccountView(v, profile, enableAvatar, enableName)
        return v
    }

    fun setAvatarClickedCallback(avatarClickedCallback: AvatarClickedCallback?) {
        avatarCallback = avatarClickedCallback
    }

    /**
     * Copies the given profiles into the adapter's own list. Nothing here tells the attached list
     * to redraw.
     */
    fun setAccounts(accountsToSet: List<MailboxProfile>) {
        accounts.clear()
        accounts.addAll(accountsToSet)
    }

    /**
     * Receives the tapped row's profile; the name methods also get the name shown when the row was
     * bound.
     */
    interface AvatarClickedCallback {
        fun onAvatarClicked(profile: MailboxProfile)

        fun onFirstNameClicked(profile: MailboxProfile, firstName: String)

        fun onLastNameClicked(profile: MailboxProfile, lastName: String)
    }
}
