/*
 * Adapts account profiles into a horizontal avatar list that can loop without end and can start
 * with an add-account item. updateAccounts builds the new list, putting an empty ProfileWrapper in
 * front when multi-account is enabled. It then stores the list and the active login, and either
 * dispatches a DiffUtil result or recomputes infinite scrolling and refreshes every row. In
 * infinite mode getItemCount reports Int.MAX_VALUE, and each position is folded back modulo the
 * profile count before the view type, profile lookup and binding use it. fixedPositions turns off
 * both the folding and the infinite count. The folded position 0 becomes the add-account item, and
 * its click goes to addAccountListener.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.ui.utils.AccessibilityUtils

open class LeelooAccountsAdapter(
        fragmentActivity: FragmentActivity,
        private val designManager: DesignManager,
        profileItemClickListener: OnItemClickListenerComposite<MailboxProfile>,
        val addAccountListener: AddAccountListener
) : AccountsAdapter(fragmentActivity, profileItemClickListener) {

    companion object {
        /**
         * Returned for the folded position 0 when multi-account is enabled; onCreateViewHolder and
         * onBindViewHolder branch on it.
         */
        private const val VIEW_TYPE_ADD_ACCOUNT = 42
        /**
         * Written into both the login and the name tags of the add-account view, so code that
         * reads these tags finds this marker instead of an account.
         */
        private const val PLUS_BUTTON_TAG = "plus_button_tag"
    }

    private val configuration = ConfigurationRepository.from(fragmentActivity).configuration
    /**
     * Used as the per-account width in the infinite-scroll check in updateAccounts.
     */
    private val avatarSizeActive = fragmentActivity.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)

    interface AddAccountListener {
        fun onAddAccount()
    }

    /**
     * Changed only in updateAccounts, on the branch without a diff.
     */
    var infiniteScrollEnabled = false
        private set
    /**
     * The setter refreshes every row, because both the item count and the position folding depend
     * on this flag.
     */
    var fixedPositions = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun configureItemLayout(params: ViewGroup.LayoutParams?, unAuthOverlayParams: ViewGroup.LayoutParams?, convertView: AccountHolder) = Unit

    override fun getItemLayoutRes() = R.layout.leeloo_account_horizontal_list_item

    override fun getItemCount(): Int {
        return when {
            // fixedPositions takes priority, so the real size is reported even if infinite scroll
            // is on.
            fixedPositions -> super.getItemCount()
            infiniteScrollEnabled -> Int.MAX_VALUE
            else -> super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Folds an unbounded position back into the list. For example, with 4 profiles position 9
        // becomes 1.
        val fixedPosition = if (fixedPositions) position else position % getProfiles().size
        return when {
            fixedPosition == 0 && configuration.isMultiAccountEnabled -> VIEW_TYPE_ADD_ACCOUNT
            else -> super.getItemViewType(fixedPosition)
        }
    }

    override fun getProfileAt(holder: RecyclerView.ViewHolder, position: Int): ProfileWrapper {
        val fixedPosition = if (fixedPositions) position else position % getProfiles().size
        return getProfiles()[fixedPosition]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ADD_ACCOUNT -> {
                // The type check keeps bind from running on a holder of another class.
                if (holder is AddAccountHolder) {
                    holder.itemView.setTag(R.id.tag_account_login, PLUS_BUTTON_TAG)
                    holder.itemView.setTag(R.id.tag_account_name, PLUS_BUTTON_TAG)
                    holder.bind()
                }
            }
            else -> super.onBindViewHolder(holder, if(fixedPositions) position else position % getProfiles().size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ADD_ACCOUNT -> createAddAccountHolder(parent, parent.context)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private fun createAddAccountHolder(parent: ViewGroup, context: Context): RecyclerView.ViewHolder {
        return AddAccountHolder(
                LayoutInflater.from(context).inflate(R.layout.leeloo_add_account_item, parent, false)
        )
    }

    override fun updateAccounts(newAccounts: List<ProfileWrapper>, newActiveLogin: String?, availableWidth: Int) {
        val oldList = getProfiles()
        // The placeholder is added here too, so the new list is built the same way as the current
        // one.
        val newList = newAccounts.withAddAccountPlaceholder()

        // The callback is created before setActiveLogin and setProfiles, so it captures the old
        // list and the old active login.
        val diffResultCallback = ProfileDiffCallback(oldList, getActiveLogin(), newList, newActiveLogin)

        setActiveLogin(newActiveLogin)
        setProfiles(newList)

        // When the callback allows a diff, only the changed rows are updated and
        // infiniteScrollEnabled keeps its previous value.
        if (diffResultCallback.canDispatchDiff()) {
            DiffUtil.calculateDiff(diffResultCallback, false).dispatchUpdatesTo(this)
        } else {
            // The placeholder is not counted here. For example, 4 accounts with 100 px avatars
            // give 400 - 150 = 250, which exceeds 480 / 2 = 240, so infinite scroll turns on if
            // the carousel is enabled.
            infiniteScrollEnabled = designManager.isAccountsCarouselEnabled() &&
                    newAccounts.size * avatarSizeActive - 1.5 * avatarSizeActive > availableWidth / 2

            notifyDataSetChanged()
        }
    }

    private fun List<ProfileWrapper>.withAddAccountPlaceholder(): List<ProfileWrapper> {
        return when {
            // With multi-account off, the list is returned as given: no placeholder and no
            // prepareProfiles pass.
            !configuration.isMultiAccountEnabled -> this
            else -> listOf(ProfileWrapper.empty()) + prepareProfiles(this)
        }
    }

    fun ensureAddAccountPlaceholder() {
        // Does nothing if contains already finds the placeholder, so repeated calls don't stack
        // placeholders.
        if (configuration.isMultiAccountEnabled && !getProfiles().contains(ProfileWrapper.empty())) {
            // When multi-account is enabled, this puts the empty wrapper in front of the current profiles.
            setProfiles(listOf(ProfileWrapper.empty()) + getProfiles())
            notifyDataSetChanged()
        }
    }

    inner class AddAccountHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val root = view
        private val smallAddIcon: View = view.findViewById(R.id.icon_add_account_small)
        private val bigAddIcon: View = view.findViewById(R.id.icon_add_account_big)

        fun bind() {
            when {
                // The big icon is shown when the list holds exactly the placeholder and one
                // account; any other size gets the small icon.
                getProfiles().size == 2 && getProfiles().contains(ProfileWrapper.empty()) -> {
                    smallAddIcon.visibility = View.GONE
                    bigAddIcon.visibility = View.VISIBLE
                    // Only the icon that is visible gets the button accessibility role.
                    with(AccessibilityUtils) { bigAddIcon.setAccessibilityRole(Button::class.java) }
                }
                else -> {
                    smallAddIcon.visibility = View.VISIBLE
                    bigAddIcon.visibility = View.GONE
                    with(AccessibilityUtils) { smallAddIcon.setAccessibilityRole(Button::class.java) }
                }
            }
            // The click listener is set again on every bind and forwards to onAddAccountClick.
            root.setOnClickListener(this@LeelooAccountsAdapter::onAddAccountClick)
        }
    }

    private fun onAddAccountClick(view: View) {
        addAccountListener.onAddAccount()
    }

}
