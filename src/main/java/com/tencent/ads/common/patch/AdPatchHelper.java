/*
 * Downloads, verifies and stores an ad patch in two network hops. updatePatch filters the server
 * command: empty values do nothing, "-1" clears patches, and an md5 equal to the stored one skips
 * the download. checkPatch fetches the patch config, uses decodeFile to turn it into the real
 * patch URL, downloads that, decodes it the same way, and writes it to AdPatchManager's new-patch
 * path only if its MD5 matches. updatePatch records the md5 and patch id in AdPatchManager only
 * after checkPatch returns true, so a failed download leaves the stored version unchanged.
 */
package com.tencent.ads.common.patch;

import android.text.TextUtils;

import com.tencent.ads.utility.EncryptUtil;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class AdPatchHelper {
    private static final String TAG = "AdPatchHelper";
    
    public static void updatePatch(final String baseUrl,final String patchId,final String md5){
        if (TextUtils.isEmpty(patchId) || TextUtils.isEmpty(md5)) {
            return;
        }
        if ("-1".equals(patchId)) {//服务端下发清除补丁的指令
            AdPatchManager.getInstance(Utils.CONTEXT).clearPatchs();
            return;
        }
        if (md5.equalsIgnoreCase(AdPatchManager.getInstance(
                Utils.CONTEXT).getMd5())) {//当前版本已经是最新版本了，直接返回
            return;
        }
        // The query is appended directly, so baseUrl must already end with a query separator such
        // as '?' or '&'.
        String patchUrl = baseUrl + "get_type=patchconfig&patchid=" + patchId;
        SLog.d(TAG, "patchUrl:" + patchUrl);
        if (checkPatch(patchUrl, md5)) {//校验成功，保存MD5值
            SLog.d(TAG, "checkPatch OK");
            AdPatchManager.getInstance(Utils.CONTEXT).setMd5(md5);
            AdPatchManager.getInstance(Utils.CONTEXT).setPatchId(patchId);
        }
    }
    
    /**
     * Returns false on a null connection, a null decode result, an MD5 mismatch or any Throwable,
     * and in all those cases the finally block deletes outpath so no partial or unverified file
     * remains.
     */
    private static boolean checkPatch(String url,String md5){
        boolean result = false;
        String outpath = AdPatchManager.getInstance(Utils.CONTEXT)
                .getNewPatchFilePath();
        InputStream in = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        HttpURLConnection connection = getHttpConnection(url);
        if (connection == null) {
            return result;
        }
        try {
            in = connection.getInputStream();// 这里因为做过base64，所以还需要判断
            byte[] decodeLink = decodeFile(in);
            // The first connection is released here and the variable is reused, so the finally
            // block disconnects only the second one.
            connection.disconnect();
            if (decodeLink!=null) {
                String decodedPatchUrl = new String(decodeLink);
                SLog.d(TAG, "patchUrl:" + decodedPatchUrl);
                connection = getHttpConnection(decodedPatchUrl);
                if (connection == null) {
                    return result;
                }
                in = connection.getInputStream();// 这里因为做过base64，所以还需要判断
                byte[] buf = decodeFile(in);
                if (buf==null) {
                    return result;
                }
                MessageDigest digest = MessageDigest.getInstance("MD5");// md5效验
                digest.update(buf);
                byte[] bt = digest.digest();
                String tempMd5 = Utils.toHexString(bt, "");
                SLog.d(TAG, "tempMd5:" + tempMd5);
                // The hex comparison ignores case, so the server may send md5 in upper or lower
                // case.
                if (md5.equalsIgnoreCase(tempMd5)) {
                    SLog.d(TAG, "md5 ok");
                    fos = new FileOutputStream(outpath);
                    bos = new BufferedOutputStream(fos);
                    bos.write(buf);
                    bos.flush();
                    buf = null;
                    result = true;
                } else {
                    SLog.d(TAG, "md5 not match");
                    result = false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (!result) {
                File file = new File(outpath);
                if (file.exists()) {// 把文件删除
                    file.delete();
                }
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Returns null if the URL is malformed or opening fails; no network traffic happens here,
     * because the connection is only made by getInputStream, which is then bounded by the
     * 30-second connect and read timeouts.
     */
    private static HttpURLConnection getHttpConnection(String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
        } catch (Throwable t) {
        }
        return connection;
    }
    
    /**
     * Reads the whole stream into memory in 1000-byte chunks and closes it, then base64-decodes,
     * drops the leading byte and passes the rest to EncryptUtil.decode. Only IOException is caught
     * and gives null; other exceptions reach the caller's catch block.
     */
    private static byte[] decodeFile(InputStream in) {
        byte[] decodeLink = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        byte szbuffer[] = new byte[1000];
        int bytesRead;
        try {
            while ((bytesRead = in.read(szbuffer)) != -1) {// 把东西读完
                bos.write(szbuffer, 0, bytesRead);
            }
            byte[] buf = bos.toByteArray();
            in.close();
            in = null;
            bos.close();
            bos = null;
            buf = EncryptUtil.base64Decode(buf); // 先base64解码再解密
            // 去掉第一个字节
            decodeLink = new byte[buf.length - 1];
            System.arraycopy(buf, 1, decodeLink, 0, buf.length - 1);
            decodeLink = EncryptUtil.decode(decodeLink);
            SLog.d(TAG, "decodeFile OK");
        } catch (IOException e) {
            SLog.d(TAG, "decodeFile FAILED");
            e.printStackTrace();
       }
        return decodeLink;
    }
}
