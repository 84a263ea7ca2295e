package app.launcher;

import android.content.res.Resources;
import android.opengl.GLES20;

public class ShaderUtils {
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

	/**
	 * Create a GLES shader object
	 * 
	 * @param shaderType
	 *            Shader type
	 * @param src
	 *            Shader source
	 * @return The handle of the newly created shader object
	 */
	private static int compileShader(final int shaderType, final String src) {
		int shader = GLES20.glCreateShader(shaderType);
		// Zero means creation failed. A failed compile also deletes the shader and returns 0.
		if (shader != 0) {
			GLES20.glShaderSource(shader, src);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}

		return shader;
	}

	/**
	 * Returns 0 if either shader fails to compile or the link fails. Attach errors throw a
	 * RuntimeException through checkGlError.
	 */
	private static int createProgram(final String vertexSource, final String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
 
        int program = GLES20.glCreateProgram();
        try {
            if (program != 0) {
                GLES20.glAttachShader(program, vertexShader);
                checkGlError("createProgram() Attach Vertex Shader");
                GLES20.glAttachShader(program, pixelShader);
                checkGlError("createProgram() Attach Fragment Shader");
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            }
        } finally {
            // Attached shaders are only flagged and are freed with the program.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(pixelShader);
        }
        return program;
    }

	/**
	 * The ids name string resources holding the GLSL source. Must run with a current GL context.
	 */
	public static int loadProgram(Resources res, int vertexId, int fragmentId) {
		return createProgram(res.getString(vertexId), res.getString(fragmentId));
	}

}
