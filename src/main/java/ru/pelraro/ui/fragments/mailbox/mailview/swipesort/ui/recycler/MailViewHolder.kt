/*
 * View holder that shows a mail card by hosting a MailSimpleViewFragment inside the item view.
 * Each holder makes its own FrameLayout with a generated id and uses it as the fragment container.
 * The fragment is tagged with the card's message id. On bind, the holder looks the fragment up by
 * that tag. It creates the fragment if none exists, keeps it if it already sits in this holder's
 * container, and otherwise removes it and shows it again here.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.Card
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.card.MailSimpleViewFragment
import ru.pelraro.util.log.Logger

class MailViewHolder(
    itemView: View,
    private val fragmentController: FragmentLifecycleController,
    private val logger: Logger
) : SwipeViewHolder(itemView) {

    /**
     * Created once per holder, so its generated id stays the same across binds.
     */
    private var fragmentContainer: ViewGroup = createFragmentContainer()

    private fun showMailFragment(card: Card.Mail) {
        // The container is attached before the replace so the transaction can find a view with its
        // id inside the item view.
        attachViewToContainer(fragmentContainer, itemView as ViewGroup)
        val fragment: Fragment = MailSimpleViewFragment.newInstance(card.header)
        val tag: String = card.header.mailMessageId
        fragmentController.replaceFragment(fragment, tag, fragmentContainer.id)
    }

    private fun attachViewToContainer(view: View, container: ViewGroup) {
        // When the container is already attached, nothing changes.
        if (view.parent == container) return logger.d("Parent already has this view")
        // The item view is cleared so the container becomes its only child.
        if (container.childCount > 0) {
            logger.d("Remove parent views")
            container.removeAllViews()
        }
        // A view may have only one parent. Adding it while it is still attached elsewhere would
        // throw.
        if (view.parent != null) {
            logger.d("Remove this view from old parent")
            (view.parent as ViewGroup).removeView(view)
        }
        container.addView(view)
    }

    private fun createFragmentContainer(): ViewGroup {
        return FrameLayout(itemView.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = ViewCompat.generateViewId()
            // The generated id is not stable, so this container's view state is neither saved nor
            // restored.
            isSaveEnabled = false
        }
    }

    override fun bind(card: Card, position: Int) {
        with(card as Card.Mail) {
            val fragment: Fragment? = fragmentController.findFragment(header.mailMessageId)
            val state = this.state
            val id = header.mailMessageId
            logger.v("Bind position $position: state=$state, id=$id")
            if (fragment == null) {
                logger.d("No fragment found, create")
                showMailFragment(this)
                return
            }
            // If the fragment's view has not been created yet, its parent is null. It then takes
            // the replace branch.
            if ((fragment.view?.parent as? ViewGroup)?.id == fragmentContainer.id) {
                logger.d("Fragment has already been bound")
            } else {
                logger.d("Fragment position changed, replace")
                // The removal and the new replace are committed as two separate transactions.
                fragmentController.removeFragment(fragment)
                showMailFragment(this)
            }
        }
    }
}
