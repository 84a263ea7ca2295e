/*
 * Binder service through which other apps apply and query the launcher theme. Most calls first
 * require the caller to share this process's uid, or else every package under the caller's uid
 * must pass ThemeSignatureVerifier. getIdByName applies a theme and blocks until ThemeManager's
 * listener reports a result, and createServiceHolder hands out one service instance for as long as
 * that instance is still referenced.
 */
package app.launcher;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.garlavia.launch.thememeta.ThemeBundleDesc;

import java.lang.ref.WeakReference;

public class ThemeService extends ThemeExternal.ThemeExternalStub {
    public static WeakReference<ThemeService> instance;

    private void checkCallerPermission() {
        int callingUID = Binder.getCallingUid();

        // Calls from this process's own uid skip the package checks; a uid with no package list is
        // rejected.
        if (callingUID != android.os.Process.myUid()) {
            PackageManager pm = ProcessUtils.getContext().getPackageManager();
            String[] callerPkgList = pm.getPackagesForUid(callingUID);

            if(callerPkgList == null) {
                throw new SecurityException();
            }

            ThemeSignatureVerifier verifier = new ThemeSignatureVerifier(ProcessUtils.getContext());

            // Every package that shares the uid must pass, not just one of them.
            for(String pkg:callerPkgList) {
                if(!verifier.verifyTheme(pkg)){
                    throw new SecurityException();
                }
            }
        }
    }

    @Override
    public int getIdByName(String sign) throws RemoteException {
        checkCallerPermission();

        try{
            // The argument is parsed as a theme description; input that cannot be parsed returns
            // 0.
            ThemeBundleDesc desc = ThemeBundleDesc.createFromJsonString(sign);

            if(desc == null) {
                return 0;
            }

            // -1 means still waiting. The listener sets 1 when the theme is applied and 2 for any
            // state change, whatever its value, and this method counts 2 as failure.
            final int[] states = new int[]{-1};

            ThemeManager.ApplyListener listener = new ThemeManager.ApplyListener() {
                @Override
                public void onStateChanged(int state) {
                    states[0] = 2;

                    synchronized (states) {
                        states.notifyAll();
                    }
                }

                @Override
                public void onApplied() {
                    states[0] = 1;

                    synchronized (states) {
                        states.notifyAll();
                    }
                }
            };

            ThemeManager.getInstance().applyThemeWithCallback(desc, listener);

            synchronized (states) {
                int wc = 0;
                // The loop also absorbs spurious wakeups. wc reaches 4 on the fourth pass, so at
                // most three 8000 ms waits, about 24 s, pass before the method gives up with 0.
                while(states[0] == -1){
                    if(++wc > 3){
                        return 0;
                    }

                    states.wait(8000L);
                }
            }

            return states[0] == 1?1:0;
        }catch(Exception e){
            return 0;
        }
    }

    @Override
    public int getVersion() throws RemoteException {
        return ThemeManager.getApiVersion();
    }

    public static Startup createServiceHolder(){
        return new Startup("ipc_power_theme_apply") {
            @Override
            public IBinder getBinder() {
                ThemeService service = null;

                // The service is held only weakly, so a new one is created once the previous
                // instance has been collected.
                if (instance != null) {
                    service = instance.get();
                }

                if (service == null) {
                    service = new ThemeService();
                    instance = new WeakReference<>(service);
                }

                return service;
            }

            @Override
            public void release() {
            }
        };
    }

    @Override
    public String getThemeName() throws RemoteException {
        checkCallerPermission();
        return ThemeManager.getInstance().getCurrentDesc().persit2Json();
    }

    @Override
    public int getResId(String name) throws RemoteException {
        checkCallerPermission();
        // The name is not used: after the check the home screen is started and 1 is returned, and
        // getColorByName below does the same.
        HomeLauncher.startHome(LauncherApp.getContext());
        return 1;
    }

    @Override
    public int getColorByName(String name) throws RemoteException {
        checkCallerPermission();
        HomeLauncher.startHome(LauncherApp.getContext());
        return 1;
    }

    @Override
    public int getThemeCount() throws RemoteException {
        // Returns 1 while the license manager is not ready, and 0 once it is.
        if(!LicenseManager.getInstance(LauncherApp.getContext()).isReady()){
            return 1;
        }

        return 0;
    }
}
