/*
 * Hint card text, plus the state recorded when it is shown.
 */
package app.launcher;

class ForceTouchHint {
    public int hintState;
    public String title;
    public String summary;
}
