package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import java.lang.ref.WeakReference

/**
 * Page state of a read-mail fragment in its host's pager. A host that is not a pager (no
 * CurrentMailViewFragmentInterface) shows only this fragment, so an added fragment is current.
 * A page counts as selected once it turns current after having been off screen, so the page the
 * reader opened on is current but never selected.
 */
class ReadMailCurrentPageChecker(private val fragmentRef: WeakReference<Fragment>) : CurrentPageChecker {

    private var wasOffScreen = !isCurrentPage()
    private var selected = false

    override fun isCurrentPage(): Boolean {
        val fragment = fragmentRef.get() ?: return false
        if (!fragment.isAdded) {
            return false
        }
        val host = fragment.activity as? CurrentMailViewFragmentInterface ?: return true
        return host.currentMailViewFragment === fragment
    }

    override fun isPageSelected(): Boolean {
        if (!isCurrentPage()) {
            wasOffScreen = true
        } else if (wasOffScreen) {
            selected = true
        }
        return selected
    }
}
