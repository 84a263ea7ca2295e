package org.zenverel.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.appcompat.R;
import app.launcher.FloatWindowGuide;
import app.launcher.GuideOverlay;

/**
 * A guide shown over a system settings page: a text, an animation of the tap to make, and a
 * button. When it is tapped away, a small floating bubble stays that opens the guide again.
 */
public class PermissionGuide {

    public static class Builder {
        private final Context context;
        private final int repeatCount;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int contentRes;
        private int firstIconRes;
        private int firstNameRes;
        private int secondIconRes;
        private int secondNameRes;
        private int buttonRes;
        private boolean doubleGuide;
        private long startDelay;
        private GuideOverlay overlay;
        public int floatTitleRes;
        public int floatCloseIconRes;

        /** The animation repeats until the guide is dismissed. */
        public Builder(Context context) {
            this(context, -1);
        }

        /** repeatCount: how often the animation is replayed after its first run, -1 for endless. */
        public Builder(Context context, int repeatCount) {
            this.context = context;
            this.repeatCount = repeatCount;
        }

        public Builder setContent(int res) {
            contentRes = res;
            return this;
        }

        public Builder setFirstAppIcon(int res) {
            firstIconRes = res;
            return this;
        }

        public Builder setFirstName(int res) {
            firstNameRes = res;
            return this;
        }

        public Builder setSecondAppIcon(int res) {
            secondIconRes = res;
            return this;
        }

        public Builder setSecondName(int res) {
            secondNameRes = res;
            return this;
        }

        public Builder setButton(int res) {
            buttonRes = res;
            return this;
        }

        public Builder setDoubleGuide(boolean doubleGuide) {
            this.doubleGuide = doubleGuide;
            return this;
        }

        public Builder setFloatTitle(int res) {
            floatTitleRes = res;
            return this;
        }

        public Builder setFloatCloseIcon(int res) {
            floatCloseIconRes = res;
            return this;
        }

        public Builder setStartDelay(long delayMs) {
            startDelay = delayMs;
            return this;
        }

        /** Builds the guide's view; a tap on it goes to listener, then the floating bubble shows. */
        public View build(Context context, final View.OnClickListener listener) {
            View view = LayoutInflater.from(context).inflate(R.layout.permission_guide_view, null);
            TextView content = view.findViewById(R.id.permission_guide_content);
            if (contentRes != 0) {
                content.setText(contentRes);
            }
            PermissionAnimatorView animator = view.findViewById(R.id.permission_guide_animator);
            animator.setRepeatCount(repeatCount);
            animator.setDoubleGuide(doubleGuide);
            if (firstIconRes != 0) {
                animator.setFirstAppIcon(ContextCompat.getDrawable(context, firstIconRes));
            }
            if (firstNameRes != 0) {
                animator.setFirstName(context.getText(firstNameRes));
            }
            if (secondIconRes != 0) {
                animator.setSecondAppIcon(ContextCompat.getDrawable(context, secondIconRes));
            }
            if (secondNameRes != 0) {
                animator.setSecondName(context.getText(secondNameRes));
            }
            TextView button = view.findViewById(R.id.permission_guide_button);
            if (buttonRes != 0) {
                button.setText(buttonRes);
            }
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    FloatWindowGuide.dismissAll();
                }
            };
            view.setOnClickListener(onClick);
            button.setOnClickListener(onClick);
            return view;
        }

        /** Shows the guide over the current screen after the start delay. */
        public void show() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatWindowGuide.show(context, Builder.this);
                    overlay = new GuideOverlay(context, Builder.this);
                    overlay.show();
                }
            }, startDelay);
        }

        /** Removes the guide and its bubble, and drops a show that has not started yet. */
        public void dismiss() {
            handler.removeCallbacksAndMessages(null);
            if (overlay != null) {
                overlay.dismiss();
                overlay = null;
            }
            FloatWindowGuide.hideCurrent();
        }
    }
}
