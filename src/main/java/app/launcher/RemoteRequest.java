/*
 * Base class for requests that POST a form body built by a subclass to url and return the decoded
 * response text.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public abstract class RemoteRequest implements BodyProvider
{
    public String url;
    
    public RemoteRequest() {
        this.url = null;
    }
    
    /**
     * Returns null when url is null or empty. Any exception, for example from a null buildBody
     * result, returns the initial empty string instead.
     */
    public String fetch(final Context context) {
        if (TextUtils.isEmpty((CharSequence)this.url)) {
            return null;
        }
        String s = "";
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            final HttpRequester httpRequester = new HttpRequester();
            byteArrayOutputStream = new ByteArrayOutputStream();
            final String buildBody = this.buildBody();
            // The boolean from postForm is not checked. After a failed post the buffer is empty or
            // partial, and that text is still decoded. Both the body and the text use the
            // platform's default charset.
            httpRequester.postForm(context, this.url, buildBody.getBytes(), byteArrayOutputStream);
            s = ResponseDecoder.decode(byteArrayOutputStream.toString());
        }
        catch (Exception ex) {}
        finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (Exception ex2) {}
            }
        }
        return s;
    }
}
