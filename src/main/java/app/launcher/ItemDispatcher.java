/*
 * Routes a feed entry to one of three listener callbacks. dispatch picks the entry's class from
 * its type code, and a new DefaultVisitor created for each call forwards the cast entry to the
 * listener. The visitor keeps no state, so dispatch can be called repeatedly with different
 * listeners.
 */
package app.launcher;

public class ItemDispatcher {

    public void dispatch(NewsBase newsBase, Listener listener) {

        // A null entry returns before any listener call.
        if (newsBase == null) {
            return;
        }

        Visitor visitor = new DefaultVisitor();

        // Each cast assumes getType matches the runtime class; a mismatch throws
        // ClassCastException. Codes 1-3 are NewsItem, 5 is ArticleItem, and 6 and 17-21 are
        // FeedVideoItem. Any other code, including 4, is dropped without calling the listener.
        switch (newsBase.getType()) {
            case 1:
            case 2:
            case 3:
                visitor.visit((NewsItem) newsBase, listener);
                break;
            case 5:
                visitor.visit((ArticleItem) newsBase, listener);
                break;
            case 6:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                visitor.visit((FeedVideoItem) newsBase, listener);
                break;
            default:
                break;
        }
    }


    /**
     * Implemented by callers; exactly one of these methods runs for each dispatched entry with a
     * handled code.
     */
    public interface Listener {

        void onVisit(NewsItem newsItem);

        void onVisit(FeedVideoItem videoItem2);

        void onVisit(ArticleItem articleItem);
    }

    /**
     * The overload is chosen at compile time from the cast in dispatch, which is what routes each
     * class to its own method.
     */
    interface Visitor {

        NewsItem visit(NewsItem newsItem, Listener listener);

        FeedVideoItem visit(FeedVideoItem videoItem2,Listener listener);

        ArticleItem visit(ArticleItem articleItem, Listener listener);
    }

    class DefaultVisitor implements Visitor {

        private DefaultVisitor() {
        }

        /**
         * Each visit returns null rather than the item, and a null listener makes the call a
         * no-op.
         */
        @Override
        public NewsItem visit(NewsItem newsItem, Listener listener) {
            if (listener != null) {
                listener.onVisit(newsItem);
            }
            return null;
        }

        @Override
        public FeedVideoItem visit(FeedVideoItem videoItem2, Listener listener) {
            if (listener != null) {
                listener.onVisit(videoItem2);
            }
            return null;
        }

        @Override
        public ArticleItem visit(ArticleItem articleItem, Listener listener) {
            if (listener != null) {
                listener.onVisit(articleItem);
            }
            return null;
        }
    }
}
