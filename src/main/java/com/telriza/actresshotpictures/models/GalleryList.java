/*
 * Mutable record for one gallery entry, made of id strings, image and URL strings, title, label
 * and type text, a nullable aspect and favorite and animation flags, which Android can pass
 * between components as a Parcelable. The framework rebuilds instances through CREATOR, which
 * calls the Parcel constructor and also sizes arrays, while other code uses the public no-argument
 * constructor and the setters. label and type start as "default" and "photo" and their setters
 * reject null. aid, aspect and the other strings start null, and both flags start false.
 */
package com.telriza.actresshotpictures.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryList implements Parcelable {
    /**
     * Single shared instance, built once at class load by passing a null marker.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Android finds this public static field by name when it recreates GalleryList objects or
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<GalleryList> CREATOR = new Parcelable.Creator<GalleryList>() {
        @Override
        public GalleryList createFromParcel(Parcel source) {
            // Throws before any object is built if the framework hands over a null Parcel.
            Intrinsics.checkNotNullParameter(source, "source");
            return new GalleryList(source);
        }

        @Override
        public GalleryList[] newArray(int size) {
            // Returns an array of nulls of the requested length, e.g. newArray(3) gives three
            // empty slots for the framework to fill.
            return new GalleryList[size];
        }
    };
    private String aid;
    private boolean animation;
    /**
     * Boxed Float, so an unset aspect reads as null, unlike the primitive aspect in ListItem and
     * TabItem.
     */
    private Float aspect;
    private boolean favorite;
    private String image;
    private String info;
    /**
     * Starts non-null, and setLabel rejects null, so no setter call can clear it.
     */
    private String label = "default";
    private String name;
    private String pid;
    private String profile;
    private String time;
    private String title;
    private String titleid;
    /**
     * Starts as "photo", and setType rejects null.
     */
    private String type = "photo";
    private String url;

    /**
     * Holds no members. The DefaultConstructorMarker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GalleryList() {
    }

    /**
     * 0 is the standard value saying the parceled form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public final String getAid() {
        return this.aid;
    }

    public final boolean getAnimation() {
        return this.animation;
    }

    public final Float getAspect() {
        return this.aspect;
    }

    public final boolean getFavorite() {
        return this.favorite;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getInfo() {
        return this.info;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPid() {
        return this.pid;
    }

    public final String getProfile() {
        return this.profile;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTitleid() {
        return this.titleid;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public final void setAspect(Float aspect) {
        this.aspect = aspect;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final void setLabel(String label) {
        // Throws on null so label keeps the non-null value it starts with.
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.label = label;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setProfile(String profile) {
        this.profile = profile;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public final void setType(String type) {
        // Throws on null so type keeps a non-null value, as with label.
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
    }

    /**
     * Field initializers still run here, so an object built from a Parcel starts with label
     * "default" and type "photo".
     */
    public GalleryList(Parcel source) {
        // Throws on a null source before the object is used.
        Intrinsics.checkNotNullParameter(source, "source");
    }
}
