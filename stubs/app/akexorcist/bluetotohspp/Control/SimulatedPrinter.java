/*
 * Stand-in for the device: a simulated label printer. It is the far end of the Bluetooth SPP client
 * stand-in (BwBleSPP, once registered under its MAC) and, listening on a loopback TCP port, the WiFi
 * printer. It answers the app's byte protocol from its own state: paper status query, firmware
 * version, Ymodem firmware upgrade, print header (with RFID) and raster. Each printed page is kept as
 * a 1-bit image and, when -Dbwprint.printer.out=<dir> is set, written there as a PNG.
 * The host (a test or the start example) creates it, loads the paper and registers it.
 */
package app.akexorcist.bluetotohspp.Control;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class SimulatedPrinter {

    /** System property naming the folder printed pages are written to as PNG (unset: not written). */
    public static final String OUT_DIR_PROPERTY = "bwprint.printer.out";

    private static final byte[] STATUS_QUERY = {0x55, (byte) 0xAA, 0x01, 0x01, 0x01, 0x01, 0x66, (byte) 0x99};
    private static final byte[] VERSION_QUERY = {0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02};
    private static final byte SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, CAN = 0x18, CHAR_C = 0x43;
    private static final byte READY = 0x00, BUSY = (byte) 0xFF;
    /** A page whose raster stops for this long was given up by the host and is dropped. */
    private static final long PAGE_TIMEOUT_NANOS = 3_000_000_000L;

    private static final Map<String, SimulatedPrinter> REGISTRY = new HashMap<>();

    public enum Upgrade { NONE, RECEIVING, INSTALLED, CANCELLED }

    /** A printed page: rows of bytesPerRow bytes, MSB = leftmost dot, 1 = black. */
    public static class Page {
        public final int width;
        public final int height;
        public final int bytesPerRow;
        public final byte[] bits;
        /** The 12 RFID bytes sent after a mode 09 header, or null. */
        public final byte[] rfid;

        Page(int bytesPerRow, int height, byte[] bits, byte[] rfid) {
            this.width = bytesPerRow * 8;
            this.height = height;
            this.bytesPerRow = bytesPerRow;
            this.bits = bits;
            this.rfid = rfid;
        }

        public boolean isBlack(int x, int y) {
            return (bits[y * bytesPerRow + x / 8] & (0x80 >> (x % 8))) != 0;
        }
    }

    private final String name;
    private final String address;
    private String firmwareVersion;
    private byte[] firmware;
    private String firmwareName;
    private Upgrade upgrade = Upgrade.NONE;

    private boolean paperLoaded;
    private boolean labelPaper;
    private int paperWidth, paperHeight, paperTail, paperType, paperBusiness, paperColour;
    private int labelsLeft;

    private boolean busy;
    private boolean owesReady;
    private final List<Page> pages = new ArrayList<>();

    // Command being received, and the page being received after a print header.
    private final byte[] cmd = new byte[2053];
    private int cmdLen;
    private byte[] raster;
    private int rasterPos;
    private int bytesPerRow;
    private int rows;
    private byte[] rfid;
    private int rfidPos;
    private long lastReceived;

    // Ymodem session: the file bytes received so far (null when none).
    private ByteArrayOutputStream upload;
    private int uploadSize;
    private String uploadName;
    private int nextBlock;

    // Links to the app: the Bluetooth client and the WiFi socket.
    private BwBleSPP client;
    private ServerSocket serverSocket;
    private Socket wifiSocket;

    public SimulatedPrinter(String name, String address, String firmwareVersion) {
        this.name = name;
        this.address = address;
        this.firmwareVersion = firmwareVersion;
    }

    /** Makes the printer reachable over Bluetooth under its address. */
    public void register() {
        synchronized (REGISTRY) {
            REGISTRY.put(address.toUpperCase(Locale.ROOT), this);
        }
    }

    /** Takes the printer away (switched off): a Bluetooth link to it is lost. */
    public void unregister() {
        synchronized (REGISTRY) {
            REGISTRY.remove(address.toUpperCase(Locale.ROOT));
        }
        BwBleSPP c;
        synchronized (this) {
            c = client;
        }
        if (c != null) {
            c.disconnect();
        }
    }

    static SimulatedPrinter find(String mac) {
        synchronized (REGISTRY) {
            return REGISTRY.get(mac.toUpperCase(Locale.ROOT));
        }
    }

    synchronized void attach(BwBleSPP c) {
        client = c;
    }

    synchronized void detach(BwBleSPP c) {
        if (client == c) {
            client = null;
        }
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** Die-cut label paper: sizes in mm (each byte-sized, height + tail too). */
    public synchronized void loadPaper(int width, int height, int tail, int type, int business, int colour) {
        paperLoaded = true;
        labelPaper = true;
        paperWidth = width;
        paperHeight = height;
        paperTail = tail;
        paperType = type;
        paperBusiness = business;
        paperColour = colour;
    }

    /** Continuous paper of the given width in mm; its length is taken as twice the width. */
    public synchronized void loadContinuousPaper(int width) {
        loadPaper(width, width * 2, 0, 64, 0, 0);
        labelPaper = false;
    }

    /** Labels left on the loaded roll (0: not known), sent in status bytes 4-5; each printed page takes one. */
    public synchronized void setLabelsLeft(int labels) {
        labelsLeft = labels;
    }

    public synchronized void removePaper() {
        paperLoaded = false;
    }

    /** While busy the printer answers print packets with 0xFF; when it clears, it sends 0x00 if it owes one. */
    public void setBusy(boolean busy) {
        byte[] ready = null;
        synchronized (this) {
            this.busy = busy;
            lastReceived = System.nanoTime();
            if (!busy && owesReady) {
                owesReady = false;
                ready = new byte[]{READY};
            }
        }
        if (ready != null) {
            send(ready);
        }
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    public synchronized List<Page> getPages() {
        return new ArrayList<>(pages);
    }

    public synchronized String getFirmwareVersion() {
        return firmwareVersion;
    }

    public synchronized void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    /** The firmware image installed by the last complete upgrade, or null. */
    public synchronized byte[] getFirmware() {
        return firmware;
    }

    /** File name given in the info frame of the last complete upgrade, or null. */
    public synchronized String getFirmwareName() {
        return firmwareName;
    }

    public synchronized Upgrade getUpgrade() {
        return upgrade;
    }

    /** Listens for the WiFi link on 127.0.0.1 (port 0: any free one); returns the port. */
    public synchronized int listen(int port) throws IOException {
        final ServerSocket ss = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        serverSocket = ss;
        Thread t = new Thread(() -> serve(ss), "SimulatedPrinter " + name);
        t.setDaemon(true);
        t.start();
        return ss.getLocalPort();
    }

    /** Stops listening and closes the WiFi link. */
    public void close() throws IOException {
        ServerSocket ss;
        Socket s;
        synchronized (this) {
            ss = serverSocket;
            s = wifiSocket;
            serverSocket = null;
        }
        if (ss != null) {
            ss.close();
        }
        if (s != null) {
            s.close();
        }
    }

    private void serve(ServerSocket ss) {
        while (!ss.isClosed()) {
            try (Socket s = ss.accept()) {
                synchronized (this) {
                    wifiSocket = s;
                }
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(receive(buf, n));
                    out.flush();
                }
            } catch (IOException e) {
                // link closed
            } finally {
                synchronized (this) {
                    wifiSocket = null;
                }
            }
        }
    }

    /** Bytes the printer sends on its own, over whichever link is open. */
    private void send(byte[] data) {
        BwBleSPP c;
        Socket s;
        synchronized (this) {
            c = client;
            s = wifiSocket;
        }
        if (c != null) {
            c.deliver(data);
        }
        if (s != null) {
            try {
                s.getOutputStream().write(data);
            } catch (IOException e) {
                // link closed
            }
        }
    }

    /** Takes len bytes the app sent and returns the printer's answer (possibly empty). */
    synchronized byte[] receive(byte[] data, int len) {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        long now = System.nanoTime();
        if (raster != null && now - lastReceived > PAGE_TIMEOUT_NANOS) {
            raster = null;
        }
        lastReceived = now;
        boolean printing = false;
        int i = 0;
        while (i < len) {
            if (raster != null) {
                // Bytes of the page announced by the header: RFID first, then the raster.
                printing = true;
                int n;
                if (rfid != null && rfidPos < rfid.length) {
                    n = Math.min(rfid.length - rfidPos, len - i);
                    System.arraycopy(data, i, rfid, rfidPos, n);
                    rfidPos += n;
                } else {
                    n = Math.min(raster.length - rasterPos, len - i);
                    System.arraycopy(data, i, raster, rasterPos, n);
                    rasterPos += n;
                }
                i += n;
                pageDone();
                continue;
            }
            int n = Math.min(frameLength() - cmdLen, len - i);
            System.arraycopy(data, i, cmd, cmdLen, n);
            cmdLen += n;
            i += n;
            int need = frameLength();
            if (need < 0) {
                cmdLen = 0;
            } else if (need == cmdLen) {
                printing |= command(reply);
                cmdLen = 0;
            }
        }
        if (printing) {
            reply.write(busy ? BUSY : READY);
            owesReady = busy;
        }
        return reply.toByteArray();
    }

    /** Length of the command that starts in cmd, as far as its first bytes tell; -1: not a command. */
    private int frameLength() {
        if (cmdLen == 0) {
            return 1;
        }
        switch (cmd[0]) {
            case CHAR_C:
            case EOT:
                return 1;
            case 0x55:
            case 0x1D:
                return 8;
            case SOH:
                return 133;
            case STX:
                if (cmdLen < 3) {
                    return 3;
                }
                return cmd[1] == 0 && cmd[2] == 0 ? 8 : 2053;
            default:
                return -1;
        }
    }

    /** Answers the complete command in cmd; returns true for a print header. */
    private boolean command(ByteArrayOutputStream reply) {
        switch (cmd[0]) {
            case 0x55:
                if (Arrays.equals(Arrays.copyOf(cmd, 8), STATUS_QUERY)) {
                    reply.write(status(), 0, 16);
                }
                return false;
            case CHAR_C:
                reply.write(CHAR_C);
                return false;
            case SOH:
                infoFrame(reply);
                return false;
            case STX:
                if (cmdLen == 8) {
                    if (Arrays.equals(Arrays.copyOf(cmd, 8), VERSION_QUERY) && firmwareVersion != null) {
                        byte[] v = firmwareVersion.getBytes(StandardCharsets.US_ASCII);
                        reply.write(v, 0, v.length);
                    }
                } else {
                    dataFrame(reply);
                }
                return false;
            case EOT:
                endOfFile(reply);
                return false;
            default: // 0x1D
                if (cmd[1] != 0x76 || cmd[2] != 0x30 || (cmd[3] != 0x08 && cmd[3] != 0x09)) {
                    return false;
                }
                bytesPerRow = (cmd[4] & 0xFF) | (cmd[5] & 0xFF) << 8;
                rows = (cmd[6] & 0xFF) | (cmd[7] & 0xFF) << 8;
                raster = new byte[bytesPerRow * rows];
                rasterPos = 0;
                rfid = cmd[3] == 0x09 ? new byte[12] : null;
                rfidPos = 0;
                pageDone();
                return true;
        }
    }

    private byte[] status() {
        byte[] s = new byte[16];
        s[0] = 0x55;
        s[1] = (byte) 0xAA;
        if (paperLoaded) {
            s[2] = (byte) (paperHeight + paperTail);
            s[4] = (byte) (labelsLeft >> 8);
            s[5] = (byte) labelsLeft;
            s[7] = (byte) (labelPaper ? 1 : 0);
            s[9] = (byte) paperType;
            s[10] = (byte) paperBusiness;
            s[11] = (byte) paperColour;
            s[13] = (byte) paperTail;
            s[15] = (byte) paperWidth;
        }
        return s;
    }

    private void infoFrame(ByteArrayOutputStream reply) {
        if (cmd[1] != 0 || cmd[2] != (byte) 0xFF || !crcOk(128)) {
            cancel(reply);
            return;
        }
        uploadSize = (cmd[3] & 0xFF) << 24 | (cmd[4] & 0xFF) << 16 | (cmd[5] & 0xFF) << 8 | (cmd[6] & 0xFF);
        int end = 11;
        while (end < 131 && cmd[end] != 0) {
            end++;
        }
        uploadName = new String(cmd, 11, end - 11, StandardCharsets.UTF_8);
        upload = new ByteArrayOutputStream();
        nextBlock = 1;
        upgrade = Upgrade.RECEIVING;
        reply.write(ACK);
    }

    private void dataFrame(ByteArrayOutputStream reply) {
        if (upload == null || cmd[2] != (byte) ~cmd[1] || (cmd[1] & 0xFF) != (nextBlock & 0xFF) || !crcOk(2048)) {
            cancel(reply);
            return;
        }
        upload.write(cmd, 3, 2048);
        nextBlock++;
        reply.write(ACK);
    }

    private void endOfFile(ByteArrayOutputStream reply) {
        if (upload == null || upload.size() < uploadSize) {
            cancel(reply);
            return;
        }
        firmware = Arrays.copyOf(upload.toByteArray(), uploadSize);
        firmwareName = uploadName;
        upgrade = Upgrade.INSTALLED;
        upload = null;
        reply.write(ACK);
    }

    private void cancel(ByteArrayOutputStream reply) {
        if (upload != null) {
            upload = null;
            upgrade = Upgrade.CANCELLED;
        }
        reply.write(CAN);
    }

    /** CRC-16/XMODEM (poly 0x1021, init 0) of the n data bytes after the 3-byte frame head, sent high byte first. */
    private boolean crcOk(int n) {
        int crc = 0;
        for (int i = 3; i < 3 + n; i++) {
            crc ^= (cmd[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return (cmd[3 + n] & 0xFF) == crc >> 8 && (cmd[4 + n] & 0xFF) == (crc & 0xFF);
    }

    /** Keeps the page once its RFID and raster are complete. */
    private void pageDone() {
        if (rasterPos < raster.length || (rfid != null && rfidPos < rfid.length)) {
            return;
        }
        Page page = new Page(bytesPerRow, rows, raster, rfid);
        raster = null;
        rfid = null;
        pages.add(page);
        if (labelsLeft > 0) {
            labelsLeft--;
        }
        String dir = System.getProperty(OUT_DIR_PROPERTY);
        if (dir != null) {
            writePng(page, new File(dir, name.replaceAll("[^A-Za-z0-9_-]", "_") + "-page-" + pages.size() + ".png"));
        }
    }

    private static void writePng(Page page, File file) {
        BufferedImage image = new BufferedImage(Math.max(page.width, 1), Math.max(page.height, 1), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < page.height; y++) {
            for (int x = 0; x < page.width; x++) {
                image.setRGB(x, y, page.isBlack(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            System.err.println("SimulatedPrinter: cannot write " + file + ": " + e);
        }
    }
}
