package app.launcher;

/**
 * Resource ids of the video wallpaper renderer: its shader sources.
 */
public final class VideoShaderResourceIds {
    public static final class ResourceIdValues {
        public static final int video_fragment_shader = R.string.video_fragment_shader;
        public static final int video_vertex_shader = R.string.video_vertex_shader;
    }
}
