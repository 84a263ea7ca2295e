/*
 * Supplies the request-specific pieces that BaseUrlCheckTask asks for when checking a browser URL.
 * These are a FlatBuffers body holding the shared header and the request name, a fixed request
 * type, hosts from AppIdentity, the server URL read from GlobalPrefs, the product, channel and
 * client ids, and the key from SecretKeys. Extra info and extra data are both null.
 */
package app.launcher;

import android.content.Context;

import java.util.List;
import com.google.flatbuffers.FlatBufferBuilder;

public class BrowserUrlChecker extends BaseUrlCheckTask {

  public BrowserUrlChecker(Context context) {
    super(context, "Browser_url_check");
  }

  /**
   * Builds the header first, then the request-name string, and only then the UrlCheckBody table,
   * because FlatBuffers needs child objects written before the table that refers to them; finish
   * seals the buffer, and true is always returned.
   */
  @Override
  public boolean writeBody(final FlatBufferBuilder body) {
    body.finish(UrlCheckBody.create(body, buildHeader(body), body.createString(requestName)));
    return true;
  }

  @Override
  public byte getRequestType() {
    return 72;
  }

  @Override
  public String getExtraInfo() {
    return null;
  }

  @Override
  public String getExtraData() {
    return null;
  }

  @Override
  public List<String> getHostList(Context context) {
    return AppIdentity.getHosts();
  }

  /**
   * Reads the URL on each call, so a value newly saved in GlobalPrefs applies to the next request.
   */
  @Override
  public String getServerUrl() {
    return GlobalPrefs.getInstance(getContext()).getSecurityCheckUrl();
  }

  @Override
  public String getProductId(Context context) {
    return ProductInfo.getProductId();
  }

  @Override
  public String getChannelId(Context context) {
    return Config.channelId;
  }

  @Override
  public String getClientId(Context context) {
    return Config.clientId;
  }

  @Override
  public byte getVersion() {
    return super.getVersion();
  }

  @Override
  public byte[] getSecretKey() {
    return SecretKeys.getKey();
  }
}
