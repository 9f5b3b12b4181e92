/*
 * Gives the mail web view client the editor's inline attachments as Attach objects built from each
 * entry's part id and content id.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

public class AttachmentsEditorInlineAttachProvider implements MailWebViewClient.InlineAttachProvider {

	private final Collection attaches;

	/**
	 * The collection is built once here, so inline attachments added to the editor later are not
	 * included.
	 */
	public AttachmentsEditorInlineAttachProvider(AttachmentsEditor editor) {
		attaches = CollectionUtils.collect(editor.getInlineAttachments(), new Transformer<MailAttacheEntry, Attach>() {
			@Override
			public Attach transform(MailAttacheEntry input) {
				return new Attach(input.getPartId(), input.getCid());
			}
		});
	}

	@Override
	public Collection getInlineAttaches() {
		return attaches;
	}
}
