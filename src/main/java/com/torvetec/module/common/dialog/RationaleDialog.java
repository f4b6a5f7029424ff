package com.torvetec.module.common.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetec.module.common.R;

/**
 * Explains why a permission is needed and opens the app's settings page, where the user can grant
 * it; the host gets REQUEST_CODE_SETTINGS back in onActivityResult.
 */
public class RationaleDialog extends DialogHandle {

    public static final int REQUEST_CODE_SETTINGS = 12679;

    private static final String KEY_MESSAGE = "rationale_message";

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MESSAGE, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_alert_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (message == null && savedInstanceState != null) {
            message = savedInstanceState.getString(KEY_MESSAGE);
        }
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) view.findViewById(R.id.dialog_positive)).setText(R.string.common_settings);
        view.findViewById(R.id.dialog_positive).setOnClickListener(v -> openSettings());
        view.findViewById(R.id.dialog_negative).setOnClickListener(v -> dismissDialog());
    }

    private void openSettings() {
        if (getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getActivity().getPackageName(), null));
            getActivity().startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        }
        dismissDialog();
    }
}
