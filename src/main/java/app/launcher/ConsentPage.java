/*
 * Base for a page in the consent flow, holding the host Activity, its application context, an
 * optional root view and an optional next Intent. completeAgreement records the agreement. Then,
 * if FantasyCore is enabled, it starts the next Intent or the page named by FantasyCore's group,
 * and finishes the Activity. Subclasses supply getPageTag, which names the agree event, and may
 * override the empty hooks. SplashAnimator reads alreadyAgreed, appContext, rootView and activity
 * directly.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

public abstract class ConsentPage
{

    public Activity activity;
    protected Context appContext;
    protected boolean alreadyAgreed;
    protected Intent nextIntent;
    protected View rootView;

    public ConsentPage(Activity activity1)
    {
        this(activity1, ((View) (null)));
    }

    public ConsentPage(Activity activity1, View view)
    {
        nextIntent = null;
        activity = activity1;
        rootView = view;
        // Taken once at construction from FantasyUtils.needsRefresh; SplashAnimator's finishPage
        // branches on it.
        alreadyAgreed = FantasyUtils.needsRefresh(activity1);
        appContext = activity1.getApplicationContext();
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void completeAgreement()
    {
        // The agreement is stored before the enabled check, so it is recorded even when no page is
        // launched and the Activity stays open.
        recordAgreement();
        if(!FantasyCore.getInstance().isEnabled())
            return;
        if(nextIntent != null)
            try
            {
                // Adds the flag to the caller's own Intent object, so the flag stays set on that
                // Intent after this call.
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                activity.startActivity(nextIntent);
            }
            catch(Exception exception)
            {
                // Any failure to start the given Intent falls back to the configured page; if that
                // also returns false, the Activity is still finished.
                launchDefaultPage();
            }
        else
            launchDefaultPage();
        activity.finish();
    }

    public int getLayoutId()
    {
        return 0;
    }

    public abstract String getPageTag();

    public boolean isEnabled()
    {
        return true;
    }

    public boolean isHandled()
    {
        return false;
    }

    public boolean launchDefaultPage()
    {
        return launchConfiguredPage(activity);
    }

    public void onClick(View view)
    {
    }

    public void onConsentChanged(boolean flag)
    {
    }

    public void onEnter()
    {
    }

    public void onExit()
    {
    }

    public void onPageReady()
    {
    }

    public void onPrepare()
    {
    }

    public void setNextIntent(Intent intent)
    {
        nextIntent = intent;
    }

    public boolean startNextPage()
    {
        String className = FantasyCore.getInstance().getTag();
        // Acts only when FantasyCore.isDebug() is true and the tag is non-empty; only the class
        // lookup is guarded, so a failure inside startActivity is not caught here.
        if(FantasyCore.getInstance().isDebug() && !TextUtils.isEmpty(className))
        {
            Intent intent = new Intent();
            try
            {
                Class pageClass = Class.forName(className);
                intent.setClass(activity, pageClass);
            }
            catch(Exception exception) { return false; }
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    private void recordAgreement()
    {
        EventReporter.reportTextEvent(getPageTag(), "agree", String.valueOf(FantasyUtils.getSavedVersion(activity)));
        markConsentAccepted(appContext);
    }

    public static boolean launchConfiguredPage(Activity activity)
    {
        String className = FantasyCore.getInstance().getGroup();
        // Returns false, starting nothing, when no group class is set or that class cannot be
        // loaded.
        if(!TextUtils.isEmpty(className))
        {
            Intent intent = new Intent();
            // Carries the current Activity's extras over to the configured page.
            intent.putExtras(activity.getIntent());
            try
            {
                intent.setClass(activity, Class.forName(className));
            }
            catch(Exception exception) { return false; }
            activity.startActivity(intent);
            return true;
        } else
        {
            return false;
        }
    }

    public static void markConsentAccepted(Context context)
    {
        FantasyCore.getInstance().getStore().setAgreed(true);
    }

    public static String buildPolicyUrl(Context context, String type)
    {
        // Builds the same URL as ConsentDialogHelper.buildPolicyUrl, except that the caller
        // supplies the type value.
        boolean agreed = FantasyCore.getInstance().isAgreed();
        StringBuilder stringbuilder = new StringBuilder();
        String packageName = context.getPackageName();
        String query = stringbuilder.append("/policy/uri?packageName=").append(packageName).append("&countryCode=").append(FantasyUtils.getCountry(context)).append("&languageCode=").append(FantasyUtils.getLanguage2(context)).append("&versionCode=").append(PackageUtil.getVersionCode(context, packageName)).append("&type=").append(type).toString();
        return (new StringBuilder()).append(agreed ? PrivacyServerUrls.getServerUrl(context) : PrivacyServerUrls.getBackupUrl(context)).append(query).toString();
    }
}
