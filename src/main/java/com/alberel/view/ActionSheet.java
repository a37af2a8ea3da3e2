/*
 * Builder collects the titles, the touch-outside flag and a listener, stores the first three in
 * fragment arguments and shows a new sheet. onCreateDialog then builds the button column entirely
 * in code from those arguments. A title click and the cancel button both end in dismiss(), and
 * onDismiss is where the listener hears the outcome.
 */
package com.alberel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons at the bottom of the screen: one per "other" title, then a cancel button.
 * Clicking a title reports its index, then the sheet closes; closing it any other way (cancel,
 * back, outside touch when allowed) counts as a cancel.
 */
public class ActionSheet extends DialogFragment {

    /**
     * onOtherButtonClick gets the zero-based title index and is followed by onDismiss with
     * isCancel false. Any other close calls only onDismiss, with true.
     */
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

    private ActionSheetListener listener;
    /**
     * Starts true, so every dismissal that is not a title click reports a cancel; only a title
     * click clears it.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        float density = context.getResources().getDisplayMetrics().density;
        // This is 8 dp in pixels; at density 2.0 it is 16 px, used for the root padding and the
        // gap above the cancel button.
        int pad = (int) (8 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        // A null array, when setOtherButtonTitles was never called, leaves only the cancel button.
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // Captured per iteration because the anonymous listener can use only a final
                // local; each button reports its own position.
                final int index = i;
                TextView button = makeButton(context, titles[i], density);
                // The first title gets no top margin and each later one 1 px, leaving a thin line
                // between stacked buttons.
                root.addView(button, buttonParams(density, i == 0 ? 0 : 1));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismiss(), so the onDismiss that follows reports a choice
                        // rather than a cancel.
                        isCancel = false;
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, index);
                        }
                        dismiss();
                    }
                });
            }
        }
        TextView cancel = makeButton(context, args.getString(ARG_CANCEL_TITLE), density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCancel stays true, so the listener's onDismiss receives true.
                dismiss();
            }
        });
        // pad pixels above the cancel button set it apart from the titles.
        root.addView(cancel, buttonParams(density, pad));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE));
        Window window = dialog.getWindow();
        // The transparent window background lets the rounded white buttons show as separate cards.
        // Bottom gravity and full width pin the sheet to the lower edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static TextView makeButton(Context context, String title, float density) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#007AFF"));
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        button.setBackgroundDrawable(background);
        return button;
    }

    /**
     * Every button is full width and 48 dp high; only the top margin, given in pixels, differs.
     */
    private static LinearLayout.LayoutParams buttonParams(float density, int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        lp.topMargin = topMargin;
        return lp;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal path, so the listener gets exactly one onDismiss per close, with
        // the isCancel flag then current.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Used as the cancel text when setCancelButtonTitle is never called.
         */
        private String cancelButtonTitle = "取消";
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        /**
         * The context is not kept; only the fragment manager is needed to show the sheet.
         */
        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds and shows a new sheet under the tag "actionSheet". The listener is set
         * on the instance directly, since the arguments carry only the titles and the flag.
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, cancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
