/*
 * Builds thumbnail preview URLs for mail attachments and formats attachment sizes. A thumbnail URL
 * starts from the attach_preview host preference, then adds the attachment part id, a fixed
 * readmsg thumbnail path, preview flags, the larger of width and height, and the device year.
 */
package ru.pelraro.data.entities

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.util.FacebookAge
import ru.pelraro.utils.FileUtils

/**
 * Splits at the last colon. For example, "a:b:3" gives id=a:b and tnef_id=3, while a part id with
 * no colon becomes id unchanged.
 */
private fun addId(builder: Uri.Builder, partId: String): Uri.Builder {
    if (partId.contains(":")) {
        var last = partId.lastIndexOf(":");
        builder.appendQueryParameter("id", partId.substring(0, last)); //id attach
        builder.appendQueryParameter("tnef_id", partId.substring(last + 1))
    } else {
        builder.appendQueryParameter("id", partId) //id attach
    }

    return builder

}

 /**
  * Delegates to FileUtils for a size string localized through the given context.
  */
 fun getFormattedSize(sizeInBytes :Long,c:Context):String{
    return FileUtils.getLocalizedFileSize(c, sizeInBytes);
}


/**
 * Uses this attachment's partId with the overload below.
 */
fun Attach.getThumbnailUrl(context: Context, width: Int, height: Int): String {
    val partId=this.partId
    return getThumbnailUrl(context,partId, width, height)
}

fun getThumbnailUrl(context: Context, partId:String,  width: Int, height: Int): String {

    val prv = PreferenceHostProvider(
            context,
            "attach_preview",
            R.string.attach_preview_default_scheme,
            R.string.attach_preview_default_host)
    val passportUrl = prv.getUrlBuilder()

    // addId runs before the path segments are added, but Uri.Builder stores query and path apart,
    // so the id parameters still come after the path.
    var buildedUri =
            addId(passportUrl, partId)
                    .appendPath("cgi-bin")
                    .appendPath("readmsg")
                    .appendEncodedPath("thumbnail.jpg")
                    .appendQueryParameter("mode", "attachment")
                    .appendQueryParameter("channel", "")
                    .appendQueryParameter("preview", "1")
                    .appendQueryParameter("full", "1")
                    .appendQueryParameter("ps", Math.max(width.toDouble(), height.toDouble()).toString())
                    .appendQueryParameter("exif", "1")
                    .appendQueryParameter("device_year", FacebookAge.getAge().toString())
                    .build();
    return buildedUri.toString();
}
