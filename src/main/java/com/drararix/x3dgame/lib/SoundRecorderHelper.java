/*
 * Records microphone audio into files under a caller-given directory, reports the input level and
 * each finished recording to the Unity object GameMain, and plays recordings back. init must first
 * store the hosting X3DGameActivity. startRecord sets up the recorder on the UI thread and starts
 * a polling loop that turns amplitude into a level from 0 to 7. stopRecord releases the recorder,
 * which ends that loop, and reports the file name with its length in seconds. The recorder,
 * player, file name and timestamps are static and shared, so only one recording and one playback
 * exist at a time.
 */
package com.drararix.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.drararix.x3dgame.X3DGameActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class SoundRecorderHelper
{
    private static final String TAG = SoundRecorderHelper.class.getName();

    private static Context sContext = null;

    private static String sTempFilePath = null;

    private static String sTempFileName = null;

    private static MediaRecorder mrRecorder = null;
    /**
     * Set on the UI thread in startRecord and nulled when recording stops or setup fails;
     * updateMicStatus keeps polling only while it is set.
     */
    private static MediaRecorder mRecorder = null;
    private static MediaPlayer mPlayer = null;

    private static String mCurPath = "";
    private static int mLastStartSecond = 0;
    private static int mLastStopSecond = 0;

    /**
     * Starts at 0 in each process, so record_android_0.amr is reused and overwritten after a
     * restart.
     */
    private static int mRandomCount = 0;

    private final static int mMicNum = 8; // 音量等级数量

    /**
     * Created during class initialization, so it posts to the looper of the thread that first uses
     * the class.
     */
    private final static Handler mHandler = new Handler();

    private static Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    private static int BASE = 600;
    private static int SPACE = 200;// 间隔取样时间
    /**
     * Last level sent to Unity. It is not reset between recordings, so a new recording at the same
     * level sends nothing until the level changes.
     */
    private static int pre_db = 0;

    private static File soundFile;

    public static void init(Context context) {
        sContext = context;
        mCurPath = "";
    }

    /**
     * When RECORD_AUDIO is missing, asks for it with request code 1103 and returns false, so the
     * caller must try again once it is granted. A true result only means setup was queued on the
     * UI thread; a failure there is printed, the recorder is released and Unity hears nothing.
     */
    public static boolean startRecord(final String path) // 开始录制
    {
        int permission = PackageManager.PERMISSION_DENIED;

        if (ActivityCompat.checkSelfPermission(sContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            Log.d("Record","有权限...");
            permission = PackageManager.PERMISSION_GRANTED;
        } else {
            Log.d("Record","没有有权限...");
            ActivityCompat.requestPermissions((Activity)sContext, new String[]{Manifest.permission.RECORD_AUDIO}, 1103);
            return false;
        }

        if (permission == PackageManager.PERMISSION_GRANTED) {
            ((Activity)sContext).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    try {
                        mRecorder = new MediaRecorder();
                        // The first call gives record_android_0.amr and the next
                        // record_android_1.amr.
                        mCurPath = String.format("record_android_%s.amr", mRandomCount++);
                        File dir = new File(path + File.separator + "record" + File.separator + "local");
                        // If the directory cannot be created, recording is skipped, the recorder is
                        // released and Unity gets no message.
                        if (!dir.exists() && !dir.mkdirs())
                            throw new IOException("cannot create " + dir);
                        soundFile = new File(path + File.separator + "record" + File.separator + "local" + File.separator + mCurPath);

                        //设置录制声音来源（麦克风）
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        //设置输出格式
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        //设置声音编码格式
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        //设置输出源文件位置
                        mRecorder.setOutputFile(soundFile.getAbsolutePath());

                        //准备录制
                        mRecorder.prepare();
                        //开始录制
                        mRecorder.start();

                        //更新Mic状态
                        mLastStartSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                        updateMicStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mRecorder != null) {
                            mRecorder.release();
                            mRecorder = null;
                        }
                    }
                }
            });
        }
        return true;
    }

    /**
     * stop sits in try/finally so the recorder is always released and nulled, which also ends the
     * level loop; if stop throws, the exception skips the Unity message.
     */
    public static void stopRecord() // 停止录制
    {
        ((X3DGameActivity)sContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    if (mRecorder != null)
                    {
                        try {
                            //停止录制
                            mRecorder.stop();
                        } finally {
                            //释放资源
                            mRecorder.release();
                            mRecorder = null;
                        }

                      // Uses whole-second timestamps, so a start at 100900 ms and a stop at 101100
                      // ms report 1 although 0.2 s passed. The message is name@seconds, for
                      // example record_android_0.amr@5.
                      mLastStopSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                      UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_OnRecordFinish", mCurPath + "@" + (mLastStopSecond - mLastStartSecond));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取录音时间，单位为秒
     */
    public static int getRecordSecond() {
        // Between a new start and its stop, this combines the new start with the previous stop, so
        // the value can be negative.
        return (mLastStopSecond - mLastStartSecond);
    }

    private static void updateMicStatus() {
        if (mRecorder != null) {
            try {
                // getMaxAmplitude gives the peak since its previous call. For example 6000/600 =
                // 10, 20*log10(10) = 20 and 20/4 = 5. A peak of 32767 gives ratio 54, about 34.6,
                // cast to 34 and divided to 8, then clamped to 7; a ratio of 0 or 1 stays 0.
                int ratio = mRecorder.getMaxAmplitude() / BASE;
                int db = 0;// 分贝

                if (ratio > 1)
                    db = (int) (20 * Math.log10(ratio)) / 4;

                if (db < 0)
                  db = 0;
                else if (db >= mMicNum)
                  db = mMicNum - 1;
                if (pre_db != db) {

                    pre_db = db;

                    // 向Unity发送音量改变事件
                    UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_VolumeChanged", String.valueOf(db));
                }
                // Rescheduled only when nothing throws, so any exception ends the loop until the
                // next startRecord.
                mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static native void nativeOnRecordFinish(boolean isSend, String Path, int Time); // 录制完成的回调

    /**
     * Releases any earlier player first, so a new call cuts off the previous playback. The file is
     * path/recordName, and prepare blocks the UI thread until it returns.
     */
    public static void playRecord(final String recordName, final String path) // 播放音频文件
    {
        ((X3DGameActivity)sContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    if (mPlayer != null)
                        mPlayer.release();
                    mPlayer = new MediaPlayer();
                    String strFullPath = path + File.separator + recordName;
                    mPlayer.setDataSource(strFullPath);
                    mPlayer.prepare();
                    mPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops playback without releasing the player, which the next playRecord releases. If nothing
     * has been played yet, mPlayer is null and the resulting exception is only printed.
     */
    public static void endRecord() // 结束播放录制的声音文件
    {
        ((X3DGameActivity)sContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    if (mPlayer.isPlaying())
                        mPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
