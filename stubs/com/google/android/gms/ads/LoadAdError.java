/* Stand-in for the ad service (com.google.android.gms.ads), which is not on this machine: it has
 * no ads, so every load fails with "no fill" through the callbacks. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public Object getResponseInfo() {
        return null;
    }
}
