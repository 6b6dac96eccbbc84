package com.midano.MaYiLi.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midano.MaYiLi.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * Loads the provinces, cities and counties shipped with the app (res/raw/address.json) in the
 * background, then shows the address picker preselected on execute(province, city[, county]).
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }

    private final Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;
    private String[] selected = {};

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        selected = params;
        try (Reader reader = new InputStreamReader(activity.getResources().openRawResource(R.raw.address), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(selected.length > 0 ? selected[0] : null, selected.length > 1 ? selected[1] : null,
                selected.length > 2 ? selected[2] : null);
        picker.setOnAddressPickListener(callback);
        picker.show();
    }
}
