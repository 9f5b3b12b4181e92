/* Stand-in for the outside analytics SDK (not served by any registry here): events are kept in memory and never sent anywhere. */
package com.my.tracker;

public final class MyTrackerParams {
    private String customUserId;
    private String[] vkIds;
    private String[] emails;
    private String[] phones;

    public MyTrackerParams setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
        return this;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public MyTrackerParams setVkIds(String[] vkIds) {
        this.vkIds = vkIds;
        return this;
    }

    public String[] getVkIds() {
        return vkIds;
    }

    public MyTrackerParams setEmails(String[] emails) {
        this.emails = emails;
        return this;
    }

    public String[] getEmails() {
        return emails;
    }

    public MyTrackerParams setPhones(String[] phones) {
        this.phones = phones;
        return this;
    }

    public String[] getPhones() {
        return phones;
    }
}
