/*
 * Adapts an ActionController to the discount sheet's provider interface, so the bottom sheet loads
 * its discount through the controller's getPersonalDiscount Single rather than depending on
 * ActionController itself.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.personal.PersonalDiscount
import com.vk.superapp.browser.internal.ui.shortcats.ActionController
import com.vk.superapp.browser.ui.discount.PersonalDiscountModalBottomSheet
import io.reactivex.rxjava3.core.Single

class ActionControllerPersonalDiscountProvider(
    private val actionController: ActionController
) : PersonalDiscountModalBottomSheet.PersonalDiscountProvider {
    override fun getPersonalDiscount(): Single<PersonalDiscount> {
        return actionController.getPersonalDiscount()
    }
}
