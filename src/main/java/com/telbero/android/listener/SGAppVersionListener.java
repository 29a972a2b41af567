/*
 * The server dialog calls this to ask its host to continue once new settings are applied.
 */
package com.telbero.android.listener;

public interface SGAppVersionListener {
    void onRequestAppVersion();
}
