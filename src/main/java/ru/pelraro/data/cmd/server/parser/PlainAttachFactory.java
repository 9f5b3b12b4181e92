/*
 * Builds cloud-file and link attachments from JSON through JsonUtils lookups with explicit
 * defaults. Both factories copy name, content type, size and download link, set unsafe only when
 * the flags object carries that key, and pass the scan string through a fresh ScanStatusParser.
 * The cloud variant also reads an id and trims a public path prefix from its link; the link
 * variant clears its file fields and formats a due date.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.util.DateFormatUtils;
import ru.pelraro.utils.JsonUtils;

public interface PlainAttachFactory<T> {
    Object create(JSONObject jo);

    final class AttachCloudFactory implements PlainAttachFactory<AttachCloud> {

        @Override
        public AttachCloud create(JSONObject jo) {
            AttachCloud attach = new AttachCloud();
            attach.setId(JsonUtils.getStringFromJsonObject(jo, "id", null));
            attach.setName(JsonUtils.getStringFromJsonObject(jo, "name", null));
            attach.setContentType(JsonUtils.getStringFromJsonObject(jo, "content_type", null));
            attach.setSize(JsonUtils.getLongFromJsonObject(jo, "size", 0L));
            // The default "" keeps url non-null for startsWith; for example "/public/abc" becomes
            // "abc", since the prefix is eight characters.
            String url = JsonUtils.getStringFromJsonObject(jo.optJSONObject("href"), "download", "");
            // strip the "/public/" prefix
            attach.setDownloadLink(url.startsWith("/public/")
                    ? url.substring(8)
                    : url);
            // Without a flags object or an unsafe key, the attachment keeps its own unsafe value;
            // true is used only when the key exists but isn't boolean.
            JSONObject flagsJo = jo.optJSONObject("flags");
            if (flagsJo != null && flagsJo.has("unsafe")) {
                attach.setUnsafe(flagsJo.optBoolean("unsafe", true));
            }
            // An absent scan key gives an empty string, which is still passed to ScanStatusParser.
            String scan = jo.optString("scan");
            attach.setScanStatus(new ScanStatusParser().parse(scan));
            return attach;
        }
    }

    final class AttachLinkFactory implements PlainAttachFactory<AttachLink> {

        /**
         * duedate is in seconds and is multiplied by 1000 for formatMillis, then only the text
         * after the first comma is kept. A missing or non-numeric duedate makes Long.parseLong
         * throw NumberFormatException, and formatted text without a comma throws
         * ArrayIndexOutOfBoundsException.
         */
        private String formatDueDate(JSONObject jo) {
            return DateFormatUtils.formatMillis(Long.parseLong(JsonUtils.getStringFromJsonObject(jo, "duedate", null)) * 1000L)
                    .split(",")[1];
        }

        @Override
        public AttachLink create(JSONObject jo) {
            AttachLink attach = new AttachLink();
            attach.setFileId(null);
            attach.setStaticFile(null);
            attach.setName(JsonUtils.getStringFromJsonObject(jo, "name", null));
            attach.setContentType(JsonUtils.getStringFromJsonObject(jo, "content_type", null));
            attach.setSize(JsonUtils.getLongFromJsonObject(jo, "size", 0L));
            attach.setDueDate(formatDueDate(jo));
            // Unlike the cloud factory, a missing link stays null and no prefix is stripped.
            attach.setDownloadLink(JsonUtils.getStringFromJsonObject(jo.optJSONObject("href"), "download", null));
            JSONObject flagsJo = jo.optJSONObject("flags");
            if (flagsJo != null && flagsJo.has("unsafe")) {
                attach.setUnsafe(flagsJo.optBoolean("unsafe", true));
            }
            String scan = jo.optString("scan");
            attach.setScanStatus(new ScanStatusParser().parse(scan));
            return attach;
        }
    }
}
