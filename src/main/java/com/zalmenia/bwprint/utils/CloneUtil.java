/*
 * Deep-copies a Serializable object by writing it with Java serialization into an in-memory byte
 * array and reading a fresh object graph back. The constructor throws, so the class is only
 * reached through its static method.
 */
package com.zalmenia.bwprint.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化实现对象深度克隆
 */
public class CloneUtil {

    private CloneUtil() throws AssertionError {
        throw new AssertionError();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T obj) throws IOException, ClassNotFoundException {
        // 写入字节流
        ByteArrayOutputStream tByteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream tObjectOutputStream = new ObjectOutputStream(tByteArrayOutputStream);
        // Throws NotSerializableException, an IOException, if any object reachable from obj is not
        // serializable. Transient fields come back with their default values.
        tObjectOutputStream.writeObject(obj);
        // 分配内存，写入原始对象，生成新对象
        ByteArrayInputStream tByteArrayInputStream = new ByteArrayInputStream(tByteArrayOutputStream.toByteArray());
        ObjectInputStream tObjectInputStream = new ObjectInputStream(tByteArrayInputStream);
        // 返回生成的新对象
        return (T) tObjectInputStream.readObject();
    }
}
