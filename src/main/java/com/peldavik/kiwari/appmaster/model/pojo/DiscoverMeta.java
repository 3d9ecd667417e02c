package com.peldavik.kiwari.appmaster.model.pojo;

/**
 * The "meta" object of the discover (official accounts) list: its number of pages.
 */
public class DiscoverMeta {
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }
}
