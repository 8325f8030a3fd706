/* Stand-in for the ad service (com.google.android.gms.ads), which is not on this machine: it has
 * no ads, so every load fails with "no fill" through the callbacks. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
