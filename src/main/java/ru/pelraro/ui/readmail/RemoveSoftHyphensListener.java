/*
 * Clipboard listener that replaces the primary clip with a copy free of soft hyphens. On each
 * change it looks at only the first item and the first MIME type. Plain text or HTML is rebuilt
 * with HtmlFormatter.removeSoftHyphens, and the new clip is set only when removal changed
 * something. Replacement clips carry the label "no_hyphens_text", which this listener skips, so
 * setting one does not trigger another rewrite.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.text.TextUtils;

import ru.pelraro.logic.content.HtmlFormatter;

class RemoveSoftHyphensListener implements ClipboardManager.OnPrimaryClipChangedListener {
	private final ClipboardManager clipboardManager;

	RemoveSoftHyphensListener(ClipboardManager manager) {
		clipboardManager = manager;
	}

	/**
	 * Needs both HTML and plain text. Only the HTML comparison decides, so hyphens found only in
	 * the plain text give null.
	 */
	private ClipData buildHtmlClip(ClipData.Item item) {
		Object model = null;
		String htmlTextWithHyphens = item.getHtmlText();
		CharSequence textWithHyphens = item.getText();
		if (htmlTextWithHyphens != null && textWithHyphens != null) {
			String text = HtmlFormatter.removeSoftHyphens(textWithHyphens.toString());
			String htmlTextWithoutHyphens = HtmlFormatter.removeSoftHyphens(htmlTextWithHyphens);
			if (!TextUtils.equals(htmlTextWithoutHyphens, htmlTextWithHyphens)) {
				model = ClipData.newHtmlText("no_hyphens_text", text, htmlTextWithoutHyphens);
			}
		}
		return (ClipData) model;
	}

	/**
	 * Null when the item has no text or removal changed nothing.
	 */
	private ClipData buildPlainTextClip(ClipData.Item item) {
		Object model = null;
		CharSequence itemWithHyphens = item.getText();
		if (itemWithHyphens != null) {
			String textWithHyphens = itemWithHyphens.toString();
			String textWithoutHyphens = HtmlFormatter.removeSoftHyphens(textWithHyphens);
			if (!TextUtils.equals(textWithHyphens, textWithoutHyphens)) {
				model = ClipData.newPlainText("no_hyphens_text", textWithoutHyphens);
			}
		}
		return (ClipData) model;
	}

	private boolean isHtmlMimeType(String mimeType) {
		return TextUtils.equals("text/html", mimeType);
	}

	private boolean isPlainTextMimeType(String mimeType) {
		return TextUtils.equals("text/plain", mimeType);
	}

	@Override
	public void onPrimaryClipChanged() {
		ClipData clip = clipboardManager.getPrimaryClip();
		if (clip != null) {
			ClipDescription description = clip.getDescription();
			// Clips labelled "no_hyphens_text" were set by this listener and are left alone
			if (clip.getItemCount() > 0 && description.getMimeTypeCount() > 0 && !TextUtils.equals("no_hyphens_text", description.getLabel())) {
				// Any MIME type other than text/plain or text/html leaves the clip unchanged.
				String mimeType = description.getMimeType(0);
				ClipData.Item item = clip.getItemAt(0);
				ClipData newClip = null;
				if (isPlainTextMimeType(mimeType)) {
					newClip = buildPlainTextClip(item);
				} else if (isHtmlMimeType(mimeType)) {
					newClip = buildHtmlClip(item);
				}

				if (newClip != null) {
					// Replacing the clip calls this listener again; the label check above stops
					// that second pass.
					clipboardManager.setPrimaryClip(newClip);
				}
			}
		}

	}
}
