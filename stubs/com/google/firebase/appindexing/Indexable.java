/* Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which no registry serves:
 * an on-device index of this app's indexables and its view actions, kept in memory. */
package com.google.firebase.appindexing;

public final class Indexable {
    private final String name;
    private final String url;

    private Indexable(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public static final class Builder {
        private String name;
        private String url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Indexable build() {
            return new Indexable(name, url);
        }
    }
}
