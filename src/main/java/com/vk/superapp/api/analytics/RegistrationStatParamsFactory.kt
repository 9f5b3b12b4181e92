package com.vk.superapp.api.analytics

import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem

/**
 * Parameters of the current sign-in flow that every registration event carries: flow type and
 * source, the sub-app being signed into and the silent-auth provider. A null value clears one.
 */
object RegistrationStatParamsFactory {

    @Volatile
    private var flowType: RegistrationStatFlowType? = null

    @Volatile
    private var flowSource: String? = null

    @Volatile
    private var subAppId: Int? = null

    @Volatile
    private var apiAppId: Int? = null

    @Volatile
    private var silentAuthProviderId: String? = null

    fun setFlowType(type: RegistrationStatFlowType?) {
        flowType = type
    }

    fun setFlowSource(source: String?) {
        flowSource = source
    }

    fun setSubAppIds(subAppId: Int?, apiAppId: Int?) {
        this.subAppId = subAppId
        this.apiAppId = apiAppId
    }

    fun setSilentAuthProviderId(providerId: String?) {
        silentAuthProviderId = providerId
    }

    /** The parameters that are set, as fields of a registration event. */
    fun createFields(): List<RegistrationFieldItem> = listOfNotNull(
        flowType?.let { field(RegistrationFieldItem.Name.FLOW_TYPE, it.value) },
        flowSource?.let { field(RegistrationFieldItem.Name.FLOW_SOURCE, it) },
        subAppId?.let { field(RegistrationFieldItem.Name.SUB_APP_ID, it.toString()) },
        apiAppId?.let { field(RegistrationFieldItem.Name.API_APP_ID, it.toString()) },
        silentAuthProviderId?.let { field(RegistrationFieldItem.Name.SILENT_AUTH_PROVIDER_ID, it) },
    )

    private fun field(name: RegistrationFieldItem.Name, value: String) =
        RegistrationFieldItem(name = name, valueText = value)
}
