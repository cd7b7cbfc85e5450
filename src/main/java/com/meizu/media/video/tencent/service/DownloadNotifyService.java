/*
 * Runs as an Android service that posts and refreshes one download-status notification. Each start
 * command carries counts of processed, paused, succeeded and failed tasks plus an icon index.
 * handleIntent stores the succeeded count and the downloaded file name in fields, then passes the
 * counts to the inner updater. The updater picks the title, text and progress from either the lone
 * task, the task now downloading, or the summed counts, and posts the result under a single id.
 * The service enters the foreground once unfinished work remains, and leaves it once succeeded
 * plus paused covers the total, keeping the notification shown.
 */
package com.meizu.media.video.tencent.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meizu.common.res.R;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.player.util.SizeFormatter;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.util.TimeUtil;
import com.meizu.media.video.tencent.download.Download;
import com.meizu.media.video.tencent.download.DownloadManager;
import com.tencent.qqlive.player.meizu.TencentApplication;

import java.util.List;

public class DownloadNotifyService extends Service{
	/**
	 * Returned from onBind so clients in the same process can call the service's methods directly,
	 * such as isAutoCancel and detachForeground.
	 */
	public class LocalBinder extends Binder {
    	 public DownloadNotifyService getService() {
             return DownloadNotifyService.this;
         }
     }
	/**
	 * Reset to true at the start of every update and cleared only on paths that show ongoing or
	 * waiting work, so it reflects whether the last posted notification is dismissed when tapped.
	 */
	private boolean autoCancel=true;
	/**
	 * Ensures the channel is created and startForeground is called once per foreground period;
	 * onDestroy and detachForeground clear it again.
	 */
	private boolean foregroundStarted=false;
	/**
	 * Position in the download list of the last task found in state 2, kept between updates so
	 * findDownloadingTaskIndex can check it before scanning; -1 and -2 are its not-found results.
	 */
	private int taskIndex=-1;
	private final static String TAG = "DownloadNotifyService";
	NotificationUpdater mNotificationUpdater;
	private String mDownloadedFile;
	/**
	 * Read from each intent's succeed extra, and used by the updater instead of its succeed
	 * argument for the total and the finished summary.
	 */
	private int mSucceedCount;
	private LocalBinder mBinder=null;
	
    public DownloadNotifyService() {
    	mNotificationUpdater = new NotificationUpdater();
    	mBinder = new LocalBinder();
	}
    
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if(intent != null){
        	handleIntent(intent);
        }
        // Null intents are skipped, and START_NOT_STICKY keeps the system from recreating the
        // service just to deliver a null intent after it is killed.
        return START_NOT_STICKY;
    }

    public boolean isAutoCancel(){
    	return autoCancel;
    }
    private void handleIntent(Intent intent) {
    	// Missing extras fall back to null or 0; a null file name makes a one-task update with an
    	// empty list stop the service.
    	mDownloadedFile = intent.getStringExtra("downloadedFile");
    	int processed = intent.getIntExtra("processed", 0);
        int paused = intent.getIntExtra("paused", 0);
        mSucceedCount = intent.getIntExtra("succeed", 0);
        int failed = intent.getIntExtra("failed", 0);
        int iconIndex = intent.getIntExtra("iconIndex", 0);
        mNotificationUpdater.updateNotification(processed, paused,mSucceedCount,failed,iconIndex);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Passing true removes the notification as well, unlike detachForeground.
        stopForeground(true);
        foregroundStarted = false;
    }
    /**
     * Leaves the foreground state but keeps the notification shown.
     */
    public void detachForeground(){
		 stopForeground(false);
		 foregroundStarted = false;
    }
	private Context getAppContext(){
		return TencentApplication.getContext();
	}
    private class NotificationUpdater {
        /**
         * Chosen by the intent's iconIndex; an index outside 0 to 3 falls back to the downloaded
         * icon.
         */
        private final int[] statusIcons = new int[]{
        		R.drawable.mz_stat_sys_downloaded,
        		R.drawable.mz_stat_sys_download_error,
        		R.drawable.mz_stat_sys_downloading_pause,
        		R.drawable.mz_stat_sys_downloading
        };
        private final int[] progressDrawables = new int[] {
        };
        /**
         * Stays -1 until the first update with work. It becomes 1 when the builder holds a Flyme
         * builder field, which turns on circle progress and swaps the small icon on each update.
         * It becomes 0 otherwise, and the icon is then passed to setProgressBarDrawable by
         * reflection.
         */
        private int progressMode = -1;

        public void updateNotification(int processed, int paused,int succeed, int failed, int iconIndex) {
        	String appName = getString(com.meizu.gslb.R.string.app_name);
            String title = "";
            String content = "";
        	// Counts tasks that already succeeded plus those still in the download list; when this
        	// is 0 nothing is built or posted.
        	int total = mSucceedCount + Download.getInstance().getDownloadCount();
			autoCancel = true;
			Intent contentIntent =  new Intent("notification_click_receiver_action");
			
			Intent deleteIntent =  new Intent("notification_delete_receiver_action");
			Bitmap bm = BitmapFactory.decodeResource(getAppContext().getResources(),
					com.tencent.qqlive.player.meizu.R.drawable.video_launcher);
            Notification.Builder builder = new Notification.Builder(getAppContext());
			// The same channel id is registered below, but only when the service first goes
			// foreground.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
				builder.setChannelId("video_channel_cached");
			builder.setWhen(0);
			// Taps and dismissals go out as broadcasts with these actions; FLAG_UPDATE_CURRENT
			// reuses one PendingIntent per action across updates.
			builder.setContentIntent(PendingIntent.getBroadcast(getAppContext(), 0,contentIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			builder.setDeleteIntent(PendingIntent.getBroadcast(getAppContext(),0,deleteIntent,PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setSmallIcon(R.drawable.mz_stat_sys_downloaded);
			builder.setLargeIcon(bm);
            Log.i(TAG,"updateDownloadNotification : total :"+total + " succeed:"+succeed+" paused:"+paused+" processed:"+processed);
			if (total > 0) {
            	int iconResId = R.drawable.mz_stat_sys_downloaded;
                if (iconIndex >= 0 && iconIndex < statusIcons.length) {
                	iconResId = statusIcons[iconIndex];
                }
				// Detect once whether the Flyme notification builder is available
				if (progressMode < 0) {
					Object obj = ReflectInnerHelper.getField(builder, "mFlymeNotificationBuilder");
					if (obj != null) {
						ReflectInnerHelper.invokeMethod(obj.getClass(), obj, "setCircleProgressBar", new Class[] {boolean.class}, new Object[] {true});
						progressMode = 1;
					} else {
						progressMode = 0;
					}
				}
				if (progressMode > 0) {
					builder.setSmallIcon(iconResId);
				}
				if (progressMode == 0){	
					ReflectInnerHelper.invokeMethod(builder.getClass(), builder, "setProgressBarDrawable",
                            new Class[]{int.class}, new Object[]{iconResId});
				}
				builder.setOngoing(false);
				try {
					// With exactly one task it is described alone; any larger total goes to the
					// multi-task branch below.
					if (total == 1) {
						List<DownloadTask> tasks = Download.getInstance().getDownloadList();
						
	    				if (null != tasks && tasks.size() > 0) {
	    					DownloadTask task = tasks.get(0);
	    					Log.d(TAG, "video mMmsid = "+tasks.get(0).mmsid);
	    					title = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.downloading_notif_title) + "   " + task.title;
	    					DownloadTask currentTask = DownloadManager.getInstance().getCurrentTask();
	    					// state 2: downloading
	    					if (task.state == 2) {
	    						// With no current task, nothing is posted for this update.
	    						if(null==currentTask){
	    							Log.d(TAG, "video task1 null ");
	    							return;
	    						}
	    						autoCancel = false;
	    						builder.setOngoing(true);
								content = SizeFormatter.formatSize(currentTask.fileSize) + "   ";
	    						// The text is the file size, then a speed formatted from
	    						// retryCount, then the remaining time only when retryCount is
	    						// positive, so formatRemainingTime never divides by zero.
	    						content += SizeFormatter.formatSpeed(currentTask.retryCount);
								if (currentTask.retryCount > 0) {
									String duration = formatRemainingTime(currentTask);
									content += "   " + duration;
								}
							} else if (task.state == 5) {
								// state 5: succeeded
								content = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.succeed_content);
								DownloadManager.getInstance().unregisterAccountListener();
	    					} else if (task.state == 4) {
								// state 4: failed
								content = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.failed_content);
								DownloadManager.getInstance().unregisterAccountListener();
							} else if (task.state == 3) {
								// state 3: paused
								content = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.paused_content);
								DownloadManager.getInstance().unregisterAccountListener();
	    					} else {
								// any other state: stop the service
								DownloadManager.getInstance().unregisterAccountListener();
								stopSelf();
	    						return;
	    					}
							int totalSize, downloadSize;
							// For a finished task, or when either size is still 0, progress is set
							// to 0 of 0, which removes the progress bar; otherwise the long sizes
							// are cast to int.
							if (task.state != 5 &&
									currentTask.downloadedSize != 0 && currentTask.fileSize !=0) {
	    						totalSize = (int)currentTask.fileSize;
	    						downloadSize = (int)currentTask.downloadedSize;
                            } else {
	    						totalSize = 0;
	    						downloadSize = 0;
                            }
                            builder.setProgress(totalSize, downloadSize, false);
	    				} else {
	    					// The list is empty although total is 1, so the one counted task is
	    					// the succeeded one named by the intent's downloadedFile.
	    					if (null == mDownloadedFile) {
								DownloadManager.getInstance().unregisterAccountListener();
	    						stopSelf();
	    						return;
	    					}
	    					title = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.downloading_notif_title) + "   " + mDownloadedFile;
	    					content = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.succeed_content);
		    				builder.setProgress(0, 0, false);
	    				}
	    	    	} else {
	    	    		// Storing the result in taskIndex lets the next update check the same
	    	    		// position first.
	    	    		taskIndex = findDownloadingTaskIndex();
	    	    		if (taskIndex >= 0) {
	    					DownloadTask task = DownloadManager.getInstance().getCurrentTask();
	    					if(task==null){
	    						return;
	    					}
	    					autoCancel = false;
							builder.setOngoing(true);
	    					// The number shown is the position after the processed and succeeded
	    					// tasks, capped at total; for example processed 1, succeed 2, total 5
	    					// gives 4/5, and processed 3, succeed 2 gives 5/5.
	    					title = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.downloading_notif_title) + "   " + Math.min((processed + succeed + 1), total) + "/" + total;
							Log.d(TAG, "video more task = " + task);
							content = SizeFormatter.formatSize(task.fileSize) + "   ";
							content += SizeFormatter.formatSpeed(task.retryCount);
							if (task.retryCount > 0) {
								String duration = formatRemainingTime(task);
								content += "   " + duration;
							}
							int totalSize, downloadSize;
							if (task.downloadedSize != 0 && task.fileSize !=0) {
	    						totalSize = (int)task.fileSize;
	    						downloadSize = (int)task.downloadedSize;
							} else {
	    						totalSize = 0;
	    						downloadSize = 0;
							}
                            builder.setProgress(totalSize, downloadSize, false);
	    				} else {
	    					Log.i(TAG, "processed: "+processed+"succeed:"+succeed + "  total:" + total);
	    					// No task is downloading. If fewer than total are finished, a waiting
	    					// line shows the next position; otherwise each nonzero count of
	    					// succeeded, paused and failed tasks is listed.
	    					int finish = processed + succeed;
	    					if (finish < total) {
		    					autoCancel = false;
								title = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.downloading_notif_title) + "   " + Math.min((finish + 1), total) + "/" + total;
            					content = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.wait_content);
            				} else {
            					title = getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.downloading_notif_title) + "   " + total + "/" + total;

		    					content = "";
		    					if (mSucceedCount > 0 ) {
		    						content += getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.succeed_content) + mSucceedCount + "   ";
		    					}
		    					if (paused > 0) {
		    						content += getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.paused_content) + paused + "   ";
		    					}
		    					if (failed > 0) {
		    						content += getAppContext().getString(com.tencent.qqlive.player.meizu.R.string.failed_content) + failed;
		    					}
		    					if (mSucceedCount > 0 || paused > 0 || failed > 0) {
		    						DownloadManager.getInstance().unregisterAccountListener();
		    					}
            				}
            				builder.setProgress(0, 0, false);
	    				}
	    	    	}
				} catch (Exception e){
					// An exception while reading tasks keeps whatever title and text were set so
					// far, and the notification is still posted.
					e.printStackTrace();
				}
				builder.setAutoCancel(autoCancel);
				builder.setContentText(content);
				builder.setContentTitle(title);
				
	    		// Foreground is needed while some tasks are neither succeeded nor paused; for
	    		// example total 3 with succeed 2 and paused 1 gives false, so a foreground service
	    		// is detached after this post.
	    		boolean needForeground = total > (succeed + paused);
				if (!foregroundStarted && needForeground) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
						// Created only on O and later, with sound turned off.
						NotificationChannel notificationChannel = new NotificationChannel("video_channel_cached", appName, NotificationManager.IMPORTANCE_HIGH);
						notificationChannel.setSound(null, null);
						NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.createNotificationChannel(notificationChannel);
					}
					// Uses the same id as notify below, so both calls update one notification.
					startForeground(100, builder.build());
	    			foregroundStarted = true;
				}
				NotificationManager mNotificationManager =(NotificationManager)getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notif = builder.build();
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					// On N and later the key is read by reflection from Notification, and the app
					// name is stored under it in the extras.
					String EXTRA_SUBSTITUTE_APP_NAME = (String)ReflectInnerHelper.getStaticField("android.app.Notification", "EXTRA_SUBSTITUTE_APP_NAME");
					notif.extras.putString(EXTRA_SUBSTITUTE_APP_NAME, getAppContext().getString(com.meizu.gslb.R.string.app_name));
				}
				mNotificationManager.notify(100,notif);
				// Leaving the foreground only after notify keeps the updated notification on
				// screen.
				if (foregroundStarted && !needForeground) {
					detachForeground();
            	}
			}
    	}

		/**
		 * Returns the index of the downloading task, -1 if a task is in state 0 or 1, otherwise -2.
		 */
		private int findDownloadingTaskIndex() {
			// Example: states [3, 1, 2] set -1 at index 1 and then return 2; [1, 3] returns -1; an
			// empty or null list returns -2. A state 0 or 1 after the first state 2 is never seen,
			// because the loop breaks.
			int index = -2;
			List<DownloadTask> tasks=Download.getInstance().getDownloadList();
			if (tasks != null && tasks.size() > 0) {
				if (taskIndex >= 0 && taskIndex < tasks.size() &&
						tasks.get(taskIndex).state == 2) {
					index = taskIndex;
				} else {
					for (int i=0;i<tasks.size();i++) {
						if (tasks.get(i).state == 2) {
							index = i;
							break;
						}
						if(tasks.get(i).state == 1 || tasks.get(i).state == 0)
							index = -1;
					}
				}
			}
			return index;
		}

		/**
		 * Divides the bytes still left by retryCount and passes the quotient as a string to
		 * TimeUtil.formatDuration; callers check that retryCount is positive first. For example,
		 * fileSize 1000, downloadedSize 400 and retryCount 100 pass "6".
		 */
		public String formatRemainingTime(DownloadTask task) {
 			return TimeUtil.formatDuration("" + Math.abs(task.fileSize - task.downloadedSize) / task.retryCount);
		}
    }
}
