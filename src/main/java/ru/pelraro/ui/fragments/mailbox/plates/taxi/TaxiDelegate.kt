/*
 * Renders the taxi plate in the mail view's notice container and performs the navigation the
 * presenter requests. Click handlers only forward to the presenter. The presenter calls back
 * through the TaxiView overrides to show the address, reveal the call button, or launch a map, the
 * Play Market or a taxi app. The plate is found again by its tag, so showAddress has to add it
 * before showCallTaxiButton or removeTaxiView can act on it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import android.content.Intent
import android.net.Uri
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Log

class TaxiDelegate(
    private val fragment: MailViewFragment,
    contentProvider: MailMessageContentProvider
) : TaxiPresenter.TaxiView {

    private val log = Log.getLog("TaxiDelegate")

    /**
     * The presenter receives this delegate as its view, so its callbacks land in the overrides
     * below.
     */
    private val presenter = fragment.presenterFactory.createTaxiPresenter(this, contentProvider)

    private fun onOpenMapClicked(view: View) {
        presenter.onOpenMapClicked()
    }

    private fun onOrderTaxiButtonClicked(view: View) {
        presenter.onOrderTaxiClicked()
    }

    fun isAvailable() = presenter.canBeShown()

    fun initPresenter() {
        presenter.onInitialization()
    }

    override fun openMap(taxi: MetaTaxi) {
        // Uses zero coordinates with the address and locale as the search query, leaving the
        // receiving map app to resolve the place.
        val gmmInitIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("geo:0,0?q=" + Uri.encode(taxi.readableAddress + ", " + taxi.locale))
        )
        fragment.activity?.startActivity(gmmInitIntent)
    }

    override fun openPlayMarket(address: Address, taxi: MetaTaxi, config: Configuration.TaxiPlateConfig) {
        // A non-empty market URL template takes priority. A null or empty template falls back to
        // the Play Market intent for the configured package.
        val intent = config.templateUrlOpenMarket
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                formatTemplate(it, address, taxi, config.templateOpenMarketParams).let { str ->
                    log.d("Requesting open app with url = $str")
                    Intent(Intent.ACTION_VIEW, Uri.parse(str))
                }
            }
            ?: PlayMarketIntentCreator(fragment.context).createIntent(config.packageName)

        fragment.activity?.startActivity(intent)
    }

    override fun openTaxiApp(address: Address, taxi: MetaTaxi, config: Configuration.TaxiPlateConfig) {
        // The template URL is tried first, then the package's launch intent. When the launch
        // intent is null, for example with no activity or no launcher entry, nothing is started.
        val launchIntent = config.templateUrlOrderTaxi
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                formatTemplate(it, address, taxi, config.templateOrderParams).let { str ->
                    log.d("Requesting open taxi with url = $str")
                    Intent(Intent.ACTION_VIEW, Uri.parse(str))
                }
            }
            ?: getLaunchIntent(config.packageName)
        launchIntent?.let { fragment.activity?.startActivity(it) }
    }

    override fun showAddress(address: String) {
        // Each call inflates and adds another plate view.
        val taxiView = createTaxiView(address)
        fragment.noticeContainer.addView(
            taxiView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun showCallTaxiButton() {
        findTaxiView()?.also {
            val callButton = it.findViewById<Button>(R.id.open_taxi_app)
            // The layout transition runs only while the button is still hidden, so repeated calls
            // do not replay it. The click listener is reattached on every call.
            if (callButton.visibility == View.GONE) {
                applyCallButtonLayout(it)
            }
            callButton.setOnClickListener(this::onOrderTaxiButtonClicked)
        }
    }

    fun removeTaxiView() {
        findTaxiView()?.let { fragment.noticeContainer.removeView(it) }
    }

    private fun applyCallButtonLayout(view: ConstraintLayout) {
        val currentSet = ConstraintSet().also {
            it.clone(view)
        }
        val newSet = ConstraintSet().also {
            it.clone(fragment.context, R.layout.taxi_view_with_call_btn)
        }
        // The transition must begin before the new constraints are applied so that the change
        // animates.
        TransitionManager.beginDelayedTransition(view)
        newSet.applyTo(view)
    }

    private fun getLaunchIntent(packageName: String): Intent? {
        return fragment.activity?.packageManager?.getLaunchIntentForPackage(packageName)?.also {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private fun findTaxiView(): ConstraintLayout? = fragment.noticeContainer.findViewWithTag(TAX_TAG)

    private fun formatTemplate(
        str: String,
        address: Address,
        taxi: MetaTaxi,
        params: List<Configuration.TaxiPlateConfig.TemplateParam>
    ): String {
        // Arguments follow the order of params and fill the template's specifiers in turn. For
        // example, "…?lat=%s&lon=%s" with [LATITUDE, LONGITUDE] receives the address's latitude,
        // then its longitude.
        val args = params.map {
            when (it) {
                Configuration.TaxiPlateConfig.TemplateParam.ADDRESS -> taxi.readableAddress
                Configuration.TaxiPlateConfig.TemplateParam.LATITUDE -> address.latitude
                Configuration.TaxiPlateConfig.TemplateParam.LONGITUDE -> address.longitude
            }
        }
        // With no params the template is returned as is, so a literal % in it is never read as a
        // format specifier.
        return if (args.isNotEmpty()) {
            String.format(str, *args.toTypedArray())
        } else {
            str
        }
    }

    private fun createTaxiView(address: String): View {
        return LayoutInflater
            .from(fragment.activity)
            .inflate(R.layout.taxi_view, null, false)
            .apply {
                // findTaxiView looks the plate up by this tag.
                tag = TAX_TAG
                findViewById<View>(R.id.show_on_map).setOnClickListener(this@TaxiDelegate::onOpenMapClicked)
                findViewById<TextView>(R.id.address).text = address
            }
    }

    private companion object {
        private const val TAX_TAG = "taxi_tag"
    }
}
