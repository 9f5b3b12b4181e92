/*
 * Supplies a list of stickers on request; the list's element type is left raw.
 */
package github.ankushsachdeva.emojicon;

import java.util.List;

public interface StickersProvider {
	List getStickers();
}
