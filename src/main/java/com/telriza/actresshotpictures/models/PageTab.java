package com.telriza.actresshotpictures.models;

import android.os.Parcel;
import android.os.Parcelable;

import k9.e_2;

import u.d_2;

/**
 * Parcelable tab holding a single name. Android rebuilds it through CREATOR and the Parcel
 * constructor.
 */
public final class PageTab implements Parcelable {
    public static final Companion Companion = new Companion((e_2) null);
    public static final Parcelable.Creator<PageTab> CREATOR = new Parcelable.Creator<PageTab>() {
        @Override
        public PageTab createFromParcel(Parcel source) {
            d_2.g(source, "source");
            return new PageTab(source);
        }

        @Override
        public PageTab[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new PageTab[size];
        }
    };
    private String name;

    public static final class Companion {
        private Companion() {
        }

        public Companion(e_2 marker) {
            this();
        }
    }

    public PageTab() {
    }

    /**
     * 0 means no file descriptors are carried in the flattened form.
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
        d_2.g(dest, "dest");
    }

    public PageTab(Parcel source) {
        d_2.g(source, "source");
    }
}
