package com.vk.auth.verification.base.stats

import com.vk.stat.sak.scheme.SchemeStatSak

/** A verification detail that is sent with the registration funnel as one field. */
interface StatRegistrationField {
    fun toRegistrationField(): SchemeStatSak.RegistrationFieldItem
}
