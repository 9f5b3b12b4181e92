/*
 * Same deletes as AttachCloudCleaner, but joins kept contents on account instead of id.
 */
package ru.pelraro.data.migration;

public class Cleaner55 extends AttachCloudCleaner {

    @Override
    protected String getAttachmentKeyColumn() {
        return "account";
    }
}
