/*
 * Serializable, mutable entry that can nest, since its list field holds further ListItem objects,
 * so one type covers both a single entry and a group of entries with a page number. aspect starts
 * at 1.1 and type is an integer code, unlike the string type in GalleryList and TabItem. Every
 * other field starts null, false or 0 until its setter runs.
 */
package com.telriza.actresshotpictures.models;

import java.io.Serializable;
import java.util.List;

/**
 * With Java serialization, every object reached from an instance must also be serializable,
 * including the nested ListItem objects and the List that holds them.
 */
public class ListItem implements Serializable {
    private String aid;
    /**
     * Primitive with a 1.1 default, so it is never null; setAspect accepts any float.
     */
    private float aspect = 1.1f;
    private boolean favorite;
    private String image;
    /**
     * Null until setList; it can hold ListItem objects to any depth.
     */
    private List<ListItem> list;
    private String name;
    /**
     * Starts at 0 until setPage is called.
     */
    private int page;
    private String pid;
    private String profile;
    private String title;
    private int type;

    public String getAid() {
        return this.aid;
    }

    public float getAspect() {
        return this.aspect;
    }

    public String getImage() {
        return this.image;
    }

    public List<ListItem> getList() {
        return this.list;
    }

    public String getName() {
        return this.name;
    }

    public int getPage() {
        return this.page;
    }

    public String getPid() {
        return this.pid;
    }

    public String getProfile() {
        return this.profile;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Uses an is-prefix, unlike the get-prefixed boolean getters in the other classes here.
     */
    public boolean isFavorite() {
        return this.favorite;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setList(List<ListItem> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
