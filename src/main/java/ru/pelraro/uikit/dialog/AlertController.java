/*
 * Each setter stores its value in a field and also pushes it into its view when that view exists.
 * installContent builds the views and then replays the stored values through the same setters, so
 * title, message, icon and button values set before or after it both reach the screen. The custom
 * title, custom view and item list are read only inside installContent, so they must be set before
 * it. AlertParams.apply is how the builder's collected values reach these setters, and the three
 * buttons share one set of arrays indexed through slot.
 */
package ru.pelraro.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ru.pelraro.uikit.R;

/**
 * Lays out the content of AlertDialogImpl in its window: title with icon (or a custom title
 * view), message, custom view or item list, and a row of up to three buttons.
 */
public class AlertController {

    private final Context context;
    private final DialogInterface dialogInterface;
    /**
     * The window whose whole content installContent replaces.
     */
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    private int iconId;
    private Drawable icon;
    private View customTitleView;
    private View view;
    private ListAdapter adapter;
    /**
     * -1 means no checked item; installContent checks a row only when this is above -1 and the
     * list is single choice.
     */
    private int checkedItem = -1;
    private boolean singleChoice;
    private DialogInterface.OnClickListener itemClickListener;

    /**
     * All four button arrays share the index that slot gives: 0 positive, 1 negative, 2 neutral.
     * Each buttons entry stays null until installContent creates it.
     */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final Message[] buttonMessages = new Message[3];
    private final Button[] buttons = new Button[3];

    /**
     * Null until installContent creates them, so until then the setters only store values; with a
     * custom title, titleView and iconView are never created.
     */
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private ScrollView scrollView;
    private ListView listView;

    public AlertController(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
    }

    /**
     * Maps a DialogInterface button constant to its array index; any other value throws
     * IllegalArgumentException, so setButton and getButton reject it too.
     */
    private static int slot(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist: " + whichButton);
        }
    }

    /**
     * A null or empty title hides the title view instead of leaving a blank line.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Read only in installContent, so a custom title set afterwards never shows; when set, the
     * icon and title views are not built at all.
     */
    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Picks the resource icon and clears the drawable, so at most one of the two is in effect; an
     * id of 0 hides the icon view.
     */
    public void setIcon(int resId) {
        this.iconId = resId;
        this.icon = null;
        if (iconView != null) {
            iconView.setImageResource(resId);
            iconView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The drawable form clears iconId the same way; a null drawable hides the icon view.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        this.iconId = 0;
        if (iconView != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Like the custom title, read only when installContent builds the layout.
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * Called by AlertParams.apply; installContent alone reads these fields, so this must come
     * first.
     */
    void setItems(ListAdapter adapter, int checkedItem, boolean singleChoice, DialogInterface.OnClickListener listener) {
        this.adapter = adapter;
        this.checkedItem = checkedItem;
        this.singleChoice = singleChoice;
        this.itemClickListener = listener;
    }

    /**
     * Sets the text and the click handling of a button; the message, if any, is sent when the
     * button is clicked and no listener is given.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        // An unknown button throws here before anything is stored.
        int index = slot(whichButton);
        buttonTexts[index] = text;
        buttonListeners[index] = listener;
        buttonMessages[index] = msg;
        if (buttons[index] != null) {
            buttons[index].setText(text);
            // An empty or null text hides the button once it exists.
            buttons[index].setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Null until installContent has built the buttons.
     */
    public Button getButton(int whichButton) {
        return buttons[slot(whichButton)];
    }

    /**
     * Null before installContent, and stays null when no adapter was set.
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Lets the message's scroll view act on the key; false until installContent has created that
     * scroll view.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Builds the content views and sets them as the window's content.
     */
    public void installContent() {
        // Requested before setContentView, because a window takes features only before its content
        // is set; the title row built below takes the platform title's place.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated: density 2.0 gives 32, density 1.5 gives 24. It pads the
        // rows, and half of it separates icon and title.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // A custom title replaces the whole icon-and-title row.
        if (customTitleView != null) {
            root.addView(customTitleView);
        } else {
            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            titleRow.setPadding(padding, padding, padding, 0);
            iconView = new ImageView(context);
            titleRow.addView(iconView);
            titleView = new TextView(context);
            // The gap before the title appears only when some icon is stored; with neither, the
            // title starts at the row's padding.
            titleView.setPadding(iconId != 0 || icon != null ? padding / 2 : 0, 0, 0, 0);
            titleRow.addView(titleView);
            root.addView(titleRow);
            // Replays whichever icon is stored; with neither, setIcon(0) hides the empty image
            // view.
            if (icon != null) {
                setIcon(icon);
            } else {
                setIcon(iconId);
            }
            setTitle(title);
        }

        // The scroll view is always added, even for an empty message; setMessage then hides only
        // the text view inside it.
        scrollView = new ScrollView(context);
        messageView = new TextView(context);
        messageView.setId(R.id.message);
        messageView.setPadding(padding, padding, padding, padding);
        scrollView.addView(messageView);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMessage(message);

        // A list appears only when setItems was called with an adapter; it sits between the
        // message and the custom view.
        if (adapter != null) {
            listView = new ListView(context);
            listView.setAdapter(adapter);
            if (singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // That row is both checked and scrolled into view.
                if (checkedItem > -1) {
                    listView.setItemChecked(checkedItem, true);
                    listView.setSelection(checkedItem);
                }
            }
            // The item listener gets the dialog and the picked position as which, for example 2
            // for the third row.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(dialogInterface, position);
                    }
                    // A plain list closes on a pick; a single-choice list stays for the buttons.
                    if (!singleChoice) {
                        dialogInterface.dismiss();
                    }
                }
            });
            // Height 0 with weight 1 lets the list fill whatever height the other rows leave.
            root.addView(listView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        // When both a list and a custom view are set, the custom view goes below the list.
        if (view != null) {
            root.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        // From start to end: neutral, negative, positive, packed against the end of the row. All
        // three buttons are created even when a slot has no text.
        int[] order = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (final int which : order) {
            final int index = slot(which);
            Button button = new Button(context);
            // A listener takes precedence over a message. The message is sent as a copy from
            // Message.obtain, so the stored one can be sent again on a later click. Either way,
            // every button click ends by dismissing the dialog.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListeners[index] != null) {
                        buttonListeners[index].onClick(dialogInterface, which);
                    } else if (buttonMessages[index] != null) {
                        Message.obtain(buttonMessages[index]).sendToTarget();
                    }
                    dialogInterface.dismiss();
                }
            });
            // Stored before setButton so the replay finds it; a slot with no text ends up gone.
            buttons[index] = button;
            buttonRow.addView(button);
            setButton(which, buttonTexts[index], buttonListeners[index], buttonMessages[index]);
        }
        root.addView(buttonRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Puts the finished tree in place of anything the window held.
        window.setContentView(root);
    }

    /**
     * What the builder collected; apply copies it into a controller.
     */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public int iconId;
        public Drawable icon;
        public CharSequence message;
        public View customView;
        public View customTitleView;
        public View view;
        public boolean viewSpacingSpecified;
        /**
         * Dialogs are cancelable unless the builder turns it off.
         */
        public boolean cancelable = true;
        public boolean showAtBottom;
        public boolean forceInverseBackground;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener onClickListener;
        /**
         * -1 means no item is checked.
         */
        public int checkedItem = -1;
        public boolean isSingleChoice;
        public boolean isMultiChoice;
        public boolean[] checkedItems;
        public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
        public Cursor cursor;
        public String labelColumn;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;

        public AlertParams(Context context) {
            this.context = context;
        }

        public void apply(AlertController controller) {
            // A custom title takes precedence over title and icon; among icons, the drawable takes
            // precedence over the resource, and an id of 0 sets nothing.
            if (customTitleView != null) {
                controller.setCustomTitle(customTitleView);
            } else {
                controller.setTitle(title);
                if (icon != null) {
                    controller.setIcon(icon);
                } else if (iconId != 0) {
                    controller.setIcon(iconId);
                }
            }
            // Set even when null, so the controller's stored message matches the params.
            controller.setMessage(message);
            // Only buttons with a non-null text are set, always with a null message.
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            if (neutralButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }
            // An explicit adapter takes precedence over items, and items over a cursor.
            ListAdapter listAdapter = adapter;
            if (listAdapter == null && items != null) {
                int layout = isSingleChoice
                        ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1;
                // Single-choice lists get the platform single-choice row layout, others the
                // one-line layout; each string goes into text1.
                listAdapter = new ArrayAdapter<>(context, layout, android.R.id.text1, items);
            } else if (listAdapter == null && cursor != null) {
                // Shows each cursor row's labelColumn in text1.
                listAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, cursor,
                        new String[]{labelColumn}, new int[]{android.R.id.text1}, 0);
            }
            if (listAdapter != null) {
                controller.setItems(listAdapter, checkedItem, isSingleChoice, onClickListener);
            }
            // customView takes precedence over view when both are set.
            if (customView != null) {
                controller.setView(customView);
            } else if (view != null) {
                controller.setView(view);
            }
        }
    }
}
