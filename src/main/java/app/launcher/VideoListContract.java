/*
 * Groups the list screen's contracts. The list presenter adds exposure reporting to paging, and
 * the view receives its presenter typed as a PagingPresenter.
 */
package app.launcher;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VideoListContract {

    public interface ListPresenter extends PagingPresenter {
        /**
         * Exposure Reporting
         */
        void reportExposure(RecyclerView recyclerView, SparseIntArray exposureIds,
                VideoListAdapter adapter);
    }

    public interface ListView2 extends PresenterCallback<PagingPresenter> {
        void showVideos(List<VideoInfo> list, boolean isEnd, long startFrom);

        void setLoadEnd(boolean end);
    }
}
