/*
 * Binds a folder banner's data to at most one holder wrapper at a time, unbinding the previous
 * wrapper on each bind. bind copies the banner and provider into the wrapper, then recycles it if
 * the banner is expired or calls the subclass's showBanner. showHolder reports the bound wrapper
 * to the visibility listener. Attach force-binds an unbound binder, detach unbinds, and
 * rebindIfNeeded repeats bind when a subclass sets rebindRequested. reportBindInfo sends the
 * subclass's missing-field data to analytics.
 */
package ru.pelraro.ads.ui.folder

import android.text.TextUtils
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolderWrapper
import ru.pelraro.util.log.Logger

@Suppress("TooManyFunctions")
abstract class AbstractBannerBinder<T : BannerHolder> protected constructor(
    banner: FolderBanner,
    val adAnalytics: AdAnalytics,
    val logger: Logger,
    private val bannerVisibleListener: OnBannerVisibleListener
) {
    private var holderWrapper: FolderBannerHolderWrapper<T>? = null

    /**
     * Возвращает свежие данные о баннере, не stale элемент
     */
    var banner: FolderBanner

    /**
     * Taken once from the constructor banner; later assignments to banner do not change it.
     */
    val adProviderEntity: AdProviderEntity = banner.primaryProvider

    protected open val rebindRequested: Boolean = false

    init {
        this.banner = banner
    }

    protected abstract fun showBanner()

    /**
     * При возврате из кеша holder уже привязывается к вьюхе в методе [.onHolderAttached], ранее чем вызывается [.bind]. В таком случае вызываем
     * и showBanner и привязываемся к вьюхе. В обычном случае в [.bind] мы привязываем данные к холдеру.
     *
     * @param holder холдер баннера
     */
    fun bind(holder: FolderBannerHolderWrapper<T>) {
        logger.d("Bind " + holder::class.java.simpleName)
        // The old wrapper is released first, so two wrappers never refer to this binder's banner.
        this.holderWrapper?.unbind()
        this.holderWrapper = holder
        holder.banner = banner
        holder.provider = banner.primaryProvider
        // An expired banner is not shown; its holder is recycled so it can show loading.
        if (banner.isExpired) {
            logger.d("Banner is expired, show loading")
            holder.recycle()
        } else {
            showBanner()
        }
    }

    fun reportBindInfo(provider: String, placementId: String) {
        val info = missingFieldsInfo
        // badAdView is sent only when a subclass filled errorMessage, while adViewInfo is sent
        // every time.
        if (!TextUtils.isEmpty(info.errorMessage)) {
            adAnalytics.badAdView(provider, info.errorMessage, placementId, info.fieldStatus)
        }
        adAnalytics.adViewInfo(provider, placementId, info.fieldStatus)
    }

    /**
     * The default is one companion instance shared by all binders, with no error and an empty map,
     * so recording fields on it would affect every binder.
     */
    protected open val missingFieldsInfo: MissingFieldsInfo
        get() = MISSING_FIELDS_INFO

    val bannerHolder: T?
        get() = holderWrapper?.holder

    fun isReady() = true

    protected fun showHolder() {
        val holder = holderWrapper
        if (holder != null) {
            bannerVisibleListener.onHolderVisible(holder)
        } else {
            logger.e("showing unbound holder?? ${javaClass.simpleName}")
        }
    }

    open fun onHolderAttached(holder: FolderBannerHolderWrapper<T>) {
        logger.d("Holder attached")
        if (holderWrapper == null) {
            logger.w("Attach not bound holder ${holder::class.java.simpleName} to view, force bind")
            bind(holder)
        }
    }

    open fun onHolderDetached(holder: FolderBannerHolderWrapper<T>) {
        logger.d("Detached holder ${holder::class.java.simpleName}")
        unbindHolder()
    }

    fun rebindIfNeeded() {
        val holderWrapper = holderWrapper
        // A rebind needs a bound wrapper, a wrapper whose banner is not null, and a subclass that
        // requests it.
        if (holderWrapper != null && holderWrapper.getBannerOrNull() != null && rebindRequested) {
            logger.i("Rebind requested")
            bind(holderWrapper)
        }
    }

    fun isBoundTo(holder: FolderBannerHolderWrapper<T>, banner: FolderBanner): Boolean {
        // Both checks use identity, so an equal but different banner object counts as not bound.
        return holderWrapper === holder && holderWrapper?.getBannerOrNull() === banner
    }

    fun addIfMissing(result: MutableList<String>, field: Any?, title: String): Boolean {
        // Returns false for a non-null field; for null it appends the title and returns the result
        // of add.
        return field?.run { false } ?: result.add(title)
    }

    open fun describe(): String {
        return adProviderEntity.toString()
    }

    open fun unbindHolder() {
        val holder = if (holderWrapper != null) FolderBannerHolderWrapper::class.java.simpleName else null
        logger.d("Unbind holder $holder")
        holderWrapper?.unbind()
        holderWrapper = null
    }

    /**
     * fieldStatus maps each field name to "true" or "false" as given to recordField.
     */
    class MissingFieldsInfo {
        var errorMessage: String? = null

        val fieldStatus: MutableMap<String, String> = HashMap()

        fun recordField(fieldName: String, existing: Boolean) {
            fieldStatus[fieldName] = existing.toString()
        }
    }

    companion object {
        private val MISSING_FIELDS_INFO = MissingFieldsInfo()
    }
}
