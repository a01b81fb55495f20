/*
 * Scans for BLE devices, lists each one once by name and address, connects over GATT to the one
 * tapped and shows the connection state. A scan runs for at most SCAN_TIME, and the scanning flag
 * keeps start and stop paired. At most one connection is held in gatt, because disconnect closes
 * and clears it before a new connect. The connected flag comes only from the text passed to
 * showState. Bluetooth callbacks arrive off the UI thread and hand their work to runOnUiThread
 * before they touch the lists or the views.
 */
package com.ralvebex.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaria.question.question_teacher.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 智能笔连接：用系统蓝牙扫描附近的笔（BLE），点一个连接，可以断开；状态显示“未连接”等。
 * 视图由 BleConnectActivity_ViewBinding 绑定。固件更新和笔记同步要笔厂的协议，这里没有。
 */
public class BleConnectActivity extends AppCompatActivity {

    /**
     * scan() posts stopScan this many milliseconds after a successful start, so a scan ends on its
     * own after 10 s unless connect or onDestroy stops it sooner.
     */
    private static final long SCAN_TIME = 10000;

    /**
     * These views are null until ButterKnife.bind runs in onCreate, and showState dereferences
     * statusText and disconnectBut, so no state may be shown before binding.
     */
    TextView statusText;
    ListView listview;
    Button scanBut;
    Button disconnectBut;
    Button deviceUpdate;
    Button deviceSync;
    LinearLayout listFrame;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt gatt;
    private boolean connected = false;
    private boolean scanning = false;
    private final Handler handler = new Handler();
    /**
     * devices and names are parallel lists: row i that the adapter shows from names is
     * devices.get(i). The item click depends on this, which is why both are filled in one step and
     * cleared together.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results come in on a Bluetooth thread, so the lists and notifyDataSetChanged
            // run on the UI thread and cannot race the ListView.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device is reported again for every advertisement it sends; BluetoothDevice
                    // equality is by address, so this check keeps one row per device.
                    if (!devices.contains(device)) {
                        devices.add(device);
                        names.add((device.getName() == null ? "未知设备" : device.getName()) + "\n" + device.getAddress());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * This single instance is what scan() posts and what stopScan() removes, so an early stop can
     * cancel the exact pending timeout.
     */
    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_connect);
        ButterKnife.bind(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes devices directly, which relies on names and devices being
                // kept in step.
                connect(devices.get(position));
            }
        });
        showState("未连接");
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.scanBut:
                scan();
                break;
            case R.id.disconnectBut:
                disconnect();
                showState("未连接");
                break;
            case R.id.deviceUpdate:
            case R.id.deviceSync:
                // Both extra buttons only show a toast. It asks the user to connect first when
                // nothing is connected, and otherwise says the function is unsupported.
                Toast.makeText(this, connected ? "当前设备不支持该功能" : "请先连接设备", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void scan() {
        if (bluetoothAdapter == null) {
            statusText.setText("本机不支持蓝牙");
            return;
        }
        // A second tap during a scan is ignored, so the timeout is never posted twice.
        if (scanning) {
            return;
        }
        try {
            if (!bluetoothAdapter.isEnabled()) {
                // When Bluetooth is off, this asks the user to turn it on and returns without
                // scanning; the user must tap scan again afterwards.
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                return;
            }
            devices.clear();
            names.clear();
            adapter.notifyDataSetChanged();
            listFrame.setVisibility(View.VISIBLE);
            // startLeScan returns false when the scan cannot start, so only a scan that really
            // started gets a timeout and a later stopLeScan.
            scanning = bluetoothAdapter.startLeScan(scanCallback);
        } catch (SecurityException e) {
            // A SecurityException from a missing Bluetooth or location permission counts as a
            // failed start, and the status text tells the user to check them.
            scanning = false;
        }
        if (scanning) {
            statusText.setText("正在搜索设备...");
            handler.postDelayed(stopScan, SCAN_TIME);
        } else {
            statusText.setText("无法搜索设备，请检查蓝牙和定位权限");
        }
    }

    private void stopScan() {
        // Removing the timeout first covers an early stop from connect or onDestroy. When the
        // timeout itself calls this, the removal does nothing.
        handler.removeCallbacks(stopScan);
        if (scanning) {
            scanning = false;
            try {
                bluetoothAdapter.stopLeScan(scanCallback);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // A finished scan resets the status only when nothing is connected, so it does not
            // overwrite an "已连接：…" text.
            if (!connected) {
                showState("未连接");
            }
        }
    }

    private void connect(final BluetoothDevice device) {
        // The scan stops before connecting. disconnect drops any earlier connection, which keeps
        // gatt to one device.
        stopScan();
        disconnect();
        statusText.setText("正在连接...");
        try {
            // autoConnect is false, so this makes a direct connection attempt. The callback fires
            // on a Bluetooth thread, hence the runOnUiThread inside it.
            gatt = device.connectGatt(this, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, final int newState) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newState == BluetoothProfile.STATE_CONNECTED) {
                                showState("已连接：" + (device.getName() == null ? device.getAddress() : device.getName()));
                            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                                // A dropped link or a failed attempt closes the connection and
                                // resets the state and the disconnect button.
                                disconnect();
                                showState("未连接");
                            }
                        }
                    });
                }
            });
        } catch (SecurityException e) {
            gatt = null;
        }
        // gatt is null here when connectGatt returned null or threw a SecurityException.
        if (gatt == null) {
            showState("连接失败");
        }
    }

    private void disconnect() {
        if (gatt != null) {
            try {
                // disconnect ends the link and close releases the client. gatt is cleared even
                // when these throw, so the next connect starts clean.
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            gatt = null;
        }
    }

    /**
     * 显示状态；只有“已连接：…”算连接上，断开按钮随之可用
     */
    private void showState(String state) {
        // connected is derived from the text's prefix, so every state change that matters must go
        // through showState. The plain setText calls, such as "正在连接...", leave connected as it
        // was.
        connected = state.startsWith("已连接");
        statusText.setText(state);
        disconnectBut.setEnabled(connected);
    }

    @Override
    protected void onDestroy() {
        // The scan and the connection are stopped before destruction, so the adapter is not left
        // scanning and no callback outlives the screen.
        stopScan();
        disconnect();
        super.onDestroy();
    }
}
