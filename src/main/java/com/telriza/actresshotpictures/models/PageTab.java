/*
 * Parcelable holder for one tab name, built like GalleryList and TabItem. The framework rebuilds
 * instances through CREATOR, which calls the Parcel constructor, while other code uses the
 * no-argument constructor and setName.
 */
package com.telriza.actresshotpictures.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class PageTab implements Parcelable {
    /**
     * Shared instance built with a null marker; the Companion class has no members to reach
     * through it.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Android finds this static field by name when recreating PageTab objects or arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PageTab> CREATOR = new Parcelable.Creator<PageTab>() {
        @Override
        public PageTab createFromParcel(Parcel source) {
            // Throws on a null Parcel before any object is built.
            Intrinsics.checkNotNullParameter(source, "source");
            return new PageTab(source);
        }

        @Override
        public PageTab[] newArray(int size) {
            return new PageTab[size];
        }
    };
    /**
     * Null until setName is called.
     */
    private String name;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public PageTab() {
    }

    /**
     * 0 means the parceled form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
    }

    public PageTab(Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
    }
}
