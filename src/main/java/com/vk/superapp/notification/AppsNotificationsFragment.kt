/*
 * Shows the mini-app notifications list as the View side of AppsNotificationsContract.
 * onViewCreated builds the parts in order: first the presenter, then the adapter over
 * presenter.dataSet that forwards row actions to the presenter, then the toolbar and list, and
 * finally onAttachView. setupToolbar needs the adapter, and buildAndBindPaginationHelper needs
 * recyclerView, so moving any step earlier breaks the lateinit fields. onDestroyView detaches the
 * presenter. Every error shows the same network-error toast.
 */
package com.vk.superapp.notification

import com.vk.superapp.ui.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.vk.core.extensions.resolveColor
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.DefaultEmptyView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndBind
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.ui.component.VkSdkFragment

internal class AppsNotificationsFragment : VkSdkFragment(), AppsNotificationsContract.View {

    /**
     * All three fields are set only in onViewCreated. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AppsNotificationsPresenter
    private lateinit var notificationsAdapter: AppNotificationsAdapter
    private lateinit var recyclerView: RecyclerPaginatedView

    /**
     * Besides the toolbar, this also sets up the paginated list and stores it in recyclerView.
     */
    private fun setupToolbar(view: View) {
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.vk_apps_notifications)
            setTitleTextColor(context.resolveColor(com.vk.core.ui.design.palette.R.attr.vk_text_primary))
            navigationIcon = VkThemeHelperBase.getDrawable(
                context,
                com.vk.core.icons.sak.generated.R.drawable.vk_icon_cancel_24,
                com.vk.core.ui.design.palette.R.attr.vk_accent
            )
            navigationContentDescription = getString(R.string.vk_accessibility_back)
            setNavigationOnClickListener {
                // The close icon acts as back and does nothing once the fragment has no activity.
                activity?.onBackPressed()
            }
        }

        recyclerView = view.findViewById<RecyclerPaginatedView>(R.id.rpb_list).apply {
            // If initLayoutManager returns null, no layout manager is built here.
            initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR)?.buildAndSet()
            setAdapter(notificationsAdapter)
            // Swipe refresh lets the user reload the list, and the empty view shows the
            // no-notifications text.
            setSwipeRefreshEnabled(true)
            (emptyView as DefaultEmptyView).setText(R.string.vk_empty_notifications)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.vk_mini_apps_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = AppsNotificationsPresenter(requireContext(), this)

        notificationsAdapter = AppNotificationsAdapter(
            dataSet = presenter.dataSet,
            onNotificationActionSent = { action -> presenter.onNotificationActionSent(action) }
        )

        setupToolbar(view)

        presenter.onAttachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached each time the view is torn down, matching the onAttachView in
        // onViewCreated.
        presenter.onDetachView()
    }

    override fun buildAndBindPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper {
        return builder.buildAndBind(recyclerView)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        // The throwable is not inspected: any failure shows the generic network-error toast.
        superappUiRouter.showToast(getString(R.string.vk_common_network_error))
    }
}
