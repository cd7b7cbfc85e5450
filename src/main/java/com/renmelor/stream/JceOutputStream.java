/*
 * Serializes values into a growable heap ByteBuffer in a tagged binary format. Each field is a
 * head byte holding a 4-bit type code and a tag, followed by the value. Numbers are narrowed to
 * the smallest type that holds them, and strings are encoded with encoding, GBK by default. Maps,
 * arrays, collections and structs write a size or nested fields using tags 0 and 1. writeObject
 * dispatches by runtime type, so containers recurse through it. Each write method reserves room
 * with ensureCapacity before calling writeHead, because writeHead and the buffer puts never grow
 * the buffer.
 */
package com.renmelor.stream;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JceOutputStream {
    protected String encoding = "GBK";

    private ByteBuffer buffer;
    /**
     * When null, ensureCapacity rethrows allocation failures without any callback.
     */
    private BufferOverflowHandler overflowHandler;

    public JceOutputStream() {
        this(128);
    }

    /**
     * bufferSize must not be negative, or ByteBuffer.allocate throws IllegalArgumentException.
     */
    public JceOutputStream(int bufferSize) {
        buffer = ByteBuffer.allocate(bufferSize);
    }

    public byte[] toByteArray() {
        // Copies bytes from 0 up to position into a new array. The stream keeps its buffer, so
        // later writes append after what was returned.
        byte[] bs = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, bs, 0, buffer.position());
        return bs;
    }

    public void ensureCapacity(int increment) {
        if (buffer.remaining() < increment) {
            // Growth happens only when fewer than increment bytes remain, to twice the old
            // capacity plus increment. Example: capacity 128, position 126, increment 6 leaves 2
            // bytes, so the new capacity is (128 + 6) * 2 = 268 and the 126 written bytes are
            // copied with position 126.
            int newCapacity = (buffer.capacity() + increment) * 2;
            ByteBuffer newBuffer = null;

            try {
                newBuffer = ByteBuffer.allocate(newCapacity);
                newBuffer.put(buffer.array(), 0, buffer.position());
            } catch (IllegalArgumentException e) {

                // A negative newCapacity from the int multiplication makes allocate throw. The
                // handler sees the old buffer, and buffer stays unchanged while the exception
                // propagates.
                if(overflowHandler != null){
                    overflowHandler.onBufferOverflow(e, buffer, increment, newCapacity);
                }
                throw e;
            }

            buffer = newBuffer;
        }
    }

    // The tag goes into the high nibble of the head byte; tags of 15 and above take an extra byte.
    public void writeHead(byte type, int tag) {
        // Example: type 2 with tag 3 gives (3 << 4) | 2 = 0x32. Tag 20 gives 0xF2 followed by
        // 0x14. Tags of 256 and above throw.
        if (tag < 15) {
            byte b = (byte) (type | (tag << 4));
            buffer.put(b);
        } else if (tag < 256) {
            buffer.put((byte) (type | (15 << 4)));
            buffer.put((byte) tag);
        } else {
            throw new JceEncodeException("tag is too large: " + tag);
        }
    }

    public void writeBoolean(boolean b, int tag) {
        // Booleans become bytes 1 or 0, so false takes the zero form with no payload.
        byte tmp = (byte) (b ? 1 : 0);
        writeByte(tmp, tag);
    }

    public void writeByte(byte b, int tag) {
        // Reserves up to two head bytes plus one payload byte. Zero is written as head type 12
        // alone.
        ensureCapacity(3);
        if (b == 0) {
            writeHead((byte) 12, tag);
        } else {
            writeHead((byte) 0, tag);
            buffer.put(b);
        }
    }

    public void writeShort(short s, int tag) {
        ensureCapacity(4);
        // Values that fit a byte are delegated, so 100 becomes type 0 plus one byte and 0 becomes
        // type 12. A value like 300 takes type 1 plus two big-endian bytes.
        if (s >= Byte.MIN_VALUE && s <= Byte.MAX_VALUE) {
            writeByte((byte) s, tag);
        } else {
            writeHead((byte) 1, tag);
            buffer.putShort(s);
        }
    }

    public void writeInt(int n, int tag) {
        ensureCapacity(6);
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            writeShort((short) n, tag);
        } else {
            writeHead((byte) 2, tag);
            buffer.putInt(n);
        }
    }

    public void writeLong(long n, int tag) {
        ensureCapacity(10);
        // Narrowing chains down: writeLong(5, 0) passes through writeInt and writeShort to
        // writeByte and emits 0x00 0x05.
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            writeInt((int) n, tag);
        } else {
            writeHead((byte) 3, tag);
            buffer.putLong(n);
        }
    }

    public void writeFloat(float f, int tag) {
        ensureCapacity(6);

        // Floats are never narrowed and always take head type 4 with four bytes. Doubles likewise
        // use type 5 with eight.
        writeHead((byte) 4, tag);
        buffer.putFloat(f);
    }

    public void writeDouble(double d, int tag) {
        ensureCapacity(10);
        writeHead((byte) 5, tag);
        buffer.putDouble(d);
    }

    public void writeString(String str, int tag) {
        byte[] bs;
        try {
            // An unsupported encoding falls back to the platform default charset instead of
            // failing. A null str throws NullPointerException here.
            bs = str.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            bs = str.getBytes();
        }

        ensureCapacity(10 + bs.length);
        // Up to 255 bytes use type 6 with a one-byte length, and longer strings use type 7 with a
        // four-byte length. Example: "abc" at tag 1 becomes 0x16 0x03 followed by the three bytes.
        if (bs.length > 255) {
            writeHead((byte) 7, tag);
            buffer.putInt(bs.length);
            buffer.put(bs);
        } else {
            writeHead((byte) 6, tag);
            buffer.put((byte) bs.length);
            buffer.put(bs);
        }
    }

    public <K, V> void writeMap(Map<K, V> m, int tag) {
        ensureCapacity(8);
        writeHead((byte) 8, tag);
        int size = 0;
        // A null map is written as an empty one: the head and a size of 0, with no entries.
        if(m != null) {
            size = m.size();
        }
        writeInt(size, 0);
        if(m != null) {
            // Keys use tag 0 and values tag 1. Each goes through writeObject, which reserves its
            // own room, so the initial 8 covers only the head and the size.
            for (Map.Entry<K, V> entry : m.entrySet()) {
                writeObject(entry.getKey(), 0);
                writeObject(entry.getValue(), 1);
            }
        }
    }

    public void writeBooleanArray(boolean[] array, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        // array must not be null, since its length is read without a check.
        int size = array.length;
        writeInt(size, 0);
        for (boolean b : array) {
            writeBoolean(b, 0);
        }
    }

    public void writeBytes(byte[] array, int tag) {
        ensureCapacity(array.length + 8);
        // Type 13 is followed by an inner head of type 0 and tag 0, then the length as an int,
        // then the raw bytes.
        writeHead((byte) 13, tag);
        writeHead((byte) 0, 0);
        writeInt(array.length, 0);
        buffer.put(array);
    }

    public void writeShortArray(short[] array, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        int size = array.length;
        writeInt(size, 0);
        for (short s : array) {
            writeShort(s, 0);
        }
    }

    public void writeIntArray(int[] array, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        int size = array.length;
        writeInt(size, 0);
        for (int n : array) {
            writeInt(n, 0);
        }
    }

    public void writeLongArray(long[] array, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        int size = array.length;
        writeInt(size, 0);
        for (long n : array) {
            writeLong(n, 0);
        }
    }

    public void writeFloatArray(float[] array, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        int size = array.length;
        writeInt(size, 0);
        for (float f : array) {
            writeFloat(f, 0);
        }
    }

    public void writeDoubleArray(double[] array, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        int size = array.length;
        writeInt(size, 0);
        for (double n : array) {
            writeDouble(n, 0);
        }
    }

    private void writeObjectArray(Object[] array, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        int size = array.length;
        writeInt(size, 0);
        for (Object o : array) {
            writeObject(o, 0);
        }
    }

    public <T> void writeCollection(Collection<T> collection, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        // As in writeMap, a null collection is written as size 0 with no elements.
        int size = 0;
        if(collection != null) {
            size = collection.size();
        }
        writeInt(size, 0);
        if(collection != null) {
            for (T o : collection) {
                writeObject(o, 0);
            }
        }
    }

    public void writeStruct(JceStruct s, int tag) {
        ensureCapacity(2);
        writeHead((byte) 10, tag);
        // The struct writes its own fields between the type 10 start head and the type 11 end
        // head, whose tag is always 0. Room is reserved again after writeTo because the struct's
        // writes may have filled the buffer.
        s.writeTo(this);
        ensureCapacity(2);
        writeHead((byte) 11, 0);
    }

    public void writeObject(Object o, int tag) {
        // List is checked before the general Collection case, and the primitive arrays before the
        // isArray cast to Object[]. A null o matches no instanceof test and reaches o.getClass(),
        // which throws NullPointerException. Any other unlisted type throws JceEncodeException.
        if (o instanceof Byte) {
            writeByte((Byte) o, tag);
        } else if (o instanceof Boolean)           {
            writeBoolean((Boolean) o, tag);
        } else       if (o instanceof Short) {
            writeShort((Short) o, tag);
        } else if (o instanceof Integer) {
            writeInt((Integer) o, tag);
        } else if (o instanceof Long) {
            writeLong((Long) o, tag);
        } else if (o instanceof Float) {
            writeFloat((Float) o, tag);
        } else if (o instanceof Double) {
            writeDouble((Double) o, tag);
        } else if (o instanceof String) {
            writeString((String) o, tag);
        } else if (o instanceof Map) {
            writeMap((Map<?, ?>) o, tag);
        } else if (o instanceof List) {
            writeCollection((List<?>) o, tag);
        } else if (o instanceof JceStruct) {
            writeStruct((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            writeBytes((byte[]) o, tag);
        } else if (o instanceof boolean[]) {
            writeBooleanArray((boolean[]) o, tag);
        } else if (o instanceof short[]) {
            writeShortArray((short[]) o, tag);
        } else if (o instanceof int[]) {
            writeIntArray((int[]) o, tag);
        } else if (o instanceof long[]) {
            writeLongArray((long[]) o, tag);
        } else if (o instanceof float[]) {
            writeFloatArray((float[]) o, tag);
        } else if (o instanceof double[]) {
            writeDoubleArray((double[]) o, tag);
        } else if (o.getClass().isArray()) {
            writeObjectArray((Object[]) o, tag);
        } else if (o instanceof Collection) {
            writeCollection((Collection<?>) o, tag);
        } else {
            throw new JceEncodeException("write object error: unsupport type. " + o.getClass());
        }
    }

    public int setEncoding(String name) {
        // Affects only later writeString calls, and the return value is always 0.
        encoding = name;
        return 0;
    }
}
