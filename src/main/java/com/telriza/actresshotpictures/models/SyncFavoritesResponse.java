/*
 * A group of GalleryList photos under an aid and a name, whose result field holds a list of
 * further groups of the same type; there are no setters, so every field is read-only here.
 */
package com.telriza.actresshotpictures.models;

import java.util.List;

public class SyncFavoritesResponse {
    private String aid;
    private String name;
    private List<GalleryList> photos;
    private List<SyncFavoritesResponse> result;

    public String getAid() {
        return this.aid;
    }

    /**
     * Returns the photos field, which is null if it was never filled.
     */
    public List<GalleryList> getList() {
        return this.photos;
    }

    public String getName() {
        return this.name;
    }

    public List<SyncFavoritesResponse> getResult() {
        return this.result;
    }
}
