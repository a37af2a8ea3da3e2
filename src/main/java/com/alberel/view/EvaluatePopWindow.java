/*
 * The constructor builds all the views in code. root holds either the form or the thank-you text,
 * never both. The radio buttons get ids 1 to 3, which index LEVELS on submit, and the check boxes
 * are kept in tagBoxes in TAGS order for selectedTags. showAtLocation puts the form back before
 * showing, so a window reused after showAppraiseSucView opens on the form again.
 */
package com.alberel.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom window where the driver rates the cargo owner: a level (好评 3, 中评 2, 差评 1) and any
 * of a few tags (sent joined by ","). The submit button hands both to the listener; the caller
 * posts them and, on success, calls showAppraiseSucView().
 */
public class EvaluatePopWindow extends PopupWindow {

    /**
     * Receives the level value 3, 2 or 1 and the checked tag texts joined by commas, which is an
     * empty string when no tag is checked.
     */
    public interface commitEvaluateListener {
        void onCommitEvaluate(int appraisalLevel, String appraisalTags);
    }

    private static final String[] LEVEL_TEXTS = {"好评", "中评", "差评"};
    /**
     * Parallel to LEVEL_TEXTS: the radio button with id i + 1 sends LEVELS[i].
     */
    private static final int[] LEVELS = {3, 2, 1};
    private static final String[] TAGS = {"装货准时", "付款及时", "货物信息准确", "态度友好"};

    private final Activity activity;
    private commitEvaluateListener listener;
    private final LinearLayout root;
    private final LinearLayout formView;
    private final TextView sucView;
    private final RadioGroup levelGroup;
    private final List<CheckBox> tagBoxes = new ArrayList<>();

    public EvaluatePopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        int pad = dp(16);

        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        formView = new LinearLayout(activity);
        formView.setOrientation(LinearLayout.VERTICAL);
        formView.addView(label("评价货主", 16));

        levelGroup = new RadioGroup(activity);
        levelGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < LEVEL_TEXTS.length; i++) {
            RadioButton rb = new RadioButton(activity);
            // Ids 1, 2 and 3 map back to LEVELS through id - 1 in the submit handler.
            rb.setId(i + 1);
            rb.setText(LEVEL_TEXTS[i]);
            rb.setTextSize(14);
            levelGroup.addView(rb);
        }
        // Id 1 is 好评, so a submit that never touches the radios sends level 3.
        levelGroup.check(1);
        formView.addView(levelGroup);

        formView.addView(label("评价标签", 14));
        // Null until the first pass, where tagBoxes is empty and 0 % 2 == 0 creates a row. With
        // four tags, rows are made at sizes 0 and 2, giving two rows of two.
        LinearLayout tagRow = null;
        for (String tag : TAGS) {
            // two tags a row, so that each fits on a narrow screen
            if (tagBoxes.size() % 2 == 0) {
                tagRow = new LinearLayout(activity);
                tagRow.setOrientation(LinearLayout.HORIZONTAL);
                formView.addView(tagRow);
            }
            CheckBox cb = new CheckBox(activity);
            cb.setText(tag);
            cb.setTextSize(14);
            tagBoxes.add(cb);
            // Zero width with weight 1 splits each row into equal halves.
            tagRow.addView(cb, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        TextView submit = label("提交评价", 16);
        submit.setGravity(Gravity.CENTER);
        submit.setTextColor(Color.WHITE);
        submit.setBackgroundColor(Color.parseColor("#FF8800"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        lp.topMargin = pad;
        formView.addView(submit, lp);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The checked id minus one gives the index: id 2 (中评) becomes index 1, and
                    // LEVELS[1] is 2.
                    listener.onCommitEvaluate(LEVELS[levelGroup.getCheckedRadioButtonId() - 1], selectedTags());
                }
            }
        });

        // Built once here, but added to root only by showAppraiseSucView.
        sucView = label("评价成功，感谢您的评价！", 16);
        sucView.setGravity(Gravity.CENTER);
        sucView.setPadding(0, pad, 0, pad);

        root.addView(formView);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with focusable and outside-touchable lets an outside touch close
        // the window.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private int dp(int value) {
        // Converts dp to whole pixels by truncation: 16 dp at density 1.5 is 24 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    private TextView label(String text, int sp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    private String selectedTags() {
        List<String> tags = new ArrayList<>();
        for (CheckBox cb : tagBoxes) {
            if (cb.isChecked()) {
                tags.add(cb.getText().toString());
            }
        }
        // Tags come out in TAGS order; checking the first and third gives "装货准时,货物信息准确".
        return TextUtils.join(",", tags);
    }

    public void setListener(commitEvaluateListener listener) {
        this.listener = listener;
    }

    /** Shows the form at the bottom of the given view's window. */
    public void showAtLocation(View parent) {
        // Swapping the child resets a window left on the thank-you view; formView keeps its
        // checked states.
        root.removeAllViews();
        root.addView(formView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** Replaces the form with a thank-you message. */
    public void showAppraiseSucView() {
        // The window stays on screen; only its content changes.
        root.removeAllViews();
        root.addView(sucView);
    }
}
