/*
 * Decides whether the personalised-ad consent dialog should appear, shows it, and records how
 * often it was shown. showConsentDialogIfNeeded checks isConsentRequired and whether another
 * dialog is showing, then shows a PersonalisedAdDialog. Unless the show is forced, it also updates
 * the shown time and count in Prefs. The dialog preselects an option from
 * FantasyUtils.getRawSetting and links its text to the URL from buildPolicyUrl. On OK it applies
 * the chosen consent and reports it with that shown count; showing it already applies personalised
 * consent when no decision exists yet.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalrelin.guide.view.OptionView;

@SuppressLint("LongLogTag")
public class ConsentDialogHelper
{
    /**
     * Shared base for consent dialogs: cancelable content, a text helper that links to the policy
     * URL, and a default consent applied on show.
     */
    abstract static class ConsentDialogBase extends BaseDialog
        implements HomeKeyWatcher3.HomeKeyListener
    {

        public void onCancel(DialogInterface dialoginterface)
        {
            super.onCancel(dialoginterface);
        }

        public void onDismiss(DialogInterface dialoginterface)
        {
            super.onDismiss(dialoginterface);
        }

        public void onShow(DialogInterface dialoginterface)
        {
            super.onShow(dialoginterface);
            // Runs before the user picks anything: while no decision is recorded, showing the
            // dialog applies personalised consent.
            if(!FantasyUtils.hasDecision())
                FantasyUtils.applyConsent(getContext(), true);
        }

        /**
         * The first [..] marker in string textResId becomes the policy link, and each click
         * reports a "url" event for this page.
         */
        void setLinkedText(int textViewId, int textResId)
        {
            Context context = getContext();
            String template = context.getResources().getString(textResId);
            String policyUrl = buildPolicyUrl(context);
            // formatLinksWithListeners indexes the URL and listener arrays by the same position,
            // so the listener array here must be at least as long as the URL array.
            CharSequence text = LinkTextFormatter.formatLinksWithListeners(context, template, new String[] {
                policyUrl
            }, new android.view.View.OnClickListener[] {
                new android.view.View.OnClickListener() {

                    public void onClick(View view)
                    {
                        EventReporter.reportTypedEvent(getPageName(), "url");
                    }

                }
            });
            TextView textView = (TextView)findViewById(textViewId);
            textView.setText(text);
            // Without LinkMovementMethod the TextView does not pass touches to its clickable
            // spans, so the link would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void setupContent()
        {
            setCancelable(true);
        }


        public ConsentDialogBase(Activity activity)
        {
            super(activity);
        }
    }

    public static class PersonalisedAdDialog extends ConsentDialogBase
    {

        /**
         * Keeps the two option views mutually exclusive; it is built in setupContent, so onClick
         * relies on setupContent having run.
         */
        private SingleCheckGroup selector;

        public int getLayoutId()
        {
            return app.launcher.AppResourceIds.LayoutIds.dialog_personalised_a;
        }

        protected String getPageName()
        {
            return "fan_pacd_a";
        }

        public void onClick(View view)
        {
            // Every click reaches dismiss below; only the OK button applies and reports a choice.
            if(view.getId() == app.launcher.AppResourceIds.ViewIds.btn_ok)
            {
                int i = ((OptionView)selector.getChecked()).getId();
                Context context = getContext();
                // Number of non-forced shows counted by recordConsentShown, sent as text with the
                // event; after the first show it is "1".
                int j = Prefs.getInt(context, "p_a_c_l_s_co", 0);
                if(i == app.launcher.AppResourceIds.ViewIds.ov_personalised_ad)
                {
                    // Consent is reapplied only when the raw setting differs from the chosen
                    // value: 1 for this option, 0 for the general one.
                    if(FantasyUtils.getRawSetting() != 1)
                        FantasyUtils.applyConsent(getContext(), true);
                    EventReporter.reportTextIdEvent(getPageName(), "ok", "per", String.valueOf(j));
                } else
                if(i == app.launcher.AppResourceIds.ViewIds.ov_general_ad)
                {
                    if(FantasyUtils.getRawSetting() != 0)
                        FantasyUtils.applyConsent(context, false);
                    EventReporter.reportTextIdEvent(getPageName(), "ok", "gen", String.valueOf(j));
                }
            }
            dismiss();
        }

        public void setupContent()
        {
            super.setupContent();
            OptionView optionview = (OptionView)findViewById(app.launcher.AppResourceIds.ViewIds.ov_personalised_ad);
            OptionView optionview1 = (OptionView)findViewById(app.launcher.AppResourceIds.ViewIds.ov_general_ad);
            selector = SingleCheckGroup.of(optionview, optionview1);
            findViewById(app.launcher.AppResourceIds.ViewIds.btn_ok).setOnClickListener(this);
            setLinkedText(app.launcher.AppResourceIds.ViewIds.tvPersonalisedAdConsentContent, app.launcher.AppResourceIds.StringIds.personalisedAdConsentContent);
            // Raw setting 0 preselects the general option; any other value preselects the
            // personalised option.
            if(FantasyUtils.getRawSetting() == 0)
                optionview1.setChecked(true);
            else
                optionview.setChecked(true);
        }

        public PersonalisedAdDialog(Activity activity)
        {
            super(activity);
        }
    }


    public ConsentDialogHelper()
    {
    }

    /**
     * The base is the server URL when FantasyCore reports agreement and the backup URL otherwise.
     * The query carries package, country, language, version code and type 10, the same as
     * ConsentPage.buildPolicyUrl(context, "10").
     */
    public static String buildPolicyUrl(Context context)
    {
        boolean flag = FantasyCore.getInstance().isAgreed();
        StringBuilder stringbuilder = new StringBuilder();
        String s = context.getPackageName();
        String query = stringbuilder.append("/policy/uri?packageName=").append(s).append("&countryCode=").append(FantasyUtils.getCountry(context)).append("&languageCode=").append(FantasyUtils.getLanguage2(context)).append("&versionCode=").append(PackageUtil.getVersionCode(context, s)).append("&type=10").toString();
        return (new StringBuilder()).append(flag ? PrivacyServerUrls.getServerUrl(context) : PrivacyServerUrls.getBackupUrl(context)).append(query).toString();
    }

    public static boolean isConsentRequired(Context context)
    {
        // All three must hold: resolveAgreement returns true, consent is not disabled in
        // PrivacyConsentPrefs, and no decision exists yet; the first failing check returns false.
        if(!FantasyUtils.resolveAgreement(context, false))
            return false;
        if(PrivacyConsentPrefs.isConsentDisabled(context))
            return false;
        return !FantasyUtils.hasDecision();
    }

    public static boolean showConsentDialog(Activity activity)
    {
        return showConsentDialogIfNeeded(activity, false);
    }

    public static boolean showConsentDialogIfNeeded(Activity activity, boolean flag)
    {
        // The application context serves the checks and the counters, while the dialog itself is
        // built on the Activity.
        Context context = activity.getApplicationContext();
        if(!isConsentRequired(context))
            return false;
        // flag forces the dialog: it skips this check for another showing dialog and skips the
        // counters in recordConsentShown.
        if(!flag && BaseDialog.isDialogShowing())
            return false;
        (new PersonalisedAdDialog(activity)).show();
        recordConsentShown(context, flag);
        return true;
    }

    private static void recordConsentShown(Context context, boolean flag)
    {
        if(flag)
        {
            return;
        } else
        {
            // Stores the time of the last non-forced show and increments the count; from the
            // default 0, the first show stores 1.
            Prefs.putLong(context, "p_a_c_l_s_t", System.currentTimeMillis());
            Prefs.putInt(context, "p_a_c_l_s_co", Prefs.getInt(context, "p_a_c_l_s_co", 0) + 1);
            return;
        }
    }
}
