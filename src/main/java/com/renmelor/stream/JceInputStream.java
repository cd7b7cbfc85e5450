/*
 * Decodes a tagged binary format field by field: each field starts with a head byte holding its
 * type and tag, followed by a body whose size depends on the type. Public read methods find their
 * tag with skipToTag, which walks forward and skips bodies through skipField, and then decode the
 * body. Structs recurse through JceStruct.readFrom and skipToStructEnd. All calls share the buffer
 * position and the last head read (headType, headTag), so fields must be read in ascending tag
 * order. Multi-byte numbers are big-endian, the ByteBuffer default.
 */
package com.renmelor.stream;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what {@link JceOutputStream} writes. Each read looks for its tag from the current position on,
 * skipping fields of lower tags; a missing field gives back the default (or fails when required).
 */
public class JceInputStream {
    /**
     * Type codes kept in the low four bits of a head byte; ZERO_TAG is a numeric zero with no
     * body, and SIMPLE_LIST is a raw byte array.
     */
    private static final byte BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6, STRING4 = 7,
            MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO_TAG = 12, SIMPLE_LIST = 13;

    /**
     * Charset name that readString decodes with; setEncoding replaces it.
     */
    protected String encoding = "GBK";
    private final ByteBuffer buffer;
    /**
     * Only readHead sets these, and callers read them right after find, before any nested read
     * overwrites them.
     */
    private int headType, headTag;

    public JceInputStream(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    /**
     * Always returns 0; the new name applies only to later readString calls.
     */
    public int setEncoding(String name) {
        encoding = name;
        return 0;
    }

    /** Reads the next head into headType/headTag. */
    private void readHead(ByteBuffer bb) {
        byte b = bb.get();
        // Example: head byte 0x12 gives type 2 (INT) and tag 1.
        headType = b & 15;
        headTag = (b & 0xF0) >> 4;
        // Tag 15 means the real tag follows in one unsigned byte, so 0xF3 followed by 0x14 gives
        // type 3 (LONG) with tag 20.
        if (headTag == 15) {
            headTag = bb.get() & 0xFF;
        }
    }

    /** Moves to the field of this tag and leaves its head read; false (position unchanged) when it is absent. */
    private boolean skipToTag(int tag) {
        // Set before the try so the catch can rewind even if the first readHead throws.
        int start = buffer.position();
        try {
            while (true) {
                start = buffer.position();
                readHead(buffer);
                // Tags come in ascending order, so a higher tag or the enclosing struct's end
                // means the wanted field is absent.
                if (tag <= headTag || headType == STRUCT_END) {
                    if (tag == headTag && headType != STRUCT_END) {
                        return true;
                    }
                    // Rewinds to before the head so the next lookup, or skipToStructEnd, reads it
                    // again. Example: with tags 0, 1 and 3 in the buffer and tag 2 wanted, the
                    // loop skips 0 and 1, sees 3, and returns false with the position at tag 3's
                    // head.
                    buffer.position(start);
                    return false;
                }
                skipField(headType);
            }
        } catch (RuntimeException e) {
            // Running out of bytes or meeting an invalid type while skipping counts as an absent
            // field, not as an error.
            buffer.position(start);
            return false;
        }
    }

    /**
     * Wraps skipToTag; with isRequire, an absent field throws instead of falling back to the
     * caller's default.
     */
    private boolean find(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return true;
        }
        if (isRequire) {
            throw new JceDecodeException("require field not exist, tag: " + tag);
        }
        return false;
    }

    /**
     * Consumes heads and bodies up to and including the next STRUCT_END. A nested struct's end is
     * consumed by the recursive skip, so the loop stops only at its own level.
     */
    private void skipToStructEnd() {
        int type;
        do {
            readHead(buffer);
            type = headType;
            skipField(type);
        } while (type != STRUCT_END);
    }

    /**
     * Advances past the body of a field whose head is already read: 1, 2, 4 or 8 bytes for
     * numbers, and a length prefix for strings.
     */
    private void skipField(int type) {
        switch (type) {
            case BYTE: buffer.position(buffer.position() + 1); break;
            case SHORT: buffer.position(buffer.position() + 2); break;
            case INT: case FLOAT: buffer.position(buffer.position() + 4); break;
            case LONG: case DOUBLE: buffer.position(buffer.position() + 8); break;
            // STRING1 takes its length from one unsigned byte (0 to 255); STRING4 uses a four-byte
            // int.
            case STRING1: { int len = buffer.get() & 0xFF; buffer.position(buffer.position() + len); break; }
            case STRING4: { int len = buffer.getInt(); buffer.position(buffer.position() + len); break; }
            case MAP: {
                // Counts are themselves tag-0 integer fields; a map holds one key field and one
                // value field per entry, hence size * 2.
                int size = readInt(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    readHead(buffer);
                    skipField(headType);
                }
                break;
            }
            case LIST: {
                int size = readInt(0, 0, true);
                for (int i = 0; i < size; i++) {
                    readHead(buffer);
                    skipField(headType);
                }
                break;
            }
            case SIMPLE_LIST: {
                // The inner head gives the element type; the byte count follows as a tag-0
                // integer, then the raw bytes.
                readHead(buffer);
                int len = readInt(0, 0, true);
                buffer.position(buffer.position() + len);
                break;
            }
            case STRUCT_BEGIN: skipToStructEnd(); break;
            // Neither type has a body, and the head was already consumed.
            case STRUCT_END: case ZERO_TAG: break;
            default: throw new JceDecodeException("invalid type: " + type);
        }
    }

    public boolean readBoolean(boolean b, int tag, boolean isRequire) {
        // Stored as a byte; any non-zero value reads as true.
        return readByte((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte readByte(byte c, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return c;
        }
        // A ZERO_TAG field carries no body and stands for zero.
        if (headType == ZERO_TAG) {
            return 0;
        }
        if (headType == BYTE) {
            return buffer.get();
        }
        throw new JceDecodeException("type mismatch for byte, tag " + tag + ": " + headType);
    }

    public short readShort(short n, int tag, boolean isRequire) {
        // Narrows the result of readLong, so a wider stored value is cut: an int 70000 read here
        // gives 4464.
        return (short) readLong(n, tag, isRequire);
    }

    public int readInt(int n, int tag, boolean isRequire) {
        return (int) readLong(n, tag, isRequire);
    }

    public long readLong(long n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        switch (headType) {
            case ZERO_TAG: return 0;
            // Narrower widths are sign-extended, so a stored byte 0xFF reads as -1.
            case BYTE: return buffer.get();
            case SHORT: return buffer.getShort();
            case INT: return buffer.getInt();
            case LONG: return buffer.getLong();
            default: throw new JceDecodeException("type mismatch for integer, tag " + tag + ": " + headType);
        }
    }

    public String readString(int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            // There is no default parameter, so an absent field gives null.
            return null;
        }
        int len;
        if (headType == STRING1) {
            len = buffer.get() & 0xFF;
        } else if (headType == STRING4) {
            len = buffer.getInt();
        } else {
            throw new JceDecodeException("type mismatch for string, tag " + tag + ": " + headType);
        }
        byte[] bs = new byte[len];
        buffer.get(bs);
        try {
            return new String(bs, encoding);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default.
            return new String(bs);
        }
    }

    public byte[] readBytes(byte[] sample, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (headType == SIMPLE_LIST) {
            // Same layout that skipField expects: element head, length field, then raw bytes.
            readHead(buffer);
            int len = readInt(0, 0, true);
            byte[] bs = new byte[len];
            buffer.get(bs);
            return bs;
        }
        if (headType == LIST) {
            // Generic list form: a count, then each element as its own tag-0 byte field.
            int len = readInt(0, 0, true);
            byte[] bs = new byte[len];
            for (int i = 0; i < len; i++) {
                bs[i] = readByte(bs[0], 0, true);
            }
            return bs;
        }
        throw new JceDecodeException("type mismatch for bytes, tag " + tag + ": " + headType);
    }

    /** Reads a struct of the sample's class (a new instance; the sample itself is left unchanged). */
    public JceStruct readStruct(JceStruct sample, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (headType != STRUCT_BEGIN) {
            throw new JceDecodeException("type mismatch for struct, tag " + tag + ": " + headType);
        }
        JceStruct s;
        try {
            // The sample's class needs an accessible no-argument constructor; any failure here
            // becomes a JceDecodeException.
            s = sample.getClass().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + sample.getClass().getName());
        }
        // readFrom's lookups stop at STRUCT_END without consuming it; skipToStructEnd then skips
        // any fields readFrom left unread, plus the end marker, and leaves the position just after
        // the struct.
        s.readFrom(this);
        skipToStructEnd();
        return s;
    }

    /** Reads a list whose elements are of the type of the sample list's first element. */
    public <T> ArrayList<T> readList(List<T> sample, int tag, boolean isRequire) {
        // A null or empty sample returns null before any lookup, so the field stays unread even
        // when required.
        if (sample == null || sample.isEmpty() || !find(tag, isRequire)) {
            return null;
        }
        if (headType != LIST) {
            throw new JceDecodeException("type mismatch for list, tag " + tag + ": " + headType);
        }
        int size = readInt(0, 0, true);
        ArrayList<T> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Every element is read with the type of the first sample element, and each element is
            // a tag-0 field with its own head.
            result.add(readElement(sample.get(0)));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private <T> T readElement(T sample) {
        Object o;
        if (sample instanceof Byte) {
            o = readByte((byte) 0, 0, true);
        } else if (sample instanceof Boolean) {
            o = readBoolean(false, 0, true);
        } else if (sample instanceof Short) {
            o = readShort((short) 0, 0, true);
        } else if (sample instanceof Integer) {
            o = readInt(0, 0, true);
        } else if (sample instanceof Long) {
            o = readLong(0, 0, true);
        } else if (sample instanceof String) {
            o = readString(0, true);
        } else if (sample instanceof byte[]) {
            o = readBytes((byte[]) sample, 0, true);
        } else if (sample instanceof JceStruct) {
            o = readStruct((JceStruct) sample, 0, true);
        } else if (sample instanceof List) {
            o = readList((List<?>) sample, 0, true);
        } else {
            throw new JceDecodeException("read object error: unsupport type. " + sample.getClass());
        }
        return (T) o;
    }
}
