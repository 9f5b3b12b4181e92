package ru.ok.tracer

/**
 * The class that describes the naming of the resulting file, its extension and whether to use GZip.
 *
 * @property name is the name of the feature.
 * @property useGzip determines whether GZip is used for the file.
 * @property extension is the extension of the output file, ".bin" by default.
 */
class TracerFeature(
    val name: String,
    val useGzip: Boolean = true,
    val extension: String = ".bin"
) {
    /**
     * Only name is printed, so features that differ in gzip or extension look the same.
     */
    override fun toString(): String = "TracerFeature::$name"
}
