/*
 * Shows a message with optional positive and negative buttons, configured by a Parcelable Builder
 * that travels to the fragment inside its arguments. The Builder's show(tag) creates the fragment
 * and stores itself under the builder key. onCreate reads it back, and onViewCreated applies its
 * texts and backgrounds. Button taps go to an OnDialogClickListener: either one set on the dialog
 * before it attaches or, failing that, the host activity, which must then implement it. Dismissal
 * is left to the listener.
 */
package com.torvetec.module.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import com.torvetec.module.common.R;

/**
 * 通用弹窗
 */
public class CommonAlertDialog extends DialogHandle {

    private Builder builder;
    private DialogFragmentInterface.OnDialogClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new RuntimeException("The dialog is not hosted by Activity");
        }
        // A listener assigned from the Builder before attaching takes priority; otherwise the
        // activity must implement the interface or attaching throws.
        if (listener == null) {
            if (activity instanceof DialogFragmentInterface.OnDialogClickListener) {
                listener = (DialogFragmentInterface.OnDialogClickListener) activity;
            } else {
                throw new RuntimeException(
                        "You should implement DialogFragmentInterface.OnDialogClickListener in Activity or set OnDialogClickListener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            builder = (Builder) getArguments().get("builder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_alert_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without builder arguments the layout is shown with its default texts and no click
        // handlers.
        if (builder == null) {
            return;
        }

        TextView messageTxt = (TextView) view.findViewById(R.id.dialog_message);
        Button positiveBtn = (Button) view.findViewById(R.id.dialog_positive);
        Button negativeBtn = (Button) view.findViewById(R.id.dialog_negative);
        Space space = (Space) view.findViewById(R.id.dialog_space);

        messageTxt.setText(builder.message);
        // A null text hides that button; the spacer goes with either button, so it stays only when
        // both are shown.
        if (builder.negativeText == null) {
            negativeBtn.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        if (builder.positiveText == null) {
            positiveBtn.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        // A background of 0 is the default from the one-argument setters and keeps the layout's
        // own background.
        if (builder.positiveBgRes != 0) {
            positiveBtn.setBackgroundResource(builder.positiveBgRes);
        }

        positiveBtn.setOnClickListener(v -> {
            onPositiveClick(v);
        });

        if (builder.negativeBgRes != 0) {
            negativeBtn.setBackgroundResource(builder.negativeBgRes);
        }

        negativeBtn.setOnClickListener(v -> {
            onNegativeClick(v);
        });
    }

    private void onPositiveClick(View view) {
        // Both handlers pass the clicked view's id, so the listener tells the buttons apart by
        // dialog_positive or dialog_negative.
        listener.onDialogClick(this, view, view.getId());
    }

    private void onNegativeClick(View view) {
        listener.onDialogClick(this, view, view.getId());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Keeps 72 pixels of horizontal inset around the dialog content.
                window.getDecorView().setPadding(72, 0, 72, 0);
            }
        }
    }

    public static class Builder implements Parcelable {

        /**
         * createFromParcel and newArray only delegate to the helper methods, which rebuild a
         * Builder through the Parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            public Builder createBuilder(Parcel in) {
                return new Builder(in);
            }

            public Builder[] createArray(int size) {
                return new Builder[size];
            }

            public Builder createFromParcel(Parcel source) {
                return this.createBuilder(source);
            }

            public Builder[] newArray(int size) {
                return this.createArray(size);
            }
        };
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence message;
        private int positiveBgRes;
        private int negativeBgRes;
        /**
         * Not written to the parcel, so a Builder rebuilt from one carries no listener.
         */
        private DialogFragmentInterface.OnDialogClickListener listener;
        /**
         * Recorded by show(tag) and parcelled; the dialog's own tag is set separately in
         * show(activity, tag).
         */
        private String tag;

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText) {
            return setPositiveButton(positiveText, 0);
        }

        public Builder setNegativeButton(CharSequence negativeText) {
            return setNegativeButton(negativeText, 0);
        }

        public Builder setPositiveButton(CharSequence positiveText, int positiveBgRes) {
            this.positiveText = positiveText;
            this.positiveBgRes = positiveBgRes;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, int negativeBgRes) {
            this.negativeText = negativeText;
            this.negativeBgRes = negativeBgRes;
            return this;
        }

        /**
         * Creates and configures the fragment without displaying it; show(activity, tag) adds
         * setDialogTag and showDialog.
         */
        public CommonAlertDialog show(String tag) {
            this.tag = tag;
            CommonAlertDialog dialog = new CommonAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("builder", this);
            dialog.setArguments(bundle);
            // A listener here is set on the fragment directly, so onAttach skips the activity
            // lookup.
            if (listener != null) {
                dialog.listener = listener;
            }
            return dialog;
        }

        public CommonAlertDialog show(AppCompatActivity activity, String tag) {
            CommonAlertDialog dialog = show(tag);
            dialog.setDialogTag(tag);
            dialog.showDialog(activity);
            return dialog;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor exactly: three texts, two
            // background ids, then the tag. Null texts round-trip as null, so hidden buttons stay
            // hidden after a restore.
            TextUtils.writeToParcel(positiveText, dest, flags);
            TextUtils.writeToParcel(negativeText, dest, flags);
            TextUtils.writeToParcel(message, dest, flags);
            dest.writeInt(positiveBgRes);
            dest.writeInt(negativeBgRes);
            dest.writeString(tag);
        }

        protected Builder(Parcel in) {

            this.positiveText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            this.negativeText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            this.message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            this.positiveBgRes = in.readInt();
            this.negativeBgRes = in.readInt();
            this.tag = in.readString();
        }

        public Builder() {
        }
    }
}
