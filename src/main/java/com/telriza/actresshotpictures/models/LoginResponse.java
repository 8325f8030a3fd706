/*
 * Mutable result of a login exchange: a token, a message, a status code, active, subscribed and
 * no_ads flags and a nested result of the same type. No method here sets active or subscribed, so
 * within this class they keep their false default.
 */
package com.telriza.actresshotpictures.models;

public final class LoginResponse {
    private boolean active;
    private String message;
    private boolean no_ads;
    /**
     * Nested LoginResponse of the same shape, null until setResult is called.
     */
    private LoginResponse result;
    /**
     * Plain int starting at 0, so an unset status code reads the same as a real 0.
     */
    private int statusCode;
    private boolean subscribed;
    /**
     * Null until setToken; the setter stores any value, including null or empty.
     */
    private String token;

    public final boolean getActive() {
        return this.active;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getNo_ads() {
        return this.no_ads;
    }

    public final LoginResponse getResult() {
        return this.result;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final boolean getSubscribed() {
        return this.subscribed;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setNo_ads(boolean no_ads) {
        this.no_ads = no_ads;
    }

    public final void setResult(LoginResponse result) {
        this.result = result;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
