package com.vk.superapp.browser.internal.ui.shortcats

import com.vk.superapp.api.dto.personal.PersonalDiscount
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Single

/**
 * The actions of the mini-app menu that need the API: the user's personal discount.
 */
class ActionController {

    fun getPersonalDiscount(): Single<PersonalDiscount> = superappApi.orders.getPersonalDiscount()
}
