/*
 * Shows a reorderable list of choosable apps and sends user actions to an AppsChooserPresenter,
 * which drives the list back through the View methods. onCreateView sets up the recycler and then
 * calls presenter.create(). showApps installs a fresh adapter and drag helper, and
 * notifyAppChanged and addAppAt then change that adapter, so both need showApps to have run first.
 * Back press and the toolbar's navigation button both finish the host activity, and onPause tells
 * the presenter to pause.
 */
package ru.pelraro.portal.kit.view.chooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.presenter.AppsChooserPresenter
import ru.pelraro.portal.kit.presenter.PresenterFactoryCreator

internal class AppsChooserFragment : Fragment(), AppsChooserPresenter.View {

    private val presenterFactory = PresenterFactoryCreator.createPresenterFactory()
    /**
     * The presenter gets this fragment as its View while the fragment is being constructed, before
     * appsRecycler exists, so View calls only work once onCreateView has run.
     */
    private val presenter = presenterFactory.createAppsChooserPresenter(this)

    private lateinit var appsRecycler: RecyclerView
    private lateinit var appsAdapter: AppsChooserAdapter
    /**
     * This is replaced on every showApps call, and the isInitialized check there tells whether an
     * earlier helper has to be detached.
     */
    private lateinit var appTouchHelper: ItemTouchHelper

    override fun showApps(apps: List<ChoosableApp>) {
        appsAdapter = AppsChooserAdapter(
            requireContext(),
            apps,
            object : AppsChooserAdapter.OnAppActionListener {
                // Drag moves reported by the adapter reach the presenter as positions.
                override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                    presenter.moveApp(fromPosition, toPosition)
                }

                override fun onAppSelected(appId: String) {
                    presenter.toggleApp(appId)
                }
            },
            object : StartDragListener {
                // This reads appTouchHelper at call time, so it uses the helper assigned further
                // down in showApps.
                override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
                    appTouchHelper.startDrag(viewHolder)
                }
            }
        )
        appsRecycler.adapter = appsAdapter
        val callback = AppsItemTouchHelperCallback(appsAdapter)
        // Detaching the previous helper keeps two helpers from handling touches on the same
        // recycler when the apps are shown again.
        if (::appTouchHelper.isInitialized) {
            appTouchHelper.attachToRecyclerView(null)
        }
        appTouchHelper = ItemTouchHelper(callback)
        appTouchHelper.attachToRecyclerView(appsRecycler)
    }

    override fun notifyAppChanged(app: ChoosableApp) {
        // appsAdapter is lateinit, so this throws if it runs before showApps.
        appsAdapter.updateAppState(app)
    }

    override fun addAppAt(app: ChoosableApp, position: Int) {
        appsAdapter.moveApp(app, position)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.apps_chooser_fragment, container, false)
        appsRecycler = view.findViewById(R.id.apps)
        appsRecycler.setHasFixedSize(true)
        appsRecycler.itemAnimator = DefaultItemAnimator()
        appsRecycler.clipToPadding = false
        appsRecycler.layoutManager = LinearLayoutManager(appsRecycler.context)
        // The callback is tied to viewLifecycleOwner, so it is removed along with the view and not
        // added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // This runs after the recycler is configured, so a showApps call made from create can
        // attach its adapter.
        presenter.create()
        return view
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    private fun finish() {
        activity?.finish()
    }
}
