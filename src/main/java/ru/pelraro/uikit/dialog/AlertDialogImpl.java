/*
 * A platform Dialog that implements the AlertDialog interface by handing its title, icon, message,
 * buttons and list to an AlertController built over the dialog's own window. The theme is resolved
 * before the Dialog superclass sees it, the controller is created in the constructor, and its
 * content is installed in onCreate. Key events go to the controller first and reach the default
 * Dialog handling only when the controller does not consume them.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ru.pelraro.uikit.R;

public class AlertDialogImpl extends Dialog implements AlertDialog {
    AlertController controller;
    
    AlertDialogImpl(Context context, int theme, boolean createContextWrapper) {
        // The theme passed up is already resolved, so a theme of 0 picks up the context's alert
        // dialog theme attribute.
        super(context, resolveThemeId(context, theme));
        
        controller = new AlertController(getContext(), this, getWindow());
    }
    
    /**
     * Values at or above 0x01000000 are returned unchanged; any smaller value, including 0, is
     * replaced by the resource id that the context's theme gives for
     * android.R.attr.alertDialogTheme.
     */
    static int resolveThemeId(Context context, int theme) {
        if (theme >= 0x01000000) {
            return theme;
        }

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public TextView getMessageView() {
        return (TextView) findViewById(R.id.message);
    }

    @Override
    public Button getButton(int whichButton) {
        return controller.getButton(whichButton);
    }
    
    @Override
    public ListView getListView() {
        return controller.getListView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Builds the dialog's views through the controller after the base Dialog has done its own
        // setup.
        controller.installContent();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first, and only an unconsumed event falls through to Dialog.
        if (controller.onKeyDown(keyCode, event))
            return true;
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.onKeyUp(keyCode, event))
            return true;
        
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        // No Message is passed, so a click is reported only through listener.
        controller.setButton(whichButton, text, listener, null);
    }

    @Override
    public void setIcon(int id) {
        controller.setIcon(id);
    }

    @Override
    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }
    
    @Override
    public void setTitle(CharSequence title) {
        // Both the window title and the controller's title are updated so the two stay in step.
        super.setTitle(title);
        controller.setTitle(title);
    }
    
    @Override
    public void setButton(CharSequence text, OnClickListener listener) {
        // The one-button form always targets the positive button.
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }
}
