/*
 * Mutable holder that the update worker fills and UpdateDownloader reads; each field stays null
 * until it is set.
 */
package com.tencent.moduleupdate;

/** An update the CGI offered: where to download it, module name, new version, MD5 and the CGI's ret. */
public class UpdateInfo2 {
    /**
     * Opened directly with HttpURLConnection to fetch the archive.
     */
    private String downloadUrl;
    /**
     * Names the zip and staging files and is the key of the stored version.
     */
    private String soName;
    private String updateVersion;
    /**
     * Compared with the downloaded file's MD5, ignoring case.
     */
    private String md5;
    private String ret;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSoName() {
        return soName;
    }

    public void setSoName(String soName) {
        this.soName = soName;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
