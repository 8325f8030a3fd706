/*
 * One page of gallery data: a single album entry, a list of GalleryList items, a nullable
 * app_rated flag, a no_ads flag, a page number and a nested result of the same type. Only
 * app_rated and no_ads have setters, so the other fields are read-only through this class.
 */
package com.telriza.actresshotpictures.models;

import java.util.List;

public final class GalleryListResponse {
    private GalleryList album;
    /**
     * Boxed Boolean, so it can be null as well as true or false, unlike no_ads, which starts
     * false.
     */
    private Boolean app_rated;
    private List<GalleryList> list;
    private boolean no_ads;
    private final int page;
    private GalleryListResponse result;

    public GalleryListResponse() {
        // page is final with no setter, so it stays -1 through every method of this class.
        this.page = -1;
    }

    public final GalleryList getAlbum() {
        return this.album;
    }

    public final Boolean getApp_rated() {
        return this.app_rated;
    }

    public final List<GalleryList> getList() {
        return this.list;
    }

    public final boolean getNo_ads() {
        return this.no_ads;
    }

    public final int getPage() {
        return this.page;
    }

    public final GalleryListResponse getResult() {
        return this.result;
    }

    public final void setApp_rated(Boolean app_rated) {
        this.app_rated = app_rated;
    }

    public final void setNo_ads(boolean no_ads) {
        this.no_ads = no_ads;
    }
}
