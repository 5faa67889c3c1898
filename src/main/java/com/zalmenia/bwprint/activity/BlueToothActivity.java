/*
 * Lets the user scan for Bluetooth devices, connect to one, and see which device is currently
 * connected. initData registers mReceiver for adapter and device broadcasts, reads the launch
 * flags, starts a scan, and installs a connection listener on the BwBleSPP client obtained from
 * BaseApplication. initView wires up the device list and pull-to-refresh. A tap on a list item
 * asks the client to connect, and the listener callbacks then update the current-device panel,
 * store the address and name, and may return a result or open uploadActivity. onDestroy stops
 * discovery, unregisters the receiver and clears the listener.
 */
package com.zalmenia.bwprint.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.Control.BwBleSPP;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.adapter.BwBleDeviceAdapter;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.BleDeviceListView;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Objects;

@EnableDragToClose()
public class BlueToothActivity extends BaseActivity {

    Toolbar mtoolbar;

    TextView tvNulldevice; //当前连接设置是空

    TextView tvName;  //当前连接的设备名称

    TextView tvMac;         //当前连接的设备mac地址

    TextView tvNulldevices;  //搜索设备为空

    BleDeviceListView lvDevices; //搜索列表

    RelativeLayout rlNowdevice; //同设置为空互斥

    SwipeRefreshLayout slBlue;

    //连接成功后是否跳转到打印界面
    private Boolean isStartUploadActivity = false;

    //标识是否由其他界面跳转
    private Boolean isFinish;

    //蓝牙客户端
    private BwBleSPP mBleSPP;

    //设备适配器
    private BwBleDeviceAdapter bwBleDeviceAdapter;

    private Context mContext;

    /**
     * The client must be fetched before searchDevices and the service checks use it. searchDevices
     * also reads slBlue and lvDevices, so those views must already be bound when this method runs.
     */
    @Override
    protected void initData() {

        mContext = this;
        Snake.host(this);
        //加载preference配置
        KBSpreferences.initPreferences(this);
        //获取BbleSPP实例
        mBleSPP = BaseApplication.getBluetoothClient();

        //实例化适配器
        bwBleDeviceAdapter = new BwBleDeviceAdapter(this);

        //注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);//发现设备
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//设备配对状态改变
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);//设备名称改变
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//设备连接
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//设备已断开
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索蓝牙设备结束
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//搜索蓝牙设备开始
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); //蓝牙开（关）
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");//蓝牙关闭
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");//开启
        // mReceiver acts on only ACTION_FOUND and ACTION_DISCOVERY_FINISHED from these actions;
        // the rest reach onReceive and are ignored. The same receiver is unregistered in
        // onDestroy.
        this.registerReceiver(mReceiver, filter);

        //接收启动这个界面的Intent
        Intent intent = getIntent();
        // A screen that started this one for a result gets it back once connected. If both are
        // true, both branches in onBleDeviceConnected run.
        isFinish = intent.getBooleanExtra("printConnect", getCallingActivity() != null);
        // If this extra is absent, a successful connection does not jump to uploadActivity.
        isStartUploadActivity = intent.getBooleanExtra("setFragment", false);
        //蓝牙初始化查找显示设备
        searchDevices();
        // When Bluetooth is off, searchDevices has already asked the user to turn it on, and the
        // service start and setNowDevice run later from onActivityResult instead.
        if (mBleSPP.isBluetoothEnabled()) {
            //判断service是否存活
            if (!mBleSPP.isServiceAvailable()) {
                //初始化连接
                mBleSPP.initBleService();
                //start service
                mBleSPP.startService(false);
            }
            setNowDevice();
        }
        //设置listener
        mBleSPP.setBluetoothConnectionListener(new BwBleSPP.OnBleConnectListener() {
            @Override
            public void onBleDeviceConnected(String name, String address) {
                // The progress dialog opened by a list tap closes 500 ms later. The toast and the
                // panel update below run at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MProgressDialog.dismissProgress();//关闭对话框
                    }
                }, 500);

                MToast.makeTextShort(mContext, getResources().getString(R.string.ble) + name + getResources().getString(R.string.connect_sucessful));
                tvNulldevice.setVisibility(View.GONE);
                rlNowdevice.setVisibility(View.VISIBLE);

                // The address is recorded both on the application object and in KBSpreferences,
                // but the name only on the application object.
                application.setDeviceAddress(address);
                application.setBlueNum(name);
                KBSpreferences.setBlueAddress(address);
                // A null, empty or literal "NULL" name shows the unknown-device string instead;
                // setNowDevice applies the same rule.
                if (name != null && (!"".equals(name)) && (!"NULL".equals(name))) {
                    tvName.setText(name);
                } else {
                    tvName.setText(getResources().getString(R.string.Unknown_bluetooth_device));
                }
                if (address != null && (!"".equals(address))) {
                    tvMac.setText(address);
                } else {
                    tvMac.setText("");
                }
                /*
                 * 若是打印界面进入连接界面的。这里设置连接成功后回到打印界面
                 * */
                if (isFinish) {
                    Intent i = new Intent();
                    // RESULT_OK with an empty intent only tells the caller that a connection was
                    // made; it carries no device data.
                    setResult(Activity.RESULT_OK, i);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
                /*
                *
                 * 若是打印界面进入连接界面。这里设置连接成功跳转到打印界面
                 * */
                if (isStartUploadActivity) {
                    // This screen is replaced by uploadActivity rather than staying behind it.
                    startActivity(new Intent(BlueToothActivity.this, uploadActivity.class));
                    finish();
                }
            }

            @Override
            public void onBleDeviceDisconnected() {
                MProgressDialog.dismissProgress();
                MToast.makeTextShort(mContext, getResources().getString(R.string.Disconnect_bluetooth));
                mBleSPP.disconnect();
                application.setBleName("");
                application.setDeviceAddress("");

                tvNulldevice.setVisibility(View.VISIBLE);
                rlNowdevice.setVisibility(View.GONE);
                MProgressDialog.dismissProgress();
            }

            @Override
            public void onBleDeviceConnectFailed() {
                MProgressDialog.dismissProgress();
                MToast.makeTextShort(mContext, getResources().getString(R.string.please_connect_ble));
                application.setDeviceAddress("");

                tvNulldevice.setVisibility(View.VISIBLE);
                rlNowdevice.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        mtoolbar.setTitle(R.string.bluetooth_title);
        mtoolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mtoolbar);
        // requireNonNull throws if no action bar was set. The home arrow enabled here is handled
        // in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        //设置适配器
        lvDevices.setAdapter(bwBleDeviceAdapter);
        //列表元素点击事件
        lvDevices.setOnItemClickListener((adapterView, view, i, l) -> {
            BluetoothDevice item = (BluetoothDevice) bwBleDeviceAdapter.getItem(i);

            if (mBleSPP.isBluetoothEnabled()) {

                // A device with no address cannot be connected, so the tap is ignored.
                if (item.getAddress() == null) {
                    return;
                }

                // When the client reports service state 3 and its connected address equals the
                // tapped device's address, the tap only shows an already-connected toast.
                if (mBleSPP.getServiceState() == 3 && mBleSPP.getConnectedDeviceAddress().equals(item.getAddress())) {
                    ToastUtils.showToast(BlueToothActivity.this, item.getName() + getResources().getString(R.string.connected));
                } else {
                    // The dialog stays up until one of the listener callbacks installed in
                    // initData dismisses it.
                    MProgressDialog.showProgress(BlueToothActivity.this, "蓝牙连接中...");
                    mBleSPP.connect(item.getAddress());
                    application.setBleName(item.getName());
                    // Only names starting with BAOWEI or BW are saved, under key blueName in the
                    // bw preferences. For example, BW-01 is saved but PRINTER-01 is not.
                    if (item.getName() != null && (item.getName().startsWith("BAOWEI") || item.getName().startsWith("BW"))) {  //保存保威型号的蓝牙名称
                        SharedPreferences pre = getSharedPreferences("bw", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pre.edit();
                        editor.putString("blueName", item.getName());
                        editor.apply();
                    }
                    // Once a device has been picked, the running scan is stopped.
                    if (mBleSPP.isDiscovery()) {
                        mBleSPP.cancelDiscovery();
                    }
                }
            } else {
                ToastUtils.showToast(BlueToothActivity.this, getResources().getString(R.string.ble_closed));
            }

        });
        slBlue.setColorSchemeResources(R.color.sl1, R.color.sl2, R.color.sl3, R.color.sl4);
        //下拉刷新事件
        slBlue.setOnRefreshListener(this::searchDevices);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth;
    }

    /**
     * Receives the taps forwarded by the view binding for the current-device panel, the refresh
     * button and printedit_skin.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_nowdevice:
                mBleSPP.disconnect();
                break;
            case R.id.bluetooth_refresh:
                // Skipped while the spinner is already showing, so a scan in progress is not
                // restarted and its list is not cleared.
                if (!slBlue.isRefreshing()) {
                    searchDevices();
                    Toast.makeText(BlueToothActivity.this, getResources().getString(R.string.searching), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.printedit_skin:
                finish();
                break;
        }
    }

    /*
     *
     * 搜索设备
     * */
    public void searchDevices() {
        // With Bluetooth off, asks the user to enable it under request code 385, which
        // onActivityResult checks. Otherwise it shows the spinner, starts discovery and empties
        // the list so that ACTION_FOUND broadcasts rebuild it. Clearing after startDiscovery loses
        // nothing, because broadcasts for this receiver arrive on the main thread only after this
        // method returns.
        if (!mBleSPP.isBluetoothEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 385);
        } else {
            if (!slBlue.isRefreshing()) {
                slBlue.setRefreshing(true);
            }
            mBleSPP.startDiscovery();
            lvDevices.setVisibility(View.VISIBLE);
            tvNulldevices.setVisibility(View.GONE);
            bwBleDeviceAdapter.clearDevicelist();
        }
    }

    /*
     *
     * 添加当前连接的设备到顶部
     * */
    public void setNowDevice() {
        // Reads the connection from the client's own state rather than from a callback, so the
        // panel is right when the screen opens on an existing connection. A null or empty address
        // means nothing is connected.
        String address = mBleSPP.getConnectedDeviceAddress();
        String name = mBleSPP.getConnectedDeviceName();
        if (address == null || ("").equals(address)) {
            tvNulldevice.setVisibility(View.VISIBLE);
            rlNowdevice.setVisibility(View.GONE);
        } else {
            tvNulldevice.setVisibility(View.GONE);
            rlNowdevice.setVisibility(View.VISIBLE);
            if (name != null && (!"".equals(name)) && (!"NULL".equals(name))) {
                tvName.setText(name);
            } else {
                tvName.setText(getResources().getString(R.string.Unknown_bluetooth_device));
            }
            tvMac.setText(address);
        }

    }

    /*
     *
     * 广播的接收器
     * */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //获取发现的蓝牙对象
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                //往lvdevice里面添加对象
                bwBleDeviceAdapter.addDevicelist(device);
            }else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { //结束
                // Stops the spinner started in searchDevices when the scan ends. If no device was
                // found, the list is swapped for the no-devices text.
                if (slBlue.isRefreshing()) {
                    slBlue.setRefreshing(false);
                }
                if (bwBleDeviceAdapter.getCount() == 0) {
                    lvDevices.setVisibility(View.GONE);
                    tvNulldevices.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the enable-Bluetooth request. On success it starts the client service,
        // shows any current connection and rescans. On refusal it stops the spinner and shows a
        // failure toast.
        if (requestCode == 385) {
            if (resultCode == Activity.RESULT_OK) {
                mBleSPP.initBleService();
                mBleSPP.startService(false);
                setNowDevice();
                searchDevices();
            } else {
                if (slBlue.isRefreshing()) {
                    slBlue.setRefreshing(false);
                }
                ToastUtils.showToast(BlueToothActivity.this, getResources().getString(R.string.Bluetooth_failed_to_start));
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This is the up arrow enabled in initView.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * 停止广播
     * */
    @Override
    protected void onDestroy() {
        // Cancels discovery and unregisters the receiver that initData registered. Clearing the
        // connection listener stops later client events from reaching this destroyed screen's
        // views.
        super.onDestroy();
        if (mBleSPP.isDiscovery()) {
            mBleSPP.cancelDiscovery();
        }
        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);
        mBleSPP.setBluetoothConnectionListener(null);
    }
}
