/*
 * Supplies a Glide LruResourceCache as the MemoryCache service, sized by Glide's
 * MemorySizeCalculator for this device. The Int size is widened to Long for the constructor.
 */
package ru.pelraro.setup

import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemoryCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator

import ru.pelraro.MailApplication

class SetUpMemoryCache : SetUpServiceLazy<MemoryCache>(MemoryCache::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): MemoryCache =
        LruResourceCache(MemorySizeCalculator.Builder(application).build().memoryCacheSize.toLong())
}
