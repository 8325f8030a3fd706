/*
 * Response holding a list of ListItems groups, each an aid, a name and its ListItem photos, plus a
 * nested SyncResponse result; there are no setters, so all of it is read-only here.
 */
package com.telriza.actresshotpictures.models;

import java.util.List;

public class SyncResponse {
    private List<ListItems> list;
    private SyncResponse result;

    /**
     * Non-static inner class, so each instance is bound to an enclosing SyncResponse and cannot be
     * created with a plain new outside one.
     */
    public class ListItems {
        private String aid;
        private String name;
        private List<ListItem> photos;

        public String getAid() {
            return this.aid;
        }

        public String getName() {
            return this.name;
        }

        public List<ListItem> getPhotos() {
            return this.photos;
        }
    }

    public List<ListItems> getList() {
        return this.list;
    }

    public SyncResponse getResult() {
        return this.result;
    }
}
