/* Stand-in for the maker's registration-funnel tracker (its package is not in the first commit):
 * the input elements whose state the funnel records. */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem

interface TrackingElement {

    /** The field name the element's value is recorded under. */
    val fieldName: RegistrationFieldItem.Name

    /**
     * Elements of the registration screens. Their ordinals are stored (RegistrationTrackingElement),
     * so new ones go at the end.
     */
    enum class Registration(override val fieldName: RegistrationFieldItem.Name) : TrackingElement {
        PHONE_NUMBER(RegistrationFieldItem.Name.PHONE_NUMBER),
        SELECT_COUNTRY_NAME(RegistrationFieldItem.Name.SELECT_COUNTRY_NAME),
        SMS_CODE(RegistrationFieldItem.Name.SMS_CODE),
        VALIDATION_FACTOR_FLOW(RegistrationFieldItem.Name.VERIFICATION_FLOW),
    }
}
