/*
 * Walks the smart-pen screen through one BLE session under Robolectric. Opened from the Mine grid,
 * it reads 未连接 with disconnect disabled, and a scan reads 正在搜索设备.... A device handed to the
 * registered LE scan callbacks becomes the only list row, and tapping it reads 正在连接.... A
 * simulated GATT connect then gives 已连接：RobotPen-T7 and enables disconnect, and disconnecting
 * returns to the first state.
 */
package com.ralvebex.connect;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static com.garlaria.question.question_teacher.v2018.MineRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BleConnectActivityTest {

    @Test
    public void aPenFoundByTheScanIsListedAndConnected() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "智能笔");
        BleConnectActivity pen = run.until(BleConnectActivity.class, 5000);
        assertEquals("未连接", text(run, R.id.statusText));
        assertFalse(pen.disconnectBut.isEnabled());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on before scanBut is tapped, since the status check right after
        // expects a scan to be running.
        shadowOf(adapter).setEnabled(true);
        run.click(R.id.scanBut);
        assertEquals("正在搜索设备...", text(run, R.id.statusText));
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("RobotPen-T7");
        // Each LE scan callback registered with the adapter gets the device with RSSI -50 and an
        // empty scan record, as if the radio had heard it.
        for (BluetoothAdapter.LeScanCallback found : shadowOf(adapter).getLeScanCallbacks()) {
            found.onLeScan(device, -50, new byte[0]);
        }
        ListView list = pen.findViewById(R.id.listview);
        // The row may be added after the callback returns, so the test waits until the adapter
        // holds exactly one item.
        run.waitFor("the pen listed", () -> list.getAdapter().getCount() == 1);
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("RobotPen-T7"));

        run.tapItem(list, 0);
        assertEquals("正在连接...", text(run, R.id.statusText));
        // Delivers a successful connected state to the GATT callback the activity supplied when it
        // connected.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        run.waitFor("已连接：RobotPen-T7", () -> text(run, R.id.statusText).equals("已连接：RobotPen-T7"));
        assertTrue(pen.disconnectBut.isEnabled());
        run.click(R.id.disconnectBut);
        assertEquals("未连接", text(run, R.id.statusText));
        assertFalse(pen.disconnectBut.isEnabled());
    }
}
