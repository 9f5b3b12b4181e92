/*
 * Feature contract that shows a mail message, by id, inside a given fragment container.
 */
package ru.pelraro.search.marusia.features

import androidx.fragment.app.FragmentManager
import ru.pelraro.portal.app.adapter.Feature

interface MarusiaReadMailFeature : Feature {

    fun showReadMail(fragmentManager: FragmentManager, fragmentContainer: Int, msgId: String, nextIds: List<String>?, isTranslationNeeded: Boolean)
}
