/*
 * Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework.picker): province, city and
 * county wheels over the given provinces (the province or county wheel can be hidden); submit
 * reports the chosen Province, City and County (null when the county is hidden or the city has
 * none) to the OnAddressPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private OnAddressPickListener onAddressPickListener;
    private WheelView cityWheel;
    private WheelView countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    /** Preselects by name; a name matches an area whose name starts with it. */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = indexOf(provinces, province);
        cityIndex = indexOf(cities(), city);
        countyIndex = indexOf(counties(), county);
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; name != null && i < areas.size(); i++) {
            if (areas.get(i).getAreaName() != null && areas.get(i).getAreaName().startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area a : areas) {
            names.add(a.getAreaName());
        }
        return names;
    }

    private List<City> cities() {
        return provinces.isEmpty() ? new ArrayList<City>() : provinces.get(provinceIndex).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cities.isEmpty() ? new ArrayList<County>() : cities.get(cityIndex).getCounties();
    }

    @Override
    protected List<WheelView> makeWheels() {
        List<WheelView> wheels = new ArrayList<>();
        WheelView provinceWheel = newWheel();
        provinceWheel.setItems(names(provinces), provinceIndex);
        provinceWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                provinceIndex = index;
                cityIndex = 0;
                countyIndex = 0;
                cityWheel.setItems(names(cities()), 0);
                countyWheel.setItems(names(counties()), 0);
            }
        });
        cityWheel = newWheel();
        cityWheel.setItems(names(cities()), cityIndex);
        cityWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                cityIndex = index;
                countyIndex = 0;
                countyWheel.setItems(names(counties()), 0);
            }
        });
        countyWheel = newWheel();
        countyWheel.setItems(names(counties()), countyIndex);
        countyWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                countyIndex = index;
            }
        });
        if (!hideProvince) {
            wheels.add(provinceWheel);
        }
        wheels.add(cityWheel);
        if (!hideCounty) {
            wheels.add(countyWheel);
        }
        return wheels;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty() || cities().isEmpty()) {
            return;
        }
        List<County> counties = counties();
        County county = hideCounty || counties.isEmpty() ? null : counties.get(countyIndex);
        onAddressPickListener.onAddressPicked(provinces.get(provinceIndex), cities().get(cityIndex), county);
    }
}
