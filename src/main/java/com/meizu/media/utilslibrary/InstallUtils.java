/*
 * Installs an APK, either directly through PackageManager or by opening the system installer
 * screen. On Android O and later, installApk streams the file into a PackageInstaller session and
 * commits it with a broadcast PendingIntent. The result arrives later through onInstallResult,
 * which the app's receiver must call, and it is reported to a callback held in a static field. On
 * older versions, installApk calls the hidden installPackage by reflection and blocks the calling
 * thread for up to two minutes waiting for the observer's return code. openApkInstaller instead
 * hands the file to an ACTION_VIEW activity, using a FileProvider URI on Android N and later.
 */
package com.meizu.media.utilslibrary;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InstallUtils {

    /**
     * Set only on the O and later path, where the result comes back asynchronously. It is cleared
     * at the start of every installApk call, so a newer install replaces the callback of an
     * earlier one that is still pending.
     */
    private static InstallCallback callback;

    /**
     * The code starts at -10000. Only FAILED ever gets a code, namely the last failing return
     * code; because the constants are shared, that value is process-wide.
     */
    private enum InstallStatus {
        NOT_SUPPORT,
        SUCCESS,
        FAILED,
        ;

        private int code = -10000;

        protected void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    public interface InstallCallback {
        void onSuccess();
        void onFailure(Exception e);
    }

    /**
     * On the pre-O path this call blocks until the observer answers or 120 s pass, so it should
     * not run on the main thread; on O and later it returns once the session is committed.
     */
    public static void installApk(final Context context, String path, InstallCallback c) {
        callback = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            callback = c;
            PackageManager pm = context.getPackageManager();
            // A full install session, which replaces the whole package instead of adding split
            // APKs.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);

            PackageInstaller installer = pm.getPackageInstaller();
            PackageInstaller.Session session = null;
            try {
                File file = new File(path);
                //获取存放安装文件的Session，然后把安装包写入流中
                int sessionId = installer.createSession(params);
                // The file is copied into the session in 1 KB chunks.
                byte[] buffer = new byte[1024];
                session = installer.openSession(sessionId);
                //把文件转换为数据流
                long sizeBytes = file.length();
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(file);
                    // The write is named "InstallSession", starts at offset 0, and is declared
                    // with the file's length in advance.
                    out = session.openWrite("InstallSession", 0, sizeBytes);
                    int bytesRead;

                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                    // fsync forces the written bytes to storage before the session is committed.
                    session.fsync(out);
                } catch (Exception e) {
                    // A copy error is only logged, and the session is still committed; any
                    // resulting failure is reported later through onInstallResult.
                    Log.i("InstallUtils", e.getMessage());
                } finally {
                    IoUtils.close(in);
                    IoUtils.close(out);
                }

                // Commit starts the install; its outcome does not come back through this method.
                commitSession(context, session, sessionId);
            } catch (Exception e) {
                Log.i("InstallUtils","Exception e = " + e.getMessage());
                if (c != null) {
                    c.onFailure(e);
                }
            } finally {
                if (session != null) {
                    session.close();
                }
            }
        } else {
            // The lock and the one-element array let the observer, which runs on another thread,
            // hand its return code back to the waiting thread.
            final Object lock = new Object();
            final InstallCallback finalCallback = c;
            final int installReplaceExisting;
            final int installSucceeded;
            // If the observer never answers, -10000 stays in place, differs from
            // INSTALL_SUCCEEDED, and is reported as a failure.
            final int[] statusCode = new int[] {-10000};
            try {
                // The constants are read by reflection because they are hidden from the public
                // SDK.
                installReplaceExisting = (Integer) ReflectHelper.getStaticFieldValue("android.content.pm.PackageManager", "INSTALL_REPLACE_EXISTING");
                installSucceeded = (Integer) ReflectHelper.getStaticFieldValue("android.content.pm.PackageManager", "INSTALL_SUCCEEDED");
                PackageManager packageManager = context.getPackageManager();
                ReflectHelper.invokeMethod(packageManager.getClass(), packageManager, "installPackage",
                        new Class[] {Uri.class, IPackageInstallObserver.class, int.class, String.class},
                        new Object[] {Uri.parse("file://" + path),
                                new IPackageInstallObserver.Stub() {

                                    @Override
                                    public void packageInstalled(String packageName, int returnCode)
                                            throws RemoteException {
                                        if (returnCode != installSucceeded) {
                                            Log.w("InstallUtils", "install return code : " + returnCode);
                                        }
                                        synchronized (lock) {
                                            statusCode[0] = returnCode;
                                            // notify wakes the thread that is blocked in wait
                                            // further down.
                                            lock.notify();
                                        }
                                    }
                                }, installReplaceExisting, null});
                synchronized(lock){
                    try {
                        // Waits at most 1000 * 120 ms; the code is then read from statusCode
                        // whether the wait was woken or timed out.
                        lock.wait(1000 * 120);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        if (finalCallback != null) {
                            finalCallback.onFailure(e);
                        }
                    }
                }
                final int resultCode;
                synchronized (lock) {
                    resultCode = statusCode[0];
                }
                if (resultCode != installSucceeded) {
                    InstallStatus.FAILED.setCode(resultCode);
                    if(finalCallback != null){
                        // The exception message is the numeric return code; for example,
                        // returnCode -3 gives the message "-3".
                        finalCallback.onFailure(new Exception(resultCode + ""));
                    }
                } else {
                    if (finalCallback != null) {
                        finalCallback.onSuccess();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(finalCallback != null){
                    finalCallback.onFailure(e);
                }
            }

        }
    }
    /**
     * Using the session id as the request code gives each session its own PendingIntent. The
     * broadcast for this action must reach a receiver that forwards it to onInstallResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void commitSession(Context context, PackageInstaller.Session session, int sessionId) {
        Intent intent = new Intent("com.android.packageinstaller.ACTION_INSTALL_COMMIT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        session.commit(pendingIntent.getIntentSender());
    }

    public static void openApkInstaller(Context context,String apkPath) {
        try {
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(apkPath);
            grantFileAccess(file);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7 以上
                // The authority is the app's package name plus ".updateFileProvider" and must be
                // declared as a provider; without it, a toast is shown and no installer is
                // launched.
                String providerName = context.getPackageName() + ".updateFileProvider";
                if (context.getPackageManager().resolveContentProvider(providerName,
                        PackageManager.GET_META_DATA) != null) {
                    Uri fileUri = FileProvider.getUriForFile(context, providerName, file);
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                } else {
                    Log.d("InstallUtils", "installAPk info null");
                    Toast.makeText(context, "视频解码器安装失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Before Android N, a plain file URI is handed to the installer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);

        } catch (Exception e) {
            // Any exception, for example no activity handling the intent, is only logged.
            Log.d("InstallUtils", "installAPk e = " + e);
        }
    }

    /**
     * The chmod commands run through Runtime.exec without waiting for them to finish, so they may
     * still be running when the installer starts.
     */
    private static void grantFileAccess(File file) {
        try {
            String command = "chmod 755 " + file.getParent();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            Runtime.getRuntime().exec("chmod 644 " + file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Intents with any other action are ignored, so the callback fires only for the commit
     * broadcast.
     */
    public static void onInstallResult(Context context, Intent intent) {
        if (intent != null && StringUtils.equals(intent.getAction(), "com.android.packageinstaller.ACTION_INSTALL_COMMIT")) {
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0);
            Log.d("InstallUtils","onReceive status = "+status);
            if (status == PackageInstaller.STATUS_SUCCESS) {
                if(callback != null){
                    callback.onSuccess();
                }
            } else {
                // Any status other than STATUS_SUCCESS is reported with a null exception, so the
                // callback must accept a null argument.
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        }
    }
}
