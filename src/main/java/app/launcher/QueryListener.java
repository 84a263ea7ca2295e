/*
 * Receives each query input together with its action, input state and source.
 */
package app.launcher;

public interface QueryListener {

    public void onInput(CharSequence query, String action, int input_state,String from);
}
