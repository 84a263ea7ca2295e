/*
 * Shows or hides a view with a circular reveal centred near the parent's right edge at its
 * vertical middle on API 21 and later. Older releases just change visibility.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public class RevealAnimator {

    public static void reveal(final View resetView, View parentView, View icon, boolean open){
        if (Build.VERSION.SDK_INT >= 21) {
            int iconWidth = 0;
            if(icon != null){
                iconWidth = icon.getWidth();
            }
            // Example: a parent 1080 wide with a 96-pixel icon gives right = 1080 - 144 = 936;
            // with no icon the centre sits on the right edge.
            final int right = parentView.getWidth() - iconWidth * 3/2;
            final int bottom = parentView.getHeight() / 2;
            int min = Math.min(parentView.getWidth(), parentView.getHeight());
            if(open){
                resetView.setVisibility(View.VISIBLE);
                // Grows from radius 0 to twice the parent width over 400 ms, which covers the
                // whole view from that centre.
                Animator reveal = ViewAnimationUtils.createCircularReveal(resetView,
                        right,
                        bottom,
                                0, parentView.getWidth() * 2);
                reveal.setDuration(400);
                reveal.start();
            }else{
                // Shrinks from the parent's smaller side to 10 pixels over 200 ms and sets the
                // view INVISIBLE when done. The listener is attached after start but still fires,
                // because the end comes later.
                Animator rollBack = ViewAnimationUtils.createCircularReveal(resetView,
                        right, bottom,
                        min, 10);

                rollBack.setDuration(200);
                rollBack.start();

                rollBack.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        resetView.setVisibility(View.INVISIBLE);
                    }
                });

            }
        }else{
            if(open){
                resetView.setVisibility(View.VISIBLE);
            }else{
                // Uses GONE here, unlike the INVISIBLE above, so the view's layout space is
                // released.
                resetView.setVisibility(View.GONE);
            }
        }
    }


}
