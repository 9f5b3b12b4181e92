package com.vk.superapp.apps.redesignv2.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.superapp.apps.redesignv2.BaseCatalogStyledFragment

class VKAppsCatalogSectionDetailsFragment : BaseCatalogStyledFragment() {

    private var delegate: VKAppsCatalogSectionDetailsDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate, so the delegate and its presenter exist before onCreateView; the
        // constructor reads the fragment arguments.
        delegate = VKAppsCatalogSectionDetailsDelegate(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {
        if (delegate == null) delegate = VKAppsCatalogSectionDetailsDelegate(this)
        return delegate?.onCreateView(context, container)
    }

    override fun onDestroyView() {
        // The presenter is torn down before the reference is cleared. After this, the safe calls
        // on delegate do nothing until onCreateView creates a new one.
        delegate?.onDestroyView()
        delegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        delegate?.onViewCreated(view, context)
    }
}
