/*
 * Builds the Gson instance used when stat objects are serialized for persistence, alongside the
 * other Gson that GsonProvider exposes from GsonCreator. create() starts from an empty
 * GsonBuilder, binds a list of stat classes to adapter objects and returns the built Gson. Nothing
 * is kept between calls, so every call yields a separate Gson with the same registrations. Most
 * classes are bound to their nested PersistenceSerializer, while a smaller set of nested types,
 * such as AppState, StreamingType and Protocol, are bound to a nested Serializer. GsonProvider
 * calls create() inside a lazy and caches the result as persistanceGson.
 */
package com.vk.stat.scheme

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Here we register custom serializers for serializing the stat to be persisted
 */
internal object GsonCreatorPersistence {

    /**
     * Returns a new Gson on every call and constructs a fresh adapter object for every entry each
     * time, so repeated calls redo all registrations and share no adapter instances; GsonProvider
     * wraps the call in lazy so this runs once.
     */
    fun create(): Gson {
        // The builder starts from Gson defaults, so settings not touched below keep their default
        // values; for example, null fields are skipped by default reflective serialization unless
        // an adapter writes them itself.
        val gsonBuilder = GsonBuilder()

        // Each line creates one adapter instance that the returned Gson reuses for every value of
        // that class. registerTypeAdapter binds the exact class only, so a subclass of a
        // registered class is not covered by its adapter.
        gsonBuilder.registerTypeAdapter(CommonCommunitiesStat.TypeCommunityReviewShowWindowReviewItem::class.java, CommonCommunitiesStat.TypeCommunityReviewShowWindowReviewItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonCommunitiesStat.TypeCommunityReviewSendReviewItem::class.java, CommonCommunitiesStat.TypeCommunityReviewSendReviewItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonCatalogStat.TypeCatalogItemView::class.java, CommonCatalogStat.TypeCatalogItemView.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsCoreDeviceStat.DeviceInfoItem::class.java, MobileOfficialAppsCoreDeviceStat.DeviceInfoItem.PersistenceSerializer())
        // NetworkInfo itself has no registration in this builder; the Serializer bound here
        // applies wherever Gson serializes a NetworkEffectiveType value.
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsCoreDeviceStat.NetworkInfo.NetworkEffectiveType::class.java, MobileOfficialAppsCoreDeviceStat.NetworkInfo.NetworkEffectiveType.Serializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsProfileStat.EditProfileEvent::class.java, MobileOfficialAppsProfileStat.EditProfileEvent.PersistenceSerializer())
        // AvatarEvent and EditProfileEvent are the two profile-stat entries, each bound under its
        // own class object.
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsProfileStat.AvatarEvent::class.java, MobileOfficialAppsProfileStat.AvatarEvent.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsCoreEncodingStat.TypeStoryVideoItem::class.java, MobileOfficialAppsCoreEncodingStat.TypeStoryVideoItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudiobookActItem::class.java, CommonAudioStat.TypeAudiobookActItem.PersistenceSerializer())
        // AppState needs its own line because a registration for TypeAudiobookActItem does not
        // reach classes nested in it; in Kotlin a nested class is a separate class.
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudiobookActItem.AppState::class.java, CommonAudioStat.TypeAudiobookActItem.AppState.Serializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudioLongtapItem::class.java, CommonAudioStat.TypeAudioLongtapItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.AudioListeningNavInfo::class.java, CommonAudioStat.AudioListeningNavInfo.PersistenceSerializer())
        // Element is registered while its enclosing TypeMusicSubscriptionItem is not, so of that
        // pair only Element values get a custom adapter from this Gson.
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeMusicSubscriptionItem.Element::class.java, CommonAudioStat.TypeMusicSubscriptionItem.Element.Serializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudioSnippetItem::class.java, CommonAudioStat.TypeAudioSnippetItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudioBookListeningItem::class.java, CommonAudioStat.TypeAudioBookListeningItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudioAdvListeningItem::class.java, CommonAudioStat.TypeAudioAdvListeningItem.PersistenceSerializer())
        // TypeAudioListeningItem takes three registrations, one for the item and one each for its
        // nested AppState and StreamingType; dropping either nested line would leave values of
        // that type without a custom adapter in this Gson.
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudioListeningItem::class.java, CommonAudioStat.TypeAudioListeningItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudioListeningItem.AppState::class.java, CommonAudioStat.TypeAudioListeningItem.AppState.Serializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeAudioListeningItem.StreamingType::class.java, CommonAudioStat.TypeAudioListeningItem.StreamingType.Serializer())
        gsonBuilder.registerTypeAdapter(CommonAudioStat.TypeRadioStationItem::class.java, CommonAudioStat.TypeRadioStationItem.PersistenceSerializer())
        // Market entries bind MarketOrderColorTag and two review-sending items, each to a newly
        // constructed nested PersistenceSerializer, so no adapter instance is shared between
        // classes.
        gsonBuilder.registerTypeAdapter(CommonMarketStat.MarketOrderColorTag::class.java, CommonMarketStat.MarketOrderColorTag.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonMarketStat.TypeRatingSendReviewItem::class.java, CommonMarketStat.TypeRatingSendReviewItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonMarketStat.TypeItemReviewSendReviewItem::class.java, CommonMarketStat.TypeItemReviewSendReviewItem.PersistenceSerializer())
        // Feed stats form the largest block. Order among these lines does not matter because each
        // binds a different class; Gson lets a later registration win only when the same class is
        // registered twice.
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedTimelineEventRenderingError::class.java, MobileOfficialAppsFeedStat.FeedTimelineEventRenderingError.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeRevealObsceneWords::class.java, MobileOfficialAppsFeedStat.TypeRevealObsceneWords.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeDzenStoryView::class.java, MobileOfficialAppsFeedStat.TypeDzenStoryView.PersistenceSerializer())
        // The timeline error and timing events (rendering, parsing, validation) are bound one
        // class at a time; no supertype registration covers them as a group.
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedTimelineEventNewsItemRenderingError::class.java, MobileOfficialAppsFeedStat.FeedTimelineEventNewsItemRenderingError.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedTimelineEventResponseParsingError::class.java, MobileOfficialAppsFeedStat.FeedTimelineEventResponseParsingError.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeDzenStoryClick::class.java, MobileOfficialAppsFeedStat.TypeDzenStoryClick.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedResponseContext::class.java, MobileOfficialAppsFeedStat.FeedResponseContext.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedRequestContext::class.java, MobileOfficialAppsFeedStat.FeedRequestContext.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeFeedOpenSimilarPosts::class.java, MobileOfficialAppsFeedStat.TypeFeedOpenSimilarPosts.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeDzenStoryItemClick::class.java, MobileOfficialAppsFeedStat.TypeDzenStoryItemClick.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeDonutWallBlockView::class.java, MobileOfficialAppsFeedStat.TypeDonutWallBlockView.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeDzenShowMoreClick::class.java, MobileOfficialAppsFeedStat.TypeDzenShowMoreClick.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeFeedItemTrackCode::class.java, MobileOfficialAppsFeedStat.TypeFeedItemTrackCode.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedTimelineEventNewsItemParsingError::class.java, MobileOfficialAppsFeedStat.FeedTimelineEventNewsItemParsingError.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeFeedMediaDiscoverBlock::class.java, MobileOfficialAppsFeedStat.TypeFeedMediaDiscoverBlock.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedTimelineEventNewsItemParsingTime::class.java, MobileOfficialAppsFeedStat.FeedTimelineEventNewsItemParsingTime.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeDzenStoryItemView::class.java, MobileOfficialAppsFeedStat.TypeDzenStoryItemView.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedTimelineEventNewsItemRenderingTime::class.java, MobileOfficialAppsFeedStat.FeedTimelineEventNewsItemRenderingTime.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.FeedTimelineEventResponseValidationError::class.java, MobileOfficialAppsFeedStat.FeedTimelineEventResponseValidationError.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeFeedInteractionItem::class.java, MobileOfficialAppsFeedStat.TypeFeedInteractionItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeFeedMediaDiscoverItem::class.java, MobileOfficialAppsFeedStat.TypeFeedMediaDiscoverItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypePhotoShareToMessageItem::class.java, MobileOfficialAppsFeedStat.TypePhotoShareToMessageItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeMrcViewPost::class.java, MobileOfficialAppsFeedStat.TypeMrcViewPost.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypePhotoSaveToAlbumMenuItem::class.java, MobileOfficialAppsFeedStat.TypePhotoSaveToAlbumMenuItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeObsceneWord::class.java, MobileOfficialAppsFeedStat.TypeObsceneWord.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsFeedStat.TypeFeedAsyncBlockError::class.java, MobileOfficialAppsFeedStat.TypeFeedAsyncBlockError.PersistenceSerializer())
        // From here the list moves across VAS, ecomm, mini apps, messaging, search, calls and ads.
        // Each class is mapped once, and a class absent from this list gets no custom adapter from
        // this builder even if it declares a PersistenceSerializer of its own.
        gsonBuilder.registerTypeAdapter(CommonVasStat.TypeBadgesScreenItem::class.java, CommonVasStat.TypeBadgesScreenItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonEcommStat.TypeAliexpressProductHideItem::class.java, CommonEcommStat.TypeAliexpressProductHideItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsMiniappsStat.TypeMiniAppsPerformance::class.java, MobileOfficialAppsMiniappsStat.TypeMiniAppsPerformance.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsImStat.TypeImConversationsBannerItem::class.java, MobileOfficialAppsImStat.TypeImConversationsBannerItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsImStat.TypeImConversationBannerView::class.java, MobileOfficialAppsImStat.TypeImConversationBannerView.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsImStat.ImPerformanceMetricCustomFieldStr::class.java, MobileOfficialAppsImStat.ImPerformanceMetricCustomFieldStr.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsImStat.TypeImRemoteEventProcessingItem::class.java, MobileOfficialAppsImStat.TypeImRemoteEventProcessingItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsImStat.ImRemoteEventStepItem::class.java, MobileOfficialAppsImStat.ImRemoteEventStepItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsImStat.TypeImPushesDeliveryRateFeedback::class.java, MobileOfficialAppsImStat.TypeImPushesDeliveryRateFeedback.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonSearchStat.TypeSearchMusicActionObject::class.java, CommonSearchStat.TypeSearchMusicActionObject.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonSearchStat.TypeSearchContextItem::class.java, CommonSearchStat.TypeSearchContextItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsCallsStat.TypeVoipCallItem::class.java, MobileOfficialAppsCallsStat.TypeVoipCallItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsAdsStat.TypeAdsBanner::class.java, MobileOfficialAppsAdsStat.TypeAdsBanner.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsEcommStat.TypeBannerClick::class.java, MobileOfficialAppsEcommStat.TypeBannerClick.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsEcommStat.TypeBannerView::class.java, MobileOfficialAppsEcommStat.TypeBannerView.PersistenceSerializer())
        // The SchemeStat group mixes PersistenceSerializer bindings for item classes with
        // Serializer bindings for nested types such as StoryStickerItem.Style,
        // PrivacyItem.PrivacyType and TypeNetworkImagesItem.Protocol.
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeAppLoadingApi::class.java, SchemeStat.TypeAppLoadingApi.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.StoryStickerItem.Style::class.java, SchemeStat.StoryStickerItem.Style.Serializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.PrivacyItem.PrivacyType::class.java, SchemeStat.PrivacyItem.PrivacyType.Serializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeNetworkImagesItem.Protocol::class.java, SchemeStat.TypeNetworkImagesItem.Protocol.Serializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.EventItem::class.java, SchemeStat.EventItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeFeedScreenInfo::class.java, SchemeStat.TypeFeedScreenInfo.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeMarketMarketplaceItem::class.java, SchemeStat.TypeMarketMarketplaceItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.SuperappGreeting::class.java, SchemeStat.SuperappGreeting.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.NetworkSignalInfo.SignalStrength::class.java, SchemeStat.NetworkSignalInfo.SignalStrength.Serializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeWishlistItem::class.java, SchemeStat.TypeWishlistItem.PersistenceSerializer())
        // TypeNetworkProtocol is a direct member of SchemeStat yet gets a Serializer rather than a
        // PersistenceSerializer, as BaseOkResponse does further down, so the adapter kind is
        // chosen per class and does not follow nesting depth.
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeNetworkProtocol::class.java, SchemeStat.TypeNetworkProtocol.Serializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeInstallReferrer::class.java, SchemeStat.TypeInstallReferrer.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeUniversalWidget::class.java, SchemeStat.TypeUniversalWidget.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeMiniAppCustomEventItem::class.java, SchemeStat.TypeMiniAppCustomEventItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeMarketItem::class.java, SchemeStat.TypeMarketItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.SuperappItem::class.java, SchemeStat.SuperappItem.PersistenceSerializer())
        // EventType nested in TypeVkConnectNavigationItem is registered while its outer class is
        // not, the same pattern as TypeMusicSubscriptionItem.Element above.
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeVkConnectNavigationItem.EventType::class.java, SchemeStat.TypeVkConnectNavigationItem.EventType.Serializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeVkBridge::class.java, SchemeStat.TypeVkBridge.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.BaseOkResponse::class.java, SchemeStat.BaseOkResponse.Serializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeClickPreferenceValueItem::class.java, SchemeStat.TypeClickPreferenceValueItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.StoryGraffitiItem.Brush::class.java, SchemeStat.StoryGraffitiItem.Brush.Serializer())
        // TypeFeedItem here belongs to SchemeStat and is separate from the
        // MobileOfficialAppsFeedStat classes above; a shared name prefix does not share an
        // adapter.
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeFeedItem::class.java, SchemeStat.TypeFeedItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeDevNullItem::class.java, SchemeStat.TypeDevNullItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(SchemeStat.TypeSuperappScreenItem::class.java, SchemeStat.TypeSuperappScreenItem.PersistenceSerializer())
        gsonBuilder.registerTypeAdapter(CommonStat.TypeCommonEventItem::class.java, CommonStat.TypeCommonEventItem.PersistenceSerializer())
        // Last registration; a persisted stat class that needs custom output from this Gson has to
        // be added to this list.
        gsonBuilder.registerTypeAdapter(MobileOfficialAppsCorePhotoEditorStat.PhotoParams::class.java, MobileOfficialAppsCorePhotoEditorStat.PhotoParams.PersistenceSerializer())

        // create() fixes the registrations into a Gson instance that later builder changes cannot
        // alter; Gson instances can be used from several threads, so the single copy GsonProvider
        // caches can be shared.
        return gsonBuilder.create()
    }
}
