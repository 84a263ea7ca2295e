/*
 * Card model that names NoteCardHolder as the presenter class for this card.
 */
package app.launcher;

public class ClipboardCardPresenter extends CardModel {
    public ClipboardCardPresenter() {
    }

    @Override
    public Class<? extends CardPresenter> getPresenterClass() {
        return NoteCardHolder.class;
    }

}
