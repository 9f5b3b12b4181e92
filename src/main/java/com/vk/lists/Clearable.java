package com.vk.lists;

/** A list holder (adapter, data set) whose items can be dropped at once, e.g. before a reload. */
public interface Clearable {
    void clear();
}
