/*
 * Plays a video through MediaPlayer into a SurfaceTexture-backed external texture and draws it as
 * a quad with OpenGL ES 2.0. Each onSurfaceCreated builds the shader program and texture, then
 * recreates the player and starts asynchronous preparation; onDrawFrame latches the newest frame
 * and draws it with the crop-to-fill projection kept by updateProjection. Player callbacks and
 * frame arrivals become Message events that a Handler delivers to the VideoPlayerCallback, and
 * readiness is reported only after the third frame. Web URLs go through the shared caching proxy,
 * whose progress is relayed to a VideoCacheListener; release tears down the player, the cache
 * registration and the texture.
 */
package app.launcher;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    /**
     * Message.what codes posted to handler; for BUFFERING, arg1 is 1 when buffering starts and 0
     * when it ends, and for ERROR arg1 and arg2 carry the player's what and extra values.
     */
    private static final int EVENT_TYPE_PREPARING = 1;
    private static final int EVENT_TYPE_BUFFERING = 2;
    private static final int EVENT_TYPE_PREPARED = 3;
    private static final int EVENT_TYPE_ERROR = 4;
    private static final int EVENT_TYPE_COMPLETION = 5;

    /**
     * Corners of a quad spanning clip space from -1 to 1, as x, y, z per vertex in triangle-strip
     * order: bottom-right, bottom-left, top-right, top-left.
     */
    private static final float[] VERTEX_COORDS = new float[]{
            1.0f, -1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f
    };

    /**
     * Texture coordinates for the same corners in the same order, so the whole frame maps onto the
     * quad; stMatrix adjusts them per frame.
     */
    private static final float[] TEXTURE_COORDS = new float[]{
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };

    private Context context;
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    private int videoWidth;
    private int videoHeight;
    private int viewWidth;
    private int viewHeight;
    private int positionLocation;
    private int mvpMatrixLocation;
    private int stMatrixLocation;
    private int texCoordLocation;

    /**
     * Written by updateProjection and uploaded in onDrawFrame, both under this renderer's lock.
     * Until the view and video sizes are both known it stays all zeros, so every vertex maps to
     * the origin and nothing visible is drawn.
     */
    private final float[] mvpMatrix = new float[16];
    /**
     * Last value passed to setPlaying; preparedListener reads it to start playback that was
     * requested before preparation finished.
     */
    private boolean playRequested;
    private float volumeLeft = 1f;
    private float volumeRight = 1f;
    /**
     * Set by preparedListener and cleared for each new player; the player is started or paused
     * only while this is true.
     */
    private boolean prepared = false;
    /**
     * Frames seen since the current player was created, counted up to 3 by onFrameAvailable.
     */
    private int frameCount;
    private float[] stMatrix = new float[16];
    private VideoOptions options;
    private CompletionListener frameListener;

    /**
     * Mirrors the player's buffering info events; resumePlayback reports buffering while it is
     * true.
     */
    private boolean buffering = false;
    /**
     * Becomes true on the third frame; until then resumePlayback reports buffering.
     */
    private boolean rendered = false;

    private VideoPlayerCallback eventListener;

    /**
     * Runs on the looper of the thread that constructs the renderer, so listener methods run
     * there. With no event listener, messages are dropped. PREPARED and ERROR both also report
     * buffering as finished.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (eventListener == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case EVENT_TYPE_PREPARING:
                    eventListener.onPreparing();
                    break;

                case EVENT_TYPE_BUFFERING:
                    eventListener.onBufferingChanged(msg.arg1 == 1);
                    break;

                case EVENT_TYPE_COMPLETION:
                    eventListener.onCompletion();
                    break;

                case EVENT_TYPE_PREPARED:
                    eventListener.onPlayerReady(mediaPlayer);
                    eventListener.onBufferingChanged(false);
                    break;

                case EVENT_TYPE_ERROR:
                    eventListener.onError(msg.arg1, msg.arg2);
                    eventListener.onBufferingChanged(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    {
        // Runs before the constructor body, so the vertex and texture buffers exist before
        // setupProgram points GL at them.
        createBuffers();
    }

    /**
     * Listeners in options are applied here; with null options they stay unset, and startPlayback
     * then only reports an error.
     */
    public VideoRenderer(Context context, VideoOptions options) {
        this.options = options;
        cacheRegistered = false;
        this.context = context;
        if (options != null) {
            setEventListener(options.eventListener);
            setCacheListener(options.cacheListener);
        }
    }

    /**
     * glVertexAttribPointer reads these client-side arrays directly, so they are direct,
     * native-order buffers. At 4 bytes per float they take 48 and 32 bytes, and each position is
     * rewound to 0 so reading starts at the first value.
     */
    private void createBuffers() {
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(VERTEX_COORDS);
        ((Buffer) vertexBuffer).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(TEXTURE_COORDS);
        ((Buffer) textureBuffer).position(0);
    }

    /**
     * Called once per available frame; VideoSurfaceView uses it to request a draw.
     */
    public void setFrameListener(CompletionListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Runs on the GL thread whenever a new EGL context is made, so the program, texture,
        // SurfaceTexture and player are rebuilt each time.
        setupProgram();
        int textureId = TextureUtils.createTexture();
        // The old SurfaceTexture is kept until the new one is installed and the new player is
        // attached to it, then released.
        SurfaceTexture previous = surfaceTexture;
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        Surface surface = new Surface(surfaceTexture);
        startPlayback(surface);
        // Only this local wrapper is released; the player was handed the surface in startPlayback.
        surface.release();
        if (previous != null) {
            previous.release();
        }
        // createTexture leaves nothing bound, so the external texture is rebound on unit 0, the
        // unit the uTexture sampler was set to in setupProgram.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    private void startPlayback(Surface surface) {
        // PREPARING is posted even when options is null, so the listener sees onPreparing before
        // the error.
        Message msgPreparing = new Message();
        msgPreparing.what = EVENT_TYPE_PREPARING;
        handler.sendMessage(msgPreparing);

        if (options == null) {
            Message msg = new Message();
            msg.what = EVENT_TYPE_ERROR;
            msg.arg1 = MediaPlayer.MEDIA_ERROR_UNKNOWN;
            msg.arg2 = 0;
            handler.sendMessage(msg);
            return;
        }

        // Any previous player is released first, since each surface creation starts a fresh one.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            // The first player's audio session id is kept and given to every later player, so
            // recreated players stay on one session.
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            // Per-player state is reset so readiness and buffering are reported afresh for the new
            // player.
            buffering = false;
            prepared = false;
            rendered = false;
            frameCount = 0;
            String url = options.url;
            // A non-empty web URL is replaced by the proxy's URL for it, while the cache listener
            // is registered against the original URL; any other non-empty string is parsed as a
            // Uri as given.
            if (!TextUtils.isEmpty(options.url)) {
                if (FileCacheUtils.isWebUrl(options.url)) {
                    proxyServer = ProxyCacheManager.getInstance().getProxy(context.getApplicationContext());
                    url = proxyServer.getProxyUrl(options.url);
                    if (cacheCallback == null) {
                        cacheCallback = new CacheCallback();
                    }
                    // Registered at most once while cacheRegistered is true, even though
                    // onSurfaceCreated can run repeatedly; release clears it.
                    if (!cacheRegistered) {
                        // 注册回调
                        proxyServer.registerCacheListener(cacheCallback, options.url);
                        cacheRegistered = true;
                    }
                }
                mediaPlayer.setDataSource(context, Uri.parse(url));
            } else {
                // With no URL, a video bundled in the assets is played; the descriptor may be
                // closed once setDataSource returns, and the finally block closes it even when
                // that call throws.
                AssetFileDescriptor descriptor = context.getAssets().openFd("live_wallpaper_video.mp4");
                try {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                } finally {
                    descriptor.close();
                }
            }
            // Volume from options is stored and applied to the new player.
            setVolume(options.volumeLeft, options.volumeRight);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setSurface(surface);
            // Preparation finishes later in preparedListener, which starts playback only if
            // setPlaying(true) came first.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // 视频播放失败
            Message msg = new Message();
            // Any failure during setup is reported as MEDIA_ERROR_UNKNOWN with extra 0.
            msg.what = EVENT_TYPE_ERROR;
            msg.arg1 = MediaPlayer.MEDIA_ERROR_UNKNOWN;
            msg.arg2 = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not follow it with a completion
     * callback.
     */
    private boolean onMediaError(MediaPlayer mp, int what, int extra) {
        Message msg = new Message();
        msg.what = EVENT_TYPE_ERROR;
        msg.arg1 = what;
        msg.arg2 = extra;
        handler.sendMessage(msg);
        return true;
    }

    /**
     * Only buffering start and end are acted on: they update buffering, which resumePlayback
     * checks, and notify the listener with arg1 1 or 0; other info codes are ignored.
     */
    private boolean onMediaInfo(MediaPlayer mp, int what, int extra) {
        Message msg = new Message();
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                buffering = true;
                msg.what = EVENT_TYPE_BUFFERING;
                msg.arg1 = 1;
                handler.sendMessage(msg);
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                buffering = false;
                msg.what = EVENT_TYPE_BUFFERING;
                msg.arg1 = 0;
                handler.sendMessage(msg);

                break;
        }
        return true;
    }

    /**
     * Locations are looked up by the shader's variable names, so renaming aPosition, uMVPMatrix,
     * uSTMatrix, uTexture or aTexcoord in the shader sources needs matching changes here. The
     * program stays in use and the attribute pointers stay set for every later draw; uTexture
     * reads texture unit 0.
     */
    private void setupProgram() {
        int program = ShaderUtils.loadProgram(context.getResources(), VideoShaderResourceIds.ResourceIdValues.video_vertex_shader, VideoShaderResourceIds.ResourceIdValues.video_fragment_shader);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        stMatrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix");
        int textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexcoord");

        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glUniform1i(textureLocation, 0);
    }

    /**
     * Remembers the request even when no player exists yet, so a later preparedListener can act on
     * it.
     */
    public void setPlaying(boolean playing) {
        playRequested = playing;
        if (playing) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }

    /**
     * Stored values are applied again by resumePlayback before each start; with no player yet,
     * only the stored values change.
     */
    public void setVolume(float volumeLeft, float volumeRight) {
        this.volumeLeft = volumeLeft;
        this.volumeRight = volumeRight;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volumeLeft, volumeRight);
        }
    }

    public void setEventListener(VideoPlayerCallback eventListener) {
        this.eventListener = eventListener;
    }

    public void setCacheListener(VideoCacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    /**
     * Reports buffering until the third frame has arrived or while the player is buffering; the
     * player is started only once it is prepared and not already playing.
     */
    private void resumePlayback() {
        if (!rendered || buffering) {
            Message msg = new Message();
            msg.what = EVENT_TYPE_BUFFERING;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
        if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(volumeLeft, volumeRight);
            mediaPlayer.start();
        }
    }

    /**
     * Buffering false is always reported so the listener stops showing it, even when nothing gets
     * paused.
     */
    private void pausePlayback() {
        Message msg = new Message();
        msg.what = EVENT_TYPE_BUFFERING;
        msg.arg1 = 0;
        handler.sendMessage(msg);
        if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Records the view size for updateProjection and sets the viewport to the whole surface.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        updateProjection();
    }

    /**
     * The lock stops release from freeing the SurfaceTexture between the null check and
     * updateTexImage, and stops updateProjection from changing mvpMatrix while it is uploaded.
     * updateTexImage latches the newest frame into the external texture, and getTransformMatrix
     * gives its texture transform. The strip draws 12 / 3 = 4 vertices, two triangles covering the
     * quad.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (this) {
            if (surfaceTexture == null) {
                return;
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(stMatrix);
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        }
        GLES20.glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_COORDS.length / 3);
    }

    /**
     * Scales the quad so the video keeps its aspect ratio and covers the whole view, cropping what
     * overflows. Example: a 1080x1920 view (ratio 0.5625) with 1920x1080 video (ratio 1.778) takes
     * the else branch with an x range of ±0.3164, so the quad spans about 3416 px by the full 1920
     * px, ratio 1.78. It returns early until all four sizes are nonzero, which also avoids
     * dividing by zero.
     */
    private synchronized void updateProjection() {
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float viewRatio = viewWidth / (float) viewHeight;
        float videoRatio = videoWidth / (float) videoHeight;
        if (videoRatio <= viewRatio) {
            Matrix.orthoM(mvpMatrix, 0, -1.0f, 1.0f, -videoRatio / viewRatio, videoRatio / viewRatio, -1.0f, 1.0f);
        } else {
            Matrix.orthoM(mvpMatrix, 0, -viewRatio / videoRatio, viewRatio / videoRatio, -1.0f, 1.0f, -1.0f, 1.0f);
        }
    }

    /**
     * Marks the player prepared and starts it now if setPlaying(true) came earlier; otherwise a
     * later resumePlayback starts it.
     */
    private MediaPlayer.OnPreparedListener preparedListener = mediaPlayer -> {
        prepared = true;
        if (playRequested) {
            this.mediaPlayer.start();
        }
    };

    /**
     * The video size feeds the crop-to-fill projection; it may arrive before or after
     * onSurfaceChanged, and updateProjection waits until both sizes are known.
     */
    private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = (mediaPlayer, width, height) -> {
        videoWidth = width;
        videoHeight = height;
        updateProjection();
    };

    private MediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> onMediaError(mp, what, extra);

    private MediaPlayer.OnInfoListener infoListener = (mp, what, extra) -> onMediaInfo(mp, what, extra);

    /**
     * With looping enabled, playback is restarted here and the player is set to loop; with null
     * options, only the completion event is sent.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (options != null) {
                if (options.looping) {
                    VideoRenderer.this.mediaPlayer.start();
                }
                VideoRenderer.this.mediaPlayer.setLooping(options.looping);
            }
            // 播放完成
            Message msg = new Message();
            msg.what = EVENT_TYPE_COMPLETION;
            handler.sendMessage(msg);
        }
    };
    /**
     * One cache callback is kept across player rebuilds, and cacheRegistered tracks whether it is
     * currently registered with the proxy.
     */
    private CacheCallback cacheCallback;
    private boolean cacheRegistered;
    /**
     * Set on the first web URL playback; release needs it to unregister the cache callback.
     */
    private ProxyServer proxyServer;
    private VideoCacheListener cacheListener;
    /**
     * Zero until the first player is created, then given to every later player.
     */
    private int audioSessionId;

    /**
     * Counts frames 0, 1 and 2: on the third frame (frameCount 2) it sets rendered and posts
     * PREPARED, and counting stops at 3, so this fires once per player. Every frame still calls
     * frameListener, which VideoSurfaceView uses to request a draw.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (frameCount < 3) {
            if (frameCount == 2) {
                rendered = true;
                Message msg = new Message();
                msg.what = EVENT_TYPE_PREPARED;
                handler.sendMessage(msg);
            }
            frameCount++;
        }
        if (frameListener != null) {
            frameListener.onFinished();
        }
    }

    /**
     * Tears down in order: the player, then the cache callback, then GL attribute state and the
     * SurfaceTexture. The SurfaceTexture is nulled under the lock, so onDrawFrame skips drawing
     * afterwards.
     */
    public void release() {
        releasePlayer();
        if (proxyServer != null && cacheCallback != null) {
            if (cacheRegistered) {
                // 取消回调
                proxyServer.unregisterCacheListener(cacheCallback);
                cacheRegistered = false;
                cacheCallback = null;
            }
        }
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        synchronized (this) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }

    /**
     * The player is reset and then released, and nulling it makes every player check skip it until
     * startPlayback creates a new one.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 监听文件缓存回调
     */
    class CacheCallback implements FileCallback {

        private CacheCallback() {}

        @Override
        public void onFileReady(File file, String url, int percentsAvailable) {
            if (cacheListener != null) {
                cacheListener.onProgress(url, percentsAvailable);
            }
            if (percentsAvailable == 100) {
                if (file != null && !file.getAbsolutePath().endsWith(".download")) {
                    if (cacheListener != null) {
                        cacheListener.onCached(url, file);
                    }
                }
            }
        }
    }
}
