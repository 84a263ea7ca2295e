/*
 * Registry that creates bridge plugins and routes named calls to them. setMessageQueue must come
 * before init, because each reflective creation takes its engine from the queue. init builds the
 * basic plugin and the plugins flagged to load on start, and records every definition so getPlugin
 * can create the others on first use. Asynchronous results return through CallbackContext,
 * sendResult and the queue.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    /**
     * Created eagerly, so getInstance always returns this one manager.
     */
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a page helper of the given class, such as WebViewPlugin, through its public
     * no-argument constructor.
     */
    public <T> T addPlugin(Class<T> pluginClass) {
        // The object is returned but not added to the plugins map, so getPlugin cannot find it.
        try {
            return pluginClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + pluginClass.getName(), e);
        }
    }

    /**
     * Insertion order is kept, so destroyAll visits plugins in the order they were loaded.
     */
    private LinkedHashMap<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private LinkedHashMap<String, PluginInfo> pluginDefinitions = new LinkedHashMap<String, PluginInfo>();
    private NativeToEngineQueue messageQueue;
    private Context context;

    public void init(Context context) {
        this.context = context;
        // Stored under the key "BasePlugin"; if the class cannot be created, a stack trace is
        // printed and it is skipped.
        Plugin basicPlugin = instantiatePlugin("com.chaos.library.embedded.BasicPlugin");
        if (basicPlugin != null) {
            plugins.put("BasePlugin", basicPlugin);
        }
        PluginList pluginList = new PluginList();
        pluginList.load(context);
        loadPluginList(pluginList);
    }

    public void destroyAll() {
        for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
            entry.getValue().destroy();
        }
    }

    public void setMessageQueue(NativeToEngineQueue queue) {
        this.messageQueue = queue;
    }

    public NativeToEngineQueue getMessageQueue() {
        return messageQueue;
    }

    private void loadPluginList(PluginList list) {
        if (list == null) {
            return;
        }
        for (PluginInfo pluginInfo : list.getPlugins()) {
            if (pluginInfo.isLoadOnStart()) {
                loadPlugin(pluginInfo);
            }
            // A later definition with the same name replaces the earlier one, and, if it loads on
            // start, its plugin too.
            pluginDefinitions.put(pluginInfo.getName(), pluginInfo);
        }
    }

    private void loadPlugin(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return;
        }
        Plugin plugin = instantiatePlugin(pluginInfo.getClassName());
        if (plugin != null) {
            plugins.put(pluginInfo.getName(), plugin);
        }
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Needs a public (Context, PluginEngine) constructor. The caught reflection failures are
     * printed and give null, while a class that is not a Plugin throws ClassCastException.
     */
    public Plugin instantiatePlugin(String className) {
        Plugin ret = null;
        try {
            Class c = Class.forName(className);
            Constructor constructor = c.getConstructor(Context.class, PluginEngine.class);
            ret = (Plugin) constructor.newInstance(getContext(), messageQueue.getEngine());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public Plugin getPlugin(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // A failed creation stores nothing, so each later call for that name tries again.
        if (!plugins.containsKey(name)) {
            if (pluginDefinitions.containsKey(name)) {
                loadPlugin(pluginDefinitions.get(name));
            } else {
                Log.e("PluginManager", "there is no plugin:" + name);
            }
        }
        return plugins.get(name);
    }


    private String builtInExec(Plugin plugin, String action, String rawArgs, String callbackId) {
        // Answers "getPluginVersion" without parsing arguments or creating a callback.
        if ("getPluginVersion".equals(action) && plugin != null) {
            return plugin.getVersion();
        }
        return null;
    }

    public String exec(String name, String action, String paramObj, String callbackId) {
        String ret = null;
        JSONObject paramObject = null;
        Plugin plugin = getPlugin(name);
        if (plugin == null) {
            return ret;
        }
        ret = builtInExec(plugin, action, paramObj, callbackId);
        if (ret != null) {
            return ret;
        }

        CallbackContext context = new CallbackContext(this);
        try {
            // Empty input, "undefined" and "null" become an empty JSONObject. Other text that is
            // not a JSON object, such as "[1]", is logged and the call returns null.
            if (TextUtils.isEmpty(paramObj) || "undefined".equals(paramObj) || "null".equals(paramObj)) {
                paramObject = new JSONObject();
            } else {
                paramObject = new JSONObject(paramObj);
            }
        } catch (JSONException e) {
            Log.e("PluginManager", "check the chaos plugin args plz,args can only be JSONObject Format args:" + paramObj);
            return ret;
        }
        context.setCallbackId(callbackId);
        // The plugin's return value goes straight back to the caller, while later results travel
        // through the CallbackContext.
        ret = plugin.exec(action, paramObject, context);
        return ret;
    }

    public void sendResult(PluginResult status, String callbackID) {
        messageQueue.enqueueResult(status, callbackID);
    }

}
