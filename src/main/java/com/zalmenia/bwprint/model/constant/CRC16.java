package com.zalmenia.bwprint.model.constant;

/**
 * Ymodem 数据包校验：CRC-16/XMODEM（多项式 0x1021，初值 0），高字节在前
 */
public class CRC16 {

    public static byte[] calcByteArray(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
            crc &= 0xFFFF;
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
