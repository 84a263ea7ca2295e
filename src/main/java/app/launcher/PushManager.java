/*
 * Coordinates push for the whole process through a lazily created singleton. init stores the
 * application context and config and registers a receiver for connection-lost, message-received
 * and screen-on broadcasts. A background executor then cancels pending HTTP calls and either binds
 * the client or takes the screen-on path. Binding gets a registration id from RegistrationStore
 * and registers it through PushApi, and the register callback sets or clears the bound flag. A
 * connection-lost broadcast clears the flag and binds again. CallbackDispatcher, PushStatsReporter
 * and DeviceParams read the handler table, the listener and the metadata.
 */
package app.launcher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PushManager {

    private Context context;
    private PushConfig config;
    private PushListener listener;
    private Bundle metaData;
    private String registrationId;
    private PushReceiver receiver;
    private Handler handler;
    /**
     * Set true only when PushApi.register returns result code 0. Cleared on any other result, on
     * failure and on a connection-lost broadcast.
     */
    private boolean bound = false;
    public long startTime = System.currentTimeMillis();
    /**
     * Keyed by the string code given to registerHandler. CallbackDispatcher reads this same map
     * through getHandlers.
     */
    private final HashMap<String,PushCallback> handlers = new HashMap<>();
    private boolean ready = false;//是否已经准备完毕
    /**
     * init, bindClient, refreshRegistrationId and message fetching all submit work to this pool,
     * so that work can run in parallel.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private boolean hasConfigKey = false;//true表示配置了newClientId或者accountId
    private String boundKey = null;
    /**
     * Returned by getConfig while no config is set, so callers can read fields without a null
     * check. Its null account id and new client id make bindClient return early.
     */
    private static PushConfig emptyConfig = new PushConfig() {
        @Override
        public String getId() {
            return String.valueOf(0);
        }

        @Override
        public String getToken() {
            return "";
        }

        @Override
        public String getAccountId() {
            return null;
        }

        @Override
        public String getNewClientId() {
            return null;
        }

        @Override
        public String getRegion() {
            return null;
        }

        @Override
        public String getExtra() {
            return null;
        }

        @Override
        public String toString() {
            return "sEmptyConfig";
        }
    };

    private PushManager() {
    }

    /**
     * Holder defers creation to the first getInstance call, and class initialization creates the
     * instance once even with concurrent callers.
     */
    public static PushManager getInstance() {
        return Holder.instance;
    }

    /**
     * updateConfig runs before the background task, so its comparison sees the previous config. A
     * null config still registers the receiver but stops before the background step. bindClient
     * runs only when the config counted as new; otherwise the screen-on path runs.
     */
    public void init(Context context, final PushConfig config) {
        setContext(context.getApplicationContext());
        final boolean ret = updateConfig(config);
        setupReceiverAndHandler();
        if(config==null){
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                JsonHttpClient.cancelAll();
                PushManager.this.config = config;
                if (ret) {
                    bindClient();
                }else{
                    onScreenOn(getAppContext());
                }
                String newClientId = config.getNewClientId();
                String accountId = config.getAccountId();
                // hasConfigKey is set after the bind or screen-on step, so a screen-on broadcast
                // arriving before this point still sees false.
                if(!TextUtils.isEmpty(newClientId) || !TextUtils.isEmpty(accountId)){
                    hasConfigKey = true;
                }
            }
        });
    }

    public void setListener(PushListener listener){
        this.listener = listener;
    }

    public PushListener getListener(){
        return listener;
    }

    public Bundle getMetaData(){
        return this.metaData;
    }
    public PushConfig getConfig(){
        if(config ==null){
            return emptyConfig;
        }
        return config;
    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     * After init, context is already the application context and is returned as is; any other
     * Context is converted first.
     */
    public Context getAppContext() {
        if(context ==null){
            return null;
        }
        if(context instanceof Application){
            return context;
        }else{
            return context.getApplicationContext();
        }
    }

    /**
     * Ignores a null handler or an empty code, and a repeated code replaces the earlier handler.
     * The numeric code is set only when the key parses as an int: "12" sets 12, while "abc" leaves
     * the handler's code unchanged.
     */
    public void registerHandler(String code,PushCallback handler){
        if(handler==null){
            return;
        }
        if(TextUtils.isEmpty(code)){
            return;
        }
        handlers.remove(code);
        handlers.put(code,handler);
        try {
            int _code = Integer.valueOf(code);
            handler.setCode(_code);
        }catch (NumberFormatException e){}
    }

    public HashMap<String, PushCallback> getHandlers() {
        return handlers;
    }


    /**
     * Returns false for a null config, for the first config and when the same object is passed
     * again. A change to the token alone also gives false. Every non-null config is stored.
     */
    private boolean updateConfig(PushConfig config){
        if(config==null){
            return false;
        }
        PushConfig oldConfig = this.config;
        boolean newConfig = false;
        // Only counts as new when every field differs from the previous config
        if (oldConfig != null && !oldConfig.equals(config) && !TextUtils.equals(oldConfig.getId(), config.getId())
                && !TextUtils.equals(oldConfig.getToken(), config.getToken())
                && !TextUtils.equals(oldConfig.getExtra(), config.getExtra())
                && !TextUtils.equals(oldConfig.getAccountId(), config.getAccountId())
                && !TextUtils.equals(oldConfig.getNewClientId(), config.getNewClientId())
                && !TextUtils.equals(oldConfig.getRegion(), config.getRegion())) {
            newConfig = true;
        }
        this.config = config;
        return newConfig;
    }

    /**
     * Does nothing without a context. The receiver and handler are each created once and reused on
     * later init calls. A failed registerReceiver is ignored and leaves the receiver field set, so
     * registration is not tried again.
     */
    private void setupReceiverAndHandler(){
        if(getAppContext()==null){
            return;
        }
        if(receiver==null) {
            receiver = new PushReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.wasp.push.onconnlost");
            intentFilter.addAction("com.wasp.push.onreceivemsg");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            try {
                getAppContext().registerReceiver(receiver, intentFilter);
            } catch (Exception e) {
            }
        }
        if(handler==null) {
            // Bound to the main looper, so message 101 and its fetched list are processed on the
            // main thread.
            handler = new Handler(getAppContext().getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 101:
                            List messages = (List) msg.obj;
                            onMessagesReceived(getAppContext(), messages);
                            break;
                        default:
                            super.handleMessage(msg);
                            break;
                    }
                }
            };
        }
    }



    private void onMessagesReceived(final Context cxt, List messages) {
    }


    /**
     * Inner class so it can change bound and call bindClient on the owning manager.
     */
    class PushReceiver extends BroadcastReceiver{
        private final String tag = "push.w.bind";

        private PushReceiver() {
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if(intent==null){
                return;
            }
            String action = intent.getAction();
            // bound is cleared first because bindClient returns at once while it is true.
            if("com.wasp.push.onconnlost".equals(action)){
                bound = false;
                bindClient();
            }else if("com.wasp.push.onreceivemsg".equals(action)){
                // Messages are fetched on the executor, and only a non-empty list is passed to the
                // main-thread handler as message 101.
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        List messages = PushApi.fetchMessages(context);
                        if(messages == null || messages.isEmpty()){
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = messages;
                        if(handler==null){
                            return;
                        }
                        handler.sendMessage(msg);
                    }
                });
            }else if("android.intent.action.SCREEN_ON".equals(action)){
                // Acts only while unbound, and only after init has seen an account id or a new
                // client id.
                if(!bound && hasConfigKey){
                    onScreenOn(context);
                }
            }
        }
    }

    private void onScreenOn(Context context) {
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Same id lookup as in bindClient, but without registering. A stored id whose version equals
     * the current token is kept; otherwise the stored token is tried and saved with the current
     * token as its version.
     */
    public void refreshRegistrationId() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                registrationId = RegistrationStore.getRegistrationId(getAppContext(), getConfig().getToken());
                if (TextUtils.isEmpty(registrationId)) {
                    try {
                        registrationId = RegistrationStore.getStoredToken(getAppContext());
                    } catch (Throwable e) {
                    }
                    RegistrationStore.saveRegistrationId(getAppContext(), registrationId, getConfig().getToken());
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns without work when already bound or when both newClientId and accountId are empty,
     * as they are while no config is set.
     */
    public void bindClient() {
        if(bound){
            return;
        }
        if(TextUtils.isEmpty(getConfig().getNewClientId()) && TextUtils.isEmpty(getConfig().getAccountId())){
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Records the time of the bind attempt before the id lookup.
                ValueStore.putValue(getAppContext(),"key_bind_time",String.valueOf(System.currentTimeMillis()));
                registrationId = RegistrationStore.getRegistrationId(getAppContext(), getConfig().getToken());
                if(TextUtils.isEmpty(registrationId)) {
                    try {
                        registrationId = RegistrationStore.getStoredToken(getAppContext());
                    } catch (Throwable e) {}
                    RegistrationStore.saveRegistrationId(getAppContext(),registrationId,getConfig().getToken());
                }
                // Without a registration id, nothing is registered and bound keeps its current
                // value.
                if(TextUtils.isEmpty(registrationId)){
                    return;
                }
                boundKey = config.getNewClientId();
                PushApi.register(getAppContext(), config.getNewClientId(), registrationId, new ResponseCallback(getAppContext()) {
                    @Override
                    public void onResult(int code, String msg, JSONObject data, Bundle extra) {
                        // Only result code 0 counts as bound. In that case the id is saved again
                        // with the current token and the bind is reported.
                        if(code ==0){
                            RegistrationStore.saveRegistrationId(getContext(),registrationId,getConfig().getToken());
                            bound = true;
                            PushStatsReporter.reportBind();
                        }else{
                            bound = false;
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        bound = false;
                    }
                });
            }
        });
    }

    static class Holder {
        private static PushManager instance = new PushManager();
    }
}
