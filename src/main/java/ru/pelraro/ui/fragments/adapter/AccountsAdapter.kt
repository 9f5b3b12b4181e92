/*
 * Keeps a filtered profile list and the active login, which setAccounts replaces together: it
 * drops placeholders and repeated logins, then redraws everything. Binding takes each row from
 * getProfileAt, tags the row view with the login and full name, fills whatever views the row
 * layout has, and marks the row selected when its login equals the active login. Clicks and long
 * clicks pass the plain profile to the composite listener. wrap is a separate step that builds the
 * ProfileWrappers, with names from the account manager, before they are handed in.
 */
package ru.pelraro.ui.fragments.adapter

import android.accounts.Account
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.utils.Locator

/**
 * Account carousel: one row per profile, the active one selected. A click selects the account, a
 * long click copies its email. Subclasses pick the row layout.
 */
abstract class AccountsAdapter(
    private val fragmentActivity: FragmentActivity,
    private val profileItemClickListener: OnItemClickListenerComposite<MailboxProfile>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterDataResolver {

    /**
     * Normally holds the output of prepareProfiles; setProfiles can put any list here directly.
     */
    private var profiles: List<ProfileWrapper> = emptyList()
    private var activeLogin: String? = null
    /**
     * Looked up once, when the adapter is created.
     */
    private val imageLoader = Locator.from(fragmentActivity).locate(ImageLoaderRepository::class.java)

    override val columnCount: Int = 1

    /** Adapter position of the active account, or NO_POSITION when none is shown. */
    val activePosition: Int
        get() = profiles.indexOfFirst { !it.isEmptyProfile && it.login == activeLogin }
            .takeIf { it >= 0 } ?: RecyclerView.NO_POSITION

    /**
     * Each subclass supplies its row layout; every row uses it, since there is one view type.
     */
    @LayoutRes
    abstract fun getItemLayoutRes(): Int

    /**
     * Receives the row's layout params and the counter's; either may be null, and the default
     * keeps both unchanged.
     */
    open fun configureItemLayout(
        params: ViewGroup.LayoutParams?,
        unAuthOverlayParams: ViewGroup.LayoutParams?,
        convertView: AccountHolder
    ) {
        // Rows keep the size their layout gives them.
    }

    fun getProfiles(): List<ProfileWrapper> = profiles

    /**
     * Bypasses prepareProfiles and triggers no redraw; the caller has to notify the adapter
     * itself.
     */
    protected fun setProfiles(newProfiles: List<ProfileWrapper>) {
        profiles = newProfiles
    }

    fun getData(): List<ProfileWrapper> = profiles

    fun getDisplayedItems(): List<ProfileWrapper> = profiles

    fun getActiveLogin(): String? = activeLogin

    /**
     * Triggers no redraw either, so selected states change only on the next bind.
     */
    protected fun setActiveLogin(login: String?) {
        activeLogin = login
    }

    override fun getRealItemCount(): Int = profiles.size

    /**
     * Same as getRealItemCount: there are no extra rows beyond the profiles.
     */
    override fun getItemCount(): Int = profiles.size

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_ACCOUNT

    /**
     * Open so that a subclass can map adapter positions to profiles differently.
     */
    open fun getProfileAt(holder: RecyclerView.ViewHolder, position: Int): ProfileWrapper = profiles[position]

    /** Drops the add-account placeholders and repeated logins, keeping the order given. */
    protected fun prepareProfiles(list: List<ProfileWrapper>): List<ProfileWrapper> {
        // distinctBy keeps the first occurrence: [a, placeholder, b, a] becomes [a, b].
        return list.filter { !it.isEmptyProfile }.distinctBy { it.login }
    }

    /** Wraps plain profiles with the first and last name the account manager keeps for them. */
    fun wrap(accounts: List<MailboxProfile>): List<ProfileWrapper> {
        val accountManager = Authenticator.getAccountManagerWrapper(fragmentActivity.applicationContext)
        // Each profile is looked up as an account of its login in the account manager.
        return accounts.map { profile ->
            val account = Account(profile.login, "com.my.mail")
            val names = listOf(
                accountManager.getUserData(account, "account_key_first_name"),
                accountManager.getUserData(account, "account_key_last_name")
            ).filter { !TextUtils.isEmpty(it) }
            ProfileWrapper(profile, TextUtils.join(" ", names))
        }
    }

    /**
     * availableWidth is ignored here; subclasses can override this to use it.
     */
    open fun updateAccounts(newAccounts: List<ProfileWrapper>, newActiveLogin: String?, availableWidth: Int) {
        setAccounts(newAccounts, newActiveLogin)
    }

    fun setAccounts(newAccounts: List<ProfileWrapper>, newActiveLogin: String?) {
        activeLogin = newActiveLogin
        // The active login is set before the redraw, so rebound rows already see the new one.
        profiles = prepareProfiles(newAccounts)
        notifyDataSetChanged()
    }

    /** Called once the recycler holds the adapter: brings the active row into its selected state. */
    open fun onRecyclerReady() {
        // activePosition skips placeholders and gives NO_POSITION when the active login matches no
        // row, so nothing is redrawn then.
        val position = activePosition
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(fragmentActivity).inflate(getItemLayoutRes(), parent, false)
        val holder = AccountHolder(view)
        // The counter's layout params are handed over as the overlay params and may be null when
        // the layout has no counter.
        configureItemLayout(view.layoutParams, holder.counter?.layoutParams, holder)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is AccountHolder) {
            return
        }
        val wrapper = getProfileAt(holder, position)
        holder.profile = wrapper
        val itemView = holder.itemView
        itemView.setTag(R.id.tag_account_login, wrapper.login)
        itemView.setTag(R.id.tag_account_name, wrapper.fullName)
        // An empty full name falls back to the login.
        holder.name?.text = if (wrapper.fullName.isEmpty()) wrapper.login else wrapper.fullName
        holder.login?.text = wrapper.login
        holder.avatar?.let { imageLoader.getAvatarLoader(wrapper.login).loadAvatar(it, wrapper.fullName, ContextWrapper.wrap(fragmentActivity), null) }
        holder.counter?.let { counter ->
            counter.text = wrapper.unreadCounter.toString()
            // The count is always written, but shown only when it is above zero.
            counter.visibility = if (wrapper.unreadCounter > 0) View.VISIBLE else View.GONE
        }
        // The selected state is reset on each bind, so a recycled row does not keep an old
        // selection.
        val isActive = wrapper.login == activeLogin
        itemView.isSelected = isActive
        itemView.contentDescription = wrapper.login
        // Listeners are set again on each bind so they capture this row's current profile.
        itemView.setOnClickListener { view ->
            profileItemClickListener.onItemClick(wrapper.profile, view)
        }
        itemView.setOnLongClickListener { view ->
            profileItemClickListener.onEmailCopy(wrapper.profile, view)
            // Returning true consumes the long click, so no ordinary click follows it.
            true
        }
    }

    companion object {
        /**
         * The only view type returned by getItemViewType.
         */
        const val VIEW_TYPE_ACCOUNT = 0
    }
}
