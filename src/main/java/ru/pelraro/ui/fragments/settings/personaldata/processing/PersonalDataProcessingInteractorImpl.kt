/*
 * Builds the per-mailbox list of personal-data and newsletter options and applies user changes to
 * them. onInit posts READY and then loads the list. Each setter runs inside executor.execute: it
 * posts LOADING, calls the personal-data manager, posts READY or ERROR from its Boolean result,
 * and then reloads the list so observers get fresh profile state. The profile list and the state
 * events go out on two separate channels.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

class PersonalDataProcessingInteractorImpl(
    private val dataManager: DataManager,
    private val agreementManager: LicenseAgreementManager,
    private val executor: CoroutineExecutor,
    private val analytics: MailAppAnalytics,
    logger: Logger = EmptyLogger()
) : Interactor(), PersonalDataProcessingInteractor {
    /**
     * Holds the latest profile list; getEventChannel exposes it, and the presenter reads its
     * current value back with getValue when a state event arrives.
     */
    private val profilesChannel = createValueChannel<List<PersonalDataProcessingInfo>>()
    /**
     * Carries LOADING, READY and ERROR, and is exposed through getStateChannel.
     */
    private val eventChannel = createEventChannel<PersonalDataProcessingInteractor.Event>()
    private val logger = logger.createLogger("PersonalDataProcessingInteractorImpl")

    /**
     * Account names from DataManager, read again on each access and cast to a set of strings for
     * UsedDomainsEvaluator.
     */
    @Suppress("UNCHECKED_CAST")
    private val domains: Set<String>
        get() = dataManager.accountNames as Set<String>


    /**
     * Maps every account from DataManager to one PersonalDataProcessingInfo and posts the whole
     * list at once; with no accounts an empty list is posted.
     */
    private fun loadPersonalDataInfo() {
        val profiles = dataManager.accounts
        // The personal-data option is enabled only when an agreement is required and the account
        // supports PERSONAL_DATA_PROCESSING, so a supported account still gets false while
        // isAgreementRequired() returns false.
        val availableProfiles = profiles.map { profile ->
            val isItalianUser =
                agreementManager.isAgreementRequired() && dataManager.isFeatureSupported(
                    profile.login,
                    MailFeature.PERSONAL_DATA_PROCESSING
                )
            val agreementDate = agreementManager.licenseAgreementDate2
            // Newsletters need both a non-null licenseAgreementDate2 and RECEIVE_NEWSLETTERS
            // support; a null date turns them off for every account.
            val canReceiveNewsletters =
                agreementDate != null && dataManager.isFeatureSupported(profile.login, MailFeature.RECEIVE_NEWSLETTERS)
            // The newsletter checked state comes from hasAccount for this login, separately from
            // whether the option may be changed.
            val isSettingEnabled = dataManager.hasAccount(profile.login)
            logger.debug("Agreement date : $agreementDate. Can send personal data : $isItalianUser. Can send receive newsletters : $canReceiveNewsletters")
            PersonalDataProcessingInfo(
                mailboxProfile = profile,
                canSendPersonalData = isItalianUser,
                canSendReceiveNewsletters = canReceiveNewsletters,
                isAcceptReceiveNewsletters = isSettingEnabled
            )
        }
        profilesChannel.postValue(availableProfiles)
    }


    override fun setProcessingEnabled(profile: MailboxProfile, shouldProcess: Boolean) {
        // The block gets onError and onFinish from the executor and passes both on to the manager
        // call.
        executor.execute { onError, onFinish ->
            getStateChannel().postValue(PersonalDataProcessingInteractor.Event.LOADING)
            val manager = dataManager.getPersonalDataManager()

            val result =
                manager.setDenyPersonalDataProcessing(
                    profile,
                    shouldProcess,
                    onError,
                    onFinish
                )
            // Only the Boolean result picks READY or ERROR; the list is reloaded either way, so
            // the screen redraws from stored state.
            if (result) {
                getStateChannel().postValue(PersonalDataProcessingInteractor.Event.READY)
            } else {
                getStateChannel().postValue(PersonalDataProcessingInteractor.Event.ERROR)
            }
            loadPersonalDataInfo()
        }
        // This sits after the execute call and outside its block, so the analytics event does not
        // depend on whether the manager call succeeded.
        val evaluator = UsedDomainsEvaluator(domains)
        val domain = evaluator.evaluate(profile)
        // The event, tagged on or off from shouldProcess, is sent only when the evaluator does not
        // report abort.
        if (!evaluator.abort()) {
            analytics.userOptOutAction(domain, if (shouldProcess) "on" else "off")
        }
    }

    override fun getStateChannel(): DataChannel<PersonalDataProcessingInteractor.Event> = eventChannel

    override fun setPersonalDataAgreement(profile: MailboxProfile, agree: Boolean) {
        executor.execute { onError, onFinish ->
            getStateChannel().postValue(PersonalDataProcessingInteractor.Event.LOADING)
            val manager = dataManager.getPersonalDataManager()
            val result = manager.setAgreeReceiveNewsletters(
                profile,
                agree,
                onError,
                onFinish
            )
            // Only on success is the per-login setting stored and the on/off analytics event sent;
            // on failure the block just posts ERROR.
            if (result) {
                dataManager.setSettingEnabled(profile.login, agree)
                analytics.licenseAgreementSettingsAction(if (agree) "on" else "off")
                getStateChannel().postValue(PersonalDataProcessingInteractor.Event.READY)
            } else {
                getStateChannel().postValue(PersonalDataProcessingInteractor.Event.ERROR)
            }
            loadPersonalDataInfo()
        }
    }

    override fun onInit() {
        super.onInit()
        executor.launch(scope)
        // READY is posted before the first load, so an observer reading the profile channel at
        // that moment may still find no list.
        getStateChannel().postValue(PersonalDataProcessingInteractor.Event.READY)
        loadPersonalDataInfo()
    }

    override fun getEventChannel(): DataChannel<List<PersonalDataProcessingInfo>> = profilesChannel
}
