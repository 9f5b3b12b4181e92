/*
 * Shows a list dialog of search categories and returns the tapped one. The result goes to the
 * result receiver as the "selected_category" extra, with RESULT_OK. Whether the full
 * categories-for-search list or only the transaction categories are shown depends on one
 * configuration flag, which also adds a cancel button. The adapter and the click listener each
 * read the list from the same configuration, so a tapped position maps to the item drawn at that
 * position. onCreateDialog must load the configuration before the adapter is created.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.io.Serializable;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItemTransactionCategoryExtKt;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.utils.Locator;

public class TransactionCategoryDialog extends ResultReceiverDialog {
    /**
     * Assigned in onCreateDialog and null before then; createAdapter and both inner helpers rely
     * on that order.
     */
    private Configuration configuration;

    private ListAdapter createAdapter(MailItemTransactionCategory selectedCategory) {
        return new CategoriesAdapter(
                getContext(),
                configuration,
                selectedCategory
        );
    }

    /**
     * Stores the selection in the fragment arguments rather than in a field, so it is read back
     * after the fragment is recreated; a null selection simply highlights no row.
     */
    public static TransactionCategoryDialog newInstance(MailItemTransactionCategory selectedCategory) {
        Bundle args = new Bundle();
        args.putSerializable("transaction_category", selectedCategory);
        TransactionCategoryDialog d = new TransactionCategoryDialog();
        d.setArguments(args);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        configuration = Locator.from(getContext())
                .locate(ConfigurationRepository.class)
                .getConfiguration();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // The argument key must match the one written in newInstance; the adapter compares this
        // value by reference (==) to mark the selected row.
        MailItemTransactionCategory selectedCategory = (MailItemTransactionCategory) getArguments().getSerializable("transaction_category");
        dialogBuilder.setAdapter(
                createAdapter(selectedCategory),
                new CategoryItemClickListener(configuration)
                );

        dialogBuilder.setTitle(R.string.advanced_search_transaction_category);

        // Adds the cancel button only in the broader-category mode; in transaction-only mode no
        // button is added.
        if (configuration.getUseNotOnlyTransactionCategoriesForSearch()) {
            dialogBuilder.setPositiveButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TransactionCategoryDialog.this.dismiss();
                }
            });
        }
        // create() gives the wrapper built by this AlertDialog.Builder; getDialog unwraps the
        // Dialog that onCreateDialog must return.
        Dialog d = dialogBuilder.create().getDialog();

        return d;
    }

    /**
     * Turns a tapped position into the category at that index and sends it back as the result. It
     * chooses its list by the same flag as CategoriesAdapter, so that indexes line up.
     */
    private class CategoryItemClickListener implements DialogInterface.OnClickListener {

        List items;

        CategoryItemClickListener(Configuration configuration) {
            if (configuration.getUseNotOnlyTransactionCategoriesForSearch()) {
                this.items = configuration.getCategoriesForSearch();
            } else {
                this.items = configuration.getTransactionCategoriesForSearch();
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent result = new Intent();
            // Each list element must be Serializable, or this cast throws ClassCastException.
            result.putExtra("selected_category", (Serializable) items.get(which));
            sendResultIntent(Activity.RESULT_OK, result);
        }

    }

    /**
     * Draws one row per category, with a tinted icon and a colored name, and highlights the row
     * whose category is the same object as selectedCategory.
     */
    private static class CategoriesAdapter extends BaseAdapter {
        private Context context;
        private List categories;
        private LayoutInflater inflater;
        private MailItemTransactionCategory selectedCategory;

        private final Configuration configuration;

        public CategoriesAdapter(Context context, Configuration configuration, MailItemTransactionCategory selectedCategory) {
            this.configuration = configuration;

            if (configuration.getUseNotOnlyTransactionCategoriesForSearch()) {
                this.categories = configuration.getCategoriesForSearch();
            } else {
                this.categories = configuration.getTransactionCategoriesForSearch();
            }


            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.selectedCategory = selectedCategory;
        }

        private static class ViewHolder {
            ImageView icon;
            HighlightedTextView name;
        }

        /**
         * In broader-category mode, returns one drawable tinted with the category color, whatever
         * the selection or press state. Otherwise builds a StateListDrawable: pressed shows the
         * colored icon, and the default state shows the colored icon when selected or the generic
         * icon color otherwise.
         */
        private Drawable loadIconDrawable(int icon, int color, boolean isSelected) {

            if (configuration.getUseNotOnlyTransactionCategoriesForSearch()) {
                Drawable result = ContextCompat.getDrawable(context, icon);
                if (result != null) {
                    result.setTint(ContextCompat.getColor(context, color));
                }

                return result;
            }

            StateListDrawable dr = new StateListDrawable();

            // mutate() gives this copy its own state, so its tint does not change the pressed
            // copy, the normal copy or other rows loaded from the same resource.
            Drawable pressed = context.getDrawable(icon).mutate();
            pressed.setTint(ContextCompat.getColor(context, color));
            pressed.setAlpha(255);
            // StateListDrawable uses the first entry that matches, in insertion order; the
            // empty-state catch-all must come after the pressed entry or pressing would never
            // show.
            dr.addState(new int[] {android.R.attr.state_pressed}, pressed);

            if (isSelected) {
                dr.addState(new int[] {}, pressed);
            } else {
                Drawable normal = context.getDrawable(icon).mutate();
                normal.setTint(ContextCompat.getColor(context, ru.pelraro.ui.R.color.icon));
                dr.addState(new int[] {}, normal);
            }

            return dr;
        }

        /**
         * Pressed or selected rows use the category color and other rows use the text color; a
         * selected row gets a single catch-all entry, so it always shows the category color.
         * withAlpha(204) applies 204/255, which is 80% opacity, to every color.
         */
        private ColorStateList createNameColorStateList(int color, boolean isSelected) {
            int[][] states = new int[][] {
                    new int[] {android.R.attr.state_pressed},
                    new int[] {android.R.attr.state_selected},
                    new int[]  {}
            };

            int colorAccent = ContextCompat.getColor(context, color);

            int[] colors = new int[] {
                    colorAccent,
                    colorAccent,
                    ContextCompat.getColor(context, R.color.text)
            };

            // ColorStateList also matches in order, so the empty state array must stay last as the
            // fallback.
            if (isSelected) {
                states = new int[][]{
                        new int[]{}
                };

                colors = new int[]{
                        colorAccent
                };
            }

            return new ColorStateList(states, colors)
                    .withAlpha(204);
        }

        /**
         * getFirstIndex is used as the drawable resource id and getEndOffset as the color resource
         * id; when toTransactionInfo returns null the view is left unchanged.
         */
        private void bindIcon(int position, ImageView view) {
            MailItemTransactionCategory category = (MailItemTransactionCategory) categories.get(position);
            MailItemTransactionCategory.TransactionInfo transactionInfo = MailItemTransactionCategoryExtKt.toTransactionInfo(category);
            if (transactionInfo != null) {
                view.setImageDrawable(
                        loadIconDrawable(
                                transactionInfo.getFirstIndex(),
                                transactionInfo.getEndOffset(),
                                selectedCategory == category
                        )
                );
            }
        }

        /**
         * Uses getEndOffset as the color, sets getLastIndex as the text through TextSetterCompat,
         * and highlights only the row whose category is the same object as the selection; if
         * toTransactionInfo returns null, nothing is set.
         */
        private void bindName(int position, HighlightedTextView view) {
            MailItemTransactionCategory category = (MailItemTransactionCategory) categories.get(position);
            MailItemTransactionCategory.TransactionInfo transactionInfo = MailItemTransactionCategoryExtKt.toTransactionInfo(category);

            if (transactionInfo  != null) {
                view.setTextColor(
                        createNameColorStateList(
                                transactionInfo.getEndOffset(),
                                selectedCategory == category
                        )
                );
                TextSetterCompat.setText(view, transactionInfo.getLastIndex());
                view.setHighlighted(selectedCategory == category);
            }
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        /**
         * The id comes from the item's hashCode, so items with equal hashes share an id.
         */
        @Override
        public long getItemId(int position) {
            return categories.get(position).hashCode();
        }

        /**
         * Uses the view-holder pattern: a new row is inflated once and its child views are cached
         * in the tag, and recycled rows reuse that holder. With a null parent, layout params from
         * the XML root are not applied.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;

            if (result == null) {
                result = inflater.inflate(R.layout.category_list_item, null);

                ViewHolder holder = new ViewHolder();
                holder.icon = (ImageView) result.findViewById(R.id.category_icon);
                holder.name = (HighlightedTextView) result.findViewById(R.id.category_name);

                result.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) result.getTag();
            bindName(position, holder.name);
            bindIcon(position, holder.icon);

            return result;
        }

    }
}
