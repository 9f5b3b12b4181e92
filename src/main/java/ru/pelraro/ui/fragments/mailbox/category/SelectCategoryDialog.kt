/*
 * Lets the user pick a mail category in a list dialog and passes the choice back to the target
 * fragment as a result intent. onCreate reads the arguments that newInstance stored and builds the
 * presenter. onCreateDialog runs after it and needs that presenter to mark the current category.
 * The presenter fills the adapter through showCategories. It answers a click through
 * returnSelectedCategory, which finishes at once, or through showConfirmation, which hands over to
 * a confirmation dialog.
 */
package ru.pelraro.ui.fragments.mailbox.category

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.logic.converter.CategoryViewModelConverter
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.uikit.dialog.AlertDialog
import java.io.Serializable

class SelectCategoryDialog : ResultReceiverDialog(), SelectCategoryPresenter.View {

    private lateinit var mSectionedListAdapter: SectionedListAdapter
    private lateinit var mSelectCategoryPresenter: SelectCategoryPresenter
    private lateinit var headerInfo: HeaderInfo
    private lateinit var viewType: Configuration.CategoryChangeBehavior.ViewType

    private fun createAdapter(context: Context): SectionedListAdapter = CategoriesSectionedAdapter(context)

    override fun onCancelAfterConfigChange() {
        mSelectCategoryPresenter.loadCategories()
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        mSelectCategoryPresenter.onCancelled()
    }

    /**
     * Closes this dialog before opening ConfirmSelectCategoryDialog with the same target fragment
     * and request code, so the confirmation's own result reaches that fragment. The intent sent
     * with code 8500 carries the transaction category awaiting confirmation.
     */
    override fun showConfirmation(toConfirm: MailItemTransactionCategory) {
        dismissAllowingStateLoss()
        val dialog = ConfirmSelectCategoryDialog.newInstance(headerInfo, toConfirm, viewType)
        dialog.setTargetFragmentWithCode(targetFragment, RequestCode.CHANGE_CATEGORY_WITH_FILTER)
        dialog.show(fragmentManager!!, "confirm")
        sendResultIntent(8500, createResultIntent(toConfirm))
    }

    override fun showCategories(cats: Map<SelectCategoryPresenter.View.ViewModel.Type, List<SelectCategoryPresenter.View.ViewModel>>) {
        val metathread = cats[SelectCategoryPresenter.View.ViewModel.Type.METATHREAD] ?: emptyList()
        val hasSection = metathread.isNotEmpty()
        // Sections are added in a fixed order: meta-thread (only when non-empty), then
        // transaction, then no-category. The transaction section's flag is true only when a
        // meta-thread section sits above it, and the no-category section's flag is always true.
        // Example: with no meta-thread items there are two sections, and the first has false.
        if (hasSection) {
            mSectionedListAdapter.addSection(SectionedListAdapter.Section(CategorySection(context, metathread)))
        }
        mSectionedListAdapter.addSection(SectionedListAdapter.Section(null, CategorySection(context, cats[SelectCategoryPresenter.View.ViewModel.Type.TRANSACTION] ?: emptyList()), hasSection))
        mSectionedListAdapter.addSection(SectionedListAdapter.Section(null, CategorySection(context, cats[SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY] ?: emptyList()), true))
    }

    /**
     * Both result paths send the category as a Serializable extra under extra_selected_category.
     */
    private fun createResultIntent(selectedCategory: Serializable): Intent {
        val result = Intent()
        result.putExtra("extra_selected_category", selectedCategory)
        return result
    }

    override fun onDismissWithoutResult() {
        mSelectCategoryPresenter.loadCategories()
    }

    /**
     * Meta-thread categories are returned with RESULT_OK right away, with no confirmation step.
     */
    override fun returnSelectedCategory(selectedCategory: MetaThreadCategory) {
        dismissAllowingStateLoss()
        sendResultIntent(Activity.RESULT_OK, createResultIntent(selectedCategory))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this.context
        // Falls back to the no-op listener when the fragment has no Context, so the presenter
        // always gets a listener.
        val changeListener = context?.let { CategoryChangedReporter(it) } ?: EmptyCategoryChangeReporter()

        // Arguments are required: without them headerInfo stays uninitialised, and reading it
        // below throws.
        arguments?.let {
            viewType = it.getSerializable("view_type") as Configuration.CategoryChangeBehavior.ViewType
            headerInfo = it.getSerializable("header_info") as HeaderInfo
        }

        val configuration = ConfigurationRepository.from(context).configuration
        mSelectCategoryPresenter = SelectCategoryPresenterImpl(this, context, headerInfo, configuration, viewType, changeListener)
    }

    private fun onItemClicked(view: AdapterView<*>, v: View, position: Int, id: Long) {
        val selectedCategory = mSectionedListAdapter.getItem(position) as SelectCategoryPresenter.View.ViewModel
        mSelectCategoryPresenter.onCategorySelected(selectedCategory)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        mSectionedListAdapter = createAdapter(activity)
        (arguments?.getSerializable("hig_cat") as? SelectCategoryPresenter.View.ViewModel)?.let {
            mSelectCategoryPresenter.setCurrentCategory(it)
        }
        // The adapter is set with a null listener, and item clicks are wired on the list view
        // below. The cancel label is on the positive button, whose click goes to the presenter's
        // onCancelled.
        val builder = AlertDialog.Builder(activity, R.style.SelectCategoryDialog)
            .setTitle(R.string.mail_category)
            .setAdapter(mSectionedListAdapter, null)
            .setCancelable(true)
            .setPositiveButton(com.vk.qr.R.string.cancel) { dialog, which ->
                onCancelClicked(dialog, which)
            }
            .create()
        builder.listView.apply {
            divider = null
            selector = ColorDrawable(Color.TRANSPARENT)
            setOnItemClickListener { parent, view, position, id ->
                onItemClicked(parent, view, position, id)
            }
        }
        return builder.dialog
    }

    companion object {

        fun newInstance(
            headerInfo: HeaderInfo,
            context: Context,
            type: Configuration.CategoryChangeBehavior.ViewType
        ): SelectCategoryDialog {
            return SelectCategoryDialog().apply {
                val args = Bundle()
                // Stores the highlighted category as a view model converted from the header, so
                // onCreateDialog can read it back under hig_cat.
                args.putSerializable("hig_cat", CategoryViewModelConverter.fromHeaderInfo(headerInfo, context))
                args.putSerializable("header_info", headerInfo)
                args.putSerializable("view_type", type)
                // putCancelAfterConfigChange gets the bundle before it becomes the arguments, so
                // whatever it adds travels with them.
                putCancelAfterConfigChange(args)
                arguments = args
            }
        }
    }
}
