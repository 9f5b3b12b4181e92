/*
 * Lists recent smiles by loading the manager's list into the adapter at construction and again on
 * each update call.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;

class SmilesRecentAdapter extends SmilesAdapter implements Updatable {
	private final SmilesRecentsManager recentsManager;

	public SmilesRecentAdapter(Context context, SmilesRecentsManager recentsManager) {
		super(context);
		this.recentsManager = recentsManager;
		update();
	}

	@Override
	public void update() {
		// getRecents returns the manager's own list object, so this adapter sees the list as
		// addRecent leaves it.
		setItems(recentsManager.getRecents());
	}
}
