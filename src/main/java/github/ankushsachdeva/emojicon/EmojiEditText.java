/*
 * EditText that passes every insertion to a StickersReplacer, giving it the editable text, the
 * start offset and the inserted length. Each constructor creates the replacer once the parent
 * constructor has run. An image loader set later goes straight through to the replacer.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

public class EmojiEditText extends EditText {

	private StickersReplacer stickersReplacer;

	/**
	 * Every constructor must create the replacer; onTextChanged also creates it when the parent
	 * constructor sets text before that happens.
	 */
	public EmojiEditText(Context context) {
		super(context);
		initReplacer();
	}

	private void initReplacer() {
		if (stickersReplacer == null) {
			stickersReplacer = new StickersReplacer(this);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
								 final int lengthBefore, final int lengthAfter) {
		Log.d("edittext", "changed " + text + " " + start + " " + lengthBefore + " " + lengthAfter);
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Deletions (lengthAfter 0) skip the replacer, and insertions scan only the new range. For
		// example, pasting 4 chars at offset 10 scans 10..14.
		if (lengthAfter > 0) {
			initReplacer();
			stickersReplacer.replaceImages(getEditableText(), start, lengthAfter);
		}
	}

	/**
	 * The loader is forwarded to the replacer and not kept in this view.
	 */
	public void setImageLoader(EmojiImageLoader imageLoader) {
		stickersReplacer.setImageLoader(imageLoader);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initReplacer();
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initReplacer();
	}
}
