/*
 * Splits one file download into byte ranges, each fetched by a ChunkThread with an HTTP Range
 * request and written at its own offset into the preallocated file. Chunk records are saved per
 * URL through ThreadDao, so a later start resumes each range from startPos plus completeSize
 * instead of re-splitting. Progress, completion and failure are reported through the
 * DownloadController singleton. onDownloadFinished is synchronized on the task, reports completion
 * only when no chunk is left unfinished, and then clears the saved records.
 */
package com.meizu.media.utilslibrary.service;

import android.content.Context;
import android.util.Log;

import com.meizu.media.utilslibrary.DownloadController;
import com.meizu.media.utilslibrary.IoUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.utilslibrary.db.DownloadDatabase;
import com.meizu.media.utilslibrary.download.dao.ThreadDao;
import com.meizu.media.utilslibrary.model.FileInfo;
import com.meizu.media.utilslibrary.model.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTask {
    private FileInfo fileInfo = null;

    /**
     * Record store for chunk ranges, backed by DownloadDatabase.
     */
    private ThreadDao threadInfoDao = null;
    private Context context;
    /**
     * Bytes done across all chunks, seeded with each chunk's saved progress; it is the numerator
     * of the percentage.
     */
    private int completedSize = 0;
    private int threadCount = 1;
    /**
     * Set by the service's STOP action; each chunk loop checks it after every write.
     */
    public boolean cancelled = false;
    /**
     * Shared cached pool, also used by DownloadService for its probe threads.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Filled in start before any chunk runs; onDownloadFinished scans it.
     */
    private List<ChunkThread> threads = null;

    public DownloadTask(Context context,FileInfo fileInfo,int threadCount) {
        this.threadCount = threadCount;
        this.context = context;
        this.fileInfo = fileInfo;
        threadInfoDao = new DownloadDatabase(this.context);
    }

    public void start() {
        // When saved records exist for this URL they are reused as they are, and threadCount is
        // ignored.
        List<ThreadInfo> dbThreadInfo = threadInfoDao.getThreads(fileInfo.getUrl());
        List<ThreadInfo> threadInfos = dbThreadInfo;
        int size = dbThreadInfo.size();
        if (size == 0) {
            int len = fileInfo.getLength();
            // Example: length 10 with 3 threads gives block 3 and ranges [0,2], [3,5], [6,9]; the
            // last range takes the remainder. With length 2 and 3 threads, block is 0 and the
            // first two ranges end at -1.
            int block = len / threadCount;

            //分配线程信息
            for(int i = 0; i < threadCount; i++) {
                int start = i * block;
                int end = (i + 1) * block - 1;
                if (i == (threadCount - 1)) {
                    end = len - 1;
                }
                // New ranges start with zero bytes completed.
                ThreadInfo info = new ThreadInfo(i, fileInfo.getUrl(), start, end, 0);
                // Appends to the list returned by the DAO, since threadInfos is that same list
                // object.
                threadInfos.add(info);
            }
        }

        threads = new ArrayList<ChunkThread>();
        ChunkThread chunkThread;
        Iterator<ThreadInfo> iter = threadInfos.iterator();
        //线程初始化 线程信息线程管理
        while (iter.hasNext()) {
            ThreadInfo threadInfo = iter.next();
            chunkThread = new ChunkThread(threadInfo);
            threads.add(chunkThread);

            // Only new records are inserted, so resumed ranges are not written twice.
            if (!threadInfoDao.existsThread(threadInfo.getUrl(),threadInfo.getThreadId())) {
                threadInfoDao.insertThread(threadInfo);
            }
        }
        // Started only once every chunk is listed, so onDownloadFinished cannot see a partial list.
        for (ChunkThread thread : threads) {
            //开始分配线程下载
            executor.execute(thread);
        }
        // Chunks may already be running when the start is announced.
        DownloadController.getInstance().notifyStart(fileInfo);
    }

    private class ChunkThread extends Thread {
        private ThreadInfo threadInfo = null;
        /**
         * Set only once the whole range is written; onDownloadFinished reads it.
         */
        public boolean finished = false;

        public ChunkThread(ThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }

        public void run() {
            if (DownloadTask.this.fileInfo == null) {
                Log.d("DownLoadTask", "DownloadThread run mFileInfo Null");
            } else {
                HttpURLConnection connection = null;
                RandomAccessFile accessFile = null;
                InputStream inputStream = null;
                File downFile = null;
                try {
                    URL url = new URL(DownloadTask.this.fileInfo.getUrl());
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    // Resume offset. Example: start 300 with 100 bytes saved requests "bytes=400-"
                    // up to endPos.
                    int start = this.threadInfo.getStartPos() + this.threadInfo.getCompleteSize();
                    //设置分块下载的头文件Range，指明分块下载的区间
                    connection.setRequestProperty("Range", "bytes=" + start + "-" + this.threadInfo.getEndPos());
                    if (StringUtils.isEmpty(DownloadTask.this.fileInfo.getUrl())) {
                        Log.d("DownLoadTask", "DownloadThread run url NULL");
                    } else {
                        File downDir = new File(DownloadTask.this.fileInfo.getDownloadPath());
                        downFile = new File(downDir, DownloadTask.this.fileInfo.getFileName());
                        // Thrown so a bad name is reported as a failure through the catch block.
                        if (!isInsideDir(downDir, downFile)) {
                            throw new IOException("Invalid file name: " + DownloadTask.this.fileInfo.getFileName());
                        }
                        accessFile = new RandomAccessFile(downFile, "rwd");
                        // Positions the write at the resume offset, so bytes land where this range
                        // belongs.
                        accessFile.seek(start);
                        // Adds earlier runs' bytes, so the percentage covers the whole file and
                        // not only this session.
                        completedSize += this.threadInfo.getCompleteSize();
                        // Only 206 streams data. A range with nothing left is finished; any other
                        // code, including a 200 from a server ignoring Range, fails the chunk.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                            inputStream = connection.getInputStream();
                            byte[] buf = new byte[8 * 1024];
                            long lastProgressNotifyTime = System.currentTimeMillis();
                            do {
                                int size;
                                // End of stream means the range is fully written.
                                if ((size = inputStream.read(buf)) == -1) {
                                    this.finished = true;
                                    onDownloadFinished(downFile);
                                    return;
                                } else {
                                    accessFile.write(buf, 0, size);
                                    // Updates the shared total and this chunk's own saved count
                                    // together.
                                    completedSize += size;
                                    this.threadInfo.setCompleteSize(this.threadInfo.getCompleteSize() + size);
                                    // Throttles progress reports to at most one per second for
                                    // each chunk.
                                    if (System.currentTimeMillis() - lastProgressNotifyTime > 1000L) {
                                        lastProgressNotifyTime = System.currentTimeMillis();
                                        int progress = 0;
                                        if (completedSize != 0) {
                                            // The long cast keeps the product from overflowing:
                                            // 30,000,000 bytes times 100 exceeds int range; with
                                            // length 60,000,000 the result is 50.
                                            progress = (int) ((long) completedSize * 100 / DownloadTask.this.fileInfo.getLength());
                                        }
                                        DownloadController.getInstance().notifyProgress(progress);
                                    }
                                }
                            } while (!DownloadTask.this.cancelled);
                            // Reached only when the loop exits on cancel; saving completeSize lets
                            // the next start resume from here.
                            threadInfoDao.updateCompleteSize(this.threadInfo.getUrl(), this.threadInfo.getThreadId(), this.threadInfo.getCompleteSize());
                        } else if (start > this.threadInfo.getEndPos()) {
                            this.finished = true;
                            onDownloadFinished(downFile);
                        } else {
                            throw new IOException("Unexpected response code: " + connection.getResponseCode());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure in a chunk, including a rejected file name, goes to the
                    // controller.
                    DownloadController.getInstance().notifyFail(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Closes both streams, ignoring errors, whether the chunk ended normally or by
                    // exception.
                    IoUtils.closeQuietly(inputStream, accessFile);
                }
            }
        }
    }

    /**
     * Same check as in DownloadService: canonical paths plus a trailing separator, so sibling
     * directories with a shared prefix are not accepted.
     */
    private static boolean isInsideDir(File dir, File child) throws IOException {
        String base = dir.getCanonicalPath();
        String path = child.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Each chunk calls this as it finishes; the download is reported complete and its records
     * deleted only if no chunk in threads is still unfinished.
     */
    private synchronized void onDownloadFinished(File downFile) {
        boolean allFinished = true;
        Iterator<ChunkThread> iter = threads.iterator();
        while (iter.hasNext()) {
            if (iter.next().finished == false) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            threadInfoDao.deleteThreads(fileInfo.getUrl());
            DownloadController.getInstance().notifyComplete(fileInfo, downFile.getPath());
        }
    }

    /**
     * Removes the saved chunk records for this URL so a later start splits the file again; it
     * skips the call when the DAO or fileInfo is null.
     */
    public void delete() {
        Log.d("DownLoadTask", "deleThread() mIDownloadThread = " + threadInfoDao + "   mFileInfo = " + fileInfo);
        if (threadInfoDao != null && fileInfo != null) {
            threadInfoDao.deleteThreads(fileInfo.getUrl());
        }
    }


}
