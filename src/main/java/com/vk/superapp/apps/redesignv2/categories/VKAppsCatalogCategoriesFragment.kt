/*
 * Shows a categories screen by handing view creation and view lifecycle calls to a delegate, and
 * opens a section details screen in its place when a section is picked. The delegate is made in
 * onCreate, dropped in onDestroyView and made again by the next onCreateView. Search and the
 * all-categories action do nothing here.
 */
package com.vk.superapp.apps.redesignv2.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.superapp.apps.redesignv2.BaseCatalogStyledFragment
import com.vk.superapp.apps.redesignv2.VKAppsCatalogFragmentImpl
import com.vk.superapp.apps.redesignv2.details.VKAppsCatalogSectionDetailsFragment

class VKAppsCatalogCategoriesFragment : BaseCatalogStyledFragment(), VKAppsCatalogFragmentImpl {

    private var categoriesDelegate: VKAppsCatalogCategoriesDelegate<VKAppsCatalogCategoriesFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate exists from onCreate on. onCreateView creates it again when onDestroyView
        // has released it, and returns the delegate's view.
        categoriesDelegate = VKAppsCatalogCategoriesDelegate(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (categoriesDelegate == null) categoriesDelegate = VKAppsCatalogCategoriesDelegate(this)
        return categoriesDelegate?.onCreateView(context, container)
    }

    override fun onDestroyView() {
        // The delegate is told first, while the view still exists, and only then is the base class
        // torn down.
        categoriesDelegate?.onDestroyView()
        categoriesDelegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoriesDelegate?.onViewCreated(view, context)
    }

    override fun openSearch() {
        // No-op
    }

    override fun openAllCategories() {
        // No-op
    }

    override fun openSection(sectionId: String, title: String?) {
        val fragment = VKAppsCatalogSectionDetailsFragment().apply {
            arguments = Bundle().apply {
                // The details screen gets the section id and a title, and the title may be null.
                putString("section_id", sectionId)
                putString("title", title)
            }
        }

        // The fragment replaces whatever sits in this fragment's own id slot and goes on the back
        // stack, so Back returns here. The commit is allowed after the state has been saved, at
        // the risk of losing it. If there is no activity, nothing happens.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(id, fragment)
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
    }
}
