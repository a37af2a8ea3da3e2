/*
 * Shows a filter panel with three tabs (departure, destination and truck attributes) and gathers
 * choices into values handed to a callback. Route data passed to initVechecleRouteData fills a
 * province grid and a province-to-city map. Picking a province loads its cities, and picking a
 * city fills the active tab's address and moves on, from departure to destination to truck
 * attributes. The row text views form three single-choice groups: the chosen view is disabled, and
 * each group writes its own numeric code field. Every click, including reset and OK, goes through
 * the one onClick switch, and OK reports the stored addresses and codes to the registered
 * ComfirmCallback.
 */
package com.alberel.view.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alberel.backend.AlberelBackendService;
import com.alberel.bean.SearchAddressBean;
import com.alberel.truck.R;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;
import com.alberel.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FilterView extends RelativeLayout implements View.OnClickListener {

    private TextView tv_from_city, tv_to_city, tv_truck_type, tv_province, tv_city, tv_reset, tv_ok;
    private MyGridView gv_province, gv_city;
    /**
     * Each row view either sets one code field when clicked or, for tv_row18 and tv_row24, shows
     * and hides table rows. tv_row1x views belong to the vehicle type group, tv_row2x to the
     * vehicle attribute group and tv_row3x to the cargo type group.
     */
    private TextView tv_row11, tv_row12, tv_row13, tv_row14, tv_row15, tv_row16, tv_row17, tv_row18, tv_row19,
            tv_row20, tv_row21, tv_row22, tv_row23, tv_row24, tv_row25, tv_row26, tv_row31, tv_row32, tv_row33;
    private TableRow tablerow1, tablerow2, tablerow3, tablerow4;
    /**
     * Currently chosen view of each group: 1 for vehicle type, 2 for vehicle attribute, 3 for
     * cargo type. The chosen view is kept disabled, so it takes no clicks, and it is re-enabled
     * when another view of its group is picked.
     */
    private TextView lastItemView1, lastItemView2, lastItemView3;
    /**
     * These initializers call getResources() and run after the RelativeLayout constructor returns
     * but before init, so the colours and arrows are ready for initView and initDefault.
     */
    private int blue = getResources().getColor(R.color.blue);
    private int black = getResources().getColor(R.color.black);
    /**
     * Both arrows get their bounds at the end of initView, and setCompoundDrawables uses the
     * bounds already set on each drawable, so initDefault must run after initView.
     */
    private Drawable down = getResources().getDrawable(R.drawable.icon_arrow_down);
    private Drawable up = getResources().getDrawable(R.drawable.icon_arrow_up);
    private ScrollView scrollView_truck_type_item;
    private LinearLayout ll_province_city;
    /**
     * Provinces in first-seen order from the route data, without duplicates; a position in
     * gv_province indexes straight into this list.
     */
    private List<String> provinces = new ArrayList<>();
    /**
     * Backing list of cityAdapter; it is cleared and refilled in place, so the adapter built over
     * this same list shows the change after notifyDataSetChanged.
     */
    private List<String> citys = new ArrayList<>();
    private Context mContext;
    /**
     * Maps each province to its distinct cities. A province click inserts the 全省 entry into the
     * stored list itself, so that entry stays for later clicks on the same province.
     */
    private HashMap<String, ArrayList<String>> cityMap = new HashMap<>();
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
    private static final int SWITCH_FROM_CITY = 1;
    private static final int SWITCH_TO_CITY = 2;
    private static final int SWITCH_TRUCK_ATTR = 3;
    /**
     * Active tab; decides whether province and city picks write the departure fields or the
     * destination fields.
     */
    private int tabIndex = SWITCH_FROM_CITY;
    /**
     * These stay null until chosen, and a new province pick resets the matching city to null;
     * filterOK passes whatever is stored, null included.
     */
    private String fromProvince;
    private String fromCity;
    private String toProvince;
    private String toCity;
    private AlberelBackendService service;
    private ComfirmCallback callback;
    /**
     * -1 is the starting value and also the value set by the first view of each group and by
     * reset, so it marks no choice in that group.
     */
    private int cargoTypeCode = -1, vechicleTypeCode = -1,
            vechicleAttributeCode = -1;

    /**
     * Every constructor runs init, so the layout is inflated whether the view is built in code or
     * from XML.
     */
    public FilterView(Context context) {
        super(context);
        init(context);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置接口回调
     */
    public void setComfirmCallback(ComfirmCallback callback) {
        // Replaces any earlier callback; only the latest one receives the values sent by filterOK.
        this.callback = callback;
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        setFocusable(true);
        // initView must run first: it finds the views that initDefault reads and sets the arrow
        // bounds that setArrowTabState relies on.
        initView(context);
        initDefault();
    }

    /**
     * 初始默认选中项，出发地tab显示为选中状态
     */
    private void initDefault() {
        // Points each group at its first view, matching the -1 starting codes, so the first pick
        // in a group re-enables this view.
        lastItemView1 = tv_row11;
        lastItemView2 = tv_row21;
        lastItemView3 = tv_row31;
        // The departure tab starts highlighted, matching the starting tabIndex of
        // SWITCH_FROM_CITY.
        setArrowTabState(tv_from_city, tv_to_city, tv_truck_type);
    }

    /**
     * 用车源地址数据初始化自定义的地址弹窗
     */
    public void initVechecleRouteData(List<SearchAddressBean.AddressListBean> addressList) {
        // Null or empty input leaves the grids without adapters, so nothing can be picked. Data
        // from repeated calls is merged into the existing provinces list and cityMap, because
        // neither is cleared.
        if (addressList != null && addressList.size() > 0) {
            for (SearchAddressBean.AddressListBean address : addressList) {
                String loadingAddressProvince = address.getLoadingAddressProvince();
                String destinateAddressProvince = address.getDestinateAddressProvince();
                String loadingAddressCity = address.getLoadingAddressCity();
                String destinateAddressCity = address.getDestinateAddressCity();
                //省份列表
                if (!provinces.contains(loadingAddressProvince)) {
                    provinces.add(loadingAddressProvince);
                }

                if (!provinces.contains(destinateAddressProvince)) {
                    provinces.add(destinateAddressProvince);
                }

                // Example: routes (A,x to B,y) and (A,z to A,x) give provinces [A, B] and cityMap
                // A to [x, z], B to [y]. The second destination A,x adds nothing because x is
                // already listed.
                if (!cityMap.containsKey(loadingAddressProvince)) {
                    ArrayList<String> cityList1 = new ArrayList<>();
                    cityList1.add(loadingAddressCity);
                    cityMap.put(loadingAddressProvince, cityList1);
                } else {
                    ArrayList<String> loadingCities = cityMap.get(loadingAddressProvince);
                    if (!loadingCities.contains(loadingAddressCity)) {
                        cityMap.get(loadingAddressProvince).add(loadingAddressCity);
                    }
                }

                if (!cityMap.containsKey(destinateAddressProvince)) {
                    ArrayList<String> cityList2 = new ArrayList<>();
                    cityList2.add(destinateAddressCity);
                    cityMap.put(destinateAddressProvince, cityList2);
                } else {
                    ArrayList<String> destinateCities = cityMap.get(destinateAddressProvince);
                    if (!destinateCities.contains(destinateAddressCity)) {
                        cityMap.get(destinateAddressProvince).add(destinateAddressCity);
                    }
                }
            }

            String[] strings = provinces.toArray(new String[0]);
            LogUtil.i("province = " + Arrays.toString(strings));
            citys.clear();
            // The city grid starts with the first province's cities, without the 全省 entry that a
            // province click adds. provinces is non-empty here because the loop added at least one
            // entry.
            citys.addAll(cityMap.get(provinces.get(0)));
            // Each call builds new adapters over the provinces and citys lists themselves, not
            // over copies.
            provinceAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_gallery_item, provinces);
            cityAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_gallery_item, citys);
            gv_province.setAdapter(provinceAdapter);
            gv_city.setAdapter(cityAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // One switch handles every clickable view registered in initView; ids not listed fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.tv_from_city:
                changeAddressTab(SWITCH_FROM_CITY);
                break;
            case R.id.tv_to_city:
                changeAddressTab(SWITCH_TO_CITY);
                break;
            case R.id.tv_truck_type:
                changeAddressTab(SWITCH_TRUCK_ATTR);
                break;
            // 省份
            case R.id.tv_province:
                setProvinceCityTabBG(tv_province, true);
                setProvinceCityTabBG(tv_city, false);
                gv_province.setVisibility(VISIBLE);
                gv_city.setVisibility(GONE);
                break;
            // 地级市
            case R.id.tv_city:
                // The city grid opens only after a province is picked for the active address tab.
                // On the truck attribute tab no check applies.
                if (SWITCH_FROM_CITY == tabIndex) {
                    if (TextUtils.isEmpty(fromProvince)) {
                        ToastUtils.showToast("请先选择出发地省份");
                        return;
                    }
                } else if (SWITCH_TO_CITY == tabIndex) {
                    if (TextUtils.isEmpty(toProvince)) {
                        ToastUtils.showToast("请先选择目的地省份");
                        return;
                    }
                }
                gv_province.setVisibility(GONE);
                gv_city.setVisibility(VISIBLE);
                setProvinceCityTabBG(tv_province, false);
                setProvinceCityTabBG(tv_city, true);
                break;
            // Each row case sets its group's code. If the view is not already the chosen one, it
            // re-enables the previous choice, disables this one and records it.
            case R.id.tv_row11:
                vechicleTypeCode = -1;
                if (lastItemView1 != tv_row11) {
                    lastItemView1.setEnabled(true);
                    tv_row11.setEnabled(false);
                    lastItemView1 = tv_row11;
                }
                break;
            case R.id.tv_row12:
                // Vehicle type codes: tv_row12 to tv_row16 give 1 to 5, tv_row17 gives 7, tv_row19
                // gives 8 and tv_row20 gives 9; no view sets 6.
                vechicleTypeCode = 1;
                if (lastItemView1 != tv_row12) {
                    lastItemView1.setEnabled(true);
                    tv_row12.setEnabled(false);
                    lastItemView1 = tv_row12;
                }
                break;
            case R.id.tv_row13:
                vechicleTypeCode = 2;
                if (lastItemView1 != tv_row13) {
                    lastItemView1.setEnabled(true);
                    tv_row13.setEnabled(false);
                    lastItemView1 = tv_row13;
                }
                break;
            case R.id.tv_row14:
                vechicleTypeCode = 3;
                if (lastItemView1 != tv_row14) {
                    lastItemView1.setEnabled(true);
                    tv_row14.setEnabled(false);
                    lastItemView1 = tv_row14;
                }
                break;
            case R.id.tv_row15:
                vechicleTypeCode = 4;
                if (lastItemView1 != tv_row15) {
                    lastItemView1.setEnabled(true);
                    tv_row15.setEnabled(false);
                    lastItemView1 = tv_row15;
                }
                break;
            case R.id.tv_row16:
                vechicleTypeCode = 5;
                if (lastItemView1 != tv_row16) {
                    lastItemView1.setEnabled(true);
                    tv_row16.setEnabled(false);
                    lastItemView1 = tv_row16;
                }
                break;
            case R.id.tv_row17:
                vechicleTypeCode = 7;
                if (lastItemView1 != tv_row17) {
                    lastItemView1.setEnabled(true);
                    tv_row17.setEnabled(false);
                    lastItemView1 = tv_row17;
                }
                break;
            case R.id.tv_row18:
                // tv_row18 chooses nothing: it toggles tablerow1, always leaves tablerow3 and
                // tablerow4 visible, and leaves vechicleTypeCode and the selection untouched.
                if (tablerow1.getVisibility() == GONE) {
                    tablerow1.setVisibility(VISIBLE);
                } else {
                    tablerow1.setVisibility(GONE);
                }
                tablerow3.setVisibility(VISIBLE);
                tablerow4.setVisibility(VISIBLE);
                break;
            case R.id.tv_row19:
                vechicleTypeCode = 8;
                if (lastItemView1 != tv_row19) {
                    lastItemView1.setEnabled(true);
                    tv_row19.setEnabled(false);
                    lastItemView1 = tv_row19;
                }
                break;
            case R.id.tv_row20:
                vechicleTypeCode = 9;
                if (lastItemView1 != tv_row20) {
                    lastItemView1.setEnabled(true);
                    tv_row20.setEnabled(false);
                    lastItemView1 = tv_row20;
                }
                break;
            case R.id.tv_row21:
                // Vehicle attribute codes: tv_row21 to tv_row23 give -1, 1 and 2, and tv_row25 and
                // tv_row26 give 3 and 4.
                vechicleAttributeCode = -1;
                if (lastItemView2 != tv_row21) {
                    lastItemView2.setEnabled(true);
                    tv_row21.setEnabled(false);
                    lastItemView2 = tv_row21;
                }
                break;
            case R.id.tv_row22:
                vechicleAttributeCode = 1;
                if (lastItemView2 != tv_row22) {
                    lastItemView2.setEnabled(true);
                    tv_row22.setEnabled(false);
                    lastItemView2 = tv_row22;
                }
                break;
            case R.id.tv_row23:
                vechicleAttributeCode = 2;
                if (lastItemView2 != tv_row23) {
                    lastItemView2.setEnabled(true);
                    tv_row23.setEnabled(false);
                    lastItemView2 = tv_row23;
                }
                break;
            case R.id.tv_row24:
                // Like tv_row18, tv_row24 toggles tablerow2, leaves tablerow4 visible and changes
                // no code.
                if (tablerow2.getVisibility() == GONE) {
                    tablerow2.setVisibility(VISIBLE);
                } else {
                    tablerow2.setVisibility(GONE);
                }
                tablerow4.setVisibility(VISIBLE);
                break;
            case R.id.tv_row25:
                vechicleAttributeCode = 3;
                if (lastItemView2 != tv_row25) {
                    lastItemView2.setEnabled(true);
                    tv_row25.setEnabled(false);
                    lastItemView2 = tv_row25;
                }
                break;
            case R.id.tv_row26:
                vechicleAttributeCode = 4;
                if (lastItemView2 != tv_row26) {
                    lastItemView2.setEnabled(true);
                    tv_row26.setEnabled(false);
                    lastItemView2 = tv_row26;
                }
                break;
            case R.id.tv_row31:
                // Cargo type codes: tv_row31, tv_row32 and tv_row33 give -1, 10 and 20.
                cargoTypeCode = -1;
                if (lastItemView3 != tv_row31) {
                    lastItemView3.setEnabled(true);
                    tv_row31.setEnabled(false);
                    lastItemView3 = tv_row31;
                }
                break;
            case R.id.tv_row32:
                cargoTypeCode = 10;
                if (lastItemView3 != tv_row32) {
                    lastItemView3.setEnabled(true);
                    tv_row32.setEnabled(false);
                    lastItemView3 = tv_row32;
                }
                break;
            case R.id.tv_row33:
                cargoTypeCode = 20;
                if (lastItemView3 != tv_row33) {
                    lastItemView3.setEnabled(true);
                    tv_row33.setEnabled(false);
                    lastItemView3 = tv_row33;
                }
                break;
            case R.id.tv_reset:
                // Reset returns all three groups to their first views and their codes to -1, using
                // the same swap as a row click. The chosen provinces, cities and tab texts are
                // kept.
                vechicleTypeCode = -1;
                if (lastItemView1 != tv_row11) {
                    lastItemView1.setEnabled(true);
                    tv_row11.setEnabled(false);
                    lastItemView1 = tv_row11;
                }
                vechicleAttributeCode = -1;
                if (lastItemView2 != tv_row21) {
                    lastItemView2.setEnabled(true);
                    tv_row21.setEnabled(false);
                    lastItemView2 = tv_row21;
                }
                cargoTypeCode = -1;
                if (lastItemView3 != tv_row31) {
                    lastItemView3.setEnabled(true);
                    tv_row31.setEnabled(false);
                    lastItemView3 = tv_row31;
                }
                break;
            // A default label placed before a case is legal Java; a tv_ok click still reaches its
            // own case.
            default:
                break;
            case R.id.tv_ok:
                filterOK();
                break;
        }
    }

    /**
     * 切换到指定的tab
     */
    private void changeAddressTab(int tab) {
        // tabIndex is set first so later grid clicks write the right side. Both address tabs share
        // the province/city panel, while the truck tab swaps it for the scroll view. Which grid
        // inside the panel is visible is left as it was.
        if (tab == SWITCH_FROM_CITY) {// 切换到出发地
            tabIndex = SWITCH_FROM_CITY;
            setArrowTabState(tv_from_city, tv_to_city, tv_truck_type);
            ll_province_city.setVisibility(VISIBLE);
            scrollView_truck_type_item.setVisibility(GONE);
        } else if (tab == SWITCH_TO_CITY) {// 切换到目的地
            tabIndex = SWITCH_TO_CITY;
            setArrowTabState(tv_to_city, tv_from_city, tv_truck_type);
            ll_province_city.setVisibility(VISIBLE);
            scrollView_truck_type_item.setVisibility(GONE);
        } else if (tab == SWITCH_TRUCK_ATTR) {// 切换到车源属性
            tabIndex = SWITCH_TRUCK_ATTR;
            setArrowTabState(tv_truck_type, tv_from_city, tv_to_city);
            ll_province_city.setVisibility(GONE);
            scrollView_truck_type_item.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置tab选中后的颜色及箭头方向
     */
    private void setArrowTabState(TextView selectedTv, TextView unSelectedTv1, TextView unSelectedTv2) {
        // The selected tab gets blue text and an up arrow, and the other two get black text and a
        // down arrow, all in the right compound drawable slot.
        selectedTv.setTextColor(blue);
        unSelectedTv1.setTextColor(black);
        unSelectedTv2.setTextColor(black);
        selectedTv.setCompoundDrawables(null, null, up, null);
        unSelectedTv1.setCompoundDrawables(null, null, down, null);
        unSelectedTv2.setCompoundDrawables(null, null, down, null);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // Inflates into this view with attachToRoot true, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_filter, this, true);
        tv_from_city = findViewById(R.id.tv_from_city);
        tv_to_city = findViewById(R.id.tv_to_city);
        tv_truck_type = findViewById(R.id.tv_truck_type);
        tv_province = findViewById(R.id.tv_province);
        tv_city = findViewById(R.id.tv_city);
        ll_province_city = findViewById(R.id.ll_province_city);
        scrollView_truck_type_item = findViewById(R.id.scrollView_truck_type_item);
        tv_row11 = findViewById(R.id.tv_row11);
        tv_row12 = findViewById(R.id.tv_row12);
        tv_row13 = findViewById(R.id.tv_row13);
        tv_row14 = findViewById(R.id.tv_row14);
        tv_row15 = findViewById(R.id.tv_row15);
        tv_row16 = findViewById(R.id.tv_row16);
        tv_row17 = findViewById(R.id.tv_row17);
        tv_row18 = findViewById(R.id.tv_row18);
        tv_row19 = findViewById(R.id.tv_row19);
        tv_row20 = findViewById(R.id.tv_row20);
        tv_row21 = findViewById(R.id.tv_row21);
        tv_row22 = findViewById(R.id.tv_row22);
        tv_row23 = findViewById(R.id.tv_row23);
        tv_row24 = findViewById(R.id.tv_row24);
        tv_row25 = findViewById(R.id.tv_row25);
        tv_row26 = findViewById(R.id.tv_row26);
        tv_row31 = findViewById(R.id.tv_row31);
        tv_row32 = findViewById(R.id.tv_row32);
        tv_row33 = findViewById(R.id.tv_row33);
        tablerow1 = findViewById(R.id.tablerow1);
        tablerow2 = findViewById(R.id.tablerow2);
        tablerow3 = findViewById(R.id.tablerow3);
        tablerow4 = findViewById(R.id.tablerow4);
        tv_reset = findViewById(R.id.tv_reset);
        tv_ok = findViewById(R.id.tv_ok);
        gv_province = (MyGridView) findViewById(R.id.gv_province);
        gv_city = (MyGridView) findViewById(R.id.gv_city);
        tv_from_city.setOnClickListener(this);
        tv_to_city.setOnClickListener(this);
        tv_truck_type.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_row11.setOnClickListener(this);
        tv_row12.setOnClickListener(this);
        tv_row13.setOnClickListener(this);
        tv_row14.setOnClickListener(this);
        tv_row15.setOnClickListener(this);
        tv_row16.setOnClickListener(this);
        tv_row17.setOnClickListener(this);
        tv_row18.setOnClickListener(this);
        tv_row19.setOnClickListener(this);
        tv_row20.setOnClickListener(this);
        tv_row21.setOnClickListener(this);
        tv_row22.setOnClickListener(this);
        tv_row23.setOnClickListener(this);
        tv_row24.setOnClickListener(this);
        tv_row25.setOnClickListener(this);
        tv_row26.setOnClickListener(this);
        tv_row31.setOnClickListener(this);
        tv_row32.setOnClickListener(this);
        tv_row33.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // Grid position indexes provinces, the same list the province adapter shows.
        gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tabIndex decides whether a province click fills the departure or the destination
                // province and clears that side's city. The city list is refreshed in either case.
                if (tabIndex == SWITCH_FROM_CITY) {
                    fromProvince = provinces.get(position);
                    fromCity = null;
                    LogUtil.i("fromProvince=" + fromProvince + " position=" + position);
                } else if (tabIndex == SWITCH_TO_CITY) {
                    toProvince = provinces.get(position);
                    toCity = null;
                    LogUtil.i(" toProvince=" + toProvince + " position=" + position);
                }
                citys.clear();
                ArrayList<String> citysList = cityMap.get(provinces.get(position));
                // This changes the list stored in cityMap. Example: with A mapped to [x, z], a
                // first click on A stores and shows [全省, x, z]; a second click finds 全省 already
                // first and adds nothing.
                if (citysList.size() > 0 && !"全省".equals(citysList.get(0))) {
                    citysList.add(0, "全省");
                }
                citys.addAll(citysList);
                String[] strings = citys.toArray(new String[0]);
                LogUtil.i("citys=" + Arrays.toString(strings));
                // After the refresh the province grid is hidden and the city tab highlighted, the
                // same view state a tv_city click produces.
                cityAdapter.notifyDataSetChanged();
                gv_city.setVisibility(VISIBLE);
                gv_province.setVisibility(GONE);
                setProvinceCityTabBG(tv_province, false);
                setProvinceCityTabBG(tv_city, true);
            }
        });
        gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On the departure tab a city pick shows it on tv_from_city, switches to the
                // destination tab and reopens the province grid for the next choice.
                if (tabIndex == SWITCH_FROM_CITY) {
                    // citys holds the list loaded by the last province click, so the picked value
                    // may be the 全省 entry.
                    fromCity = citys.get(position);
                    tv_from_city.setText(fromCity);
                    changeAddressTab(SWITCH_TO_CITY);
                    setProvinceCityTabBG(tv_province, true);
                    setProvinceCityTabBG(tv_city, false);
                    gv_province.setVisibility(VISIBLE);
                    gv_city.setVisibility(GONE);
                    LogUtil.i("fromCity=" + fromCity + " position=" + position);
                } else if (tabIndex == SWITCH_TO_CITY) {
                    // On the destination tab a city pick shows it on tv_to_city and moves to the
                    // truck attribute tab, which hides the province/city panel.
                    toCity = citys.get(position);
                    tv_to_city.setText(toCity);
                    changeAddressTab(SWITCH_TRUCK_ATTR);
                    LogUtil.i("toCity=" + toCity + " position=" + position);
                }
            }
        });
        // Each arrow's bounds use its minimum width and height, and setArrowTabState draws the
        // arrows with these bounds.
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
    }

    /**
     * 设置点击省市按钮的背景
     */
    private void setProvinceCityTabBG(View view, boolean isShow) {
        // The active tab gets the yellow shape and the inactive one the white shape; each call
        // loads the drawable again from resources.
        if (isShow) {
            view.setBackground(getResources().getDrawable(R.drawable.shape_yellow_bg));
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.shape_white_bg));
        }
    }

    /**
     * 点击确定
     */
    private void filterOK() {
        LogUtil.i("fromProvince=" + fromProvince + " fromCity=" + fromCity +
                " toProvince=" + toProvince + " toCity=" + toCity + " cargoTypeCode=" + cargoTypeCode +
                " vechicleTypeCode=" + vechicleTypeCode + " vechicleAttributeCode=" + vechicleAttributeCode);
        // With no callback set, as after removeComfirmCallback, OK only logs the values. Unset
        // addresses go out as null and unset codes as -1.
        if (callback != null) {
            callback.onComfirmClick(fromProvince, fromCity, toProvince, toCity, cargoTypeCode,
                    vechicleTypeCode, vechicleAttributeCode);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the panel itself, so it does not pass
        // through to views behind it.
        return true;
    }

    /**
     * 移除接口回调
     */
    public void removeComfirmCallback() {
        // After this, OK clicks still log their values but notify no one until setComfirmCallback
        // is called again.
        this.callback = null;
    }
}
