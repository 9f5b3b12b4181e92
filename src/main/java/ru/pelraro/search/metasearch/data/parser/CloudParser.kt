/*
 * Maps each entry of the "list" array to a cloud file with name, path, directory flag, size,
 * modification time, favorite flag and preview.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONObject
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Парсинг файлов из облака
 *
 * @return список файлов из облака
 */
internal class CloudParser : ResultParser<SearchResult.CloudFile>() {
    override fun parse(result: JSONObject): List<SearchResult.CloudFile> {
        // A missing "list", or an entry without "flags", throws JSONException.
        val list = result.getJSONArray("list")
        val files = List(list.length()) { index -> list.getJSONObject(index) }

        return files.map {
            val flags = it.getJSONObject("flags")
            val name = it.optString("name")
            val path = it.optString("path")
            // Only "d" marks a directory, so a missing type gives a file.
            val isDirectory = it.optString("type") == "d"
            val size = it.optLong("size")
            // mtime приходит в секундах
            val modificationTime = (it.optLong("mtime") * 1000).takeIf { time -> time != 0L }
            val isFavorite = flags.optBoolean("favorite")
            // Null when there is no "thumb" object or its "xms0" value is empty.
            val preview = it.optJSONObject("thumb")?.optString("xms0")?.takeIf { preview-> preview.isNotEmpty() }
            SearchResult.CloudFile(name, path, isDirectory, size, modificationTime, isFavorite, preview)
        }
    }
}
