/*
 * Hosts the promo plate as a PromoSection inside a SectionHolder and acts as the View of
 * PromoPlateViewModel. attach() must run first: it builds a disabled section with a placeholder
 * promo, adds it to the holder and then obtains the view model, whose state drives showPromo and
 * hidePromo. Each callback does one step on the holder at once and posts the matching section
 * button action to the main looper, so it runs in a later message.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.viewmodel.viewModel
import ru.pelraro.ui.fragments.mailbox.PromoSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.plate.Promo
import ru.pelraro.ui.utils.OnClickListener

class PromoSectionView(
        private val activity: FragmentActivity
) : PromoPlateViewModel.View {

    private val handler = Handler(Looper.getMainLooper())
    private var viewModel: PromoPlateViewModel? = null
    private var section: PromoSection? = null
    private var sectionHolder: SectionHolder? = null

    override fun showPromo(promo: Promo) {
        // Nothing happens before attach() has created the section.
        val section = section ?: return

        section.setPromo(promo)

        sectionHolder?.hideSection(section)
        handler.post {
            showSection(section)
        }
    }

    override fun hidePromo() {
        val section = section ?: return

        sectionHolder?.showSection(section)
        handler.post {
            hideSection(section)
        }
    }

    fun attach(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder

        // The listeners call through the nullable viewModel, so clicks before it is obtained are
        // ignored.
        val section = PromoSection(
                activity,
                StubPromo(),
                OnClickListener { viewModel?.onHideClicked() },
                OnClickListener { viewModel?.onDismissClicked() },
                OnClickListener { viewModel?.onCloseClicked() }
        )
        this.section = section

        section.setSectionEnabled(false)
        sectionHolder.addSection(section)

        // Obtained only after section is set, since showPromo and hidePromo return early while it
        // is null.
        viewModel = activity.viewModel(PromoPlateViewModel::class.java, this)
    }

    fun detach() {
        // Only the holder is released; the section and view model stay, so later updates still
        // reach the section but skip the holder calls.
        sectionHolder = null
    }

    private fun hideSection(section: PromoSection) {
        section.onFirstButtonClick()
    }

    private fun showSection(section: PromoSection) {
        section.onSecondButtonClick()
    }
}
