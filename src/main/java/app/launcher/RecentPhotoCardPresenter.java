package app.launcher;

/**
 * Card model that only names CardManagerCardHolder as its holder and carries no data.
 */
public class RecentPhotoCardPresenter extends CardModel {
    public RecentPhotoCardPresenter() {
    }

    @Override
    public Class<? extends CardPresenter> getPresenterClass() {
        return CardManagerCardHolder.class;
    }

}
