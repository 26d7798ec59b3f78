/*
 * Stores the login session and the app-open token in the private shared-preferences file named
 * session. Every setter writes with apply, which changes the in-memory values at once and saves to
 * disk in the background. When a key is missing, the getters return 0, "" or false.
 */
package com.galbebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.models.ExtraSettings;

/** The user's session and the app-open ad token, kept in the app's shared preferences. */
public class SessionManager {
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setAppOpenToken(int token) {
        prefs.edit().putInt("app_open_token", token).apply();
    }

    public int getAppOpenToken() {
        return prefs.getInt("app_open_token", 0);
    }

    /** Saves the user's details and password for the next login. */
    public void setLoginDetails(ExtraSettings user, boolean remember, String password) {
        prefs.edit().putString("id", user.getId()).putString("name", user.getName())
                .putString("email", user.getEmail()).putString("password", password)
                .putBoolean("remember", remember).apply();
    }

    /**
     * Changes only the remember flag and leaves the stored email and password in place.
     */
    public void setRememberMe(boolean remember) {
        prefs.edit().putBoolean("remember", remember).apply();
    }

    public void setIsLogged(boolean logged) {
        prefs.edit().putBoolean("logged", logged).apply();
    }

    public boolean isRemembered() {
        return prefs.getBoolean("remember", false);
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }
}
