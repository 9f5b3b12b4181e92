package com.vk.auth

import android.content.Context
import com.vk.auth.main.AuthModel
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The parts of AuthModel that need no host: countries from the bundled list (the SIM's country
 * first), the profile and logout through the API.
 */
abstract class DefaultAuthModel(context: Context) : AuthModel {

    protected val appContext: Context = context.applicationContext

    override val scopeForAuth: String? get() = null

    override fun loadCountries(): Single<List<Country>> =
        Single.fromCallable { CountriesHelper.loadCountries(appContext) }.subscribeOn(Schedulers.io())

    override fun predictCountry(): Country = CountriesHelper.predictCountryBySim(appContext)

    override fun getPhoneMinLength(): Int = MIN_PHONE_LENGTH

    override fun loadUserInfo(): Single<ProfileShortInfo> = superappApi.account.sendGetProfileShortInfo()

    override fun logout(): Observable<Boolean> = superappApi.auth.logout()

    private companion object {
        /** Shortest number without the country code that the phone screen accepts. */
        const val MIN_PHONE_LENGTH = 4
    }
}
