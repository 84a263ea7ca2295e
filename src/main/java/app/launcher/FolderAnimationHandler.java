/*
 * Keeps folder views and animators that closeFolders cancels together, and holds the launcher and
 * a WeakCallbackHandler bound to itself until release. handleMessage returns false, so no message
 * is consumed here.
 */
package app.launcher;

import android.animation.Animator;
import android.os.Handler;
import android.os.Message;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.folder.FolderView;

import java.util.ArrayList;

public class FolderAnimationHandler implements Handler.Callback {
	private final WeakCallbackHandler binding;
	private ArrayList<FolderView> folderViews = new ArrayList<>();
	private ArrayList<Animator> animators = new ArrayList<>();
	private boolean animating;
	private Launcher launcher;

	public FolderAnimationHandler(Launcher activity) {
		this.launcher = activity;
		binding = WeakCallbackHandler.create(this);
	}

	@Override public boolean handleMessage(Message msg) {
		return false;
	}

	public void closeFolders() {
		// Everything is cancelled and both lists are emptied only while the animating flag is set,
		// and the flag is cleared first.
		if (animating) {
			animating = false;
			for (FolderView folderView : folderViews) {
				folderView.cancelAnimations();
			}

			folderViews.clear();

			for (Animator animator : animators) {
				animator.cancel();
			}

			animators.clear();
		}
	}

	public void release() {
		// After release, the launcher reference is dropped, so this handler can no longer act on
		// the launcher.
		binding.clear();
		launcher = null;
	}
}
