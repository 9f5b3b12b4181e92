/*
 * Inflates one of two header layouts, chosen by isSpecialFolder, into infoPane and rebuilds it
 * from each state the view model emits. Data goes one way: the state sets the bubbles, the toggle
 * and the visibility of each line, and user input goes back only as AddressesViewModel events. The
 * toggle also notifies the owner through Listener. The popup of a long-tapped bubble reports its
 * actions to this object, which forwards each of them as an event carrying the email unchanged.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.AddressesViewModel
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.ui.fragments.view.BubblePopupWindow

/**
 * The from/to/cc block of the message header. Each address is a bubble: a tap opens the contact,
 * a long tap opens the address actions popup. The details toggle shows or hides the recipient
 * lines; in the special (sent) folder the recipients are the main line instead of the sender.
 */
class AddressesSection(
    private val fragment: Fragment,
    infoPane: LinearLayout,
    private val isSpecialFolder: Boolean,
    private val imageLoaderRepository: ImageLoaderRepository,
    private val viewModel: AddressesViewModel,
    private val listener: Listener
) : BubblePopupWindow.BubbleActionsListener {

    /**
     * Called after each toggle change, once the DetailsToggleChecked event has been sent.
     */
    fun interface Listener {
        fun onDetailsRequested()
    }

    /**
     * Inflated with attachToRoot false, because init adds it to infoPane itself.
     */
    val fromToContainer: RelativeLayout = LayoutInflater.from(infoPane.context).inflate(
        if (isSpecialFolder) R.layout.mailview_header_from_to_sent else R.layout.mailview_header_from_to,
        infoPane,
        false
    ) as RelativeLayout

    private val fromLine: ViewGroup = fromToContainer.findViewById(R.id.from)
    private val toLine: ViewGroup = fromToContainer.findViewById(R.id.to)
    private val ccLine: ViewGroup = fromToContainer.findViewById(R.id.copy)
    private val toLabel: View = fromToContainer.findViewById(R.id.to_label)
    /**
     * Nullable: render skips the avatar when the inflated layout has no view with this id.
     */
    private val avatarView: ImageView? = fromToContainer.findViewById(R.id.avatar)
    private val detailsToggle: CompoundButton = fromToContainer.findViewById(R.id.toggle)

    init {
        infoPane.addView(fromToContainer)
        // This also runs when render sets isChecked from the state, so the comparison in render is
        // what keeps echoes out.
        detailsToggle.setOnCheckedChangeListener { _, isChecked ->
            viewModel.handler(AddressesViewModel.Event.DetailsToggleChecked(isChecked))
            listener.onDetailsRequested()
        }
        // render is first reached here, after every view field above is assigned.
        fragment.collectOnFragmentLifecycle(viewModel.state) { render(it) }
    }

    /**
     * Example: in the special folder, collapsed, with to = [a] and cc = [b], the from line and the
     * cc line are GONE and the to line is VISIBLE. Elsewhere, collapsed, only the from line shows.
     */
    private fun render(state: AddressesViewModel.State) {
        fromToContainer.visibility = if (state.isHideLayout) View.GONE else View.VISIBLE
        fillLine(fromLine, state.from)
        fillLine(toLine, state.to)
        fillLine(ccLine, state.cc)
        detailsToggle.isEnabled = state.isDetailsEnabled
        // Set only on a real change, so a state that already matches does not fire the listener,
        // send the event again and call onDetailsRequested once more.
        if (detailsToggle.isChecked != state.isDetailsChecked) {
            detailsToggle.isChecked = state.isDetailsChecked
        }
        // Collapsed, only the main line stays: the recipients in the special folder, the sender
        // elsewhere.
        val expanded = state.isDetailsChecked
        fromLine.visibility = if (expanded || !isSpecialFolder) View.VISIBLE else View.GONE
        val toVisible = (expanded || isSpecialFolder) && state.to.isNotEmpty()
        toLine.visibility = if (toVisible) View.VISIBLE else View.GONE
        // The label follows the to line, so it never shows without bubbles.
        toLabel.visibility = toLine.visibility
        ccLine.visibility = if (expanded && state.cc.isNotEmpty()) View.VISIBLE else View.GONE
        val avatarAddress = if (isSpecialFolder) state.to.firstOrNull() else state.from.firstOrNull()
        // With an empty list nothing is loaded, and the avatar already shown stays.
        if (avatarView != null && avatarAddress != null) {
            imageLoaderRepository.defaultImageLoader
                .displayAvatar(avatarView, avatarAddress.email, null, fragment.wrap(), null)
        }
    }

    private fun fillLine(line: ViewGroup, addresses: List<AddressViewModel>) {
        // Cleared first, since every render rebuilds all bubbles and would duplicate them
        // otherwise.
        line.removeAllViews()
        addresses.forEach { address -> line.addView(createBubble(line, address)) }
    }

    private fun createBubble(parent: ViewGroup, address: AddressViewModel): TextView {
        return TextView(parent.context).apply {
            text = address.text
            isSelected = address.isHighlighted
            setOnClickListener { viewModel.handler(AddressesViewModel.Event.AddressBubbleClicked(address)) }
            // Returning true consumes the long tap, so the click event does not follow it.
            setOnLongClickListener { anchor ->
                viewModel.handler(AddressesViewModel.Event.AddressBubbleLongClicked)
                BubblePopupWindow(anchor.context, address, this@AddressesSection).showAsDropDown(anchor)
                true
            }
        }
    }

    /**
     * Popup callback. Each of the four overrides maps one action to its event with the same email.
     */
    override fun copyEmail(email: String) {
        viewModel.handler(AddressesViewModel.Event.CopyEmailClicked(email))
    }

    override fun sendMail(email: String) {
        viewModel.handler(AddressesViewModel.Event.SendMailClicked(email))
    }

    override fun searchMails(email: String) {
        viewModel.handler(AddressesViewModel.Event.AddressSearchClicked(email))
    }

    override fun muteAddress(email: String, toMute: Boolean) {
        viewModel.handler(AddressesViewModel.Event.AddressMuteClick(email, toMute))
    }
}
