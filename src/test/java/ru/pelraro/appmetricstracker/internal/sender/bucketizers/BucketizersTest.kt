/*
 * Checks the labels that several bucketizers produce. ANR durations fall into 1000 ms steps whose
 * lower bound is inclusive, so 3000 gives 3000_4000ms. Sizes map to ranges, for example 75 MB to
 * 50_100mb and 15 KB to 10_20kb.
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import org.junit.Assert.assertEquals
import org.junit.Test

class BucketizersTest {

    @Test
    fun valueOnAStepBoundaryOpensTheNextBucket() {
        assertEquals("2000_3000ms", AnrDurationBucketizer.toBucket(2500L))
        assertEquals("3000_4000ms", AnrDurationBucketizer.toBucket(3000L))
        assertEquals("0_1000ms", AnrDurationBucketizer.toBucket(0L))
    }

    @Test
    fun sizesAreBucketedInMegabytesAndKilobytes() {
        val mb = 1024L * 1024L
        assertEquals("50_100mb", DataSizeBucketizer.toBucket(75 * mb))
        assertEquals("10_20kb", TaggedTrafficSizeBucketizer.instance.bucketize(15 * 1024L))
        assertEquals("100_200", DownloadSpeedBucketizer.map(150))
    }
}
