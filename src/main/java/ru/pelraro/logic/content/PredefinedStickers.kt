/*
 * Supplies a fixed, built-in set of sticker packs as configuration objects. getPredefinedPacks
 * assembles the list by calling createStickerEntries to turn each group of image URLs into entry
 * objects, then createStickerPack to wrap those entries with a name and an id. No state is kept
 * between calls: each call builds fresh pack and entry instances from the literals written here.
 * The order of packs, and of stickers within each pack, is exactly the order in the source, so
 * anything that shows or indexes them sees that order.
 */
package ru.pelraro.logic.content

import ru.pelraro.mailapp.DTOConfiguration.Config.StickerPack
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.StickerPackImpl

/**
 * Предопределённые стикеры
 */
object PredefinedStickers {

	/**
	 * Builds one pack by filling a new StickerPackImpl through its setters and returns it typed as
	 * the StickerPack interface, so callers of getPredefinedPacks do not see the setters. Nothing
	 * is validated: a blank name, a blank URL or an empty sticker list is stored as given.
	 */
	private fun createStickerPack(name: String, thumbnailUrl: String, stickers: List<StickerPackImpl.StickerEntryImpl>): StickerPack {
		// apply runs the setters on the new instance and returns that same instance, so there is
		// no builder or copy step between configuring the pack and returning it.
		return StickerPackImpl().apply {
			// Pack names are not checked for uniqueness; two packs with the same name would both
			// be returned.
			setName(name)
			// The thumbnail URL is stored as the pack id, not in a separate thumbnail field, so
			// any lookup of a predefined pack by id must use this exact URL string, and two packs
			// given the same thumbnail URL would share an id.
			setId(thumbnailUrl)
			// Entries keep the order produced by createStickerEntries, which is the order of the
			// URL arguments.
			setStickers(stickers)
		}
	}

	/**
	 * Turns image URLs into sticker entries, one per URL, in argument order: three URLs give a
	 * three-element list whose first entry holds the first URL. With no arguments the result is an
	 * empty list, which would yield a pack with no stickers. URLs are neither validated nor
	 * deduplicated, so a repeated URL produces two separate entries.
	 */
	private fun createStickerEntries(vararg imageUrls: String): List<StickerPackImpl.StickerEntryImpl> {
		// map allocates a new entry for each URL and sets only its image URL; no other entry field
		// is filled here.
		return imageUrls.map { url ->
			StickerPackImpl.StickerEntryImpl().apply { setImageUrl(url) }
		}
	}

	@JvmStatic
	fun getPredefinedPacks(): List<StickerPack> {
		// Returns eight packs in the written order, starting with pack_5 and ending with
		// agent_124, so a pack's position in the list does not follow the number in its name. Pack
		// sizes differ: pack_5 has twelve stickers, pack_1 eight, pack_2 six, pack_3 and pack_4
		// seven each. The list is rebuilt on every call, so callers that compare packs or entries
		// by reference get different objects each time, and changes made through the setters on
		// one result do not show up in later calls.
		return listOf(
				createStickerPack(
					name = "pack_5",
					thumbnailUrl = "https://stickers.example/img/53/0D98B2.png",
					stickers = createStickerEntries(
							"https://stickers.example/img/3A/28F1C0.png",
							"https://stickers.example/img/E4/6C2BE3.png",
							"https://stickers.example/img/CD/EF5D42.png",
							"https://stickers.example/img/18/E4B583.png",
							"https://stickers.example/img/2D/FA3DF9.png",
							"https://stickers.example/img/97/542B15.png",
							"https://stickers.example/img/2C/F09A02.png",
							"https://stickers.example/img/F4/E05999.png",
							"https://stickers.example/img/B6/CD2C0B.png",
							"https://stickers.example/img/DD/38F339.png",
							"https://stickers.example/img/65/211FF1.png",
							"https://stickers.example/img/BD/766279.png"
					)
				),
				createStickerPack(
					name = "pack_1",
					thumbnailUrl = "https://stickers.example/img/77/E8540C.png",
					stickers = createStickerEntries(
							"https://stickers.example/img/CE/047730.png",
							"https://stickers.example/img/EB/FC0FF0.png",
							"https://stickers.example/img/09/E90EED.png",
							"https://stickers.example/img/E9/928D42.png",
							"https://stickers.example/img/6E/C5AF6F.png",
							"https://stickers.example/img/76/5A2CDE.png",
							"https://stickers.example/img/66/1304D7.png",
							"https://stickers.example/img/A7/89E112.png"
					)
				),
				createStickerPack(
					name = "pack_2",
					thumbnailUrl = "https://stickers.example/img/EF/AB0059.png",
					stickers = createStickerEntries(
							"https://stickers.example/img/07/A47D53.png",
							"https://stickers.example/img/73/FADC52.png",
							"https://stickers.example/img/A6/31727E.png",
							"https://stickers.example/img/EB/682B1A.png",
							"https://stickers.example/img/61/E497E1.png",
							"https://stickers.example/img/4B/72F4BB.png"
					)
				),
				createStickerPack(
					name = "pack_3",
					thumbnailUrl = "https://stickers.example/img/7D/5CA6E8.png",
					stickers = createStickerEntries(
							"https://stickers.example/img/43/47F56F.png",
							"https://stickers.example/img/C0/583132.png",
							"https://stickers.example/img/70/512113.png",
							"https://stickers.example/img/A5/6683BB.png",
							"https://stickers.example/img/94/9CA6EF.png",
							"https://stickers.example/img/43/49CEC6.png",
							"https://stickers.example/img/B7/54014D.png"
					)
				),
				createStickerPack(
					name = "pack_4",
					thumbnailUrl = "https://stickers.example/img/48/8E35EB.png",
					stickers = createStickerEntries(
							"https://stickers.example/img/6A/29641D.png",
							"https://stickers.example/img/67/AD7FF0.png",
							"https://stickers.example/img/E4/848A1A.png",
							"https://stickers.example/img/08/04DE3E.png",
							"https://stickers.example/img/CA/036C64.png",
							"https://stickers.example/img/1F/639666.png",
							"https://stickers.example/img/BC/95BA2B.png"
					)
				),
				createStickerPack(
					name = "agent_95",
					thumbnailUrl = "https://stickers.example/img/A5/DC3118.png",
					stickers = createStickerEntries(
							"https://stickers.example/img/34/B01EB5.png",
							"https://stickers.example/img/06/AEBF82.png",
							"https://stickers.example/img/3D/B1A777.png",
							"https://stickers.example/img/C8/0DE327.png",
							"https://stickers.example/img/B0/C54D69.png",
							"https://stickers.example/img/5D/DA7569.png",
							"https://stickers.example/img/4C/DAC879.png",
							"https://stickers.example/img/22/C507F8.png",
							"https://stickers.example/img/BF/34D008.png",
							"https://stickers.example/img/64/774B2A.png",
							"https://stickers.example/img/99/72DA6A.png",
							"https://stickers.example/img/2E/94E766.png",
							"https://stickers.example/img/59/D95C8E.png",
							"https://stickers.example/img/1D/334E9E.png",
							"https://stickers.example/img/FC/FBB100.png",
							"https://stickers.example/img/F6/672034.png",
							"https://stickers.example/img/67/DB852A.png",
							"https://stickers.example/img/4E/43975C.png",
							"https://stickers.example/img/44/BB5948.png",
							"https://stickers.example/img/EE/847B01.png",
							"https://stickers.example/img/90/41D6AA.png",
							"https://stickers.example/img/11/A8837F.png",
							"https://stickers.example/img/7A/BE6413.png",
							"https://stickers.example/img/54/DB3E0C.png",
							"https://stickers.example/img/63/2BAEA7.png"
					)
				),
				createStickerPack(
					name = "agent_157",
					thumbnailUrl = "https://stickers.example/img/2B/6A1979.png",
					stickers = createStickerEntries(
							"https://stickers.example/img/4B/2F1FCE.png",
							"https://stickers.example/img/BE/DA6C7B.png",
							"https://stickers.example/img/9F/6C41A5.png",
							"https://stickers.example/img/1D/98E6B9.png",
							"https://stickers.example/img/FE/B9E771.png",
							"https://stickers.example/img/8B/2BB7C7.png",
							"https://stickers.example/img/71/21B638.png",
							"https://stickers.example/img/97/942772.png",
							"https://stickers.example/img/D2/F36CC8.png",
							"https://stickers.example/img/F2/FD0445.png",
							"https://stickers.example/img/FA/97DA9C.png",
							"https://stickers.example/img/65/CC1C85.png",
							"https://stickers.example/img/C7/E77D4B.png",
							"https://stickers.example/img/60/E41191.png",
							"https://stickers.example/img/79/B3451D.png",
							"https://stickers.example/img/BF/5EE092.png",
							"https://stickers.example/img/37/DA2E56.png",
							"https://stickers.example/img/1F/F56CBB.png",
							"https://stickers.example/img/19/A6B478.png",
							"https://stickers.example/img/8C/A1A35B.png",
							"https://stickers.example/img/15/968B1C.png",
							"https://stickers.example/img/9B/B3682C.png",
							"https://stickers.example/img/B7/E1B492.png",
							"https://stickers.example/img/BF/52430C.png",
							"https://stickers.example/img/38/76524C.png",
							"https://stickers.example/img/F0/C62D9E.png",
							"https://stickers.example/img/19/5A945B.png",
							"https://stickers.example/img/70/3B4DC6.png",
							"https://stickers.example/img/C2/35DAC3.png",
							"https://stickers.example/img/89/D32098.png",
							"https://stickers.example/img/7E/BD083E.png",
							"https://stickers.example/img/D5/E6D3E0.png",
							"https://stickers.example/img/18/884F88.png",
							"https://stickers.example/img/95/54940C.png",
							"https://stickers.example/img/17/5FA2D6.png",
							"https://stickers.example/img/03/40D842.png",
							"https://stickers.example/img/4D/8FCA1A.png",
							"https://stickers.example/img/D3/FDDF3F.png",
							"https://stickers.example/img/C5/3DC22F.png",
							"https://stickers.example/img/1E/E64BB0.png",
							"https://stickers.example/img/EE/8067FE.png",
							"https://stickers.example/img/68/51F20F.png",
							"https://stickers.example/img/D1/882735.png",
							"https://stickers.example/img/32/316431.png",
							"https://stickers.example/img/EA/B95D5D.png",
							"https://stickers.example/img/A8/99FDDF.png",
							"https://stickers.example/img/D2/9B7E0B.png",
							"https://stickers.example/img/DB/984D14.png",
							"https://stickers.example/img/C5/6DF9A3.png",
							"https://stickers.example/img/E7/AD757B.png",
							"https://stickers.example/img/A9/3DCA3E.png",
                            "https://stickers.example/img/BF/23633D.png",
							"https://stickers.example/img/59/1CF43B.png",
                            "https://stickers.example/img/E3/810B7A.png",
                            "https://stickers.example/img/B4/CAD466.png",
                            "https://stickers.example/img/48/687E4B.png",
                            "https://stickers.example/img/B9/4A8B45.png",
                            "https://stickers.example/img/46/4EF001.png",
                            "https://stickers.example/img/4C/CD41BA.png",
                            "https://stickers.example/img/CB/DCE33F.png"
					)
				),
				createStickerPack(
					name = "agent_124",
					thumbnailUrl = "https://stickers.example/img/84/C9F4AA.png",
					stickers = createStickerEntries(
							"https://stickers.example/img/89/5CB0C4.png",
							"https://stickers.example/img/AA/98E0C2.png",
							"https://stickers.example/img/90/58B491.png",
							"https://stickers.example/img/0B/808D0E.png",
							"https://stickers.example/img/A9/1CF1DB.png",
							"https://stickers.example/img/A6/A79B57.png",
							"https://stickers.example/img/79/45FE92.png",
							"https://stickers.example/img/36/87B629.png",
							"https://stickers.example/img/50/CD93A0.png",
							"https://stickers.example/img/2B/1FD6ED.png",
							"https://stickers.example/img/DD/72E75D.png",
							"https://stickers.example/img/29/307A82.png",
							"https://stickers.example/img/88/C73A7C.png",
							"https://stickers.example/img/1B/FC7499.png",
							"https://stickers.example/img/B5/620A5A.png",
							"https://stickers.example/img/F8/3A9000.png",
							"https://stickers.example/img/09/EE87C0.png",
							"https://stickers.example/img/33/5A4927.png",
							"https://stickers.example/img/D6/541580.png",
							"https://stickers.example/img/94/048D0E.png",
							"https://stickers.example/img/88/35A491.png",
							"https://stickers.example/img/AF/417E1E.png",
							"https://stickers.example/img/F0/1C7CAE.png",
							"https://stickers.example/img/20/6D8774.png"
							)
				)

		)
	}
}
