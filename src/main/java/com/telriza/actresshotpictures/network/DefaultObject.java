/*
 * Builds the JSON body for every CreateService request. The constructor fills the fixed fields
 * from string resources, shared preferences, the device and MainActivity's categories, and callers
 * then set the fields a given request needs before posting it. Gson serializes the non-transient
 * fields, so PROPERTY_REG_ID and isUpdate_regid go in the body too. Fields left unset stay null,
 * and Gson's default settings leave nulls out of the JSON.
 */
package com.telriza.actresshotpictures.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.ui.MainActivity;

import java.util.TimeZone;

public final class DefaultObject {
    private final String app;
    private final String auth_key;
    private final String version;
    private final String timezone;
    private final String subcategory;
    /**
     * Filled once by the constructor from getRegid, and no setter is shown, so it keeps that first
     * value.
     */
    private String regid;
    private final String PROPERTY_REG_ID;
    private String appid;
    private String token;
    /**
     * Starts as whatever MainActivity reports when the object is built; later changes there are
     * not picked up unless setCategory is called.
     */
    private String category;
    private String action;
    private String email;


    private String account_id;
    private String type;
    private String aid;
    private String pid;
    private String value;
    private String q;
    private String google_auth_code;
    /**
     * A primitive, so it is always in the body and is 0 unless setPage is called.
     */
    private int page;
    private String data;
    private String titleid;
    /**
     * Boxed, so it can stay null and be left out of the body when not set.
     */
    private Boolean subscribe_newsletter;
    private String title;
    private String announcement_id;
    /**
     * Set to true when getRegid or getMacAddr found nothing stored and asked for a new value.
     */
    private boolean isUpdate_regid;
    /**
     * Transient, so Gson skips these two fields and only request data is serialized.
     */
    private transient final Context context;
    private transient final MySharedPreferences mySharedPreferences;

    public DefaultObject(final Context context) {
        this.context = context;
        app = "indianactressapp";
        category = MainActivity.Companion.getCategories();
        subcategory = "Actress";
        // getRegid, getAppVersion and getMacAddr all read this, so it must be set before they run
        // below.
        mySharedPreferences = MySharedPreferences.getInstance(context);
        // getRegid reads the key named by PROPERTY_REG_ID, so that is set first.
        this.PROPERTY_REG_ID = context.getResources().getString(R.string.regid);
        regid = getRegid();
        timezone = getTimeZone();
        this.auth_key = context.getResources().getString(R.string.auth_key);
        version = getAppVersion();
        // appid is the Android ID that getMacAddr returns, read from preferences or from the
        // system.
        appid = getMacAddr();
    }

    private final String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * A value stored under "version" wins, even an empty one. Otherwise the package versionCode is
     * turned into decimal text, for example 42 becomes "42". If that lookup throws, the result
     * falls back to "0", so it is never null.
     */
    public final String getAppVersion() {
        String appver = mySharedPreferences != null ? mySharedPreferences.getString("version") : null;
        if (appver == null) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appver = Integer.toString(pInfo.versionCode);
            } catch (Exception ignored) {
            }
        }
        if (appver == null) {
            appver = "0";
        }
        return appver;
    }

    /**
     * Returns the ID saved under "secure_android_id". When that entry is null or empty, it reads
     * Settings.Secure.ANDROID_ID, saves it for next time and raises isUpdate_regid. It returns
     * null only when there are no preferences.
     */
    private final String getMacAddr() {
        String androidId = null;
        if (mySharedPreferences != null) {
            String storedId = mySharedPreferences.getString("secure_android_id");
            if (storedId == null || storedId.length() == 0) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                mySharedPreferences.add("secure_android_id", androidId, "string");
                isUpdate_regid = true;
            } else {
                androidId = storedId;
            }
        }
        return androidId;
    }

    /**
     * Returns the value stored under PROPERTY_REG_ID. When that entry is missing or empty, it
     * asks FirebaseMessaging for the token, which is stored once its task succeeds; until then
     * this returns null.
     */
    public final String getRegid() {
        String regid = null;
        if (mySharedPreferences != null) {
            String storedRegid = mySharedPreferences.getString(PROPERTY_REG_ID);
            if (storedRegid == null || storedRegid.length() == 0) {
                // The listener runs later, so this object's regid stays null. Only a DefaultObject
                // built after the task succeeds reads the saved token from preferences.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> mySharedPreferences.add(PROPERTY_REG_ID, token, "string"));
                // The flag is raised when the token is requested, not when it arrives, and it
                // stays raised even if the task fails.
                isUpdate_regid = true;
            } else {
                regid = storedRegid;
            }
        }
        return regid;
    }

    public final String getAccount_id() {
        return this.account_id;
    }

    public final String getAction() {
        return this.action;
    }

    public final String getAid() {
        return this.aid;
    }

    public final String getAnnouncement_id() {
        return this.announcement_id;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getData() {
        return this.data;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getGoogle_auth_code() {
        return this.google_auth_code;
    }

    public final int getPage() {
        return this.page;
    }

    public final String getPid() {
        return this.pid;
    }

    public final String getQ() {
        return this.q;
    }

    public final Boolean getSubscribe_newsletter() {
        return this.subscribe_newsletter;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTitleid() {
        return this.titleid;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isUpdate_regid() {
        return this.isUpdate_regid;
    }

    public final void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final void setAnnouncement_id(String announcement_id) {
        this.announcement_id = announcement_id;
    }

    public final void setCategory(final String category) {
        this.category = category;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setGoogle_auth_code(String google_auth_code) {
        this.google_auth_code = google_auth_code;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setQ(String q) {
        this.q = q;
    }

    public final void setSubscribe_newsletter(Boolean subscribe_newsletter) {
        this.subscribe_newsletter = subscribe_newsletter;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * This is the only way to lower the flag after the constructor has raised it.
     */
    public final void setUpdate_regid(boolean isUpdate_regid) {
        this.isUpdate_regid = isUpdate_regid;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
