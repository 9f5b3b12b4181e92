/* Stand-in for the maker's registration-funnel tracker (its package is not in the first commit):
 * a screen that tells the funnel which screen it is. */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

interface RegistrationFunnelHost {
    val eventScreen: SchemeStatSak.EventScreen
}
