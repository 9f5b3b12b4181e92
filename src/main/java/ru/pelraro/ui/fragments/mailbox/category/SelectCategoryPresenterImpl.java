/*
 * Drives the category picker for one message. setCurrentCategory stores the current choice and
 * pushes a map of grouped view models to the view, with the matching model highlighted.
 * onCategorySelected dispatches on the model's type to apply a meta-thread, transaction or
 * no-category choice, writing through CommonDataManager and notifying the listener. When the
 * configuration allows filter creation, transaction and no-category choices are handed to the
 * view's confirmation instead. A shared three-state cancelled flag, set by onCategorySelected or
 * onCancelled, decides whether loadCategories logs the dismiss action.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItemTransactionCategoryExtKt;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;

public class SelectCategoryPresenterImpl implements SelectCategoryPresenter {

    private View selectCategoryView;

    private Context context;

    private HeaderInfo headerInfo;

    private Configuration.CategoryChangeBehavior changeBehavior;

    /**
     * Null until the user selects or cancels. It becomes FALSE after a selection and TRUE after
     * onCancelled.
     */
    private Boolean cancelled;

    private final Configuration.CategoryChangeBehavior.ViewType viewType;

    private final CategoryChangedListener listener;

    /**
     * The user's current category, compared by equals when the list is built. Null means nothing
     * is highlighted.
     */
    private View.ViewModel selectedModel;

    public SelectCategoryPresenterImpl(View view, Context context, HeaderInfo headerInfo,
                                       Configuration configuration, Configuration.CategoryChangeBehavior.ViewType viewType,
                                       CategoryChangedListener listener) {
        selectCategoryView = view;
        this.context = context;
        this.headerInfo = headerInfo;
        this.changeBehavior = configuration.getCategoryChangeBehavior();
        this.viewType = viewType;
        this.listener = listener;
    }


    private HashMap<View.ViewModel.Type, List<View.ViewModel>> buildCategoriesMap() {
        // Holds one entry per type, and the no-category group always has exactly one model. Models
        // are rebuilt on every call, so highlighting follows the current selectedModel.
        HashMap<View.ViewModel.Type, List<View.ViewModel>> map = new HashMap<>();
        map.put(View.ViewModel.Type.METATHREAD, getMetaThreadModels());
        map.put(View.ViewModel.Type.TRANSACTION, getTransactionCategoryModels());
        map.put(View.ViewModel.Type.NO_CATEGORY, Collections.<View.ViewModel>singletonList(getNoCategoryModel()));
        return map;
    }

    private List<View.ViewModel> getMetaThreadModels() {
        // This list fixes the display order. An id is skipped when it maps to no
        // MetaThreadCategory or when that category is not among those available for the context.
        List<Long> metaThreadIds = Arrays.asList(500013L, 500011L, 500012L, 500016L, 500020L, 500023L, 500024L, 500021L, 500022L);
        Set<MetaThreadCategory> availableCategories = MetaThreadCategory.getAvailableCategories(context);
        List<View.ViewModel> viewModels = new ArrayList<>();
        for (long categoryId : metaThreadIds) {
            MetaThreadCategory metaThreadCategory = MetaThreadCategory.from(categoryId);
            if (metaThreadCategory != null && availableCategories.contains(metaThreadCategory)) {
                CategoryViewModel viewModel = CategoryViewModel.from(metaThreadCategory, context);
                highlightIfSelected(viewModel);
                viewModels.add(viewModel);
            }
        }
        return viewModels;
    }

    private View.ViewModel getNoCategoryModel() {
        CategoryViewModel viewModel = CategoryViewModel.noCategory(context);
        highlightIfSelected(viewModel);
        return viewModel;
    }

    private List<View.ViewModel> getTransactionCategoryModels() {
        // The order comes from configuration, and categories without transaction info are left
        // out.
        List<MailItemTransactionCategory> transactionCategories = changeBehavior.getTransactionCategoriesOrder();
        List<View.ViewModel> viewModels = new ArrayList<>();
        for (MailItemTransactionCategory transactionCategory : transactionCategories) {
            MailItemTransactionCategory.TransactionInfo transactionInfo = MailItemTransactionCategoryExtKt.toTransactionInfo(transactionCategory);
            if (transactionInfo != null) {
                CategoryViewModel viewModel = CategoryViewModel.from(transactionCategory, transactionInfo, context);
                highlightIfSelected(viewModel);
                viewModels.add(viewModel);
            }
        }
        return viewModels;
    }

    private void highlightIfSelected(CategoryViewModel viewModel) {
        // equals is called on the new model, so a null selectedModel simply yields false under the
        // equals contract.
        if (viewModel.equals(selectedModel)) {
            viewModel.setHighlighted(true);
        }
    }

    private void trackCategoryChange(String categoryId) {
        // The enabled flag and the old category, read from the header info, are computed before
        // logging. The event is dropped when the evaluator aborts.
        final IsMetaThreadsEnabledForCurrentAccountEvaluator evaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String isEnabled = evaluator.evaluate(null);
        String oldCategory = new ChangeCategoryPlateTypeEvaluator(getCurrentCategory()).evaluate(null);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionAdd(categoryId, getViewType().toString(), isEnabled, oldCategory);
        }
    }

    private void applyMetaThreadCategory(MetaThreadCategory metaThreadCategory) {
        // Meta-thread choices never go through confirmation, whatever the filter-creation flag is.
        selectCategoryView.returnSelectedCategory(metaThreadCategory);
        CommonDataManager commonDataManager = CommonDataManager.from(context);
        // Passes the category's folder id, the message id and the filter-creation flag from
        // configuration.
        commonDataManager.setMessageRead(metaThreadCategory.getCategoryInfo().getFolderId(), headerInfo.getMailMessageId(), changeBehavior.isAllowFilterCreation());
        listener.onMetaThreadCategoryChanged(metaThreadCategory);
        trackCategoryChange(metaThreadCategory.toString());
    }

    private void applyNoCategory() {
        // With filter creation allowed, the choice goes to the view's confirmation with a null
        // category, and nothing is written, tracked or notified here.
        if (changeBehavior.isAllowFilterCreation()) {
            selectCategoryView.showConfirmation(null);
        } else {
            selectCategoryView.returnSelectedCategory(null);
            CommonDataManager commonDataManager = CommonDataManager.from(context);
            commonDataManager.setAccountActive(headerInfo.getMailMessageId(), false);
            trackCategoryChange("no_category");
            listener.onCategoryRemoved();
        }
    }

    private void applyTransactionCategory(MailItemTransactionCategory transactionCategory) {
        // Unlike the no-category path, the tracking below runs in both branches, so the choice is
        // logged even when only a confirmation is shown.
        if (changeBehavior.isAllowFilterCreation()) {
            selectCategoryView.showConfirmation(transactionCategory);
        } else {
            CommonDataManager commonDataManager = CommonDataManager.from(context);
            // The direct path stores the category with a false flag and then closes the picker
            // with a null result.
            commonDataManager.setTransactionCategory(transactionCategory, headerInfo.getMailMessageId(), false);
            selectCategoryView.returnSelectedCategory(null);
            listener.onTransactionCategoryChanged(transactionCategory);
        }
        trackCategoryChange(transactionCategory.toString());
    }

    @Override
    public void loadCategories() {
        DismissActionEvaluator dismissActionEvaluator = new DismissActionEvaluator(isCancelled());
        String action = dismissActionEvaluator.evaluate(null);
        IsMetaThreadsEnabledForCurrentAccountEvaluator isEnabledEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String isEnabled = isEnabledEvaluator.evaluate(null);
        String oldCategory = new ChangeCategoryPlateTypeEvaluator(getCurrentCategory()).evaluate(null);
        if (!dismissActionEvaluator.abort() && !isEnabledEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertAction(action, getViewType().toString(), isEnabled, oldCategory);
        }
    }

    @Override
    public void onCategorySelected(View.ViewModel viewModel) {
        // Set first, so a later loadCategories treats the picker as ended by selection and skips
        // its log.
        cancelled = Boolean.FALSE;
        // The cast assumes every model passed in is a CategoryViewModel; any other class throws
        // ClassCastException.
        CategoryViewModel categoryViewModel = (CategoryViewModel) viewModel;
        switch (viewModel.getType()) {
            case METATHREAD:
                applyMetaThreadCategory(categoryViewModel.getMetaThread());
                break;
            case TRANSACTION:
                applyTransactionCategory(categoryViewModel.getTransactionCategory());
                break;
            case NO_CATEGORY:
                applyNoCategory();
                break;
            default:
                throw new IllegalStateException("wrong cat");
        }
    }

    @Override
    public void setCurrentCategory(View.ViewModel viewModel) {
        // Stored before the map is built, because the builders highlight by comparing against this
        // field.
        selectedModel = viewModel;
        selectCategoryView.showCategories(buildCategoriesMap());
    }

    @Keep
    public Context getContext() {
        return context;
    }

    @Keep
    public CategoryViewModel getCurrentCategory() {
        // Recomputed from the header info on every call rather than cached.
        return CategoryViewModelConverter.fromHeaderInfo(headerInfo, context);
    }

    @Keep
    public Configuration.CategoryChangeBehavior.ViewType getViewType() {
        return viewType;
    }

    @Override
    public void onCancelled() {
        this.cancelled = true;
    }

    @Keep
    public Boolean isCancelled() {
        return cancelled;
    }

    static class DismissActionEvaluator implements LogEvaluator<String> {

        private Boolean cancelled;

        public DismissActionEvaluator(Boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean abort() {
            // Aborts only for FALSE, the selection case, so null and TRUE are both logged.
            return cancelled != null && !cancelled;
        }

        @Override
        public String evaluate(String arg) {
            if (cancelled == null) {
                return "void";
            }
            return cancelled ? "cancel" : "ok";
        }
    }
}
