/*
 * Shows a contact card: a header photo above a bottom sheet with the name, last-seen status, an
 * action bar, person options and extra info rows. The fragment is the presenter's view.
 * onViewCreated builds the presenter from the ContactInfo in the arguments, and the presenter
 * fills the screen through the show* callbacks and asks for intents such as search, filter,
 * contacts editor, compose, dial and call. The sheet's expanded flag and scroll offset survive
 * recreation. The sheet's slide offset drives the toolbar's background alpha, title alpha and icon
 * tint, and the loaded avatar picks the header style and icon tint.
 */
package ru.pelraro.ui.addressbook.card

import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R

import java.io.Serializable

import kotlin.math.min
import kotlin.math.roundToInt

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.imageloader.AvatarPicture
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.ScreenConfig
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.addressbook.base.LastSeenViewHelper
import ru.pelraro.ui.addressbook.base.StartSearchAnalytic
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem
import ru.pelraro.ui.addressbook.place.strategy.ContactCardActionsBar
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener
import ru.pelraro.ui.fragments.mailbox.SearchType
import ru.pelraro.ui.fragments.utils.FinishActivityListener
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.NavigationBarUtils
import ru.pelraro.ui.utils.applyInsets
import ru.pelraro.ui.utils.applyInsetsWithFlag
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator
import ru.pelraro.utils.argbEvaluate

/**
 * Acts as the presenter's view and as the listener for both action bar buttons and person option
 * rows, so every tap ends up in the same presenter.
 */
@Suppress("NestedBlockDepth")
class ContactCardFragment : AbstractAccessFragment(),
    ContactCardPresenter.View,
    ActionClickListener,
    PersonOptionAdapter.OnItemClickListener {

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var actionsBlock: ConstraintLayout
    private lateinit var additionalInfoBlock: LinearLayout
    private lateinit var personOptionRecycler: RecyclerView
    /**
     * Created in onCreate, before any view exists, and attached to the recycler in onViewCreated.
     */
    private lateinit var adapter: PersonOptionAdapter
    /**
     * Created last in onViewCreated, after the action bar, adapter and dialog it drives through
     * the view callbacks are ready.
     */
    private lateinit var presenter: ContactCardPresenter
    private lateinit var nameText: TextView
    private lateinit var lastSeenContainer: ViewGroup
    private lateinit var lastSeenText: TextView
    private lateinit var lastSeenIcon: ImageView
    /**
     * Reused from parentFragmentManager by tag when one already exists, so a dialog restored after
     * recreation is bound again instead of duplicated.
     */
    private lateinit var moreOptionsDialog: MoreOptionsDialog
    private lateinit var actionsBar: ContactCardActionsBar
    private lateinit var bottomSheetView: FrameLayout
    private lateinit var toolbar: CustomToolbar
    private lateinit var photoGradient: View

    private lateinit var snackbarUpdater: SnackbarUpdater

    /**
     * Registered in onCreate because activity result launchers must be registered before the
     * fragment is started.
     */
    private lateinit var filterActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * True only while the sheet is in STATE_EXPANDED; restored in onCreate, written by the sheet
     * callback and saved in onSaveInstanceState.
     */
    private var sheetExpanded = false

    /**
     * Icon tint used with a big avatar, where the transparent toolbar sits over the photo.
     */
    private var navigationIconColor = 0
    private var contrastColor = 0
    /**
     * Tint for a fully opaque toolbar; always contrastColor.
     */
    private var baseNavigationIconTint = 0
    /**
     * Tint while the toolbar is transparent; switched by onAvatarLoaded between
     * navigationIconColor and contrastColor.
     */
    private var navigationIconTint = 0
    /**
     * Only its alpha is scaled by sheet progress; its RGB stays fixed.
     */
    private var toolbarBackgroundColor = 0

    companion object {
        /** Contacts app extra that closes its editor once the new contact is saved. */
        private const val FINISH_ACTIVITY_ON_SAVE_COMPLETED = "finishActivityOnSaveCompleted"

        /**
         * The only way to pass the contact in: onViewCreated reads "contact_info_key" with
         * requireArguments, and a null from falls back to "default" in getFromSource.
         */
        fun newInstance(contactInfo: ContactInfo, from: String?): ContactCardFragment {
            return ContactCardFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("contact_info_key", contactInfo)
                    putString("from_key", from)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Active and deactivated text colors and fonts, so option rows can be styled by state.
        adapter = PersonOptionAdapter(
            PersonOptionAdapter.Config(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.contact_info_person_option_text_active
                ),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.contact_info_person_option_text_deactivated
                ),
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.mail_sans_roman_medium
                ),
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.mail_sans_roman_regular
                )
            )
        )
        adapter.setOnItemClickListener(this)
        navigationIconColor = ContextCompat.getColor(
            requireContext(),
            R.color.contact_info_navigation_icon
        )
        contrastColor = ContextCompat.getColor(
            requireContext(),
            R.color.contrast_primary
        )
        // Both tints start equal, so until an avatar loads the interpolated icon tint stays
        // contrastColor at any sheet offset.
        navigationIconTint = contrastColor
        baseNavigationIconTint = contrastColor
        toolbarBackgroundColor = ContextCompat.getColor(requireContext(), R.color.bg_toolbar)
        // No saved state means the sheet starts collapsed.
        sheetExpanded =
            savedInstanceState?.getBoolean("contact_card_sheet_expanded_key", false) ?: false
        filterActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val extras = result?.data?.getStringExtra("extra_snackbar_message")
            // Only a non-blank message returned by the filter screen produces a snackbar: up to 10
            // lines, shown for 2750 ms.
            extras?.takeIf { it.isNotBlank() }?.let { snackbarMessage ->
                snackbarUpdater.showSnackbar(
                    SnackbarParams()
                        .setMessage(snackbarMessage)
                        .setMaxLines(10)
                        .setDuration(2750)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // View lookups happen here, so every lateinit view field is usable from onViewCreated
        // onward.
        val contactCard = inflater.inflate(R.layout.contact_card_backdrop, container, false)
        coordinatorLayout = contactCard.findViewById(R.id.coordinator_layout)
        scrollView = contactCard.findViewById(R.id.nested_scroll)
        actionsBlock = contactCard.findViewById(R.id.actions_block)
        additionalInfoBlock = contactCard.findViewById(R.id.additional_info_block)
        personOptionRecycler = contactCard.findViewById(R.id.person_option_recycler)
        nameText = contactCard.findViewById(R.id.contact_card_fullname)
        lastSeenContainer = contactCard.findViewById(R.id.last_seen_container)
        lastSeenText = contactCard.findViewById(R.id.last_seen_text)
        lastSeenIcon = contactCard.findViewById(R.id.last_seen_icon)
        bottomSheetView = contactCard.findViewById(R.id.contact_card_frame)
        photoGradient = contactCard.findViewById(R.id.photo_gradient)
        // Runs after onCreate, so navigationIconTint already holds its starting color.
        setupToolbar(contactCard)
        // Anchored to the coordinator so the snackbar follows its insets.
        snackbarUpdater = MailSnackbarUpdaterImpl(coordinatorLayout, layoutInflater, context, false)
        MailAppDependencies.analytics(context).contactInfoView(getFromSource())
        return contactCard
    }

    /**
     * The scroll offset is written every time, but onViewCreated reads it back only when the sheet
     * was expanded.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("contact_card_sheet_expanded_key", sheetExpanded)
        val scrollY = scrollView.scrollY
        outState.putInt("contact_card_sheet_scroll_position_key", scrollY)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets content draw behind the navigation bar, so the next line restores the left, right
        // and bottom insets; the toolbar takes the top inset itself.
        setupSystemUi()
        coordinatorLayout.applyInsets(Insets.LEFT, Insets.RIGHT, Insets.BOTTOM)
        personOptionRecycler.adapter = adapter
        moreOptionsDialog = findOrCreateMoreOptionsDialog()
        actionsBar = ContactCardActionsBar(
            actionsBlock,
            this,
            ConfigurationRepository.from(requireContext())
                .configuration.contactCardConfig.actionsConfig
        )
        // Must run after the toolbar is set up, because the slide callback changes it, and before
        // the scroll is restored, so the expanded state is set first.
        setupBottomSheet()
        if (sheetExpanded) {
            // A collapsed sheet always starts scrolled to the top; PhotoPlacer resets it to 0
            // after the photo loads as well.
            val scrollY = savedInstanceState?.getInt("contact_card_sheet_scroll_position_key", 0) ?: 0
            scrollView.scrollY = scrollY
        }
        // Throws if the fragment was not built through newInstance, because the cast is not
        // nullable.
        val contact = requireArguments().getSerializable("contact_info_key") as ContactInfo
        // Loads the avatar before the presenter exists; the photo callback touches only the views
        // and the toolbar.
        loadAvatar(contact)
        presenter = presenterFactory.createContactCardPresenter(this, contact)
    }

    override fun showActions(actions: List<Action>) {
        actionsBar.setActions(actions)
    }

    override fun showPersonOptions(infos: List<PersonOptionItem>) {
        personOptionRecycler.isVisible = true
        adapter.replaceItems(infos)
    }

    override fun showNoPersonOptions() {
        personOptionRecycler.isVisible = false
    }

    override fun showTitle(fullName: String) {
        nameText.text = fullName
        toolbar.title = fullName
    }

    /**
     * Hidden unless the state exists and reports isComplete, so a partial status never shows a
     * lone icon or text.
     */
    override fun showLastSeen(lastSeenInfo: LastSeenViewState?) {
        when {
            lastSeenInfo != null && lastSeenInfo.isComplete -> {
                lastSeenContainer.isVisible = true
                lastSeenText.text = lastSeenInfo.status
                val iconRes = LastSeenViewHelper().getStatusIconRes(lastSeenInfo.client)
                lastSeenIcon.setImageResource(iconRes)
            }
            else -> lastSeenContainer.isVisible = false
        }
    }

    /**
     * Rebuilds the block from scratch on every call, so repeated calls replace the rows instead of
     * adding to them.
     */
    override fun showAdditionalInfo(infos: List<AdditionalInfoItem>) {
        // No context means the view is gone, and the call is ignored.
        val safeContext = context ?: return
        additionalInfoBlock.removeAllViews()
        val inflater = LayoutInflater.from(safeContext)
        infos.forEach { item ->
            val view = inflater.inflate(R.layout.additional_contact_info_item, null)
            view.findViewById<TextView>(com.vk.qr.R.id.title).text = item.title
            view.findViewById<TextView>(R.id.value).text = item.value

            // Mail and phone rows forward taps to the presenter and copy on long press with their
            // own toast; any other row only copies its value on long press.
            when (item) {
                is MainInfoItem.Mail -> {
                    view.setOnLongClickListener {
                        copyEmail(item.value)
                        true
                    }
                    view.setOnClickListener { presenter.onMainInfoClick(item) }
                    view.id = R.id.contact_card_email_view
                }
                is MainInfoItem.Phone -> {
                    view.setOnLongClickListener {
                        showCopiedPhone(item.value)
                        true
                    }
                    view.setOnClickListener { presenter.onMainInfoClick(item) }
                    view.id = R.id.contact_card_phone_view
                }
                else -> view.setOnLongClickListener(CopyToClipboardListener(item.value))
            }
            additionalInfoBlock.addView(view)
        }
    }

    override fun showNoAdditionalInfo() {
        additionalInfoBlock.removeAllViews()
    }

    /**
     * Opens the mailbox search for messages from this address that carry attachments, then logs
     * it.
     */
    override fun showFiles(email: String) {
        val search = MailboxSearch.createSearchForFromWithAttachments(email)
        openSearch(search)
        MailAppDependencies.analytics(context).searchMailsFromContactWithAttachment(email)
    }

    /**
     * Always offers the same two entries: copy the address or write a new email.
     */
    override fun showMailOption() {
        with(moreOptionsDialog) {
            setActions(listOf(Action.CopyEmail, Action.ExtraWriteEmail))
            showMoreOptionsDialog()
        }
    }

    /**
     * Shows only actions the bar reports as extra; null or empty shows nothing.
     */
    override fun showMoreOptions() {
        val moreActions = actionsBar.getMoreActions()
        if (moreActions.isNullOrEmpty()) {
            return
        }
        moreOptionsDialog.setActions(moreActions)
        showMoreOptionsDialog()
    }

    override fun showPhoneOptions(phone: String) {
        with(moreOptionsDialog) {
            setActions(listOf(Action.CopyPhone(phone), Action.PhoneCall(phone)))
            showMoreOptionsDialog()
        }
    }

    /**
     * Same search as showFiles but without the attachment filter.
     */
    override fun showLetters(email: String) {
        val search = MailboxSearch.createSearchForFrom(email)
        openSearch(search)
        MailAppDependencies.analytics(context).searchMailsFromContact(email)
    }

    /**
     * The screen is resolved through Navigator from a string resource, with the single address as
     * a one-element array; its result comes back to the launcher registered in onCreate.
     */
    override fun showFilterWindow(accountName: String, email: String) {
        val intent = Locator.from(requireContext())
            .locate(Navigator::class.java)
            .createIntentFromResource(R.string.action_add_filter)
            .apply {
                putExtra("account_name", accountName)
                putExtra("from_emails", arrayOf(email))
            }

        filterActivityLauncher.launch(intent)
        MailAppDependencies.analytics(context).contactInfoStartFilter(getFromSource())
    }

    /**
     * ACTION_INSERT_OR_EDIT lets the user add the data to an existing contact or create a new one;
     * optional fields are added only when not null.
     */
    override fun showContact(contact: ContactInfo) {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
            type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            putExtra(ContactsContract.Intents.Insert.EMAIL, contact.email)
            putExtra(ContactsContract.Intents.Insert.NAME, contact.name)
            putExtra(FINISH_ACTIVITY_ON_SAVE_COMPLETED, true)

            // Null phones adds no extra; otherwise each number becomes its own data row.
            contact.phones
                ?.map { it.phone }
                ?.let { putPhoneExtras(this, it) }

            contact.company?.let {
                putExtra(ContactsContract.Intents.Insert.COMPANY, it)
            }

            contact.jobTitle?.let {
                putExtra(ContactsContract.Intents.Insert.JOB_TITLE, it)
            }

            contact.address?.let {
                putExtra(ContactsContract.Intents.Insert.POSTAL, it)
            }
        }

        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoSaveContact(getFromSource())
    }

    /**
     * Builds a send intent but routes it to SharingActivity, with the recipient in EXTRA_EMAIL.
     */
    override fun composeEmailTo(full: String) {
        val sendIntent = WriteActivity.createIntentForNavigation(context, Intent.ACTION_SEND)
        sendIntent.setClass(activity!!, SharingActivity::class.java)
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(full))
        startActivity(sendIntent)
        MailAppDependencies.analytics(context).contactInfoWriteLetter(getFromSource())
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
     */
    override fun dialPhone(phone: String) {
        val dialIntent = Intent(
            Intent.ACTION_DIAL, Uri.parse("tel:$phone")
        )
        startActivity(dialIntent)
    }

    /**
     * Does nothing when detached; a missing email becomes an empty string, and the last-seen
     * status and client name are passed when known.
     */
    override fun callContact(withVideo: Boolean, contact: ContactInfo, lastSeenInfo: LastSeenViewState?) {
        activity?.let {
            CallsActivity.startCall(
                it,
                contact.email.orEmpty(),
                contact.name,
                "contact_card",
                lastSeenInfo?.status,
                lastSeenInfo?.client?.name,
                withVideo
            )
        }
    }

    /**
     * The presenter handles the action first; analytics then logs the action's event with the
     * source.
     */
    override fun onActionSelected(action: Action) {
        presenter.onActionClick(action)
        MailAppDependencies.analytics(context)
            .contactInfoActionClicked(action.analyiticEvent, getFromSource())
    }

    /**
     * Copies with the email label and shows the email-copied toast.
     */
    override fun copyEmail(email: String) {
        CopyToClipboardListener(
            R.string.email,
            email,
            R.string.contact_card_email_copied_toast
        ).copyAndNotify(requireContext())
    }

    /**
     * Same as copyEmail, with the phone label and toast.
     */
    override fun showCopiedPhone(phone: String) {
        CopyToClipboardListener(
            R.string.phone_number,
            phone,
            R.string.contact_card_phone_copied_toast
        ).copyAndNotify(requireContext())
    }

    override fun onItemClick(optionItem: PersonOptionItem) {
        presenter.onPersonOptionClick(optionItem)
    }

    /**
     * The sheet can rest collapsed at the computed peek height or expanded, and can never be
     * hidden.
     */
    @Suppress("LongParameterList", "NestedBlockDepth")
    private fun setupBottomSheet() {
        val behavior = BottomSheetBehavior.from(bottomSheetView)
        behavior.isFitToContents = true
        behavior.skipCollapsed = false
        behavior.isHideable = false
        behavior.peekHeight = computeBottomSheetPeekHeight()
        // Set directly on restore; onSlide may not run then, so the toolbar is synced separately
        // in setupToolbar's post.
        if (sheetExpanded) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The toolbar stays transparent until the sheet is expanded past this ratio
        val threshold = 0.75f
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(sheet: View, offset: Float) {
                // A NaN offset counts as 0, so the toolbar stays transparent.
                val ratioCompat = offset.takeIf { !it.isNaN() } ?: 0f
                when {
                    // Below the threshold the toolbar is fully transparent, the title is hidden
                    // and the icon keeps the tint for the photo background.
                    ratioCompat < threshold -> {
                        toolbar.setBackgroundColor(Color.TRANSPARENT)
                        toolbar.setTitleAlpha(0f)
                        toolbar.setNavigationIconTint(navigationIconTint)
                    }
                    else -> {
                        // Maps offsets 0.75..1 onto 0..1; for example, offset 0.875 gives (0.875 -
                        // 0.75) / 0.25 = 0.5, a half-opaque toolbar.
                        val tintRatio = (ratioCompat - threshold) / (1 - threshold)
                        applyToolbarAlpha(tintRatio)
                    }
                }
            }

            override fun onStateChanged(sheet: View, state: Int) {
                // Any other state, including dragging and settling, clears the flag.
                sheetExpanded = (state == BottomSheetBehavior.STATE_EXPANDED)
            }
        })
    }

    /**
     * Draws the layout under the navigation bar and sets the bar color to the app background.
     */
    private fun setupSystemUi() {
        requireActivity().window?.apply {
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            NavigationBarUtils.setNavigationBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.bg))
        }
    }

    /**
     * Uses the same tag as showMoreOptionsDialog, so a dialog the manager restored is found here.
     */
    private fun findOrCreateMoreOptionsDialog(): MoreOptionsDialog {
        val moreOptionDialog = parentFragmentManager.findFragmentByTag("contact_card_more_option_dialog")
        return (moreOptionDialog as? MoreOptionsDialog ?: MoreOptionsDialog())
            .also { it.setTargetFragment(this, 0) }
    }

    private fun setupToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        // The navigation button hands its click to FinishActivityListener with the host activity.
        toolbar.setNavigationOnClickListener(FinishActivityListener(activity))
        toolbar.setNavigationIconTint(navigationIconTint)
        toolbar.setTitleTextColor(
            ContextCompat.getColor(requireContext(), R.color.contact_info_toolbar_name)
        )
        toolbar.applyInsetsWithFlag(arrayOf(Insets.TOP), true)
        // Posted so padding and title state apply after the toolbar is laid out; the end padding
        // equals the toolbar height dimension, and long names end in an ellipsis.
        toolbar.post {
            toolbar.setToolbarTitlePadding(
                0,
                0,
                requireContext().resources.getDimensionPixelSize(R.dimen.contact_card_toolbar_height),
                0
            )
            toolbar.setEllipsize(TextUtils.TruncateAt.END)
            // Matches the toolbar to a sheet restored as expanded, since no slide event arrives
            // for it.
            updateToolbarForSheetState()
        }
    }

    /**
     * Keeps the RGB of bg_toolbar and scales only its alpha; with alpha 255 and ratio 0.5 the
     * result is 128, as 127.5 rounds up. The same ratio sets the title alpha and blends the icon
     * tint between navigationIconTint and baseNavigationIconTint.
     */
    private fun applyToolbarAlpha(ratio: Float) {
        val r = Color.red(toolbarBackgroundColor)
        val g = Color.green(toolbarBackgroundColor)
        val b = Color.blue(toolbarBackgroundColor)
        val a = Color.alpha(toolbarBackgroundColor)
        toolbar.setBackgroundColor(Color.argb((a * ratio).roundToInt(), r, g, b))
        toolbar.setTitleAlpha(ratio)
        toolbar.setNavigationIconTint(
            argbEvaluate(navigationIconTint, baseNavigationIconTint, ratio)
        )
    }

    /**
     * Only the fully transparent or fully opaque look; partial values come from onSlide.
     */
    private fun updateToolbarForSheetState() {
        if (sheetExpanded) {
            applyToolbarAlpha(1f)
        } else {
            applyToolbarAlpha(0f)
        }
    }

    /**
     * Logs the search start, then opens the search screen with the query as a Serializable and the
     * FROM type, with no transition animation.
     */
    private fun openSearch(search: MailboxSearch) {
        val analytic = StartSearchAnalytic(search)
        analytic.sendStartSearchAnalytic(requireContext())
        val intent = Intent(activity, SearchActivity::class.java).apply {
            putExtra("extra_search_query", search as Serializable)
            putExtra("extra_search_type", SearchType.FROM.toString())
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        startActivity(intent)
    }

    private fun showMoreOptionsDialog() {
        // Showing a fragment that is already added would fail, so a second request while it is
        // open is ignored.
        if (!moreOptionsDialog.isAdded) {
            moreOptionsDialog.show(parentFragmentManager, "contact_card_more_option_dialog")
        }
    }

    /**
     * The loader is picked by the contact's email and gets the screen height, width, orientation
     * and tablet flag; the result comes back in onAvatarLoaded.
     */
    private fun loadAvatar(contactInfo: ContactInfo) {
        val activity = requireActivity()
        val size = Rect().also { requireActivity().window.windowManager.defaultDisplay.getRectSize(it) }
        Locator.from(context).locate(ImageLoaderRepository::class.java).getAvatarLoader(contactInfo.email)
            .loadAvatarPicture(
                ScreenConfig(
                    size.height(),
                    size.width(),
                    SystemUtils.isLandscape(requireActivity()),
                    SystemUtils.isTablet(
                        activity,
                        ConfigurationRepository.from(requireActivity()).configuration.isFoldingDevicesSupportEnabled
                    )
                ),
                contactInfo.name,
                with(ContextWrapper.Companion) { this@ContactCardFragment.wrap() }
            ) {
                onAvatarLoaded(it)
            }
    }

    /**
     * A big avatar fills the header and uses navigationIconColor over it; a small one shows as a
     * round photo with contrastColor. The toolbar is then refreshed so the new tint applies at
     * once.
     */
    private fun onAvatarLoaded(picture: AvatarPicture) {
        when (picture) {
            is AvatarPicture.BigAvatar -> {
                navigationIconTint = navigationIconColor
                showFullsizePhoto(picture)
            }
            is AvatarPicture.SmallAvatar -> {
                navigationIconTint = contrastColor
                showRoundPhoto(picture)
            }
        }
        updateToolbarForSheetState()
    }

    private fun showFullsizePhoto(avatar: AvatarPicture) {
        // A result that arrives after the view is destroyed is dropped.
        val contactCardView = view ?: return
        FullsizePhotoPlacer(contactCardView).showPhoto(avatar)
        RoundPhotoPlacer(contactCardView).hidePhoto()
    }

    private fun showRoundPhoto(avatar: AvatarPicture) {
        val contactCardView = view ?: return
        RoundPhotoPlacer(contactCardView).showPhoto(avatar)
        FullsizePhotoPlacer(contactCardView).hidePhoto()
    }

    /**
     * Subclasses supply the container and image view. showPhoto reveals the container, sets the
     * drawable and, after layout, recomputes the peek height, because the header height changed.
     */
    private abstract inner class PhotoPlacer {

        abstract fun getAvatarView(): ImageView

        abstract fun getPhotoContainer(): View

        open fun showPhoto(avatarPicture: AvatarPicture) {
            getPhotoContainer().isVisible = true
            getAvatarView().setImageDrawable(avatarPicture.drawable)
            getAvatarView().post {
                // The photo changes the header height, so the peek height has to follow it
                BottomSheetBehavior.from(bottomSheetView).peekHeight = computeBottomSheetPeekHeight()
                // A collapsed sheet goes back to the top; an expanded one keeps its restored
                // scroll.
                if (!sheetExpanded) {
                    scrollView.scrollY = 0
                }
            }
        }

        open fun hidePhoto() {
            getPhotoContainer().isVisible = false
        }
    }

    private inner class RoundPhotoPlacer(private val contactCardView: View) : PhotoPlacer() {

        override fun getAvatarView(): ImageView = getPhotoContainer().findViewById(R.id.round_avatar)

        override fun getPhotoContainer(): View = contactCardView.findViewById(R.id.round_photo_container)
    }

    /**
     * Sets the image height before the base showPhoto, so the post-layout peek height already uses
     * it; the gradient is shown and hidden together with the photo.
     */
    private inner class FullsizePhotoPlacer(private val contactCardView: View) : PhotoPlacer() {

        override fun getAvatarView(): ImageView = getPhotoContainer().findViewById(R.id.fillsize_avatar)

        override fun getPhotoContainer(): View = contactCardView.findViewById(R.id.fullsize_photo_container)

        override fun showPhoto(avatarPicture: AvatarPicture) {
            adjustHeight(avatarPicture)
            super.showPhoto(avatarPicture)
            photoGradient.visibility = View.VISIBLE
        }

        override fun hidePhoto() {
            super.hidePhoto()
            photoGradient.visibility = View.GONE
        }

        /**
         * Height is the card width scaled by the drawable's aspect ratio, capped at 48% of the
         * coordinator height. With a 1080 px card, a 400 x 300 drawable (0.75) gives 810; with a
         * 2000 px coordinator the cap is 960, so 810 is used. A 300 x 400 drawable (1.333) gives
         * 1440, capped to 960.
         */
        private fun adjustHeight(avatarPicture: AvatarPicture) {
            val scaledWidth = getScaledWidth(avatarPicture)
            val maxHeight = (measureCoordinatorHeight() * 0.48f).toInt()
            getAvatarView().layoutParams.apply { height = min(scaledWidth, maxHeight) }
        }

        private fun getScaledWidth(avatarPicture: AvatarPicture): Int {
            val aspectRatio = getAspectRatio(avatarPicture)
            return (contactCardView.measuredWidth * aspectRatio).toInt()
        }

        private fun getAspectRatio(avatarPicture: AvatarPicture): Float {
            val drawable = avatarPicture.drawable
            // Float division: a zero width gives Infinity, which becomes Int.MAX_VALUE and then
            // the cap; zero for both gives NaN, which becomes height 0.
            return drawable.minimumHeight.toFloat() / drawable.minimumWidth
        }
    }

    /**
     * Is 0 until the coordinator has been measured.
     */
    private fun measureCoordinatorHeight() = coordinatorLayout.measuredHeight

    /**
     * The sheet starts where the photo container ends and overlaps it by the corner radius; a 2000
     * px coordinator, a photo bottom at 900 and a 24 px radius give 1124. Returns 0 without a
     * view.
     */
    private fun computeBottomSheetPeekHeight(): Int {
        val contactCardView = view ?: return 0
        return measureCoordinatorHeight() - contactCardView.findViewById<View>(R.id.photo_container).bottom +
            requireContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius)
    }

    private fun putPhoneExtras(intent: Intent, phones: List<String>) {
        // One data row per number, so every number reaches the contacts editor.
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, ArrayList(phones.map {
            ContentValues().apply {
                // The Phone MIME type tells the editor how to read each row.
                put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                put(ContactsContract.CommonDataKinds.Phone.NUMBER, it)
            }
        }))
    }

    /**
     * Source tag for analytics; "default" when the arguments or the "from_key" value are missing.
     */
    private fun getFromSource(): String {
        return arguments?.getString("from_key") ?: "default"
    }
}
