/*
 * Builds the popup once in the constructor. An anonymous adapter over the caller's list feeds a
 * ListView, which becomes the content, shown over a white background with a one-pixel grey border
 * and sized to wrap its content. The row click listener goes straight to the ListView, and
 * showAsDropDown refreshes the adapter before the popup appears.
 */
package com.alberel.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alberel.bean.StaticValue;

import java.util.List;

/**
 * A drop-down list of items under an anchor view. It shows the caller's list object itself, re-read
 * on each show, so callers may refill it in place. A row click is reported with its position in
 * that list to the given listener; the caller dismisses the window.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private final List<T> items;
    private final BaseAdapter adapter;

    public SpinerPopWindow(final Context context, List<T> list, AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        this.items = list;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list shows as empty instead of failing; ListView asks getItem and getView
                // only for positions below this count.
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Styling is applied only when a new TextView is created, and recycled rows are
                // reused as they are, so every row looks the same.
                TextView row = (TextView) convertView;
                if (row == null) {
                    row = new TextView(context);
                    int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
                    row.setPadding(pad, pad, pad, pad);
                    row.setTextSize(14);
                    row.setTextColor(Color.parseColor("#333333"));
                }
                Object item = items.get(position);
                // StaticValue items show their display text and anything else goes through
                // String.valueOf, so a null element shows as "null".
                row.setText(item instanceof StaticValue ? ((StaticValue) item).getDisplayText() : String.valueOf(item));
                return row;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        setContentView(listView);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.parseColor("#CCCCCC"));
        setBackgroundDrawable(background);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with setFocusable, this lets a tap outside the popup or the back key dismiss
        // it.
        setOutsideTouchable(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Notifying first picks up changes made to the list in place while the popup was hidden.
        adapter.notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }
}
