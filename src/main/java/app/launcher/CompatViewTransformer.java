/*
 * Sets a view's scale and translation by writing the framework's internal transformation fields
 * through reflection below Jelly Bean, and through the public setters otherwise. The static block
 * looks up the handles once; each setter compares the current values, invalidates the parent cache
 * and the view, writes the new values, marks the matrix dirty, sets a private flag and invalidates
 * again. Any exception switches reflection off for all later calls on every view, after which
 * DefaultViewTransformer's setters run.
 */
package app.launcher;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CompatViewTransformer extends DefaultViewTransformer {
    /**
     * Shared by all instances; it starts true and is only ever set to false, never back.
     */
    private static boolean reflectionEnabled;
    private static Field matrixDirtyField;
    private static Method ensureTransformInfoMethod;
    private static Method invalidateParentCacheMethod;
    private static Method invalidateViewMethod;
    private static Field privateFlagsField;
    private static Field scaleXField;
    private static Field scaleYField;
    private static Field translationXField;
    private static Field translationYField;
    private static Field transformInfoField;
    
    static {
        Class<?> transformInfoClass = null;

        try {
            // The nested class is loaded by name because it is not public; if it is missing, the
            // handles below stay null.
            transformInfoClass = View.class.getClassLoader().loadClass("android.view.View$TransformationInfo");
        } catch (ClassNotFoundException ignored) {}

        // Handles are looked up only below Jelly Bean with the nested class present; otherwise all
        // are set to null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && transformInfoClass != null) {
            ensureTransformInfoMethod = ViewTransforms.findMethod(View.class, "ensureTransformationInfo");
            invalidateParentCacheMethod = ViewTransforms.findMethod(View.class, "invalidateParentCaches");
            invalidateViewMethod = ViewTransforms.findMethod(View.class, "invalidate", Boolean.TYPE);
            privateFlagsField = ViewTransforms.findField(View.class, "mPrivateFlags");
            transformInfoField = ViewTransforms.findField(View.class, "mTransformationInfo");
            scaleXField = ViewTransforms.findField(transformInfoClass, "mScaleX");
            scaleYField = ViewTransforms.findField(transformInfoClass, "mScaleY");
            translationXField = ViewTransforms.findField(transformInfoClass, "mTranslationX");
            translationYField = ViewTransforms.findField(transformInfoClass, "mTranslationY");
            matrixDirtyField = ViewTransforms.findField(transformInfoClass, "mMatrixDirty");
        } else {
            invalidateViewMethod = null;
            invalidateParentCacheMethod = null;
            privateFlagsField = null;
            ensureTransformInfoMethod = null;
            transformInfoField = null;
            scaleXField = null;
            scaleYField = null;
            translationXField = null;
            translationYField = null;
            matrixDirtyField = null;
        }

        // Set true on every SDK; where the handles are null the first setter call throws on them,
        // is caught, and from then on the public setters are used.
        reflectionEnabled = true;
    }

    @Override
    public void setScale(View view, float x, float y) {
        if (reflectionEnabled) {
            try {
                // Makes the view create its transformation info object before its fields are read.
                ensureTransformInfoMethod.invoke(view);
                Object transformInfo = transformInfoField.get(view);
                float currentX = scaleXField.getFloat(transformInfo);
                float currentY = scaleYField.getFloat(transformInfo);
                
                // Equal values skip all the invalidation and write work.
                if (currentX != x || currentY != y) {
                    // The first invalidation runs while the old values are still in place; the
                    // second runs after the new values and the dirty mark are written.
                    invalidateParentCacheMethod.invoke(view);
                    invalidateViewMethod.invoke(view, false);
                    scaleXField.setFloat(transformInfo, x);
                    scaleYField.setFloat(transformInfo, y);
                    matrixDirtyField.setBoolean(transformInfo, true);
                    int flags = privateFlagsField.getInt(view);
                    privateFlagsField.setInt(view, flags | 32);
                    invalidateViewMethod.invoke(view, false);
                }
            } catch (Exception ex) {
                reflectionEnabled = false;
            }
        }
        
        // Checked again rather than used as an else, so a failure inside the try falls through to
        // the public setters within the same call.
        if (!reflectionEnabled) {
            super.setScale(view, x, y);
        }
    }

    @Override
    public void setTranslation(View view, float x, float y) {
        // Same steps as setScale, applied to the translation fields and sharing the same
        // reflectionEnabled switch.
        if (reflectionEnabled) {
            try {
                ensureTransformInfoMethod.invoke(view);
                Object transformInfo = transformInfoField.get(view);
                float currentX = translationXField.getFloat(transformInfo);
                float currentY = translationYField.getFloat(transformInfo);
                
                if (currentX != x || currentY != y) {
                    invalidateParentCacheMethod.invoke(view);
                    invalidateViewMethod.invoke(view, false);
                    translationXField.setFloat(transformInfo, x);
                    translationYField.setFloat(transformInfo, y);
                    matrixDirtyField.setBoolean(transformInfo, true);
                    int flags = privateFlagsField.getInt(view);
                    privateFlagsField.setInt(view, flags | 32);
                    invalidateViewMethod.invoke(view, false);
                }
            } catch (Exception ex) {
                reflectionEnabled = false;
            }
        }
        
        if (!reflectionEnabled) {
            super.setTranslation(view, x, y);
        }
    }
}
