/*
 * Wrapper for a list of PageTab entries and a nested result of the same type; no method here
 * writes either field, so both read as null unless filled by other means.
 */
package com.telriza.actresshotpictures.models;

import java.util.List;

public class PageTabResponse {
    private PageTabResponse result;
    private List<PageTab> tabs;

    public PageTabResponse getResult() {
        return this.result;
    }

    public List<PageTab> getTabs() {
        return this.tabs;
    }
}
