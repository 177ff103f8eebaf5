/*
 * Holds an account's fields and stores each account as Gson JSON in the users preferences under
 * its uid, so save() and findByUid() round-trip it.
 */
package com.bradavan.carflysuperapp.commond.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradavan.carflysuperapp.commond.App;
import com.google.gson.Gson;

/**
 * A signed-in account, stored as JSON under its uid in the app's preferences.
 */
public class UserInfo {

    public String uid;
    public String token;
    public String mainPicUrl;
    public String account;
    public String image;
    public String nickname;
    public String username;
    public int type;
    public int hasNewMessage;
    public String latitude;
    public String longitude;

    private static SharedPreferences store() {
        return App.getInstance().getSharedPreferences("users", Context.MODE_PRIVATE);
    }

    public void save() {
        // Overwrites any earlier record with the same uid; apply writes in the background.
        store().edit().putString(uid, new Gson().toJson(this)).apply();
    }

    public static UserInfo findByUid(String uid) {
        // A null uid returns null without reading the preferences.
        String json = uid == null ? null : store().getString(uid, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }
}
