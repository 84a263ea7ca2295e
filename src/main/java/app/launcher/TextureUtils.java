package app.launcher;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class TextureUtils {


	    /**
	     * Create an external texture for the video frames
	     *
	     * @return The texture ID
	     */
	    public static int createTexture() {
	        int[] texture = new int[1];
	        GLES20.glGenTextures(1, texture, 0);
	        if (texture[0] != 0) {
	            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
	            checkGlError("loadVideoTextures() glBindTexture mTextureID");
	            // Minification uses NEAREST and magnification uses LINEAR. External textures have
	            // no mipmaps.
	            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
	            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
	        }
	        if (texture[0] == 0) {
	            throw new RuntimeException("Error loading texture (empty texture handle).");
	        }
	        return texture[0];
	    }

	    /**
	     * Checks if we've had an error inside of OpenGL ES, and if so what that
	     * error is.
	     *
	     * @param op
	     *            Label for the operation in question.
	     */
	    private static void checkGlError(final String op) {
	        final int error = GLES20.glGetError();
	        if (error != GLES20.GL_NO_ERROR) {
	            String msg = op + ": glError " + error;
	            throw new RuntimeException(msg);
	        }
	    }
	}
