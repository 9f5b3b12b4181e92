/*
 * Builds a selection menu whose items are added at run time, and that closes when tapped outside.
 * Creator collects Items, each with an id, a label resource, an extra string and a type. create
 * then stores them, with an optional title, in the arguments of a new WebViewMenu. After a click,
 * getClickedItem reads the chosen Item back from the result intent.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebViewMenu extends ArraySelectionDialog {
    /**
     * Items are Serializable so they can be stored as an array in the arguments and returned
     * through an intent extra.
     */
    public static class Item implements ActionEnum, Serializable {
        private final int mId;
        private final int mResId;
        private final String mExtra;
        private final int mType;

        /**
         * Within the shown code, items are made only through Creator.addItem.
         */
        private Item(int id, int resId, String extra, int type) {
            mId = id;
            mResId = resId;
            mExtra = extra;
            mType = type;
        }

        public String getExtra() {
            return mExtra;
        }

        @Override
        public int getId() {
            return mId;
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(mResId);
        }

        @Override
        public String getTag(Context context) {
            // Returns null for every item, so menu items carry no tag.
            return null;
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        public int getType() {
            return mType;
        }

    }

    public static class Creator {
        private String title;
        private List<Item> items = new ArrayList<>();

        public void addItem(int id, int resId, String extra, int type) {
            items.add(new Item(id, resId, extra, type));
        }

        public ArraySelectionDialog create() {
            ArraySelectionDialog dialog = new WebViewMenu();

            Bundle args = buildArguments();
            dialog.setArguments(args);

            return dialog;
        }

        protected Bundle buildArguments() {
            Bundle args = new Bundle();

            // Items keep the order of the addItem calls. With no items, an empty array is stored.
            Object[] actions = items.toArray();

            args.putSerializable("actions", actions);
            // If setTitle was never called, no title key is written.
            if (title != null) {
                args.putString("title_string", title);
            }

            return args;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Returns null when the intent has no such extra.
     */
    public static Item getClickedItem(Intent intent) {
        return (Item) intent
                .getSerializableExtra("extra_item_click_action");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Unlike the credentials dialog, this menu closes on a tap outside it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
