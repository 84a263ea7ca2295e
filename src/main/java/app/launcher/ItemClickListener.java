package app.launcher;

public interface ItemClickListener {

    /**
     * id is the MenuEntry id, not the row position.
     */
    void onItemSelected(int id);
}
