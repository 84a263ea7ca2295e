/*
 * Lazily created, process-wide holder of one public Callback. fire runs the callback only when one
 * is set and otherwise does nothing.
 */
package app.launcher;

public class CallbackRegistry {

    public Callback callback;
    private static CallbackRegistry instance;

    private CallbackRegistry(){

    }

    public static CallbackRegistry getInstance(){
        if(instance == null){
            instance = new CallbackRegistry() ;
        }

        return instance;

    }

    public void fire(){
        if(callback!=null){
            callback.onTriggered();
        }
    }
}
