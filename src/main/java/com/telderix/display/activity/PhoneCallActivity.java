/*
 * Builds its layout in code: a FrameLayout with a generated id. The layout holds the looping muted
 * video when the chosen file exists, with the dialer fragment added on top. onCreate subscribes to
 * CallManager's state subject and finishes the activity on a disconnected state. onDestroy
 * disposes that subscription and detaches the video, so both end with the activity.
 */
package com.telderix.display.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.Call;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.launcher.CallManager;
import app.launcher.CallShowDialerFragment;
import app.launcher.SettingsPrefs;
import app.launcher.VideoFileStore;
import app.launcher.VideoSurfaceView;
import io.reactivex.disposables.Disposable;
import java.io.File;

/**
 * The screen of an ongoing call: the in-call dialer for the number in the intent, over the call
 * show's chosen video (looping, muted). It closes when the call ends.
 */
public class PhoneCallActivity extends FragmentActivity {
    private static final String PHONE_NUMBER_KEY = "phone_number_key";

    private Disposable callState;
    private VideoSurfaceView video;

    /** The intent extra and fragment argument that carry the phone number. */
    public static String phoneNumberKey() {
        return PHONE_NUMBER_KEY;
    }

    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.putExtra(PHONE_NUMBER_KEY, phoneNumber);
        // The new-task flag lets start be called from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container id, and a view built in code has none until
        // one is set.
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        // If no file exists for the current video id, no video view is added and only the dialer
        // shows.
        File chosen = VideoFileStore.getVideoFile(this, (int) SettingsPrefs.getCurrentVideoId(this));
        if (chosen.isFile()) {
            // The video is added to the container before the fragment, so the dialer's view lies
            // above it.
            video = new VideoSurfaceView.Builder(this).setUrl(Uri.fromFile(chosen).toString())
                    .setLooping(true).setVolume(0, 0).buildAndPlay();
            container.addView(video);
        }
        // On recreation the fragment manager restores the dialer itself, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            Fragment dialer = new CallShowDialerFragment();
            Bundle args = new Bundle();
            args.putString(PHONE_NUMBER_KEY, getIntent().getStringExtra(PHONE_NUMBER_KEY));
            dialer.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), dialer).commit();
        }
        callState = CallManager.getStateSubject().subscribe(state -> {
            if (state == Call.STATE_DISCONNECTED) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the subject from calling finish on an activity that is already going
        // away.
        callState.dispose();
        if (video != null) video.onDetach();
        super.onDestroy();
    }
}
