package com.torvetec.module.common.dialog.fivestar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetec.module.common.R;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

/**
 * Rate-us dialog: asks for a five-star rating and opens the app's store page. Each step is shown
 * once (prefs file "five_star").
 */
public class FiveStarDialog extends DialogHandle {

    /**
     * Shows the dialog for this step unless it was shown before; returns null when not shown.
     */
    public static DialogHandle show(FragmentActivity activity, String source, String step) {
        SharedPrefsBase prefs = new SharedPrefsBase(activity, "five_star", Context.MODE_PRIVATE);
        String key = "shown_" + step;
        if (prefs.getBoolean(key, false)) {
            return null;
        }
        prefs.putBoolean(key, true);
        FiveStarDialog dialog = new FiveStarDialog();
        dialog.setSource(source);
        dialog.setDialogTag("FiveStarDialog" + step);
        dialog.showDialog(activity);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_alert_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(R.string.five_star_message);
        ((TextView) view.findViewById(R.id.dialog_positive)).setText(R.string.five_star_rate);
        view.findViewById(R.id.dialog_positive).setOnClickListener(v -> rate());
        view.findViewById(R.id.dialog_negative).setOnClickListener(v -> dismissDialog());
    }

    private void rate() {
        if (getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getActivity().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
        dismissDialog();
    }
}
