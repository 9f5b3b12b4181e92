/*
 * Presenter for a taxi plate under a mail message: it shows the address parsed from the message,
 * asks the interactor which configured taxi apps are installed or only available in the market,
 * and reveals an order button when a suitable app exists. Resolve results arrive through
 * resolveEvent and are kept in lastResult. A click starts a fresh install check, and its result,
 * delivered through checkInstalledEvent, opens either the app or the market page. The click path
 * reads the destination from lastResult, so a resolve event must have arrived first.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.content.parseTaxiMeta
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider

class TaxiPresenterImpl(
    private val view: TaxiPresenter.TaxiView,
    private val configurationRepository: ConfigurationRepository,
    private val contentProvider: MailMessageContentProvider,
    private val analytics: TaxiAnalyticDelegate,
    interactorFactory: InteractorFactory
) : TaxiPresenter {

    /**
     * Subscriptions are made while the interactor is built, so both event streams reach the
     * handlers from construction on.
     */
    private val interactor: TaxiInteractor = interactorFactory.createTaxiInteractor()
        .apply {
            observe(resolveEvent) {
                handleResolveEvent(it)
            }

            observe(checkInstalledEvent) {
                handleInstallCheck(it)
            }
        }

    /**
     * Configuration is read once, on first use, and kept for the presenter's lifetime.
     */
    private val taxiConfigs: List<Configuration.TaxiPlateConfig> by lazy {
        configurationRepository.getConfiguration().taxiConfig
    }

    /**
     * first throws when no config has this package name, so every package key in a Result must
     * have a matching config entry.
     */
    private fun findPlateConfig(packageName: String): Configuration.TaxiPlateConfig {
        return taxiConfigs.first { it.packageName == packageName }
    }

    /**
     * Rebuilt on each access, in config order. For example, configs a (with a template) and b
     * (empty template) give {a=true, b=false}.
     */
    private val templateAvailability: LinkedHashMap<String, Boolean>
        get() = taxiConfigs.map { it.packageName to it.templateUrlOrderTaxi.isNotEmpty() }.toMap(LinkedHashMap())

    private var lastResult: Result? = null

    /**
     * Only apps whose config lists the message locale count, and the first match in the map's
     * iteration order wins.
     */
    private fun findInstalledPackage(result: Result): String? {
        return result.appsAccessibility
                .asSequence()
                .firstOrNull { it.value == AppAccessibility.APP_INSTALLED && findPlateConfig(it.key).activeLocales.contains(metaTaxi.locale) }
                ?.key
    }

    private fun findMarketPackage(result: Result): String? {
        return result.appsAccessibility
                .asSequence()
                .firstOrNull { it.value == AppAccessibility.GO_TO_MARKET && findPlateConfig(it.key).activeLocales.contains(metaTaxi.locale) }
                ?.key
    }

    private val messageId: String
        get() = contentProvider.mailMessageContent!!.id

    /**
     * Parses anew on each access and needs both the content and a parseable taxi meta, the same
     * things canBeShown checks.
     */
    private val metaTaxi: MetaTaxi
        get() = contentProvider.mailMessageContent!!.parseTaxiMeta()!!

    /**
     * Can only show the button and never hides it. It needs an address in the last result plus an
     * installed or market app for the locale.
     */
    private fun updateCallButton() {
        lastResult?.takeIf { it.hasAddress() }?.let { res ->
            with(res) {
                if (findInstalledPackage(this) != null || findMarketPackage(res) != null) {
                    analytics.reportButtonShown()
                    view.showCallTaxiButton()
                }
            }
        }
    }

    private fun hasConfigForLocale(): Boolean {
        return taxiConfigs.any { it.activeLocales.contains(metaTaxi.locale) }
    }

    private fun resolveTaxiApp() {
        interactor.resolveTaxiAppState(messageId, metaTaxi, templateAvailability)
    }

    /**
     * An installed app takes priority over the market, and when neither fits nothing happens. The
     * destination comes from lastResult, not from this result.
     */
    protected fun handleInstallCheck(result: Result) {
        with(result) {
            val installedApp = findInstalledPackage(this)
            if (installedApp != null) {
                analytics.requestTaxi()
                view.openTaxiApp(lastResult?.to!!, metaTaxi, findPlateConfig(installedApp))
            } else {
                findMarketPackage(this)?.let {
                    analytics.openMarket()
                    view.openPlayMarket(lastResult?.to!!, metaTaxi, findPlateConfig(it))
                }
            }
        }
    }

    /**
     * False when there is no message content, no taxi meta, or the map plate flag is off.
     */
    override fun canBeShown(): Boolean {
        return contentProvider.mailMessageContent?.let { mailMessageContent ->
            mailMessageContent.parseTaxiMeta() != null && configurationRepository.getConfiguration().isMapPlateEnabled
        } ?: false
    }

    protected fun handleResolveEvent(result: Result) {
        lastResult = result
        updateCallButton()
    }

    override fun onInitialization() {
        view.showAddress(metaTaxi.readableAddress)
        // Without a config for the locale no resolve is requested, so no resolve event arrives and
        // the button never appears.
        if (hasConfigForLocale()) {
            resolveTaxiApp()
        }
        analytics.reportPlateShown()
    }

    override fun onOpenMapClicked() {
        analytics.reportMapOpened()
        view.openMap(metaTaxi)
    }

    override fun onOrderTaxiClicked() {
        // Installation is checked again at click time, and the answer comes back through
        // handleInstallCheck.
        interactor.checkStillInstalledEvent(messageId, metaTaxi, templateAvailability)
    }
}
