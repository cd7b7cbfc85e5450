/*
 * Records microphone audio through MediaRecorder into a file descriptor or path, and can poll the
 * peak amplitude on a Timer to report volume to an observer. The three-argument startRecord builds
 * and prepares the recorder on first use. With directlyStart false it only prepares, so a later
 * call with directlyStart true starts that same recorder and ignores the new params. isRecording
 * and isPrepared track this state. stopRecord cancels polling, releases the recorder and clears
 * both flags, so the next startRecord builds a fresh recorder.
 */
package com.tencent.ads.utility;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.tencent.ads.common.patch.Hack;

import java.io.FileDescriptor;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频录制器
 * 
 */
public class AdAudioRecorder {
	
	/**
	 * 用于音频音量变化更新的回调函数
	 */
	public interface AudioVolumeObserver{
		/**
		 * Receives the value of getMaxAmplitude, called on the Timer's background thread rather
		 * than the caller's thread.
		 */
		public void audioVolumeUpdate(int amplitude);
	}
	
	/**
	 * 录音参数设置
	 */
	public static class RecordParam{
		public FileDescriptor outputFile;
		public String recordPath;
		/**
		 * Any value of zero or below leaves the encoder's default sampling rate, since the rate is
		 * only set when positive.
		 */
		public int samples = -1;
		public int format = MediaRecorder.OutputFormat.AAC_ADTS;
		public int encoer = MediaRecorder.AudioEncoder.AAC;
		/**
		 * Milliseconds between amplitude polls; copied into the recorder when it is prepared.
		 */
		public int freq = 150;
	}

	private MediaRecorder recorder = null;
	// 是否已经开始录音
	private boolean isRecording = false;
	// 是否已经准备好
	private boolean isPrepared = false;
	private Timer timer;
	/**
	 * Polling interval used at start; it holds the freq of the call that prepared the recorder, so
	 * a prepare-then-start pair uses the first call's value.
	 */
	private int freq = 100;
	
	public AdAudioRecorder(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 开始录音并监听输出音量变化的回调
	 * @param recordPath
	 * @param volumeObserver
	 * @throws Exception
	 */
	public void startRecord(String recordPath, AudioVolumeObserver volumeObserver) throws Exception {
		RecordParam recordParam = new RecordParam();
		recordParam.recordPath = recordPath;
		// Passes true, so the recorder is prepared and started in one call.
		startRecord(recordParam, volumeObserver, true);
	}
	
	/**
	 * 录音准备只需要准备一次就可以用
	 * 
	 * @throws Exception
	 */
	public synchronized void startRecord(RecordParam recordParam, AudioVolumeObserver volumeObserver, boolean directlyStart) throws Exception {
		SLog.d(getClass().getName(), "start record:" + "directlyStart[" + directlyStart + "]" + "isPrepared[" + isPrepared + "]");
		if (isRecording) {
			throw new Exception("recorder is already started");
		}
		// Allowed sequences are one call with true, or a call with false followed by one with
		// true; two prepare-only calls throw. If prepare() threw earlier, recorder stays non-null
		// with isPrepared false, so a direct start is refused until stopRecord clears it.
		if (directlyStart && recorder != null && !isPrepared) {
			throw new Exception("recorder is not prepared");
		} else if (!directlyStart && isPrepared) {
			throw new Exception("recorder is already prepared");
		}
		if (recorder == null) {
			// Either outputFile or a non-empty recordPath is required; outputFile wins when both
			// are set.
			if (recordParam == null || (recordParam.outputFile == null && TextUtils.isEmpty(recordParam.recordPath))) {
				throw new Exception("record param is null");
			}
			SLog.d(getClass().getName(), "start record:1");
			recorder = new MediaRecorder();
			// MediaRecorder requires the source before the output format, and the format before
			// the encoder.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(recordParam.format);
			recorder.setAudioEncoder(recordParam.encoer);
			if (recordParam.samples > 0) {
				recorder.setAudioSamplingRate(recordParam.samples);
			}
			if (recordParam.outputFile != null) {
				recorder.setOutputFile(recordParam.outputFile);
			} else {
				recorder.setOutputFile(recordParam.recordPath);
			}
			
			freq = recordParam.freq;
			SLog.d(getClass().getName(), "start record:2");
			recorder.prepare();
			SLog.d(getClass().getName(), "start record:3");
			isPrepared = true;
		}
		if(directlyStart){
			recorder.start();
			SLog.d(getClass().getName(), "start record:4");
			isRecording = true;
			if (volumeObserver != null) {
				startVolumeObserver(volumeObserver, freq);
			}
		}
		SLog.d(getClass().getName(), "start record done");
	}
	
	public boolean isPrepared() {
		return isPrepared;
	}

	public boolean isRecording() {
		return isRecording;
	}
	
	public synchronized void stopRecord() {
		isRecording = false;
		// Cancels polling before the recorder is released, so the timer task stops reading
		// amplitude from it.
		stoptVolumeObserver();
		if (recorder != null) {
			try {
				// stop() throws if the recorder was only prepared and never started; the error is
				// logged and reset/release still run in finally.
				recorder.stop();
				SLog.d(getClass().getName(), "stop record");
			} catch (Exception e) {
				SLog.e(getClass().getName(), e);
			} finally {
				recorder.reset();
				recorder.release();
			}
		}
		recorder = null;
		isPrepared = false;
	}
	
	/**
	 * 音量变化监听程序
	 * @param volumeObserver
	 * @param freq 音量变化的频率
	 */
	public void startVolumeObserver(final AudioVolumeObserver volumeObserver, long freq) {
		// Each call creates a new Timer: the first poll comes after 50 ms, then one every freq ms.
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				int amplitude = recorder.getMaxAmplitude();
				volumeObserver.audioVolumeUpdate(amplitude);
			}
		};
		timer.schedule(timerTask, 50, //延迟
				freq
				);
	}
	
	
	/**
	 * 停止监听音量变化
	 */
	public void stoptVolumeObserver() {
		if (timer != null) {
			timer.cancel();
		}
	};
	
}
