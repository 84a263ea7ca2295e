package app.launcher;

import android.content.Context;
import android.widget.Toast;

import com.dalrolin.xallauncher.R;

/**
 * Tells the user that the icon they chose to delete was removed from the home screen.
 */
public final class DeleteAppNotifier {
    private DeleteAppNotifier() {
    }

    public static void send(Context context) {
        Toast.makeText(context, R.string.icon_removed, Toast.LENGTH_SHORT).show();
    }
}
