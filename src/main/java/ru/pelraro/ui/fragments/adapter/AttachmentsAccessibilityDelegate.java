package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ru.pelraro.logic.content.AttachInformation;

/**
 * Accessibility of one attachment tile: the file name is read out as its description, and the
 * tile reports its place in the attachments row.
 */
final class AttachmentsAccessibilityDelegate {

    private AttachmentsAccessibilityDelegate() {
    }

    static void bindAccessibility(@NonNull View itemView, @Nullable AttachInformation attach, int position) {
        // An empty placeholder tile has no name to read out.
        itemView.setContentDescription(attach != null ? attach.getFullName() : null);
        ViewCompat.setAccessibilityDelegate(itemView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, position, 1, false));
            }
        });
    }
}
