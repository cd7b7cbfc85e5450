/*
 * Builds and parses the binary envelope of the unified network protocol. encodeUnifiedRequest
 * serializes a request command and wraps it in a small fixed frame. It gzips that frame and puts
 * it after an 89-byte big-endian header filled from RouteConfig, then patches in the total length.
 * decodeUnifiedResponse takes the reverse path: it checks the outer header, skips fields it does
 * not need and copies the body. getJceDataFromBuffer then inflates it when flagged and strips the
 * fixed frame. Encoder and decoder share the MAGIC, ETX, CMD and appId values, so a change on one
 * side needs the same change on the other.
 */
package com.tencent.qqlive.route;

import com.tencent.qqlive.route.jce.RequestCommand;
import com.tencent.qqlive.utils.CompressUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Description：utils class used by unified network protocol
 */


class UnifiedProtocolUtils {

    private final static byte FIXED_MAGIC = (byte) 0x26; // ascii '&'
    private final static byte FIXED_ETX = (byte) 0x28;
    private final static byte MAGIC = (byte) 0x13;
    private final static byte VER = (byte) 0x01;
    private final static byte ETX = (byte) 0x03;
    private final static int FLAG_UPCOMPRESS = 0x0001;
    private final static int FLAG_DOWNCOMPRESS = 0x0002;
    private final static int FLAG_ALGORITHM_SNAPPY = 0x0004;
    private final static int FLAG_ALGORITHM_ZLIB = 0x0008;
    private final static int FLAG_ALGORITHM_GZIP = 0x0010;
    private final static int FLAG_PING = 0x0100;
    private final static int FLAG_NOSERVICE = 0x80000000;
    private final static int FLAG_NEW_PROTOCOL = 0x0200;
    /**
     * Written into every request and required in every response; a reply with any other value is
     * discarded.
     */
    private final static int CMD = 0xFF01;

    public static final int ERROR_CODE_INVALID_USER = 15006;

    /**
     * 编码：MAGIC(1) + 包长(4) + VER(2) + CMD(2) + cmdId(2) + 0(2) + seqNo(8) + flag(4)
     * + appid(4) + uin(8) + guid(32) + platform(1) + appVerCode(4) + productid(6)
     * + 0(1) + 0(2) + 0(2) + 未压缩body长度(4) + gzip压缩后的body(n) + ETX(1)
     */
    public static byte[] encodeUnifiedRequest(RequestCommand requestCommand, long seqNo) {
        byte[] preBuffer = null;
        byte[] data = ProtocolPackage.buildPostData(requestCommand);
        // A null serialized body skips all framing and yields null.
        if (data != null) {
            // The fixed frame is added before compression, so both the gzip payload and the
            // uncompressed length written below cover the framed bytes, which are 17 more than the
            // raw body.
            data = prependFixedHeader(data);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream(data.length + 50);
            DataOutputStream fout = new DataOutputStream(byteOut);
            try {
                fout.writeByte(MAGIC);
                fout.writeInt(0); // patch the length
                fout.writeShort(VER);
                fout.writeShort(CMD);
                // writeShort keeps only the low 16 bits of cmdId.
                fout.writeShort(requestCommand.head.cmdId);
                fout.writeShort(0);
                fout.writeLong(seqNo);
                fout.writeInt(531);
                fout.writeInt(RouteConfig.getQmfAppId()); // appid
                fout.writeLong(RouteConfig.getLoginQQUin()); // uin
                // guid is UTF-8 encoded and cut or zero-padded to exactly 32 bytes, which keeps
                // the header length fixed.
                writeStringBytes(fout, requestCommand.head.guid, 32); // guid
                fout.writeByte(RouteConfig.getQmfPlatform());

                fout.writeInt(RouteConfig.getAppVerCode());
                // A null string writes six zero bytes.
                writeStringBytes(fout, null, 6); // productid
                fout.writeByte(0);
                fout.writeShort(0);
                fout.writeShort(0);
                // Records the framed but uncompressed size, for example 117 for a 100-byte body;
                // the decoder compares its copy of this field with the inflated length.
                fout.writeInt(data.length);
                byte[] compressData = CompressUtils.compressGZIP(data);
                // A compression failure abandons the partly written stream and returns null.
                if (compressData == null) {
                    return null;
                }
                fout.write(compressData);
                fout.writeByte(ETX);
                fout.close();

                byte[] buffer = byteOut.toByteArray();
                ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
                // The absolute put at offset 1 overwrites the placeholder after MAGIC with the
                // total size, big-endian like the stream. For example, a 60-byte gzip payload
                // gives 89 + 60 + 1 = 150.
                byteBuffer.putInt(1, buffer.length);
                preBuffer = byteBuffer.array();
            } catch (IOException e) {
                // On IOException the trace is printed and null is returned, because preBuffer is
                // only assigned after the length patch.
                e.printStackTrace();
            }
        }
        return preBuffer;
    }

    /**
     * Writes exactly fixedLen bytes, so longer UTF-8 is truncated, possibly mid-character, and
     * shorter text is zero-padded. A fixedLen of zero or less writes nothing. For example, a
     * 3-byte string with fixedLen 6 gives its three bytes followed by three zeros.
     */
    private static void writeStringBytes(OutputStream fout, String str, int fixedLen) throws IOException {
        if (fixedLen > 0) {
            byte[] bytes = null;
            int len = 0;
            if (str != null) {
                bytes = str.getBytes("UTF-8");
                len = bytes.length;
            }
            if (len >= fixedLen) {
                fout.write(bytes, 0, fixedLen);
            } else {
                if (len > 0) {
                    fout.write(bytes, 0, len);
                }
                while (len < fixedLen) {
                    fout.write(0);
                    len++;
                }
            }
        }
    }


    /**
     * +---------+---------+--------+--------+---------------------+
     * |   FIXED_MAGIC (1 Byte)                                    |
     * +---------+--------+--------+--------+---------------------+
     * |               DATA_LEN ( 4 Byte )                         |
     * +---------+--------+--------+--------+---------------------+
     * | VERSION (1 Byte)          | reserve  (10 Byte)           |
     * +---------+---------+-------+---------+--------------------+
     * |                 DATA ( n Byte )                          |
     * +---------+---------+-------+---------+--------------------+
     * |   FIXED_ETX (1 Byte)                                     |
     * +---------+---------+-------+---------+--------------------+
     */
    private static byte[] prependFixedHeader(byte[] data) {
        // The stored length covers the whole frame, not just the data, so a 100-byte body stores
        // 117.
        int length = data.length + 1 + 4 + 1 + 10 + 1;
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.put(FIXED_MAGIC);
        byteBuffer.putInt(length);
        byteBuffer.put(VER);
        // Skipping leaves the 10 reserve bytes at zero, because allocate zero-fills the buffer.
        byteBuffer.position(byteBuffer.position() + 10);
        byteBuffer.put(data);
        byteBuffer.put(FIXED_ETX);
        return  byteBuffer.array();
    }

    /**
     * 解码：校验MAGIC、包长、CMD、错误码、压缩标志、appid和ETX后，
     * 取出包头之后的数据，必要时gzip解压，再去掉固定包头。
     */
    public static byte[] decodeUnifiedResponse(byte[] originData, int[] errCode) {
        if (originData == null || originData.length == 0) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(originData);
        //init MAGIC
        byte magic = byteBuffer.get();
        if (magic != MAGIC) {
            return null;
        }

        //报文长度（networkPKSize）
        int pkLen = byteBuffer.getInt();
        //网络数据长度校验
        if (pkLen != originData.length) {
            // Any truncation or trailing bytes fail here with null and no change to errCode[0].
            // The magic, CMD and appId checks behave the same way, so callers should preset
            // errCode[0].
            return null;
        }

        //init VER
        int ver = byteBuffer.getShort() & 0xFFFF;
        //init CMD
        int cmdId = byteBuffer.getShort() & 0xFFFF;
        if (cmdId != CMD) {
            return null;
        }

        byteBuffer.getShort();  // cmdId of the request
        //init errCode
        int retCode = byteBuffer.getShort() & 0xFFFF;
        // The return code is read unsigned, so it is never negative; any nonzero value is passed
        // out as-is.
        if (retCode != 0) {
            errCode[0] = retCode;
            return null;
        }

        byteBuffer.getLong();  // seqNo
        int flag = byteBuffer.getInt();
        boolean isZip = false;
        // Uncompressed replies leave isZip false and are used as they are. Compressed ones must
        // also carry the GZIP bit, otherwise the error code is -867.
        if ((flag & FLAG_DOWNCOMPRESS) > 0) {
            if ((flag & FLAG_ALGORITHM_GZIP) > 0) {
                isZip = true;
            } else {
                errCode[0] = -867;
                return null;
            }
        }

        //init appId
        int appId = byteBuffer.getInt();
        // Rejects replies whose appId differs from the value last set through setQMFParameters.
        if (appId != RouteConfig.getQmfAppId()) {
            return null;
        }

        byteBuffer.getLong();  //uin
        // Skips the 32-byte guid.
        byteBuffer.position(byteBuffer.position() + 32);
        byteBuffer.get();   // platform
        // These 10 bytes line up with appVerCode (4) and productid (6) in the request layout.
        byteBuffer.position(byteBuffer.position() + 10);
        byteBuffer.get();   // reserve
        // Two length-prefixed fields follow, and each unsigned short gives how many bytes to skip.
        // The encoder writes 0 for both, so in its own layout nothing is skipped.
        int nextLen = byteBuffer.getShort() & 0xFFFF;
        byteBuffer.position(byteBuffer.position() + nextLen);
        nextLen = byteBuffer.getShort() & 0xFFFF;
        byteBuffer.position(byteBuffer.position() + nextLen);
        // Uncompressed size of the framed body, used only to check the inflated length.
        int dataPre = byteBuffer.getInt();
        // The fixed part is 89 bytes, the same as the request header the encoder writes, plus the two
        // variable-length fields.
        int headLen = byteBuffer.position();

        // end is check
        if (byteBuffer.get(originData.length - 1) != ETX) {
            errCode[0] = -869;
            return null;
        }

        // 抽取出公共网络库请求头之后的数据
        int result_data_len = originData.length - headLen - 1;

        // A packet that ends right after the header and ETX leaves no body and gets -868. For
        // example, a 90-byte packet without variable fields gives 90 - 89 - 1 = 0.
        if (result_data_len <= 0) {
            errCode[0] = -868;
            return null;
        }
        byte[] cdata = new byte[result_data_len];
        // Copies the body between the header and the trailing ETX.
        System.arraycopy(originData, headLen, cdata, 0, result_data_len);

        return getJceDataFromBuffer( cdata, isZip, dataPre, errCode );
    }

    /**
     * 按需解压，并去掉FIXED_MAGIC开头、FIXED_ETX结尾的固定包头
     */

    private static byte[] getJceDataFromBuffer(byte[] buffer, boolean needUnZip, int inflatePckSize, int[] errCode) {
        if (null == buffer) {
            errCode[0] = -871;
            return null;
        }
        // When inflated, the length must equal dataPre exactly, otherwise the error code is -871.
        // For example, a body framed to 117 bytes must inflate to 117.
        if (needUnZip) {
            buffer = CompressUtils.decompressGZIP(buffer);
            if (buffer == null || buffer.length != inflatePckSize) {
                errCode[0] = -871;
                return null;
            }
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);

        // Position is 0 here, so headLen is 16: the leading magic, length, version and reserve
        // bytes. Only the magic is checked; the length and version are skipped.
        int headLen = byteBuffer.position() + 1 + 1 + 4 + 10;

        //init FIXED_MAGIC
        byte magic = byteBuffer.get();
        if (magic != FIXED_MAGIC) {
            errCode[0] = -869;
            return null;
        }

        //校验一下数据完整性
        if (byteBuffer.get(buffer.length - 1) != FIXED_ETX) {
            errCode[0] = -869;
            return null;
        }

        // Drops the trailing FIXED_ETX too, so a 117-byte frame yields 117 - 16 - 1 = 100 bytes. A
        // frame of 17 bytes or fewer gives -869.
        int resultDataLen = buffer.length - headLen - 1;
        if (resultDataLen <= 0) {
            errCode[0] = -869;
            return null;
        }
        byte[] result = new byte[resultDataLen];
        System.arraycopy(buffer, headLen, result, 0, resultDataLen);
        return result;
    }
}
