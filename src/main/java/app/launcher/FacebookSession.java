/*
 * Serializable holder for one access token string, read and written through getFb_access_token and
 * setFb_access_token.
 */
package app.launcher;

import java.io.Serializable;

public class FacebookSession implements Serializable {

    private String accessToken;

    public String getFb_access_token() {
        return accessToken;
    }

    public void setFb_access_token(String accessToken) {
        this.accessToken = accessToken;
    }
}
