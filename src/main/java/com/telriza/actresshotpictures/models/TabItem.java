/*
 * Mutable, Parcelable record for one tab entry: id strings, title, body, category, image and URL
 * strings, an aspect ratio and sound and vibrate flags. The framework rebuilds instances through
 * CREATOR, which calls the Parcel constructor, while other code uses the no-argument constructor
 * and the setters. label and type start as "default" and "photo" and their setters reject null.
 * aspect is a primitive starting at 1.0, unlike the nullable Float aspect in GalleryList.
 */
package com.telriza.actresshotpictures.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class TabItem implements Parcelable {
    /**
     * Shared instance built once with a null marker; the Companion class has no members to reach
     * through it.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Android finds this public static field by name when it recreates TabItem objects or arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<TabItem> CREATOR = new Parcelable.Creator<TabItem>() {
        @Override
        public TabItem createFromParcel(Parcel source) {
            // Throws before any object is built if the framework passes a null Parcel.
            Intrinsics.checkNotNullParameter(source, "source");
            return new TabItem(source);
        }

        @Override
        public TabItem[] newArray(int size) {
            // Returns an array of nulls of the requested length, e.g. newArray(2) gives two empty
            // slots for the framework to fill.
            return new TabItem[size];
        }
    };
    private String aid;
    /**
     * Never null and 1.0 until setAspect runs; the setter accepts any float, including 0 or
     * negative values.
     */
    private float aspect = 1.0f;
    private String body;
    private String category;
    private String image;
    /**
     * Starts non-null, and setLabel rejects null, so no setter call can clear it.
     */
    private String label = "default";
    private String name;
    private String pid;
    /**
     * sound and vibrate both start false until their setters run.
     */
    private boolean sound;
    private String title;
    private String titleid;
    /**
     * Starts as "photo", and setType rejects null.
     */
    private String type = "photo";
    private String url;
    private boolean vibrate;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public TabItem() {
    }

    /**
     * 0 means the parceled form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public final String getAid() {
        return this.aid;
    }

    public final float getAspect() {
        return this.aspect;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getImage() {
        return this.image;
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

    public final boolean getSound() {
        return this.sound;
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

    public final boolean getVibrate() {
        return this.vibrate;
    }

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setLabel(String label) {
        // Throws on null so label keeps the non-null value it starts with.
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.label = label;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setSound(boolean sound) {
        this.sound = sound;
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

    public final void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
    }

    /**
     * Field initializers still run here, so an object built from a Parcel starts with aspect 1.0,
     * label "default" and type "photo".
     */
    public TabItem(Parcel source) {
        // Throws on a null source before the object is used.
        Intrinsics.checkNotNullParameter(source, "source");
    }
}
