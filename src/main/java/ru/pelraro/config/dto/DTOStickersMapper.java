/*
 * Builds emoji-library StickersGroup objects from configured sticker packs, falling back to
 * PredefinedStickers' packs when the configured list is empty. Each pack becomes one group whose
 * stickers carry the entry's image URL and the pack's name.
 */
package ru.pelraro.config.dto;

import github.ankushsachdeva.emojicon.Sticker;
import github.ankushsachdeva.emojicon.StickersGroup;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.PredefinedStickers;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOStickersMapper implements DTOMapper<List<DTOConfiguration.Config.StickerPack>, List<StickersGroup>> {

    @Override
    public List<StickersGroup> mapEntity(List<DTOConfiguration.Config.StickerPack> sections) {
        // Only an empty configured list selects the predefined packs; a non-empty list replaces
        // them entirely.
        List<DTOConfiguration.Config.StickerPack> packs = sections.isEmpty() ? PredefinedStickers.getPredefinedPacks() : sections;
        List<StickersGroup> entities = new ArrayList<>();
        for (DTOConfiguration.Config.StickerPack sticker : packs) {
            List<Sticker> stickers = new ArrayList<>();
            for (Object entry : sticker.getStickers()) {
                // getStickers yields untyped elements, so each one is cast to StickerEntry, and
                // any other element type throws ClassCastException.
                DTOConfiguration.Config.StickerPack.StickerEntry item = (DTOConfiguration.Config.StickerPack.StickerEntry) entry;
                stickers.add(new Sticker(item.getImageUrl(), sticker.getName()));
            }
            // A pack's id holds its thumbnail URL (the "thumbnailUrl" key of the configuration).
            entities.add(new StickersGroup(sticker.getName(), sticker.getId(), stickers));
        }
        return entities;
    }

}
