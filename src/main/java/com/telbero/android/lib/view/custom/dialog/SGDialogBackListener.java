/*
 * Implemented by the host activity so the server dialog can report that the user backed out.
 */
package com.telbero.android.lib.view.custom.dialog;

public interface SGDialogBackListener {
    void onBackRequested();
}
