/*
 * Mutable holder for a text message, an integer status and a nested result of the same type, each
 * reached only through its own getter and setter.
 */
package com.telriza.actresshotpictures.models;

public final class FavoriteResponse {
    private String message;
    /**
     * Another FavoriteResponse of the same shape, so a caller can read fields here or one level
     * down; it stays null until setResult is called.
     */
    private FavoriteResponse result;
    /**
     * Plain int starting at 0, so an unset status reads the same as a real 0.
     */
    private int status;

    public final String getMessage() {
        return this.message;
    }

    public final FavoriteResponse getResult() {
        return this.result;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setResult(FavoriteResponse result) {
        this.result = result;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
