package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

public class ListItemTouchCallback extends ox.a {
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.u viewHolder) {
        // The result is built from the fixed pair 0 and 48, the same for every view holder.
        return b(0, 48);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.u viewHolder, RecyclerView.u viewHolder1) {
        // Always false, whatever holders are passed.
        return false;
    }

    @Override
    public void a(RecyclerView.u viewHolder, int i) {
    }
}
