/*
 * Confirmation dialog for an EditOperation, driven by an OperationConfirmPresenter. On first show
 * the presenter starts loading. It then pushes back recipient text, sender and message counts, an
 * error, or success. Counts fade out the progress bar and reveal a row with a removal checkbox.
 * Confirming sends the checkbox state to the presenter. Success returns RESULT_OK with the
 * operation's editor factory, while close and errors return RESULT_CANCELED. The two display texts
 * are saved in the instance state, and if either one is missing after a restore, loading starts
 * again. Every action also reports an analytics event whose name is built from the operation name.
 */
package ru.pelraro.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorComponentImpl;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.presentation.OperationConfirmPresenter;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;

public class OperationConfirmDialog extends AbstractAccessDialogFragment implements OperationConfirmPresenter.View {
    /**
     * Argument keys written by newInstance and read by the private getters. Those getters read
     * getArguments, so the dialog must be created through newInstance.
     */
    private static final String EDIT_OPERATION_KEY = "edit_operation";
    private static final String NEWSLETTERS_ONLY_KEY = "newsletters_only";
    private static final String REMOVE_BY_DEFAULT_KEY = "remove_by_default";

    /**
     * Holds the accessor taken from the host activity between onAttach and onDetach, and saves its
     * state with the dialog.
     */
    private final AccessorComponentImpl accessorComponent = new AccessorComponentImpl<>(OperationConfirmDialog.class);
    /**
     * Both texts stay null until the presenter delivers them, and onSaveInstanceState stores them
     * as they are.
     */
    private String confirmationText;
    private TextView confirmationTextView;
    private ProgressBar progressBar;
    private OperationConfirmPresenter presenter;
    private CheckBox removeCheckBox;
    private String removeText;
    private TextView removeTextView;
    private View removeLayout;

    /**
     * The same resource duration is used for fading out the progress bar and for fading in the
     * removal row.
     */
    private int getAnimDuration() {
        return getResources().getInteger(R.integer.config_dialog_anim_duration);
    }

    private EditOperation getEditOperation() {
        return (EditOperation) getArguments().getSerializable(EDIT_OPERATION_KEY);
    }

    private void fadeOutProgress(final Runnable onComplete) {
        this.progressBar.animate().alpha(0.0f).setDuration((long) getAnimDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The progress bar is made invisible only once the fade ends, and then the
                // callback runs.
                OperationConfirmDialog.this.progressBar.setVisibility(View.INVISIBLE);
                Runnable runnable = onComplete;
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    private boolean isRemoveByDefault() {
        return getArguments().getBoolean(REMOVE_BY_DEFAULT_KEY);
    }

    /**
     * A checked box counts only while its row is VISIBLE, so a checked but hidden box does not
     * request removal.
     */
    private boolean isRemoveOptionChecked() {
        return this.removeLayout.getVisibility() == View.VISIBLE && this.removeCheckBox.isChecked();
    }

    public static OperationConfirmDialog newInstance(EditOperation operation, boolean onlyNewsletters, boolean removeByDefault) {
        OperationConfirmDialog dialog = new OperationConfirmDialog();
        Bundle args = new Bundle();

        args.putSerializable(EDIT_OPERATION_KEY, operation);
        args.putBoolean(NEWSLETTERS_ONLY_KEY, onlyNewsletters);
        args.putBoolean(REMOVE_BY_DEFAULT_KEY, removeByDefault);

        dialog.setArguments(args);
        return dialog;
    }

    private boolean isNewslettersOnly() {
        return getArguments().getBoolean(NEWSLETTERS_ONLY_KEY);
    }

    private String buildRemoveCountText(int messageCount, int senderCount) {
        // senderCount only chooses the plural form of the sender caption and is not formatted
        // itself. Example: 5 messages from 2 senders fill in 5, the plural caption for 5 and the
        // plural caption for 2.
        String messagesCaption = getResources().getQuantityString(R.plurals.message, messageCount);
        String fromSenderCaption = getResources().getQuantityString(R.plurals.from_sender, senderCount);
        return getString(R.string.remove_messages_from_recipients, messageCount, messagesCaption, fromSenderCaption);
    }

    private void showRemoveText(String text) {
        // A null or empty text is ignored, which leaves the progress bar and the hidden row as
        // they were.
        if (!TextUtils.isEmpty(text)) {
            this.removeText = text;
            this.removeTextView.setText(text);
            fadeOutProgress(new Runnable() {
                @Override
                public void run() {
                    OperationConfirmDialog.this.revealRemoveLayout();
                }
            });
        }
    }

    private void revealRemoveLayout() {
        this.removeLayout.setVisibility(View.VISIBLE);
        // Alpha is set to 0 after the row is made visible so that it fades in from transparent
        // rather than appearing at full opacity.
        this.removeLayout.setAlpha(0.0f);
        this.removeLayout.animate().alpha(1.0f).setDuration((long) getAnimDuration());
    }

    public String buildAnalyticsEvent(String eventName) {
        // Example: an operation named "Spam" with the event "Cancel" gives "SpamDeleteAll_Cancel".
        return String.format("%sDeleteAll_%s", new Object[]{getEditOperation().getName(), eventName});
    }

    public String getCancelAnalyticsEvent() {
        return buildAnalyticsEvent("Cancel");
    }

    public String getConfirmAnalyticsEvent() {
        // Uses the same checked state that is passed to the presenter on confirm.
        return buildAnalyticsEvent(isRemoveOptionChecked() ? "Delete" : "OriginOperationOnly");
    }

    public String getShowAnalyticsEvent() {
        return buildAnalyticsEvent("Show");
    }

    public String getToggleAnalyticsEvent() {
        // This is called from the checkbox listener, so it reports the state after the change.
        return buildAnalyticsEvent(this.removeCheckBox.isChecked() ? "Checked" : "Unchecked");
    }

    @Override
    public void close() {
        // Closing reports a cancel to the target before dismissing. State loss is allowed, so this
        // also works after the state has been saved.
        sendResult(Activity.RESULT_CANCELED);
        dismissAllowingStateLoss();
    }

    @Override
    public void hideRemoveCount() {
        // Stops the progress bar without revealing the removal row.
        fadeOutProgress((Runnable) null);
    }

    public void setConfirmationText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.confirmationText = text;
            // The text is parsed as HTML so that the bold markup added by showConfirmationText is
            // rendered.
            this.confirmationTextView.setText(Html.fromHtml(text, 63));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // If no request code is set yet, it is taken from the target request code before the
        // superclass sees the attach.
        if (getRequestCode() == RequestCode.UNKNOWN) {
            setRequestCode(RequestCode.from(getTargetRequestCode()));
        }
        super.onAttach(activity);
        // The host activity is expected to be an AccessorHolder, and its simple accessor is handed
        // to the component.
        this.accessorComponent.setAccessor(((AccessorHolder) CastUtils.checkedCast(activity, AccessorHolder.class)).getSimpleAccessor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, 0);
        // Back and outside taps do not dismiss the dialog; only the buttons and the presenter's
        // callbacks do.
        setCancelable(false);
        // The presenter must exist before onCreateView, which calls it and wires the buttons to
        // it.
        this.presenter = this.presenterFactory.createOperationConfirmPresenter(this, getEditOperation(), isNewslettersOnly());
        // Detachables saved in onSaveInstanceState are attached to this dialog again. They are
        // cleared in onDestroy.
        this.accessorComponent.restoreState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.operation_confirm_dialog, container, true);
        this.progressBar = (ProgressBar) layout.findViewById(R.id.remove_progress);
        this.removeTextView = (TextView) layout.findViewById(R.id.remove_text);
        this.removeCheckBox = (CheckBox) layout.findViewById(R.id.remove_checkbox);
        this.removeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every change, including the setChecked on first show when the default
                // differs from the state in the layout.
                MailAppDependencies.analytics(OperationConfirmDialog.this.getContext()).operationConfirmDialogToggleCheckBox(OperationConfirmDialog.this.getToggleAnalyticsEvent());
            }
        });
        this.removeLayout = layout.findViewById(R.id.remove_layout);
        this.removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the box, which also triggers the analytics
                // listener.
                OperationConfirmDialog.this.removeCheckBox.toggle();
            }
        });
        ((TextView) layout.findViewById(R.id.remove_newsletters_text)).setVisibility(isNewslettersOnly() ? View.VISIBLE : View.GONE);
        ((Button) layout.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets the checked state before the confirm analytics event is sent.
                OperationConfirmDialog.this.presenter.onConfirmed(OperationConfirmDialog.this.isRemoveOptionChecked());
                MailAppDependencies.analytics(OperationConfirmDialog.this.getContext()).operationConfirmDialogConfirm(OperationConfirmDialog.this.getConfirmAnalyticsEvent());
            }
        });
        ((Button) layout.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperationConfirmDialog.this.presenter.onCancel();
                MailAppDependencies.analytics(OperationConfirmDialog.this.getContext()).operationConfirmDialogCancel(OperationConfirmDialog.this.getCancelAnalyticsEvent());
            }
        });
        this.confirmationTextView = (TextView) layout.findViewById(R.id.confirmation_text);
        ImageView icon = (ImageView) layout.findViewById(R.id.dialog_icon);
        Drawable image = null;
        // The context can be null here. When no drawable is found, the icon is hidden instead.
        if (getContext() != null) {
            image = getContext().getDrawable(R.drawable.ic_unsubscribe_mailing);
        }
        if (image != null) {
            // mutate keeps any later change to this drawable from affecting other users of the
            // same resource.
            icon.setImageDrawable(image.mutate());
        } else {
            icon.setVisibility(View.GONE);
        }
        // On a first show, the presenter starts loading and the box gets its default with
        // zero-count placeholder text. On restore, the saved texts are applied, and a missing
        // or empty text makes the presenter start loading again.
        if (savedInstanceState == null) {
            this.presenter.onInitialization();
            this.removeCheckBox.setChecked(isRemoveByDefault());
            // Placeholder text built with zero counts, shown until showRemoveCount replaces it.
            this.removeTextView.setText(buildRemoveCountText(0, 0));
        } else {
            setConfirmationText(savedInstanceState.getString("confirmation_text", ""));
            // A restored text goes through the same fade and reveal as freshly loaded counts.
            showRemoveText(savedInstanceState.getString("remove_text", ""));
            if (TextUtils.isEmpty(this.removeText) || TextUtils.isEmpty(this.confirmationText)) {
                this.presenter.onInitialization();
            }
        }
        // The show event is sent every time the view is created, restores included.
        MailAppDependencies.analytics(getContext()).operationConfirmDialogShow(getShowAnalyticsEvent());
        return layout;
    }

    @Override
    public void onDestroy() {
        // Clears the detachables that restoreState reattached in onCreate.
        this.accessorComponent.clearDetachables();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        this.accessorComponent.detachAccessor();
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null text is saved as null. On restore, getString then returns the "" default, which
        // makes the presenter load again.
        this.accessorComponent.saveState(outState);
        outState.putString("confirmation_text", this.confirmationText);
        outState.putString("remove_text", this.removeText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showConfirmationText(String[] recipients) {
        // Recipients are joined with ", ", HTML-escaped, and wrapped in bold. Example: Ann and
        // B<ob give "<b>Ann, B&lt;ob</b>".
        setConfirmationText(getString(R.string.messages_will_move_to_spam, "<b>" + TextUtils.htmlEncode(TextUtils.join(", ", recipients)) + "</b>"));
    }

    @Override
    public void showError() {
        ((AbstractErrorReporter.Builder) ((AbstractErrorReporter.Builder) AbstractErrorReporter.obtain(getContext()).builder()).withText(getString(R.string.operation_unsuccess))).disableSound().report();
        close();
    }

    @Override
    public void showRemoveCount(int senderCount, int messageCount) {
        // The presenter passes the sender count first, so the two arguments are swapped here to
        // match buildRemoveCountText.
        showRemoveText(buildRemoveCountText(messageCount, senderCount));
    }

    @Override
    public void success() {
        Intent intent = new Intent();
        // The caller gets the operation's editor factory in the result intent under
        // "editor_factory".
        intent.putExtra("editor_factory", getEditOperation().getEditorFactory());
        sendResultIntent(Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
    }
}
