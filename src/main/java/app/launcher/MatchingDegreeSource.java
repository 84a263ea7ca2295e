/*
 * Implemented by views that report a matching degree to a registered listener whenever it changes.
 */
package app.launcher;

public interface MatchingDegreeSource {

    void setOnMatchingDegreeChangedListener(OnMatchingDegreeChangedListener listener);

    interface OnMatchingDegreeChangedListener {
        void onDegreeChanged(int matchingDegree);
    }

}
