package app.launcher;

import android.content.Context;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;

public class ChessViewFactory {
    public static ChessView createChessView(Context context, BadgeComponentItem c) {
        // Item type −35 gets the clean button. A null component or any other type gets a
        // plain ChessView.
        if (c != null && c.itemType == -35) {
            return new CleanChessView(context);
        }
        return new ChessView(context);
    }

    public static ChessView createChessView(Context context) {
        return createChessView(context, null);
    }


}
