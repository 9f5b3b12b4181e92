/*
 * List dialog that shows ActionEnum items and reports the one tapped. onCreateDialog sets an
 * optional title and builds an ItemsAdapter from the "actions" argument. Clicks go through
 * handleItemClick to deliverResult, which puts the chosen item into an intent. It lets subclasses
 * add to the intent through onItemResult and sends it with RESULT_OK before the dialog is
 * dismissed. Cancelling sends a cancel result instead.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.uikit.dialog.AlertDialog;

public class ArraySelectionDialog extends ResultReceiverDialog {
    /**
     * Set in onCreateDialog and read by deliverResult, so item results depend on the dialog having
     * been created first.
     */
    private ArrayAdapter adapter;

    /**
     * Items must also be Serializable, since deliverResult casts the chosen item to Serializable
     * to put it in the intent.
     */
    public interface ActionEnum {

        int getId();

        /**
         * Tag set on the item view; {@code null} leaves the view untagged.
         */
        String getTag(Context context);

        String toString(Context context);

        int getIconResId();
    }

    /**
     * Used both as the adapter's resource id and for inflating rows in ItemsAdapter.getView.
     */
    protected static int getItemLayoutRes() {
        return R.layout.select_dialog_item;
    }

    /**
     * Accepts the array only if every element is an ActionEnum; the first other element throws, so
     * two actions followed by a String fail as a whole.
     */
    private ActionEnum[] toActionEnums(final Object[] data) {
        List<ActionEnum> enums = new ArrayList<>();
        for (Object object : data) {
            if (object instanceof ActionEnum) {
                ActionEnum action = (ActionEnum) object;
                enums.add(action);
            } else {
                throw new RuntimeException("actions are Object[], size = " + data.length
                        + object.getClass().getSimpleName());
            }
        }
        return enums.toArray(new ActionEnum[enums.size()]);
    }

    static void handleItemClick(ArraySelectionDialog dialog, int i) {
        dialog.onItemClicked(i);
    }

    /**
     * The result is sent before dismissal, and dismissAllowingStateLoss lets the dismissal go
     * through even after state has been saved.
     */
    private void onItemClicked(int i) {
        deliverResult(i);
        dismissAllowingStateLoss();
    }

    /**
     * Called after the clicked item is put into the intent and before it is sent; subclasses may
     * add extras here.
     */
    protected void onItemResult(Intent result, int which) {

    }

    protected Adapter getAdapter() {
        return adapter;
    }

    protected ArrayAdapter createAdapter(Context context) {
        Serializable actions = getArguments().getSerializable("actions");
        // An ActionEnum[] is used as is, any other Object[] is checked element by element, and
        // anything else throws; a missing argument fails at getClass().
        if (actions instanceof ActionEnum[]) {
            return new ItemsAdapter(context, getItemLayoutRes(), (ActionEnum[]) actions);
        } else if (actions instanceof Object[]) {
            return new ItemsAdapter(context, getItemLayoutRes(), toActionEnums((Object[]) actions));
        } else {
            throw new RuntimeException("actions type are " + actions.getClass().getSimpleName());
        }
    }

    protected void deliverResult(int which) {
        // Sends only when someone can receive it (a target fragment or a result receiver) and the
        // fragment is shown as a dialog; otherwise a click just dismisses.
        if ((getTargetFragment() != null || getResultReceiver() != null) && getShowsDialog()) {
            Intent intent = new Intent();
            intent.putExtra("extra_item_click_action", (Serializable) adapter.getItem(which));
            onItemResult(intent, which);
            sendResultIntent(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        sendCancelResult();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A title string takes precedence over a title resource id; with neither, the dialog has
        // no title.
        if (getArguments().getString("title_string") != null) {
            builder.setTitle(getArguments().getString("title_string"));
        } else if (getArguments().getInt("title_res_id") != 0) {
            builder.setTitle(getArguments().getInt("title_res_id"));
        }
        // The builder's context is used so the rows get the dialog's themed context.
        adapter = createAdapter(builder.getContext());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleItemClick(ArraySelectionDialog.this, which);
            }
        });
        return builder.create().getDialog();
    }

    private static class ItemsAdapter extends ArrayAdapter<ActionEnum> {
        private final Context context;

        public ItemsAdapter(Context context, int textViewResourceId, ActionEnum[] actions) {
            super(context, textViewResourceId, actions);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // Reuses the recycled row when given, otherwise inflates one without a parent.
            if (itemView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(ArraySelectionDialog.getItemLayoutRes(), null);
            }

            ActionEnum item = getItem(position);
            if (item != null) {
                TextView itemTextView = (TextView) itemView.findViewById(android.R.id.text1);
                // Text is only set if the row layout contains android.R.id.text1.
                if (itemTextView != null) {
                    itemTextView.setText(item.toString(context));
                }
                String itemTag = item.getTag(context);
                if (itemTag != null) {
                    itemView.setTag(itemTag);
                }
            }
            return itemView;
        }
    }

}
