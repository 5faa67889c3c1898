/*
 * Sends a file to a Bluetooth device with an XMODEM/YMODEM-style exchange. getIO splits the file
 * into one 133-byte info frame plus 2053-byte data frames and probes the device with a 'C' byte.
 * upData then starts a chain in which sendFileInfo, sendFileBody and sendEOT each run on an RxJava
 * io thread: they send, then poll readData for about one second. sendFileInfo hands over to
 * sendFileBody through the main thread on ACK, and sendFileBody calls sendEOT itself once every
 * frame is acknowledged. All steps share readData, which the Bluetooth listener fills, and
 * nextFrameNum and startSend, which resetSendState rewinds. Results go to OnDataChangeListener.
 */
package com.zalmenia.bwprint.model.constant;

import android.content.Context;
import android.widget.TextView;

import app.akexorcist.bluetotohspp.Control.BwBleSPP;

import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.maning.mndialoglibrary.MToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * xmodem文件传输原理
 * 1.sender 发送 SOH 或 STX 协议开始字节,然后 block 序列号，然后 block 序列号的1的补码，
 * 然后是实际的 block 字节数据，然后是以上所有数据加起来做一次CRC校验
 * 2.receiver 接收 Sender 发送的数据，然后校验，没问题，返回 ACK ，Sender 发送下一个 Block，有问题返回 NAK
 */

public class Ymodem {


    /**********************数据包的个数************************/
    private List<byte[]> packageFrames;

    /**********************以2K作为一包数据发送***************************/
    private static final int SECTOR_SIZE = 2 * 1024;
    //发送包的序号
    private int nextFrameNum = 1;
    //判断sendFileInfo是否返回ack，为true则为收到ack
    private boolean startSend = false;

    /*************************标志位*******************************/
    private static final byte CHAR_C = 0x43;
    /**
     * SOH opens the 128-byte info frame and STX each 2048-byte data frame. EOT ends the file. Of
     * the replies, only ACK and CAN have a meaning below, and they are compared with the first
     * byte received.
     */
    private static final byte SOH = 0x01;
    private static final byte STX = 0x02;
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte CAN = 0x18;

    /**********读取文件状态**************/
    private boolean isSuccessOpenFile;
    /**********data********/
    public List<Integer> readData;


    /*********************蓝牙***********/
    private BwBleSPP bluetoothClient;

    /**
     * Called without a null check from every send step, from the probe and from upData, partly on
     * io threads, so it must be set before getIO or upData.
     */
    private OnDataChangeListener onDataChangeListener;

    /**
     * Set only by upData and cleared after every fifth acknowledged frame in sendFileBody, so a
     * transfer must be started through upData.
     */
    private TextView mtextDebug;

    private Context mContext;


    public Ymodem(BwBleSPP bluetoothClient, Context context) {
        this.bluetoothClient = bluetoothClient;
        // Filled by the Bluetooth thread while the io thread clears and reads it.
        readData = Collections.synchronizedList(new ArrayList<Integer>());
        mContext = context;
        // Every byte the device sends is appended here as an int. Each step clears the list just
        // before it sends, so the bytes it then examines arrived after its own send.
        bluetoothClient.setOnDataReceivedListener(new BwBleSPP.OnBleReadDataListener() {
            @Override
            public void onBleReadData(int res) {
                readData.add(res);
            }
        });
    }


    /**
     * 封装数据，将文件内容分割成每2k的数据包
     * <p>
     * 返回数据包列表，
     * 其中第一个为文件信息包（协议字节，标号，文件大小，文件名，CRC）
     */
    private static List<byte[]> getPackage(InputStream stream, String filename, double filesize) {
        List<byte[]> packageFrames = new ArrayList<>();
        // 第一包数据填充 fileBody 存放文件名 文件大小
        byte[] fileBody = new byte[128 + 5];       //第1包body
        for (int i = 0; i < fileBody.length; i++) {
            fileBody[i] = 0x00;
        }
        // Info frame layout is SOH, block number 0, its complement 0xFF, 128 detail bytes, then a
        // 2-byte CRC over the detail bytes only, giving 133 bytes in all.
        fileBody[0] = SOH;
        fileBody[1] = 0;
        fileBody[2] = (byte) ~fileBody[1];
        byte[] fileDetail = new byte[128];
        // The size is truncated to int and written big-endian at detail offset 0, and bytes 4-7
        // stay zero. The name bytes, in the platform default charset, start at offset 8 and must
        // fit the remaining 120 bytes, or arraycopy throws.
        byte[] fileSizeByte = intToByteArray((int) filesize);
        byte[] filenameByte = filename.getBytes();
        System.arraycopy(fileSizeByte, 0, fileDetail, 0, fileSizeByte.length);
        System.arraycopy(filenameByte, 0, fileDetail, 8, filenameByte.length);
        System.arraycopy(fileDetail, 0, fileBody, 3, 128);
        // The two bytes from CRC16 go to offsets 131 and 132. The three header bytes are not
        // covered by the CRC.
        byte[] fileinfo_crc = CRC16.calcByteArray(fileDetail);
        System.arraycopy(fileinfo_crc, 0, fileBody, 3 + 128, 2);
        packageFrames.add(fileBody);

        // 从第二包开始分割数据
        int numRead;                             //每次读取的字节数
        // 更大数组减少遍历次数
        byte[] inByte = new byte[SECTOR_SIZE];
        // Block number of the next data frame. It starts at 1 because block 0 is the info frame.
        int i = 1;
        try {
            // One read fills one frame. For example, a 5000-byte file reads 2048, 2048 and 904
            // bytes, which gives data frames 1-3 and four frames in all. An empty file yields only
            // the info frame, since read returns -1 at once.
            while ((numRead = stream.read(inByte)) > 0) {
                byte[] data;                            //单包数据
                data = new byte[SECTOR_SIZE + 5];

                // Any read shorter than a sector, normally the last, is padded with zeros, so the
                // frame and its CRC always cover 2048 bytes. In the example, 1144 zeros follow the
                // 904 file bytes. Without the padding, stale bytes of the previous sector would be
                // sent.
                if (numRead < SECTOR_SIZE) {

                    for (int index = numRead; index < SECTOR_SIZE; index++) {
                        inByte[index] = 0x00;
                    }

                }

                data[0] = STX;
                // The block number wraps in one byte: frame 256 carries 0 with complement 0xFF.
                data[1] = (byte) (i);
                data[2] = (byte) ~data[1];
                System.arraycopy(inByte, 0, data, 3, SECTOR_SIZE);       //将文件内容拷贝到数据包中
                // The CRC is computed over the padded 2048 bytes, the same bytes that were copied
                // into the frame.
                byte[] crc = CRC16.calcByteArray(inByte);                //计算校验码
                System.arraycopy(crc, 0, data, 3 + SECTOR_SIZE, 2);      //将两个字节校验码拷贝到数据包最后两位

                packageFrames.add(data);                                 //保存到链表
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A file read only in part is no firmware to send.
            return null;
        }

        return packageFrames;
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    /**
     * 重置参数
     */
    public void resetSendState() {
        // Clearing startSend stops sendFileBody's loop and skips EOT. nextFrameNum returns to the
        // first data frame, because index 0 is the info frame.
        nextFrameNum = 1;
        startSend = false;
    }

    /**
     * 升级 ymodem
     */
    public void upData(TextView mTextDebug) {
        // isSuccessOpenFile is true only after getIO has built every frame, so packageFrames is
        // not null on this path.
        if (isSuccessOpenFile) {
            mtextDebug = mTextDebug;
            sendFileInfo();
        } else {
            onDataChangeListener.onToast("请重新打开文件");
        }

    }

    /**
     * 发送文件信息
     */
    public void sendFileInfo() {
        // Sends the info frame and waits on an io thread. Only an ACK is emitted to the main
        // thread, where the body transfer starts.
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                readData.clear();
                //第一次发送的数据，包含文件信息
                bluetoothClient.sendByte(packageFrames.get(0), false);
                onDataChangeListener.onDebug("发送文件信息中...");
                boolean isResponse = false;
                // Polls readData every 100 ms for at most ten rounds, about one second. The first
                // round that sees any byte decides the outcome, and the next round breaks.
                for (int i = 0; i < 10; i++) {
                    //未收到应答时继续等待
                    if (!isResponse) {

                        //获取设备应答信息
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (readData.size() > 0) {
                            isResponse = true;
                            // Received ints are narrowed to bytes. Only the first byte is checked,
                            // and later bytes of the same reply are ignored.
                            int[] data = new int[readData.size()];
                            byte[] readDataBytes = new byte[readData.size()];
                            for (int j = 0; j < data.length; j++) {
                                data[j] = readData.get(j);
                                readDataBytes[j] = (byte) data[j];
                            }
                            //发送取消后
                            if (readDataBytes[0] == CAN) {
                                // CAN ends the transfer before it starts: state is reset and
                                // progress drops to 0.
                                resetSendState();
                                onDataChangeListener.onDebug("文件信息发送错误，结束传输---ERROR:CAN");
                                onDataChangeListener.onProgress(0);

                            } else if (readDataBytes[0] == ACK) {
                                //为ACK 状态准备发送 文件内容数据包
                                emitter.onNext(readDataBytes);
                            }

                        }

                    } else {
                        break;
                    }
                }
                // Any other first byte, or no reply at all, ends this step with nothing emitted,
                // no message and startSend still false.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        onDataChangeListener.onDebug("----------文件信息发送成功");
                        // startSend is set here on the main thread before sendFileBody starts, and
                        // that loop runs only while it stays true.
                        startSend = true;
                        sendFileBody();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 发送文件内容
     */
    public void sendFileBody() {
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {


                // Index 0 is the info frame, so data frames start at 1. Without a reply within
                // about one second the transfer ends, as the file info and EOT steps end.
                for (; nextFrameNum < packageFrames.size(); ) {
                    // startSend turns false when a CAN, an unknown reply or a timeout has reset
                    // the state, so the loop stops and EOT is skipped.
                    if (startSend) {
                        // Cleared before each send so that the ACK for the previous frame cannot
                        // be read as the reply to this one.
                        readData.clear();
                        bluetoothClient.sendByte(packageFrames.get(nextFrameNum), false);
                        onDataChangeListener.onDebug("文件发送中：" + nextFrameNum + "/" + packageFrames.size());
                        // After every fifth frame an empty debug line is sent as well.
                        if (nextFrameNum % 5 == 0) {
                            onDataChangeListener.onDebug("");
                        }
                        boolean isResponse = false;
                        for (int i = 0; i < 10; i++) {
                            if (!isResponse) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (readData.size() > 0) {
                                    isResponse = true;
                                    int[] data = new int[readData.size()];
                                    byte[] readDataBytes = new byte[readData.size()];
                                    for (int j = 0; j < data.length; j++) {
                                        data[j] = readData.get(j);
                                        readDataBytes[j] = (byte) data[j];
                                    }

                                    // Only the first received byte chooses the case.
                                    switch (readDataBytes[0]) {
                                        case ACK:
                                            // Advance only on ACK, before emitting, so the
                                            // progress shown on the main thread counts the
                                            // acknowledged frame. A transfer stopped meanwhile
                                            // (resetSendState) starts again at frame 1.
                                            if (startSend) {
                                                nextFrameNum++;
                                            }
                                            //下一层
                                            emitter.onNext(readDataBytes);
                                            break;
                                        case CAN:
                                            resetSendState();
                                            onDataChangeListener.onDebug("文件发送错误，结束传输---ERROR:CAN");
                                            onDataChangeListener.onProgress(0);
                                            break;
                                        // There is no resend here: any first byte other than ACK
                                        // or CAN ends the whole transfer.
                                        default:
                                            resetSendState();
                                            onDataChangeListener.onDebug("文件发送发生未知错误，结束传输");
                                            onDataChangeListener.onProgress(0);
                                    }

                                }
                            } else {
                                break;
                            }
                        }
                        // A CAN or any other reply has already reset startSend, so this branch
                        // only fires when the second of polling passed with no byte at all.
                        if (!isResponse && startSend) {
                            resetSendState();
                            onDataChangeListener.onDebug("设备无应答，结束传输");
                            onDataChangeListener.onProgress(0);
                        }

                    } else {
                        break;
                    }
                }

                //发送EOT
                if (startSend) {
                    // startSend is still true here only after every data frame got an ACK. sendEOT
                    // starts its own io task from this thread.
                    sendEOT();
                }


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        // nextFrameNum is read when this runs on the main thread, so it may
                        // already have moved on. With four frames, after frame 1's ACK it is 2,
                        // shown as 2/4 and 50%. After frame 3's ACK it is 4, shown as 100%.
                        if (startSend) {
                            onDataChangeListener.onDebug("-----文件发送成功：" + nextFrameNum + "/" + packageFrames.size());
                            if (nextFrameNum % 5 == 0) {
                                // Needs mtextDebug from upData and clears the on-screen log after
                                // every fifth acknowledged frame.
                                mtextDebug.setText("");
                            }
                            onDataChangeListener.onProgress((float) nextFrameNum / packageFrames.size() * 100);


                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 发送EOT
     */
    public void sendEOT() {

        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                // EOT is sent as a single byte with no frame header or CRC.
                byte[] eotBytes = {EOT};
                //准备发送EOT之前将数据清空
                readData.clear();
                // The completion message is logged before EOT is sent, whatever the device
                // replies.
                onDataChangeListener.onDebug("文件发送完成，成功结束传输");
                bluetoothClient.sendByte(eotBytes, false);

                //获取应答
                boolean isResponse = false;
                for (int i = 0; i < 10; i++) {
                    if (!isResponse) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (readData.size() > 0) {
                            isResponse = true;
                            int[] data = new int[readData.size()];
                            byte[] readDataBytes = new byte[readData.size()];
                            for (int j = 0; j < data.length; j++) {
                                data[j] = readData.get(j);
                                readDataBytes[j] = (byte) data[j];
                            }

                            // Only an ACK reaches the main thread. Any other reply, or none, ends
                            // this step without a message.
                            if (readDataBytes[0] == ACK) {
                                emitter.onNext(readDataBytes);
                            }
                        }

                    } else {
                        break;
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        // Resets so that a later transfer starts again at frame 1 with startSend
                        // false.
                        resetSendState();
                        onDataChangeListener.onDebug("打印机固件已更新");
                        onDataChangeListener.onProgress(100);
                        MToast.makeTextShort(BaseApplication.getMyApplication(), "打印机固件更新成功,请重启打印机");

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 打开文件并分包
     *
     * @param path 文件路径
     */
    public void getIO(String path) {
        // A new file must start again at frame 1 with startSend cleared, and counts as open only
        // once it has been read whole.
        resetSendState();
        isSuccessOpenFile = false;
        try {
            File file = new File(path);
            InputStream stream = new FileInputStream(file);
            String name = file.getName();
            // The size arrives in bytes as a double and is truncated to int in the info frame.
            double fileOrFilesSize = BwFileUtils.getFileOrFilesSize(path, BwFileUtils.SIZETYPE_B);
            // getPackage returns null when reading stopped early.
            packageFrames = getPackage(stream, name, fileOrFilesSize);
            stream.close();
            // getPackage returns null when reading stopped early on an IOException.
            if (packageFrames != null) {
                isSuccessOpenFile = true;
            }
            // The probe runs even when packaging failed. If opening the file throws,
            // FileNotFoundException is an IOException, so the probe is skipped and
            // isSuccessOpenFile stays false.
            connectedDevices();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建线程连接设备
     */
    public void connectedDevices() {
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                // Sends the single byte 'C' as a probe and waits a fixed 500 ms, only once, for
                // any reply.
                byte[] circleCmd = {CHAR_C};
                readData.clear();
                try {
                    bluetoothClient.sendByte(circleCmd, false);
                    Thread.sleep(500);
                    byte[] readDataBytes = null;
                    if (readData.size() > 0) {
                        int[] data = new int[readData.size()];
                        readDataBytes = new byte[readData.size()];
                        for (int j = 0; j < data.length; j++) {
                            data[j] = readData.get(j);
                            readDataBytes[j] = (byte) data[j];
                        }
                    }

                    if (readDataBytes != null) {
                        // A reply whose first byte is 0 is ignored with no message. Any other
                        // first byte counts as connected and is passed to the main thread.
                        if (readDataBytes[0] == 0) {
                        } else {
                            emitter.onNext(readDataBytes);
                        }
                    } else {
                        // No byte at all within the 500 ms reports a failed connection.
                        onDataChangeListener.onDebug("设备连接失败，无法固件升级");
                        MToast.makeTextShort(mContext, "连接失败");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        onDataChangeListener.onDebug("设备连接成功，可以开始传输文件");
                        MToast.makeTextShort(mContext, "设备连接成功，可以开始传输文件");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only if subscribe throws something other than the
                        // InterruptedException it catches, for example from sendByte or the
                        // listener.
                        MToast.makeTextShort(mContext, "设备连接失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 整型转byte数组,四个字节
     */
    private static byte[] intToByteArray(int integer) {
        // Big-endian: 5000, which is 0x00001388, becomes 00 00 13 88.
        byte[] byteArray = new byte[4];
        byteArray[0] = (byte) ((integer >> 24) & 0xFF);
        byteArray[1] = (byte) ((integer >> 16) & 0xFF);
        byteArray[2] = (byte) ((integer >> 8) & 0xFF);
        byteArray[3] = (byte) ((integer >> 0) & 0xFF);
        return byteArray;
    }

    /**
     * 向模块发送数据监听
     */
    public interface OnDataChangeListener {
        /**
         * 发送消息
         */
        void onDebug(String data);

        /**
         * 进度条
         */
        void onProgress(float progress);

        /**
         * 提示
         */
        void onToast(String toast);


    }


}
