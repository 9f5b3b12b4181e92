/*
 * Subclass of SnippetMailsItemView whose three constructors pass their arguments straight to the
 * superclass and add no behavior.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

public class AvatarSnippetMailsItemView extends SnippetMailsItemView {

    public AvatarSnippetMailsItemView(Context context) {
        super(context);
    }

    public AvatarSnippetMailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarSnippetMailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
