/*
 * Keeps one MediaRecorder per service instance: the first start command creates it, and later
 * commands are ignored while it exists. onDestroy stops and releases the recorder, so the
 * recording ends when the service is stopped. A failure to create the folder or to set up the
 * recorder stops the service.
 */
package com.telderix.display.widget;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;

/**
 * Records the current call while it runs: started by the in-call dialer with the caller's number
 * (extra "phone_number_key"), it writes call_record/NUMBER_TIME.m4a in the app's files and stops
 * when the dialer stops it.
 */
public class CallRecorderService extends Service {
    private MediaRecorder recorder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start records; further starts while recording leave the current file
        // alone.
        if (recorder == null) {
            String number = intent != null ? intent.getStringExtra("phone_number_key") : null;
            startRecording(TextUtils.isEmpty(number) ? "unknown" : number);
        }
        // Not sticky, so the system does not restart the service with a null intent after killing
        // it.
        return START_NOT_STICKY;
    }

    private void startRecording(String number) {
        File dir = new File(getFilesDir(), "call_record");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            stopSelf();
            return;
        }
        // Everything but digits and plus is stripped, so "+1 (555) 010" becomes "+1555010". The
        // "unknown" fallback becomes empty, which leaves a name like "_<millis>.m4a".
        File file = new File(dir, number.replaceAll("[^0-9+]", "") + "_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
            // The field is set only after start succeeds, so onDestroy never stops a recorder that
            // did not start.
            recorder = r;
        } catch (Exception e) {
            r.release();
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured; release must
                // still run afterwards.
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
