/*
 * Screen that lets the user pick one of the other signed-in accounts as a parent, or go add
 * another email. onViewCreated wires the views, toolbar, list and button, then creates the view
 * model and asks it to load accounts. The view model replies through showAccounts, which feeds the
 * adapter. Picking a row calls the view model's selectEmail and then pops this fragment off the
 * back stack, as the toolbar arrow and back presses also do.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.march.viewmodel.viewModel
import ru.pelraro.ui.view.OnBackPressedCallback
import ru.pelraro.util.log.Log

@AndroidEntryPoint
class ParentChoiceFragment : Hilt_ParentChoiceFragment(),
    ParentChoiceAdapter.BindParentClickListener,
    ParentChoiceViewModel.ParentChoiceView,
    OnBackPressedCallback {

    private lateinit var adapter: ParentChoiceAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var anotherEmailButton: Button
    private lateinit var toolbar: Toolbar
    private lateinit var viewModel: ParentChoiceViewModel

    @Inject
    lateinit var imageLoaderRepository: ImageLoaderRepository

    @Inject
    lateinit var analytics: MailAppAnalytics

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
            = inflater.inflate(R.layout.parent_choice, container, false)

    /**
     * Order matters: bindViews fills the lateinit fields that the setup steps read, and the
     * adapter is created before loadViewModel because showAccounts writes to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        setupToolbar()
        setupAdapter()
        setupAnotherEmailButton()
        loadViewModel()
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.parent_list_recycler)
        toolbar = view.findViewById(R.id.toolbar)
        anotherEmailButton = view.findViewById(R.id.another_email_button)
    }

    private fun setupAnotherEmailButton() {
        anotherEmailButton.setOnClickListener {
            log.d("Bound another email clicked")
            // Implicit intent for the login action, limited to this app's package; CLEAR_TOP with
            // SINGLE_TOP clears the activities above an existing instance and reuses it rather
            // than stacking another.
            val intent = Intent().apply {
                action = "ru.pelraro.auth.LOGIN"
                setPackage(requireActivity().packageName)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            analytics.onClickParentChoiceBindAnother()
            startActivity(intent)
        }
    }

    private fun setupAdapter() {
        adapter = ParentChoiceAdapter(imageLoaderRepository)
        val manager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        adapter.setBindParentClickListener(this)
    }

    private fun setupToolbar() {
        // mutate() gives this toolbar its own copy of the icon's state, so the tint does not
        // spread to other users of the same drawable; with no icon, null is written back.
        val drawable: Drawable? = toolbar.navigationIcon?.mutate()
        if (drawable != null) {
            DrawableCompat.setTint(
                drawable,
                MaterialColors.getColor(
                    toolbar,
                    R.attr.vkuiColorIconContrast
                )
            )
        }
        toolbar.navigationIcon = drawable
        // Only a BaseToolbarActivity host gets this toolbar as its action bar.
        val act = activity
        if (act is BaseToolbarActivity) {
            act.setSupportActionBar(toolbar)
        }
        toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    private fun loadViewModel() {
        viewModel = this.viewModel(
            ParentChoiceViewModel::class.java,
            this
        )
        viewModel.loadAccounts()
    }

    override fun showAccounts(list: List<String>) {
        log.d("showAccounts = $list")
        adapter.updateEmails(list)
    }

    /**
     * Both back paths pop this fragment and return true.
     */
    override fun onBackPressed(): Boolean {
        requireActivity().supportFragmentManager.popBackStack()
        return true
    }

    override fun onToolbarBackPressed(): Boolean {
        requireActivity().supportFragmentManager.popBackStack()
        return true
    }

    /**
     * The selection is handed to the view model before the fragment leaves the back stack, and
     * analytics is reported last.
     */
    override fun onParentSelected(email: String) {
        log.d("Bind parent mail = $email")
        viewModel.selectEmail(email)
        requireActivity().supportFragmentManager.popBackStack()
        analytics.onClickParentChoiceBind()
    }

    companion object {
        fun newInstance(): ParentChoiceFragment = ParentChoiceFragment()

        private val log: Log = Log.getLog("ParentChoiceFragment")
    }
}
