/*
 * Lists Bluetooth printers found by BtService scans without repeating an address, lets the user
 * choose 58 mm or 80 mm paper, and stores the chosen printer's address in PrintSp. Found devices
 * reach foundHandler as what == 1 messages and go through addDevice, which fills both the shown
 * list behind the ListView and the static deviceList kept between visits. On opening, devices
 * already in deviceList are shown first and a scan starts at once; the search button starts
 * another. Picking a row saves it, clears PrintService.pl, calls openPrint and closes the screen.
 */
package com.midano.MaYiLi.Certification.printer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.PrintSp;
import com.midano.MaYiLi.R;
import com.qs.helper.printer.Device;
import com.qs.helper.printer.PrintService;
import com.qs.helper.printer.bt.BtService;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理: searches for Bluetooth printers, sets the paper width and saves the picked printer in
 * PrintSp; BaseActivity.openPrint connects it now and again on every resume.
 */
public class PrintSettingActivity extends BaseActivity {
    /**
     * Printers found so far, also by BaseActivity's scan handler.
     */
    public static List<Device> deviceList;

    /**
     * Holds devices in the same order as the adapter's rows, so a tapped row's position indexes
     * straight into it; only addDevice adds to it.
     */
    private List<Device> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Receives scan results; messages with any other what value are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler foundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addDevice((Device) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final PrintSp printSp = new PrintSp(this);
        RadioGroup paper = (RadioGroup) findViewById(R.id.paper);
        // Any stored value other than "58mm" shows the 80 mm button as checked.
        paper.check(printSp.read().get("is58mm").equals("58mm") ? R.id.paper58 : R.id.paper80);
        paper.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saves on every change, so there is no separate confirm step.
                printSp.saveis58mm(checkedId == R.id.paper58 ? "58mm" : "80mm");
            }
        });

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView devices = (ListView) findViewById(R.id.devices);
        devices.setAdapter(adapter);
        devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped device's address and sets the isopen flag to "true" for
                // openPrint to use.
                printSp.saveDescription(shown.get(position).deviceAddress);
                printSp.saveIsopen("true");
                // Drop the current connection so that openPrint connects the printer just picked.
                PrintService.pl = null;
                openPrint();
                Toast.makeText(PrintSettingActivity.this, "已保存打印机", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // deviceList is static and outlives the activity, so it is created only on first use and
        // later visits start with what earlier scans found.
        if (deviceList == null) {
            deviceList = new ArrayList<Device>();
        }
        // Walks a copy so that anything addDevice appends to deviceList cannot disturb the loop.
        for (Device device : new ArrayList<>(deviceList)) {
            addDevice(device);
        }
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BtService(PrintSettingActivity.this, null, foundHandler).scan();
            }
        });
        // Scans once on opening so the list fills without a tap.
        new BtService(this, null, foundHandler).scan();
    }

    /**
     * Ignores a device whose address is already shown, so each address gets one row however often
     * scans report it; deviceList is checked separately with contains, which relies on
     * Device.equals.
     */
    private void addDevice(Device device) {
        for (Device listed : shown) {
            if (listed.deviceAddress.equals(device.deviceAddress)) {
                return;
            }
        }
        shown.add(device);
        if (!deviceList.contains(device)) {
            deviceList.add(device);
        }
        adapter.add(device.deviceName + "\n" + device.deviceAddress);
    }
}
