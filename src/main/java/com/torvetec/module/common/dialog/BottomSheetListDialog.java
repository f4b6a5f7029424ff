/*
 * Shows a list of text items in a bottom sheet and reports a tapped item to the hosting activity
 * by an integer tag chosen per item. The Builder collects items and tags side by side and stores
 * both lists in the fragment arguments. onCreate reads them back, and onCreateDialog wires them
 * into a list whose item ids are the tags. The activity must implement OnDialogClickListener,
 * which is checked when the fragment attaches.
 */
package com.torvetec.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.R;

import java.util.ArrayList;

public class BottomSheetListDialog extends DialogHandle {

    private ArrayList<String> items;
    private ArrayList<Integer> itemTags;
    private DialogFragmentInterface.OnDialogClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Attaching to a host that is not an activity, or to one without the listener, fails at
        // once with a RuntimeException rather than on the first click.
        if (activity == null) {
            throw new RuntimeException("The dialog is not hosted by Activity");
        }
        if (activity instanceof DialogFragmentInterface.OnDialogClickListener) {
            listener = (DialogFragmentInterface.OnDialogClickListener) activity;
        } else {
            throw new RuntimeException("You should implement DialogFragmentInterface.OnDialogClickListener in Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            items = bundle.getStringArrayList("BottomSheetListDialog list");
            itemTags = bundle.getIntegerArrayList("BottomSheetListDialog list tag");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            // Falls back to the application context when the fragment has none, so the sheet can
            // still be built.
            context = CommonApplication.getApplication();
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context, getTheme());
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        dialog.setContentView(dialogView);

        // Clears the background of the sheet's container so the layout's own background shows; any
        // failure here, such as a null or non-ViewGroup parent, is only printed.
        try {
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListView lv = (ListView) dialog.findViewById(R.id.dialog_list);

        // With no items added, the list gets no adapter or click listener and shows empty.
        if (items != null) {
            lv.setAdapter(
                    new ArrayAdapter<String>(getContext(), R.layout.item_dialog_list, items) {
                        // the item id carries the tag passed to the listener
                        @Override
                        public long getItemId(int position) {
                            // Tags line up with items by index because the Builder appends both in
                            // one call; addItem("Share", 7) at position 0 makes a tap there report
                            // 7.
                            return itemTags.get(position);
                        }
                    }
            );

            lv.setOnItemClickListener((parent, view, position, id) -> {
                onItemClick(parent, view, position, id);
            });
        }

        return dialog;
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // The long id from getItemId is narrowed back to the int tag and passed as buttonId.
        listener.onDialogClick(this, view, (int) id);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Stretches the dialog window to the full screen in both directions.
                window.setLayout(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public static class Builder {

        private ArrayList<String> items;
        private ArrayList<Integer> itemTags;

        public BottomSheetListDialog.Builder addItem(String item, int itemTag) {
            if (items == null) {
                items = new ArrayList<>();
            }

            if (itemTags == null) {
                itemTags = new ArrayList<>();
            }

            items.add(item);
            itemTags.add(itemTag);
            return this;
        }

        public BottomSheetListDialog build() {
            Bundle bundle = new Bundle();
            // Both keys are written only when at least one item exists; otherwise onCreate leaves
            // both lists null.
            if (items != null) {
                bundle.putStringArrayList("BottomSheetListDialog list", items);
                bundle.putIntegerArrayList("BottomSheetListDialog list tag", itemTags);
            }
            BottomSheetListDialog dialog = new BottomSheetListDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        public BottomSheetListDialog show(FragmentActivity activity, String tag) {
            BottomSheetListDialog bottomSheetListDialog = build();
            bottomSheetListDialog.setDialogTag(tag);
            bottomSheetListDialog.showDialog(activity);
            return bottomSheetListDialog;
        }
    }
}
