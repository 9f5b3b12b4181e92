/*
 * Shows the More tab as a vertical list of items supplied by the presenter, or an empty label when
 * there are none. onAttach creates the presenter and tracker, and onCreateView inflates the
 * layout, wires the list and registers it with the portal host. onViewCreated then subscribes to
 * account logins and asks the presenter for the first load. The view fields are lateinit, so
 * showItems and showEmpty work only after onCreateView. The listener is registered per view and
 * removed in onDestroyView.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.injectDefaultToolbar
import ru.pelraro.portal.app.adapter.ui.RecyclerViewRule
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.utils.CastUtils

class MoreTabFragment : Fragment(), MoreTabPresenter.View {

    private lateinit var recyclerView: RecyclerView
    private lateinit var noItemsLabel: View
    private lateinit var toolbarResolver: ToolbarConfigurationResolver
    private lateinit var portalTracker: PortalTracker
    private var presenter: MoreTabPresenter? = null
    private var accountsListener: DataManager.AccountsChangeListener? = null
    /**
     * The adapter is lazy and kept on the fragment, so the same adapter and its items are
     * reattached to each newly inflated RecyclerView.
     */
    private val adapter by lazy {
        MoreTabAdapter(requireContext())
    }

    override fun showItems(items: List<MoreTabListItem>) {
        recyclerView.visibility = View.VISIBLE
        noItemsLabel.visibility = View.GONE
        adapter.setItems(items)
        // A launch event fires on every showItems call, including reloads after an account login.
        portalTracker.trackAppLaunch(getString(R.string.more_tab_adapter_id))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val presenterFactory = MoreTabPresenterFactoryImpl(requireActivity())
        // The cast to the non-null type throws if the host activity does not yield a
        // ToolbarConfigurationResolver.
        toolbarResolver = CastUtils.checkedCast(
            activity,
            ToolbarConfigurationResolver::class.java
        ) as ToolbarConfigurationResolver
        presenter = presenterFactory.createPresenter(this)
        portalTracker = Portal.getPortalTracker()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_portal_more_tab, container, false)

        recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val marginSpace = recyclerView.resources.getDimensionPixelSize(R.dimen.more_list_space_between_items)
        recyclerView.addItemDecoration(DistanceItemDecoration(marginSpace))

        noItemsLabel = view.findViewById(R.id.no_items_label)

        // When no app host is found, the list gets no scroll binding and no toolbar is injected.
        Portal.getAppHostHolder(this)?.appHost?.let { appHost ->
            val adapterId = getString(R.string.more_tab_adapter_id)
            appHost.attachScrollableView(adapterId, RecyclerScrollableView(recyclerView), RecyclerViewRule(recyclerView))
            appHost.injectDefaultToolbar(requireContext(), adapterId, getString(R.string.recommendations))
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener along with the view keeps a recreated view from adding a second
        // registration; a null listener is skipped.
        unregisterAccountsListener(accountsListener)
        accountsListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        accountsListener = object : DataManager.AccountsChangeListener {
            override fun onAccountLoggedIn(profile: MailboxProfile) {
                // A new login reloads the list, while logouts are ignored.
                presenter?.showMoreTab()
            }

            override fun onAccountLoggedOut(profile: MailboxProfile) {
            }
        }
        registerAccountsListener(accountsListener)

        presenter?.showMoreTab()
    }

    override fun showEmpty() {
        recyclerView.visibility = View.GONE
        noItemsLabel.visibility = View.VISIBLE
    }

    private fun registerAccountsListener(listener: DataManager.AccountsChangeListener?) {
        if (listener == null) {
            return
        }
        // Registration needs an attached activity, because requireActivity throws otherwise.
        CommonDataManager.from(requireActivity()).addAccountsChangeListener(listener)
    }

    private fun unregisterAccountsListener(listener: DataManager.AccountsChangeListener?) {
        if (listener == null) {
            return
        }
        CommonDataManager.from(requireActivity()).removeAccountsChangeListener(listener)
    }
}
