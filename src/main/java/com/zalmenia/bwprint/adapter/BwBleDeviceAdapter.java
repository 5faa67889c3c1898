/*
 * Keeps a list of Bluetooth devices, filtered from what callers pass in, and shows each one as a
 * row with its name and address. Callers feed devices through addDevicelist, which rejects a
 * device and leaves the list unchanged if it is null, its address starts with "DD", it is already
 * listed, or its name lacks every one of several substrings; the view is refreshed only when a
 * device is kept. clearDevicelist and changeDeviceList change the list without notifying, so the
 * caller must call notifyDataSetChanged afterwards for the rows to update.
 */
package com.zalmenia.bwprint.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmenia.bwprint.R;

import java.util.ArrayList;
import java.util.List;


public class BwBleDeviceAdapter extends BaseAdapter {

    private final List<BluetoothDevice> deviceList;
    private final LayoutInflater mInflater;

    public BwBleDeviceAdapter(Context context) {
        super();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        deviceList = new ArrayList<>();
    }

    public void addDevicelist(BluetoothDevice device) {
        // The contains check uses BluetoothDevice equality, so a device reported again by a later
        // scan result is not added twice; the length check runs first so substring(0, 2) never
        // sees an address shorter than two characters.
        if (device != null && device.getAddress().length() > 2 && !(device.getAddress().substring(0, 2).equals("DD")) && !deviceList.contains(device)) {
            // A null name is rejected before any substring test, and matching is case-sensitive:
            // "BW-P58" is kept, "bw-p58" is not.
            if (device.getName() != null && (device.getName().contains("BAOWEI") || device.getName().contains("BW") || device.getName().contains("TN") || device.getName().contains("3600") || device.getName().contains("SSJ") || device.getName().contains("JX") || device.getName().contains("Linshi"))) {
                deviceList.add(device);
                this.notifyDataSetChanged();
            }
        }
    }

    public void clearDevicelist() {
        deviceList.clear();
    }


    /**
     * Removes by index, so a position outside 0 to size-1 throws IndexOutOfBoundsException; no
     * notify is sent here.
     */
    public void changeDeviceList(int position) {
        deviceList.remove(position);
        Log.e("Log", "清除列表中的当前device");

    }


    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids of later rows shift down by one after
        // changeDeviceList removes an earlier row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in their tag, so inflate and findViewById run only
        // for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bluetooth, null);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView
                    .findViewById(R.id.tv_name);
            viewHolder.mac = convertView
                    .findViewById(R.id.tv_mac);

            // 设置标记
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BluetoothDevice device = (BluetoothDevice) getItem(position);


        // A null name, an empty name or the literal "NULL" all fall back to the placeholder text.
        if (device.getName() != null
                && !device.getName().equals("")
                && !device.getName().equals("NULL")) {
            viewHolder.name.setText(device.getName());
        } else {
            //获取不到名字
            viewHolder.name.setText("未知蓝牙设备");
        }

        if (device.getAddress() != null && device.getAddress().length() != 0) {
            viewHolder.mac.setText(device.getAddress());
        } else {
            // Clearing the text keeps a recycled row from showing the previous device's address.
            viewHolder.mac.setText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView mac;
    }
}
