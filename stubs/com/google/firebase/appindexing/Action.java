/* Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which no registry serves:
 * an on-device index of this app's indexables and its view actions, kept in memory. */
package com.google.firebase.appindexing;

public final class Action {
    private final String type;
    private final String name;
    private final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** An action is ended by an equal one: the same type, name and URL. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Action && type.equals(((Action) other).type)
                && java.util.Objects.equals(name, ((Action) other).name) && java.util.Objects.equals(url, ((Action) other).url);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, name, url);
    }
}
