/*
 * Serialization helpers that convert between Jce structures and bytes, always using utf-8
 * encoding. Requests are packed as a head from RouteConfig plus the serialized body. Responses are
 * parsed first into a ResponseCommand and then, from its body, into a typed response whose class
 * is found from the request's class name. Parsing failures return null and are logged, leaving it
 * to the caller to choose an error code.
 */
package com.tencent.qqlive.route;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.route.jce.RequestCommand;
import com.tencent.qqlive.route.jce.ResponseCommand;

public class ProtocolPackage {
    /**
     * Set on every Jce input and output stream here, so the strings in requests and responses use
     * this encoding.
     */
    public static final String ServerEncoding = "utf-8";
    public static final byte TokenKeyType_SKEY = 0x01;//SKey字符
    public static final byte TokenKeyType_LSKEY = 0x07;//lskey字符传
    public static final byte TokenKeyType_Circle = 0x09;//Circle字符传
    public static final byte TokenKeyType_QQ = 10;//QQId, 传字符串
    public static final byte TokenKeyType_WX = 100;//wxId, 传字符串
    public static final byte TokenKeyType_WX_CODE = 101;//WXCode, 传字符串

    private static int dpi;

    //往RequestCommand.Body包装Jce协议数据,并导包RequestCommand.Head
    public static RequestCommand packageRequest(int cmdId, int taskId, JceStruct cmdRequest, int isAuto) {
        // A null request gives null; otherwise the head comes from RouteConfig and the body is the
        // request serialized with jceStructToUTF8Byte.
        if (cmdRequest == null) {
            return null;
        }

        RequestCommand result = new RequestCommand();
        result.head = RouteConfig.createRequestHead(cmdId, taskId, isAuto);
        result.body = jceStructToUTF8Byte(cmdRequest);
        return result;
    }

    //JceRequest协议数据包
    public static byte[] buildPostData(RequestCommand r) {
        return r == null ? null : jceStructToUTF8Byte(r);
    }

    //解析JceResponse
    public static ResponseCommand unPackageResponse(byte[] data) {
        // Inputs shorter than 4 bytes are rejected without parsing, and any parse exception gives
        // null instead of a partly filled command.
        if (data == null || data.length < 4) {
            return null;
        }

        ResponseCommand info = new ResponseCommand();
        try {
            JceInputStream stream = new JceInputStream(data);
            stream.setEncoding(ServerEncoding);
            info.readFrom(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    //解析JceResponseBody
    public static JceStruct unPackageJceResponse(JceStruct request, byte[] data, ClassLoader classLoader) {
        // The response object is made by reflection from the request type and filled from data; a
        // missing class or a parse exception gives null.
        if (request == null || data == null) {
            return null;
        }

        JceStruct body = createFromRequest(request, classLoader);
        if (body == null) {
            return null;
        }

        try {
            JceInputStream stream = new JceInputStream(data);
            stream.setEncoding(ServerEncoding);
            body.readFrom(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return body;
    }

    public static byte[] jceStructToUTF8Byte(JceStruct structData) {
        byte[] result = null;
        if (structData == null) {
            return result;
        }
        JceOutputStream os = new JceOutputStream();
        os.setEncoding(ServerEncoding);
        structData.writeTo(os);
        result = os.toByteArray();
        return result;
    }

    /**
     * Derives the response type by cutting the length of "Request" off the end of the class name
     * and adding "Response", for example com.x.GetFooRequest becomes com.x.GetFooResponse. The
     * type needs an accessible no-argument constructor.
     */
    private static JceStruct createFromRequest(JceStruct request, ClassLoader classLoader) {
        if (request == null) {
            return null;
        }

        String requestClassName = request.getClass().getName();
        String responseClassName = requestClassName.substring(0, requestClassName.length() - "Request".length()) + "Response";
        String className = responseClassName;

        try {
            Class<?> responseClass;
            if (classLoader == null) {
                // With no loader given, Class.forName uses the loader of this class; otherwise the
                // given loader is used and the class is initialized.
                responseClass = Class.forName(className);
            } else {
                responseClass = Class.forName(className, true, classLoader);
            }
            return (JceStruct) responseClass.newInstance();
        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged and falls through to the null return.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
