package app.launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins web pages can call: the account plugin (sign-in, account, ads) and the reward
 * plugin (invite share, cash and points).
 */
public class PluginList {
    private final List<PluginInfo> plugins = new ArrayList<>();

    public void load(Context context) {
        plugins.clear();
        plugins.add(new PluginInfo("AccountPlugin", "org.ellalor.chaos.plugin.account.AccountPlugin", false));
        plugins.add(new PluginInfo("RewardPlugin", "org.ellalor.chaos.plugin.reward.RewardPlugin", false));
    }

    public List<PluginInfo> getPlugins() {
        return plugins;
    }
}
