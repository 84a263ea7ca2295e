/*
 * Builds the encrypted, compressed "uTag" request. buildPayload gathers identifiers, app id and
 * channel, package and version details, device status flags, session records, an app list, and a
 * stored token and sequence number into one FlatBuffers message. Each string and vector is written
 * to the builder first and its offset kept, because a FlatBuffers table can only refer to data
 * already added. All offsets then go to createUTagMessage in one call. getServerUrl chooses the
 * endpoint, and the overrides fix the header values sent with it.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import com.google.flatbuffers.FlatBufferBuilder;

public class UTagRequest extends BaseRequest {
    private static final byte[] emptyBytes = new byte[0];
    private static final byte[] defaultBytes = new byte[0];
    private RequestConfig config;

    public UTagRequest(Context context, RequestConfig config) {
        super(context, "uTag");
        this.config = config;
    }

    @Override
    protected byte[] buildPayload() throws RequestException {
        Context context = getContext();
        System.currentTimeMillis();
        FlatBufferBuilder protoOutput = new FlatBufferBuilder();
        int deviceIdOffset = protoOutput.createString(IdentityStore.getInstance().getId(0).toString());
        // Without a config, the identifier is written as an empty string.
        int configIdOffset = protoOutput.createString(this.config != null ? this.config.getIdentifier() : "");
        // The time zone offset is taken in minutes and narrowed to a short.
        short timeZoneOffset = (short) TimeZoneUtils.getOffset(TimeUnit.MINUTES);
        int appIdOffset = protoOutput.createString(AppIdentity.getAppId());
        String channel = AppIdentity.getChannel();
        // An empty channel or the literal "null" leaves the offset at 0 instead of writing a
        // string.
        int channelOffset = (TextUtils.isEmpty(channel) || channel.equals("null")) ? 0 : protoOutput.createString(channel);
        // Device state checks packed into a bitmask
        int flags = AppSettings.isEnabled(context) ? 1 : 0;
        if (AppSettings.isGloballyEnabled()) {
            flags |= 2;
        }
        if (DeviceStatus.hasSystemStatus()) {
            flags |= 4;
        }
        if (ActivityState.isActive(context)) {
            flags |= 8;
        }
        if (DeviceStatus.hasExtendedStatus()) {
            flags |= 16;
        }
        if (DeviceStatus.hasContextStatus(context)) {
            flags |= 32;
        }
        int statusFlags = DeviceStatus.hasAppStatus(context) ? flags | 64 : flags;
        byte featureFlag = (byte) (DeviceInfo.hasFeature(context) ? 1 : 0);
        int flagListOffset = encodeFlagList(protoOutput);
        SessionTracker.Record record = SessionTracker.getLatestRecord();
        // With no session record, the name offset and both times are 0.
        int recordNameOffset = record != null ? protoOutput.createString(record.name) : 0;
        long recordBegin = record != null ? record.begin : 0L;
        long recordEnd = record != null ? record.end : 0L;
        int versionNameOffset = protoOutput.createString(PackageUtil.getVersionName(context));
        int extraInfoOffset = protoOutput.createString(this.config != null ? AppIdentity.getExtraInfo() : "");
        String packageName = context.getPackageName();
        int versionCode = PackageUtil.getVersionCode(context);
        long firstInstallTime = PackageUtil.getFirstInstallTime(context);
        long lastUpdateTime = PackageUtil.getLastUpdateTime(context);
        String cachedId = IdCache.getCachedId(context);
        // A cached id is used when present; otherwise one is resolved using the channel.
        int idOffset = protoOutput.createString(TextUtils.isEmpty(cachedId) ? IdResolver.resolveId(context, channel, null) : cachedId);
        int tokenOffset = protoOutput.createString(PrefStore.getString(context, "loki_zc_pref", "n_token", ""));
        // The sequence number is read, incremented and saved while the payload is built, so each
        // build gets a new number. With nothing stored, the first value is 1.
        int seq = PrefStore.getInt(context, "loki_zc_pref", "n_seq", 0) + 1;
        PrefStore.putInt(context, "loki_zc_pref", "n_seq", seq);
        int appListOffset = encodeAppList(protoOutput);
        int packageNameOffset = protoOutput.createString(packageName);
        int sdkVersionOffset = protoOutput.createString(BuildInfo.sdkVersion);
        int primaryInfoOffset = protoOutput.createString(DeviceInfo.getPrimaryInfo(context));
        int secondaryInfoOffset = protoOutput.createString(DeviceInfo.getSecondaryInfo(context));
        // The timestamp is taken here, when the message is finished.
        protoOutput.finish(UTagMessage.createUTagMessage(protoOutput, deviceIdOffset, configIdOffset, System.currentTimeMillis(), timeZoneOffset, appIdOffset, channelOffset, packageNameOffset, versionCode, extraInfoOffset, firstInstallTime, lastUpdateTime, appListOffset, versionNameOffset, Build.VERSION.SDK_INT, statusFlags, featureFlag, flagListOffset, recordNameOffset, recordBegin, recordEnd, idOffset, tokenOffset, seq, sdkVersionOffset, primaryInfoOffset, secondaryInfoOffset));
        return UrlResolver.toBytes(protoOutput);
    }

    private int encodeAppList(FlatBufferBuilder protoOutput) {
        int[] offsets = OffsetEncoder.encode(protoOutput, AppIdentity.getAppList());
        // A null result from the encoder passes offset 0 for the vector.
        return offsets != null ? UTagMessage.createAppListVector(protoOutput, offsets) : 0;
    }

    private int encodeFlagList(FlatBufferBuilder protoOutput) {
        int[] offsets = OffsetEncoder.encode(protoOutput, SessionTracker.getRecords());
        return offsets != null ? UTagMessage.createFlagListVector(protoOutput, offsets) : 0;
    }

    @Override
    public String getServerUrl() {
        // A cached server config takes precedence over the configured host
        ByteBuffer buffer = CacheStore.read(AppIdentity.getContext(), CacheKeys.SERVER_CONFIG);
        // A cached server config wins only if its url is non-null and non-empty.
        if (buffer != null) {
            String url = ServerConfig.getRootAsServerConfig(buffer).url();
            if (url != null && url.length() > 0) {
                return url;
            }
        }
        String host = config != null ? config.getServerHost() : null;
        if (!TextUtils.isEmpty(host)) {
            // Host and path are joined directly, with no separator added.
            return host + config.getServerPath();
        }
        // Otherwise a prefix is decoded from one of two byte arrays, chosen by test mode, and the
        // config's path is appended when a config exists.
        return ByteDecoder.decode(AppIdentity.isTestMode() ? defaultBytes : emptyBytes) + (config != null ? config.getServerPath() : "");
    }

    @Override
    protected void writeExtra(RequestSink requestSink) throws IOException {
        requestSink.writeInt(8216);
    }

    @Override
    protected boolean shouldEncrypt() {
        return true;
    }

    @Override
    protected boolean shouldCompress() {
        return true;
    }

    @Override
    public byte getProtocolVersion() {
        return (byte) 6;
    }

    @Override
    public byte getCommandId() {
        return (byte) 101;
    }
}
