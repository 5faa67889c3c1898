/*
 * Stand-in for the Bluetooth SPP client library (BwBleSPP), which no package registry serves.
 * Only the members the app calls. Discovery goes to Android's BluetoothAdapter; the far end of a
 * connection is a SimulatedPrinter (the device) registered under its MAC by the host.
 */
package app.akexorcist.bluetotohspp.Control;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BwBleSPP {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile BwBleSPPServer mBwBleSPPServer;
    private OnBleConnectListener connectListener;
    private volatile OnBleReadDataListener dataListener;
    private volatile SimulatedPrinter printer;
    private volatile String deviceName;
    private volatile String deviceAddress;

    public BwBleSPP(Context context) {
    }

    public boolean isBluetoothAvailable() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean startDiscovery() {
        return isBluetoothEnabled() && BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    public boolean cancelDiscovery() {
        return isBluetoothAvailable() && BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    public boolean isDiscovery() {
        return isBluetoothAvailable() && BluetoothAdapter.getDefaultAdapter().isDiscovering();
    }

    public boolean isServiceAvailable() {
        return mBwBleSPPServer != null;
    }

    /** Creates the service once; a later call keeps it and its connection. */
    public void initBleService() {
        if (mBwBleSPPServer == null) {
            mBwBleSPPServer = new BwBleSPPServer();
        }
    }

    /** The callers always pass false; the service only connects out, so there is nothing else to start. */
    public void startService(boolean mode) {
        initBleService();
    }

    public BwBleSPPServer getmBwBleSPPServer() {
        return mBwBleSPPServer;
    }

    /** -1 before initBleService, else STATE_NONE, STATE_CONNECTING or STATE_CONNECTED. */
    public int getServiceState() {
        return mBwBleSPPServer == null ? -1 : mBwBleSPPServer.getState();
    }

    public String getConnectedDeviceName() {
        return deviceName;
    }

    public String getConnectedDeviceAddress() {
        return deviceAddress;
    }

    public void setBluetoothConnectionListener(OnBleConnectListener listener) {
        connectListener = listener;
    }

    public void setOnDataReceivedListener(OnBleReadDataListener listener) {
        dataListener = listener;
    }

    /**
     * Connects to the printer registered under mac (the adapter must be on); the result is posted
     * to the main looper.
     */
    public void connect(String mac) {
        initBleService();
        SimulatedPrinter old = printer;
        if (old != null) {
            old.detach(this);
        }
        printer = null;
        deviceName = null;
        deviceAddress = null;
        mBwBleSPPServer.state = STATE_CONNECTING;
        final SimulatedPrinter found = mac == null || !isBluetoothEnabled() ? null : SimulatedPrinter.find(mac);
        if (found == null) {
            mBwBleSPPServer.state = STATE_NONE;
            mainHandler.post(() -> {
                if (connectListener != null) {
                    connectListener.onBleDeviceConnectFailed();
                }
            });
            return;
        }
        found.attach(this);
        printer = found;
        final String name = found.getName();
        deviceName = name;
        deviceAddress = mac;
        mBwBleSPPServer.state = STATE_CONNECTED;
        mainHandler.post(() -> {
            if (connectListener != null) {
                connectListener.onBleDeviceConnected(name, mac);
            }
        });
    }

    /** Drops the connection, if there is one, and posts onBleDeviceDisconnected. */
    public void disconnect() {
        if (getServiceState() != STATE_CONNECTED) {
            return;
        }
        SimulatedPrinter old = printer;
        printer = null;
        deviceName = null;
        deviceAddress = null;
        mBwBleSPPServer.state = STATE_NONE;
        if (old != null) {
            old.detach(this);
        }
        mainHandler.post(() -> {
            if (connectListener != null) {
                connectListener.onBleDeviceDisconnected();
            }
        });
    }

    /**
     * Sends the bytes (with CR LF appended when crlf is set) to the connected printer. Its reply is
     * handed to the data listener at once, one unsigned byte per call, on the sending thread.
     */
    public boolean sendByte(byte[] data, boolean crlf) {
        SimulatedPrinter p = printer;
        if (p == null || getServiceState() != STATE_CONNECTED) {
            return false;
        }
        byte[] out = data;
        if (crlf) {
            out = new byte[data.length + 2];
            System.arraycopy(data, 0, out, 0, data.length);
            out[data.length] = '\r';
            out[data.length + 1] = '\n';
        }
        deliver(p.receive(out, out.length));
        return true;
    }

    /** Bytes that came from the printer. */
    void deliver(byte[] reply) {
        OnBleReadDataListener listener = dataListener;
        if (listener == null) {
            return;
        }
        for (byte b : reply) {
            listener.onBleReadData(b & 0xFF);
        }
    }

    public static class BwBleSPPServer {
        private volatile int state = STATE_NONE;

        public int getState() {
            return state;
        }
    }

    public interface OnBleConnectListener {
        void onBleDeviceConnected(String name, String address);

        void onBleDeviceDisconnected();

        void onBleDeviceConnectFailed();
    }

    public interface OnBleReadDataListener {
        void onBleReadData(int data);
    }
}
