/*
 * Shows a confirmation dialog for a category change on one message, built from the header info and
 * an optional transaction category held in the arguments. The Boolean cancelled field records how
 * the dialog ended: the content view's confirm button sets it false, the positive button sets it
 * true, and null means neither ran. Each ending reports the change through CategoryChangedReporter
 * when context and arguments exist. onDismissWithoutResult logs analytics and returns RESULT_OK
 * only for the confirm path, with the transaction category in the result intent. onCreate must run
 * before the category getter feeds analytics.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.uikit.dialog.AlertDialog;

public class ConfirmSelectCategoryDialog extends ResultReceiverDialog {
    /**
     * Has three states: null until a button path runs, true after sendCancelResult, false after
     * sendOkResult. It picks both the logged action and the result code.
     */
    private Boolean cancelled;
    /**
     * Set in onCreate from the header info and null before that, so the analytics calls that read
     * it rely on onCreate having run.
     */
    private CategoryViewModel category;

    /**
     * The transaction category is stored only when non-null. A missing key later makes
     * reportCategoryChange report a removal instead of a change.
     */
    public static ConfirmSelectCategoryDialog newInstance(HeaderInfo headerInfo, @Nullable MailItemTransactionCategory transactionCategory, Configuration.CategoryChangeBehavior.ViewType viewType) {
        ConfirmSelectCategoryDialog dialog = new ConfirmSelectCategoryDialog();
        Bundle args = new Bundle();
        args.putParcelable("header_info", headerInfo);
        if (transactionCategory != null) {
            args.putSerializable("transaction_cat", transactionCategory);
        }
        args.putSerializable("view_type", viewType);
        dialog.putCancelAfterConfigChange(args);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void onCancelAfterConfigChange() {
        onDismissWithoutResult();
    }

    @Override
    protected void sendCancelResult() {
        // Set before reporting so that a later onDismissWithoutResult sees a non-null value and
        // does not report a second time.
        cancelled = true;
        reportCategoryChange();
    }

    @Override
    protected void sendOkResult() {
        cancelled = false;
        reportCategoryChange();
    }

    private void reportCategoryChange() {
        Context context = getContext();
        Bundle arguments = getArguments();
        // When the fragment has no context or arguments, the change is not reported at all.
        if (arguments != null && context != null) {
            MailItemTransactionCategory transactionCategory = (MailItemTransactionCategory) arguments.getSerializable("transaction_cat");
            if (transactionCategory != null) {
                new CategoryChangedReporter(context).onTransactionCategoryChanged(transactionCategory);
            } else {
                new CategoryChangedReporter(context).onCategoryRemoved();
            }
        }
    }

    @Override
    protected void onDismissWithoutResult() {
        DismissActionEvaluator actionEvaluator = new DismissActionEvaluator(isCancelled());
        // Logs the view type, the evaluated ending and the plate type of the category computed in
        // onCreate.
        MailAppDependencies.analytics(getContext()).addCategoryAlertAddFilterAlertAction(getViewType().toString(), actionEvaluator.evaluate(null), new ChangeCategoryPlateTypeEvaluator(getCategory()).evaluate(null));

        // Only a dismissal with no button path reports here, because both send methods have
        // already reported.
        if (cancelled == null) {
            reportCategoryChange();
        }
        // Boolean.FALSE.equals tolerates null, so only the confirm path yields RESULT_OK. Null and
        // true both give RESULT_CANCELED.
        sendResultIntent(Boolean.FALSE.equals(cancelled) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, createResultIntent());
    }

    private HeaderInfo getHeaderInfo() {
        return getArguments().getParcelable("header_info");
    }

    private MailItemTransactionCategory getTransactionCategory() {
        return (MailItemTransactionCategory) getArguments().getSerializable("transaction_cat");
    }

    private Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("transaction_cat", getTransactionCategory());
        return intent;
    }

    @Keep
    public CategoryViewModel getCategory() {
        return category;
    }

    @Keep
    public Configuration.CategoryChangeBehavior.ViewType getViewType() {
        return (Configuration.CategoryChangeBehavior.ViewType) getArguments().getSerializable("view_type");
    }

    @Keep
    public Boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = CategoryViewModelConverter.fromHeaderInfo(getHeaderInfo(), getContext());
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The positive button goes through sendCancelResult, so it sets cancelled to true and the
        // dismissal then returns RESULT_CANCELED.
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelResult();
            }
        }).setView(createContentView());
        // Logs that the alert was shown, before the dialog itself is created.
        MailAppDependencies.analytics(getContext()).addCategoryAlertAddFilterAlert(getViewType().toString(), new ChangeCategoryPlateTypeEvaluator(getCategory()).evaluate(null));

        return builder.create().getDialog();
    }

    private View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.confirm_category_dialog, null);

        final CategoryConfirmationViewModel viewModel = CategoryConfirmationViewModelConverter.create(getTransactionCategory(), getHeaderInfo(), getContext());

        ImageView iconView = (ImageView) contentView.findViewById(R.id.category_icon);
        // mutate gives this drawable its own state, so colorizing it does not tint other drawables
        // loaded from the same resource.
        Drawable drawable = VectorDrawableCompat.create(getResources(), viewModel.getDrawableResId(), null).mutate();
        Colorizer.colorize(drawable, getResources().getColor(viewModel.getColorRes()));
        iconView.setImageDrawable(drawable);

        ((TextView) contentView.findViewById(R.id.main_text)).setText(viewModel.getMainText());
        ((TextView) contentView.findViewById(R.id.description)).setText(viewModel.getConfirmationText());
        Button button = (Button) contentView.findViewById(R.id.btn_confirm);
        button.setText(viewModel.getButtonText());
        // sendOkResult runs before dismissAllowingStateLoss, so cancelled is already false when
        // the dismissal logs and picks the result code. The state-loss variant does not throw if
        // the fragment state was already saved.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOkResult();
                dismissAllowingStateLoss();
            }
        });
        return contentView;
    }

    /**
     * Maps the three-state cancelled flag to an analytics label: null gives "void", true gives
     * "no" and false gives "ok". abort always returns false, so the label is never suppressed.
     */
    static class DismissActionEvaluator implements LogEvaluator<String> {

        private Boolean cancelled;

        public DismissActionEvaluator(Boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean abort() {
            return false;
        }

        @Override
        public String evaluate(String arg) {
            if (cancelled == null) {
                return "void";
            }
            return cancelled ? "no" : "ok";
        }
    }
}
