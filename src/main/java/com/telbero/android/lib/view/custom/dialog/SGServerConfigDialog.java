/*
 * Debug dialog for editing the API server URL, the app identifier and whether the dialog shows at
 * start. On OK, empty fields fall back to the controller's current values. The results are stored
 * as settings through the provider, applied to the shared SGAppController, and the host is told to
 * continue through SGAppVersionListener. The negative button and back both end in onCancel, which
 * notifies the host through SGDialogBackListener. The host must implement both interfaces, or the
 * casts throw ClassCastException.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.SGAppController;
import com.telbero.android.listener.SGAppVersionListener;

public class SGServerConfigDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private EditText apiServerUrl;
    private EditText appIdentifier;
    private CheckBox showAtStart;

    /**
     * Null is ignored, so a setting that was never stored leaves the current URL in place.
     */
    public static void setApiServerUrl(Context context, String apiServerUrl) {
        if (apiServerUrl != null)
            SGAppController.getInstance(context).setApiUrl(apiServerUrl);
    }

    public static void setAppIdentifier(String appIdentifier) {
        if (appIdentifier != null)
            SGAppController.getInstance(null).setAppIdentifier(appIdentifier);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SGAppController controller = SGAppController.getInstance(getActivity());
        apiServerUrl = new EditText(getActivity());
        apiServerUrl.setText(controller.getApiUrl());
        appIdentifier = new EditText(getActivity());
        appIdentifier.setText(controller.getAppIdentifier());
        showAtStart = new CheckBox(getActivity());
        showAtStart.setText("show at start");
        // Checked by default, so confirming without touching the box keeps the dialog showing on
        // later starts.
        showAtStart.setChecked(true);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(apiServerUrl);
        layout.addView(appIdentifier);
        layout.addView(showAtStart);

        return new AlertDialog.Builder(getActivity())
                .setTitle("Server configuration")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            // cancel() triggers the fragment's onCancel, so the negative button behaves like back.
            dialog.cancel();
            return;
        }
        SGAppController controller = SGAppController.getInstance(getActivity());
        String url = apiServerUrl.getText().toString();
        String identifier = appIdentifier.getText().toString();
        // Empty input keeps the current value: clearing the URL field stores the existing API URL,
        // not an empty string.
        url = url.isEmpty() ? controller.getApiUrl() : url;
        identifier = identifier.isEmpty() ? controller.getAppIdentifier() : identifier;

        controller.putSetting(getActivity(), "sg_api_server_url", url);
        controller.putSetting(getActivity(), "sg_app_identifier", identifier);
        // putSetting converts with String.valueOf, so this is stored as "1" or "0", which
        // getIntSetting can parse.
        controller.putSetting(getActivity(), "show_server_config_dialog", showAtStart.isChecked() ? 1 : 0);
        // Applying the values in memory after storing them means push URLs built from now on use
        // them without reading settings back.
        setApiServerUrl(getActivity(), url);
        setAppIdentifier(identifier);
        ((SGAppVersionListener) getActivity()).onRequestAppVersion();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((SGDialogBackListener) getActivity()).onBackRequested();
    }
}
