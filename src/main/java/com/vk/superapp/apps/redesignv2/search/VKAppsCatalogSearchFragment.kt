/*
 * Hosts the apps catalog search screen by passing its view lifecycle on to a
 * VKAppsCatalogSearchDelegate, and opens a section's details from search. The delegate lives from
 * onCreate, or from onCreateView if it was cleared, until onDestroyView releases it. The two
 * navigation callbacks that do not apply on the search screen are left empty.
 */
package com.vk.superapp.apps.redesignv2.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.superapp.apps.redesignv2.BaseCatalogStyledFragment
import com.vk.superapp.apps.redesignv2.VKAppsCatalogFragmentImpl
import com.vk.superapp.apps.redesignv2.details.VKAppsCatalogSectionDetailsFragment

class VKAppsCatalogSearchFragment : BaseCatalogStyledFragment(), VKAppsCatalogFragmentImpl {

    private var delegate: VKAppsCatalogSearchDelegate<VKAppsCatalogSearchFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate = VKAppsCatalogSearchDelegate(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the fragment has no context. The delegate is created again if it was cleared
        // when the previous view was destroyed.
        if (delegate == null) delegate = VKAppsCatalogSearchDelegate(this)
        return delegate?.onCreateView(context!!, container)
    }

    override fun onDestroyView() {
        // The delegate's teardown runs before the reference is dropped and before super, while the
        // view still exists.
        delegate?.onDestroyView()
        delegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing if the delegate is null; context!! throws if the fragment is detached.
        delegate?.onViewCreated(view, context!!)
    }

    override fun openAllCategories() {
        // DO NOTHING
    }

    override fun openSearch() {
        // DO NOTHING
    }

    override fun openSection(sectionId: String, title: String?) {
        val fragment = VKAppsCatalogSectionDetailsFragment().apply {
            arguments = Bundle().apply {
                putString("section_id", sectionId)
                putString("title", title)
            }
        }
        // Puts the details screen in this fragment's own container and adds it to the back stack,
        // so back returns to search. commitAllowingStateLoss does not throw after state is saved,
        // but the transaction can then be lost on restore. Nothing happens if activity is null.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(id, fragment)
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
    }
}
