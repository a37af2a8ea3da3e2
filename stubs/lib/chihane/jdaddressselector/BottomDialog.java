// Stand-in for the JDAddressSelector library's BottomDialog (chihane.jdaddressselector), which no
// registry serves: only the members this app calls. A dialog at the bottom of the screen, built
// in code, where the user picks a province, then a city, a county and a street from the small
// data file areas.json beside this class (a Java resource). Tabs at the top show the levels
// picked so far; tapping one goes back to that level. Picking a street, or an entry with nothing
// under it, calls the listener and closes the dialog.
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

/**
 * Builds its whole view in code: a title, a row of tabs, a divider, and a list with an empty view
 * for a level that has no entries. picked holds the chosen areas in level order, and shown holds
 * the entries now listed, so a tapped row maps to shown by its position. refresh rebuilds both
 * from picked, and a tab click trims picked back to that tab's level. pick either goes down a
 * level or, at the fourth level or on an entry with no children, passes province() to street() to
 * any listener and dismisses. Levels past the last pick are null. The area tree is parsed once
 * into a static cache that every dialog shares.
 */
public class BottomDialog extends Dialog {

    private static final int LEVELS = 4;
    private static final int ACCENT = Color.rgb(0xe4, 0x39, 0x3c);

    /** One entry of areas.json: a province, city, county or street. */
    private static class Area {
        final int id;
        final String name;
        final List<Area> children;

        Area(int id, String name, List<Area> children) {
            this.id = id;
            this.name = name;
            this.children = children;
        }
    }

    private static List<Area> provinces;

    private final List<Area> picked = new ArrayList<Area>();
    private final LinearLayout tabs;
    private final ArrayAdapter<String> adapter;
    private List<Area> shown = Collections.emptyList();
    private OnAddressSelectedListener listener;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        title.setPadding(0, dp(12), 0, dp(12));
        root.addView(title);

        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setPadding(dp(8), 0, dp(8), 0);
        root.addView(tabs);

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView empty = new TextView(context);
        empty.setText("没有地址数据");
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(0, dp(24), 0, dp(24));
        empty.setVisibility(View.GONE);
        root.addView(empty);

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(shown.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f));

        refresh();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void pick(Area area) {
        picked.add(area);
        if (picked.size() == LEVELS || area.children.isEmpty()) {
            if (listener != null) {
                listener.onAddressSelected(province(), city(), county(), street());
            }
            dismiss();
        } else {
            refresh();
        }
    }

    /** Shows the entries under the last picked one and the tabs of the picked levels. */
    private void refresh() {
        shown = picked.isEmpty() ? areas() : picked.get(picked.size() - 1).children;
        adapter.clear();
        for (Area a : shown) {
            adapter.add(a.name);
        }
        tabs.removeAllViews();
        for (int i = 0; i < picked.size(); i++) {
            final int level = i;
            addTab(picked.get(i).name, Color.BLACK, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back to the level of this tab: its entry is picked again from the list.
                    while (picked.size() > level) {
                        picked.remove(picked.size() - 1);
                    }
                    refresh();
                }
            });
        }
        addTab("请选择", ACCENT, null);
    }

    private void addTab(String text, int color, View.OnClickListener onClick) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextColor(color);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setSingleLine(true);
        tab.setPadding(dp(8), dp(10), dp(8), dp(10));
        tab.setOnClickListener(onClick);
        tabs.addView(tab);
    }

    private Province province() {
        if (picked.size() < 1) {
            return null;
        }
        Province p = new Province();
        p.id = picked.get(0).id;
        p.name = picked.get(0).name;
        return p;
    }

    private City city() {
        if (picked.size() < 2) {
            return null;
        }
        City c = new City();
        c.id = picked.get(1).id;
        c.name = picked.get(1).name;
        return c;
    }

    private County county() {
        if (picked.size() < 3) {
            return null;
        }
        County c = new County();
        c.id = picked.get(2).id;
        c.name = picked.get(2).name;
        return c;
    }

    private Street street() {
        if (picked.size() < 4) {
            return null;
        }
        Street s = new Street();
        s.id = picked.get(3).id;
        s.name = picked.get(3).name;
        return s;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The provinces of areas.json, read once; an empty list if the file is missing or bad. */
    private static synchronized List<Area> areas() {
        if (provinces == null) {
            try {
                InputStream in = BottomDialog.class.getResourceAsStream("areas.json");
                provinces = in == null ? Collections.<Area>emptyList() : parse(new JSONArray(readUtf8(in)));
            } catch (IOException e) {
                provinces = Collections.emptyList();
            } catch (JSONException e) {
                provinces = Collections.emptyList();
            }
        }
        return provinces;
    }

    private static List<Area> parse(JSONArray array) throws JSONException {
        List<Area> result = new ArrayList<Area>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            result.add(new Area(o.getInt("id"), o.getString("name"), parse(o.optJSONArray("children"))));
        }
        return result;
    }

    private static String readUtf8(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
