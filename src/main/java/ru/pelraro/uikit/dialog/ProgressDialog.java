/*
 * Shows a progress indicator inside a library AlertDialog built around an inflated layout, either
 * a spinner with a message or a horizontal bar with number and percent text. The constructor
 * records the style, then setupDialog inflates the matching layout, captures its views, builds the
 * dialog and renders the first progress text. setMax, setProgress and setIndeterminate change the
 * bar and then refresh that text. The static factories build a spinner dialog and show it before
 * returning, and the remaining methods forward to the wrapped dialog.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

import ru.pelraro.uikit.R;

public class ProgressDialog implements AlertDialog {
    /**
     * Found in whichever layout was inflated, so it exists in both styles.
     */
    private ProgressBar progressBar;
    /**
     * Only set in the horizontal style; it stays null for the spinner.
     */
    private TextView progressNumberView;
    private TextView progressPercentView;
    private String progressFormat;
    private NumberFormat percentFormat;
    private AlertDialog alertDialog;
    /**
     * Only set in the spinner style; in the horizontal style the message goes to the wrapped
     * dialog instead.
     */
    private TextView messageView;
    /**
     * Fixed at construction; it decides which views exist and which branch setMessage and
     * updateProgressText take.
     */
    private int style;

    private void setupDialog(Context context, Integer dialogStyleId) {
        AlertDialog.Builder builder;
        // A null style id selects the builder constructor without a theme argument.
        if (dialogStyleId == null) {
            builder = new AlertDialog.Builder(context);
        } else {
            builder = new AlertDialog.Builder(context, dialogStyleId);
        }
        // Inflates with the builder's context rather than the caller's.
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        View view;
        // The horizontal layout uses library ids for all three views, while the spinner layout
        // takes the bar from the platform id android.R.id.progress and the message from a library
        // id.
        if (style == android.app.ProgressDialog.STYLE_HORIZONTAL) {
            view = inflater.inflate(R.layout.progress_dialog_horizontal_holo, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressNumberView = (TextView) view.findViewById(R.id.progress_number);
            progressPercentView = (TextView) view.findViewById(R.id.progress_percent);
        } else {
            view = inflater.inflate(R.layout.progress_dialog_holo, null);
            progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
        }

        builder.setView(view);
        alertDialog = builder.create();
        // Formats must exist before the first refresh; with them still null, both text views would
        // be set to empty text.
        initFormats();
        updateProgressText();
    }

    private void initFormats() {
        // Java widths of 1 and 2, e.g. progress 5 of max 100 gives "5/100" and progress 3 of max 8
        // gives "3/ 8".
        progressFormat = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        // No fraction digits, so in a US English locale 0.456 formats as "46%".
        percentFormat.setMaximumFractionDigits(0);
    }

    private void updateProgressText() {
        // The spinner style has no number or percent views, so it does nothing.
        if (style == android.app.ProgressDialog.STYLE_HORIZONTAL) {
            int progress = progressBar.getProgress();
            int max = progressBar.getMax();
            // An indeterminate bar has no meaningful count, so both texts are cleared.
            if (progressFormat != null && !progressBar.isIndeterminate()) {
                progressNumberView.setText(formatProgress(progressFormat, progress, max));
            } else {
                progressNumberView.setText("");
            }
            if (percentFormat != null && !progressBar.isIndeterminate()) {
                // Cast to double to avoid integer division, e.g. progress 30 of max 120 gives
                // 0.25, shown as "25%".
                double percent = (double) progress / (double) max;
                final SpannableString tmp = new SpannableString(percentFormat.format(percent));
                // Bolds the whole percent string.
                tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressPercentView.setText(tmp);
            } else {
                progressPercentView.setText("");
            }
        }
    }

    /**
     * Builds a determinate spinner dialog that cannot be cancelled, has no cancel listener, and is
     * already showing.
     */
    public static ProgressDialog createSimple(Context context, CharSequence title, CharSequence message) {
        return createIndeterminate(context, title, message, false);
    }

    public static ProgressDialog createIndeterminate(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return createFull(context, title, message, indeterminate, false, null);
    }

    /**
     * Applies the settings in order and calls show() before returning, so the caller receives a
     * visible dialog.
     */
    public static ProgressDialog createFull(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                            boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        return progressDialog;
    }

    public ProgressDialog(Context context) {
        // Defaults to the spinner style and the builder's default theme.
        this(context, android.app.ProgressDialog.STYLE_SPINNER, null);
    }

    public ProgressDialog(Context context, int progressStyle, Integer dialogStyleId) {
        // Must be assigned before setupDialog, which picks the layout from it.
        style = progressStyle;
        setupDialog(context, dialogStyleId);
    }

    @Override
    public Dialog getDialog() {
        return getAlertDialog().getDialog();
    }

    @Override
    public TextView getMessageView() {
        return getAlertDialog().getMessageView();
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    @Override
    public void cancel() {
        getAlertDialog().cancel();
    }

    public int getProgress() {
        // Read from the bar itself rather than from cached state.
        return progressBar.getProgress();
    }

    @Override
    public void dismiss() {
        getAlertDialog().dismiss();
    }

    /**
     * Overridable hook for the number text, called only from updateProgressText with
     * progressFormat; e.g. ("%1d/%2d", 7, 20) yields "7/20".
     */
    protected String formatProgress(String format, int progress, int max) {
        return String.format(format, progress, max);
    }

    @Override
    public Button getButton(int whichButton) {
        return getAlertDialog().getButton(whichButton);
    }

    @Override
    public Context getContext() {
        return getAlertDialog().getContext();
    }

    @Override
    public ListView getListView() {
        return getAlertDialog().getListView();
    }

    public void setIndeterminate(boolean indeterminate) {
        // Each setter changes the bar first and then refreshes the text, so the text reflects the
        // new state.
        progressBar.setIndeterminate(indeterminate);
        updateProgressText();
    }

    @Override
    public boolean isShowing() {
        return getAlertDialog().isShowing();
    }

    public void setMax(int value) {
        // ProgressBar clamps progress to the new max, so lowering max can also lower the shown
        // count.
        progressBar.setMax(value);
        updateProgressText();
    }

    public void setProgress(int value) {
        progressBar.setProgress(value);
        updateProgressText();
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        getAlertDialog().setButton(whichButton, text, listener);
    }

    @Override
    public void setCancelable(boolean flag) {
        getAlertDialog().setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        getAlertDialog().setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setIcon(int resId) {
        getAlertDialog().setIcon(resId);
    }


    @Override
    public void setMessage(CharSequence message) {
        // Horizontal dialogs show the message in the wrapped dialog, while spinner dialogs write
        // it into the inflated message view next to the spinner.
        if (style == android.app.ProgressDialog.STYLE_HORIZONTAL) {
            getAlertDialog().setMessage(message);
        } else {
            messageView.setText(message);
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        getAlertDialog().setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        getAlertDialog().setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        getAlertDialog().setOnShowListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        getAlertDialog().setTitle(title);
    }

    @Override
    public void show() {
        getAlertDialog().show();
    }

    @Override
    public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        getAlertDialog().setButton(text, listener);
    }
}
