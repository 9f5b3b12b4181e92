/*
 * Contract for a holder of option sections that can replace, show, hide or append them; animation
 * and adapter notification default to off.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.fragments.adapter.OptionSection

interface SectionHolder {
    fun setSections(sections: List<OptionSection<*>>)

    fun showSection(section: OptionSection<*>, withAnimation: Boolean = false)

    fun hideSection(section: OptionSection<*>, withAnimation: Boolean = false)

    fun addSection(section: OptionSection<*>, withNotifyAdapter: Boolean = false)
}
