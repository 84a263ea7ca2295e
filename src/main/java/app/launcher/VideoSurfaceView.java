/*
 * GLSurfaceView that plays a video through VideoRenderer, configured by a Builder that collects
 * VideoOptions. build creates the view and installs the renderer in an OpenGL ES 2.0 context in
 * render-when-dirty mode, where each new video frame requests one draw through the frame listener.
 * setPlaying, the listener setters and onDetach forward to the renderer once it exists.
 */
package app.launcher;

import android.content.Context;

public class VideoSurfaceView extends BaseVideoSurfaceView {

    private VideoRenderer renderer;
    /**
     * Called by the renderer for each available frame; requestRender is needed because the view
     * draws only when asked.
     */
    private CompletionListener frameListener = new CompletionListener() {
        @Override
        public void onFinished() {
            requestRender();
        }
    };

    public VideoSurfaceView(Context context) {
        super(context);
    }

    /**
     * The client version must be set before setRenderer, and setRenderMode only after it, since
     * GLSurfaceView needs the render thread that setRenderer starts.
     */
    private void initRenderer(Context context, VideoOptions options) {
        setEGLContextClientVersion(2);
        renderer = new VideoRenderer(context, options);
        setRenderer(renderer);
        renderer.setFrameListener(frameListener);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void setPlaying(boolean playing) {
        super.setPlaying(playing);
        if (renderer != null) {
            renderer.setPlaying(playing);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (renderer != null) {
            renderer.release();
        }
    }

    /**
     * Before build installs a renderer these setters do nothing; listeners given to the Builder
     * reach the renderer through its constructor.
     */
    public void setEventListener(VideoPlayerCallback eventListener) {
        if (renderer != null) {
            renderer.setEventListener(eventListener);
        }
    }

    public void setCacheListener(VideoCacheListener cacheListener) {
        if (renderer != null) {
            renderer.setCacheListener(cacheListener);
        }
    }

    public static class Builder {
        private Context context;
        private VideoOptions options;

        public Builder(Context context) {
            this.context = context;
            options = new VideoOptions();
        }

        public Builder setUrl(String url) {
            options.url = url;
            return this;
        }

        public Builder setLooping(boolean looping) {
            options.looping = looping;
            return this;
        }

        public Builder setVolume(float left, float right) {
            options.volumeLeft = left;
            options.volumeRight = right;
            return this;
        }

        public Builder setEventListener(VideoPlayerCallback eventListener) {
            options.eventListener = eventListener;
            return this;
        }

        public Builder setCacheListener(VideoCacheListener cacheListener) {
            options.cacheListener = cacheListener;
            return this;
        }

        public VideoSurfaceView build() {
            VideoSurfaceView surfaceView = new VideoSurfaceView(context);
            surfaceView.initRenderer(context, options);
            return surfaceView;
        }

        /**
         * setPlaying(true) may run before the player is prepared; the renderer remembers it and
         * starts playback once preparation ends.
         */
        public VideoSurfaceView buildAndPlay() {
            VideoSurfaceView surfaceView = build();
            surfaceView.setPlaying(true);
            return surfaceView;
        }
    }
}
