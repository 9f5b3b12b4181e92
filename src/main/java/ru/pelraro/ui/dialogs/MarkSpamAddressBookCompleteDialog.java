/*
 * Progress dialog that runs the editor's executeCurrent over the data manager. performAction
 * passes a MarkSpamAbEvent to the accessor component; the event registers itself as the editor
 * callback. When the action completes, the event plays the spam sound, dismisses the dialog,
 * detaches itself and returns RESULT_OK with an intent that carries the dialog's EditorFactory.
 * Cancellation only dismisses the dialog, if it still exists.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MarkSpamAddressBookCompleteDialog extends EntityEditorCompleteDialog {

    /**
     * Used by the event to play the spam sound on its owner dialog.
     */
    private static void playSoundOf(MarkSpamAddressBookCompleteDialog owner) {
        owner.playSound();
    }

    private void playSound() {
        SoundService.getInstance(getContext())
                .play(Sounds.spamSound());
    }

    @Override
    protected void performAction() {
        getAccessorComponent().access(new MarkSpamAbEvent(this));
    }

    private static class MarkSpamAbEvent extends FragmentAccessEvent<MarkSpamAddressBookCompleteDialog, DataManager.OnCompleteListener> {
        private static final long serialVersionUID = 5286813588533230142L;

        MarkSpamAbEvent(MarkSpamAddressBookCompleteDialog owner) {
            super(owner);
        }

        /**
         * The result intent is built before onDetach, so getOwnerOrThrow runs while the event is
         * still attached. The result is then sent through the owner reference passed in.
         */
        private void finishWithResult(MarkSpamAddressBookCompleteDialog owner) {
            playSoundOf(owner);
            Intent intent = getResultIntent();
            owner.dismissAllowingStateLoss();
            onDetach();
            owner.sendResultIntent(Activity.RESULT_OK, intent);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            MarkSpamAddressBookCompleteDialog owner = getOwnerOrThrow();
            ((Editor) owner.getEditorFactory().edit(getDataManagerOrThrow())
                    .withCallback(this)
                    .withAccessCallBack(holder))
                    .executeCurrent();
        }

        /**
         * Puts the owner's EditorFactory under "editor_factory", so the result carries the same
         * factory the dialog was built with.
         */
        protected Intent getResultIntent() {
            Intent intent = new Intent();
            intent.putExtra("editor_factory", getOwnerOrThrow().getEditorFactory());
            return intent;
        }

        @Override
        public boolean onCancelled() {
            // getOwner may return null, in which case there is nothing to dismiss.
            MarkSpamAddressBookCompleteDialog moDialog = getOwner();
            if (moDialog != null) {
                moDialog.dismissAllowingStateLoss();
            }
            return true;
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull MarkSpamAddressBookCompleteDialog owner) {
            // The lambda captures the owner given here, so finishWithResult works on that instance
            // even after the event detaches.
            return () -> finishWithResult(owner);
        }
    }
}
