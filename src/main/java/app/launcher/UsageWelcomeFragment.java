package app.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolin.xallauncher.R;

/**
 * Guide page that asks for usage access (recent apps, app lock and the cleaner use it). Allow
 * opens the system screen; the page moves on once access is granted or when the user skips it.
 */
public class UsageWelcomeFragment extends GuideFragmentBase {
    private boolean askedForAccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_usage_access, container, false);
        view.findViewById(R.id.guide_usage_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askedForAccess = true;
                UsageAccessUtil.openUsageAccessSettings(v.getContext(), true);
            }
        });
        view.findViewById(R.id.guide_usage_skip).setOnClickListener(backClickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (askedForAccess && UsageAccessUtil.hasUsageAccess(requireContext().getApplicationContext())) {
            askedForAccess = false;
            notifyBackClicked();
        }
    }
}
