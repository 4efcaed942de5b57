/*
 * Shows a full-screen popup that records microphone audio to one file in the app's external files
 * directory, plays it back, and hands that file's path to a listener. The Start button begins a
 * MediaRecorder session and runs two timers in parallel: a background thread stops the recorder
 * after maxSeconds, while timerTask on the main-thread Handler counts seconds on screen and
 * re-enables the buttons once the limit is passed. The recording and playing flags keep recording,
 * playback and finishing from overlapping. A single static instance is tracked so that repeated
 * calls to show4 with the same context reuse it.
 */
package com.brinetec.android.plugin.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.util.DeviceHelper;
import com.brinetec.android.plugin.util.ResourceHelper;

import java.io.File;
import java.io.IOException;

@SuppressLint("ViewConstructor")
public class AudioRecordPopup extends PopupWindow {
	/**
	 * Holds the popup that is showing. dismiss clears it, and show4 drops it when the context
	 * differs.
	 */
	private static AudioRecordPopup currPw;
	private RecordResultListener listener;

	private AudioRecordPopup(View contentView, int width, int height,
			boolean focusable, Context context, int seconds) {
		super(contentView, width, height, focusable);

		this.context = context;
		this.rootView = contentView;
		this.maxSeconds = seconds;
		
		initViews();
	}

	/**
	 * If a popup already exists for the same context, it is returned and maxSeconds and the
	 * listener are ignored.
	 */
	public static AudioRecordPopup show4(Context context, View parent, int maxSeconds, RecordResultListener listener) {
		View mRootView = ResourceHelper.inflateLayout(context, "brinetec_plugin_record");
		// A popup tracked for another context is only forgotten here, not dismissed, so that a
		// fresh one is built for the new context.
		if (currPw != null && currPw.context != context) {
			currPw = null;
		}
		if (currPw == null) {
			currPw = new AudioRecordPopup(mRootView,
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT, false, context, maxSeconds);
			currPw.setBackgroundDrawable(new BitmapDrawable());
			currPw.update();
			currPw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// The listener is set only on a newly built popup, which is why a reused one keeps its
			// first listener.
			currPw.setListener(listener);
		}
		
		return currPw;
	}

	/**
	 * Relies on the constructor having set context and rootView first, because findViewByName
	 * resolves ids through both.
	 */
	private void initViews() {
		handler = new Handler();
		timeView = (TextView) findViewByName("time");
		btnStart = (Button) findViewByName("btnStart");
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four buttons are disabled only when startRecording returns 0. On any error
				// code the click does nothing visible.
				if (startRecording(maxSeconds) == 0) {
					btnFinish.setEnabled(false);
					btnPlay.setEnabled(false);
					btnStart.setEnabled(false);
					btnCancel.setEnabled(false);
					
					timeView.setVisibility(View.VISIBLE);
					// post runs timerTask at once, so the counter shows 1 immediately and then
					// advances once a second.
					handler.post(timerTask);
				}
			}
		});
		
		btnPlay = (Button) findViewByName("btnPlay");
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPlaying();
			}
		});
		btnPlay.setEnabled(false);
		
		btnFinish = (Button) findViewByName("btnFinish");
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing is ignored while a recording or playback is in progress. Otherwise the
				// listener gets the same file path that the recorder wrote to.
				if (!recording && !playing) {
					if (listener != null)
						listener.onResult(getFilePath());
					dismiss();
				}
			}
		});
		btnFinish.setEnabled(false);
		
		btnCancel = (Button) findViewByName("btnCancel");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void dismiss() {
		// The pending tick is removed before the handler reference is dropped. Playback is
		// stopped, and currPw is cleared so that the next show4 call builds a new popup.
		handler.removeCallbacks(timerTask);
		handler = null;
		stopPlaying();
		
		currPw = null;
		super.dismiss();
	}

	/**
	 * 启动录音
	 * @return 0 表示成功，其他值为错误码
	 */
	private int startRecording(final int recordTime) {
		// Return codes are 1 when no storage is available, 2 while playing, 3 while already
		// recording, and 4 when preparing the recorder throws IOException.
		if (!DeviceHelper.isStorageAvailable())
			return 1;
		
		if (playing)
			return 2;
		if (recording)
			return 3;
		
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// Each recording overwrites the previous one at the same path.
			recorder.setOutputFile(getFilePath());
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.prepare();
			recorder.start();
			// stops the recording once the time limit has passed
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The limit is applied in whole seconds: with maxSeconds 5 the thread
						// sleeps 5000 ms and then calls stopRecording.
						Thread.sleep(recordTime * 1000);
						stopRecording();
					} catch (InterruptedException e) {}
				}
			}).start();
			// The flag is set only after start has succeeded and the stop thread has been
			// launched.
			recording = true;
			return 0;
		} catch (IOException e) {
			// On failure the half-built recorder is released and the flag reset, so that a later
			// attempt starts clean.
			recorder.release();
			recorder = null;
			recording = false;
			return 4;
		}
	}
	
	/**
	 * 停止录音
	 * @return 0 表示成功，1 表示失败
	 */
	public int stopRecording() {
		try {
			// Nothing happens when not recording. If stop or release throws, 1 is returned and the
			// flags stay as they were.
			if (recording) {
				recorder.stop();
				recorder.release();
				recorder = null;
				recording = false;
			}
		} catch (Exception e) {
			return 1;
		}
		return 0;
	}

	/**
	 * 启动播放
	 * @return 0 表示成功，其他值为错误码
	 */
	public int startPlaying() {
		// Return codes are 1 while recording, 2 while already playing, and 3 when the file cannot
		// be opened or prepared.
		if (recording)
			return 1;
		if (playing)
			return 2;
		
		try {
			player = new MediaPlayer();
			player.setDataSource(getFilePath());
			player.prepare();
			player.start();
			// When playback ends on its own, the player is released and playing is cleared, which
			// allows Finish and another Play.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					player = null;
					playing = false;
				}
			});
			playing = true;
			return 0;
		} catch (IOException e) {
			// Only IOException is caught here.
			playing = false;
			return 3;
		}
	}
	
	/**
	 * 停止播放
	 * @return 0 表示成功，1 表示失败
	 */
	public int stopPlaying() {
		try {
			if (playing) {
				// The player is released directly, without first calling stop.
				player.release();
				player = null;
				playing = false;
			}
		} catch (Exception e) {
			return 1;
		}
		return 0;
	}
	
	private String getFilePath() {
		// The path depends only on the context's external files directory and FILE_NAME.
		return new File(context.getExternalFilesDir(null), FILE_NAME).getAbsolutePath();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findViewByName(String name) {
		return (T) ResourceHelper.findView(rootView, context, name);
	}

	public void setListener(RecordResultListener listener) {
		this.listener = listener;
	}

	public interface RecordResultListener {
		void onResult(String fileName);
	}

	private Context context;
	private View rootView;
	/**
	 * The same file in the app's external files directory is used by the recorder, the player and the result listener.
	 */
	private static final String FILE_NAME = "brinetecRecord.mp3";
	private MediaRecorder recorder;
	private MediaPlayer player;
	/**
	 * Read by the button handlers to block overlapping actions. Only startRecording and
	 * stopRecording change it.
	 */
	public boolean recording;
	/**
	 * Set by startPlaying and cleared by stopPlaying or by the completion callback.
	 */
	public boolean playing;
	/**
	 * The default of 5 is always replaced by the constructor argument.
	 */
	private int maxSeconds = 5;
	
	private Handler handler;
	/**
	 * Counts timer ticks for the current recording and is reset to 0 when the limit is passed.
	 */
	private int seconds;
	private TextView timeView;
	private Button btnStart;
	private Button btnPlay;
	private Button btnFinish;
	private Button btnCancel;
	
	/**
	 * Runs on the main-thread handler, so it may touch the views. It keeps itself alive by
	 * re-posting until seconds exceeds maxSeconds.
	 */
	private Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			seconds++;
			timeView.setText(seconds + "秒");
			// The next tick is scheduled before the limit check. When the limit is passed, the
			// removeCallbacks call below cancels it again.
			handler.postDelayed(timerTask, 1000);
			
			// With maxSeconds 5 the ticks run at 0 to 5 s with seconds going 1 to 6. At 6 the
			// timer hides, the toast reports 6 - 1 = 5 seconds, and all buttons are re-enabled.
			if (seconds > maxSeconds) {
				timeView.setVisibility(View.GONE);
				
				handler.removeCallbacks(timerTask);
				
				String text = "您录制了 "+(seconds-1)+" 秒钟的音频";
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				seconds = 0;
				btnFinish.setEnabled(true);
				btnPlay.setEnabled(true);
				btnStart.setEnabled(true);
				btnCancel.setEnabled(true);
			}
		}
	};
	
}
