/*
 * Contract for one share method, where execute starts the share and onActivityResult receives the
 * host's activity result.
 */
package app.launcher;

import android.content.Intent;

public interface ShareHandler {

    public void execute() throws Exception;

    public void onActivityResult(int requestCode, int resultCode, Intent data);


}
