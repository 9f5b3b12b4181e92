/*
 * Shows a scrolling list of 100 numbered rows and plugs it into the portal host under
 * TestRecycleAppAdapter.recyclerAppId. onCreateView looks up the host through Portal, builds the
 * list and inflates a detached toolbar. onViewCreated then gives the host the list as a scrollable
 * view with its rule, and injects the toolbar and a clickable left action view. onDestroyView
 * removes the app from the host, and a long press on any row asks the host for edit mode.
 */
package ru.pelraro.portal.kit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.ui.RecyclerViewRule

class TestRecyclerFragment : Fragment() {

    /**
     * Null when Portal returns no holder; every call goes through ?., so without a host the list
     * still shows but nothing is injected or removed.
     */
    private var host: AppHost? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val holder = Portal.getAppHostHolder(this)
        host = holder?.appHost
        val root = inflater.inflate(R.layout.test_recycler_fragment, container, false)
        recyclerView = root.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = TestAdapter()
        // Inflated with no parent so the host can attach it; with a null root the layout's own
        // layout_* attributes are not applied.
        toolbar = inflater.inflate(R.layout.test_toolbar, null, false)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterApp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set recyclerView, which is lateinit; the same instance backs
        // both the scrollable view and its rule.
        attachScrollableView(RecyclerScrollableView(recyclerView), RecyclerViewRule(recyclerView))
        attachLeftAction()
    }

    private fun attachLeftAction() {
        host?.injectToolbarView(TestRecycleAppAdapter.recyclerAppId, toolbar)
        val view = View.inflate(context, R.layout.test_left_action, null)
        view.setOnClickListener {
            Toast.makeText(activity, "LEFT ICON CLICKED", Toast.LENGTH_LONG).show()
        }
        host?.injectContentView(TestRecycleAppAdapter.recyclerAppId, view)
    }

    /**
     * Called from onDestroyView, so a fragment whose view is recreated registers its views again
     * in onViewCreated.
     */
    private fun unregisterApp() {
        host?.removeApp(TestRecycleAppAdapter.recyclerAppId)
    }

    private fun attachScrollableView(recyclerScrollableView: RecyclerScrollableView, rule: RecyclerViewRule) {
        host?.attachScrollableView(TestRecycleAppAdapter.recyclerAppId, recyclerScrollableView, rule)
    }

    inner class TestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = ArrayList<String>()

        init {
            for (i in 0 until 100) {
                items.add("$i")
            }
        }

        override fun getItemCount() = items.size

        /**
         * The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ViewHolder).setText(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item, parent, false)
            // Returning true consumes the long press, so it goes no further once edit mode is
            // requested.
            itemView.setOnLongClickListener {
                host?.setEditMode(TestRecycleAppAdapter.recyclerAppId, true)
                true
            }
            return ViewHolder(itemView)
        }

        inner class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

            private val textView: TextView = rootView.findViewById(R.id.text)

            fun setText(text: String) {
                textView.text = text
            }
        }
    }
}
