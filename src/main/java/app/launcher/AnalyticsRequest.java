/*
 * Builds and sends one encrypted, deflate-compressed analytics upload. writeTo calls buildPayload.
 * buildPayload encrypts each configured item with a single AES-CBC key and IV and writes a
 * FlatBuffers index of item names, offsets and lengths, together with the RSA-wrapped key and the
 * Base64 IV. It then appends a device header, an optional system-info block and the item bytes.
 * buildHeader must run before buildSystemInfo, because it fills systemInfo, and buildPayload keeps
 * that order. writeTo frames the payload with lengths, CRC32 values and version fields, then
 * reports the bytes written to the network layer's timed listener.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import com.google.flatbuffers.FlatBufferBuilder;
import okhttp3.Request;

public class AnalyticsRequest extends BaseRequest {
    /**
     * Shared by every instance and used only to fill each payload's IV.
     */
    private static SecureRandom random = null;
    /**
     * Stays null until buildHeader fills it through SnapshotBuilder, and buildSystemInfo
     * dereferences it, so buildSystemInfo is only called after buildHeader.
     */
    private DeviceSnapshot systemInfo;
    private ConfigListener config;
    private ServerConfig serverConfig;
    private NetworkLayer networkLayer;
    /**
     * Read once from config when the object is built, and written into the frame as a single byte,
     * so only its low 8 bits are sent.
     */
    private int protocolVersion;
    /**
     * Chooses the server URL in getServerUrl: 1 selects the backup, and any other value selects
     * the primary.
     */
    private int serverType;

    static {
        AnalyticsRequest.random = new SecureRandom();
    }

    /**
     * Delegates with serverType 0, the primary server.
     */
    public AnalyticsRequest(Context context, ServerConfig serverConfig, ConfigListener config) {
        this(context, serverConfig, config, 0);
    }

    public AnalyticsRequest(Context context, ServerConfig serverConfig, ConfigListener config, int serverType) {
        super(context);
        this.protocolVersion = 0;
        this.config = config;
        this.serverConfig = serverConfig;
        // config must be non-null here, and a later change to its protocol version is not picked
        // up.
        this.protocolVersion = config.getProtocolVersion();
        this.serverType = serverType;
    }

    /**
     * FlatBufferBuilder fills its buffer from the end backwards, so the finished data runs from
     * the buffer's position to its end, and offset() is that length. With a 1024-byte buffer and
     * 100 bytes built, position is 924 and array[924..1023] is copied.
     */
    private static byte[] toBytes(FlatBufferBuilder output) {
        ByteBuffer buffer = output.dataBuffer();
        byte[] array = buffer.array();
        int position = buffer.position();
        int size = output.offset();
        byte[] result = new byte[size];
        System.arraycopy(array, position, result, 0, size);
        return result;
    }

    @Override
    public List<String> getTags(Context context) {
        return this.serverConfig.getTags();
    }

    @Override
    public byte[] getBody() {
        return ByteUtils.readBytes(this.getContext());
    }

    @Override
    public String getBuildId(Context context) {
        return this.serverConfig.getBuildId();
    }

    @Override
    public String getAppKey(Context context) {
        return this.serverConfig.getAppKey();
    }

    @Override
    public String getChannel() {
        return this.serverConfig.getChannel();
    }

    @Override
    public String getSuffix(Context context) {
        return "";
    }

    @Override
    public String getExtra() {
        return this.serverConfig.getExtra();
    }

    @Override
    public byte getFlags() {
        return 127;
    }

    @Override
    public byte getMessageType() {
        return 7;
    }

    @Override
    public String getModuleName() {
        return "alexAnalytics";
    }

    @Override
    public String getVersionName() {
        return this.serverConfig.getVersionName();
    }

    @Override
    public String getReferrer() {
        return null;
    }

    @Override
    protected byte[] getRawPayload() throws RequestException {
        // The bytes actually sent are produced in writeTo through buildPayload, not here.
        return new byte[0];
    }

    /**
     * The result is laid out as: int length and index FlatBuffer, int length and header, int
     * length and system block (length 0 when no signature is needed), then every item's data
     * concatenated in item order. Each item's offset in the index points into that final data
     * region.
     */
    private byte[] buildPayload() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        // The same key is wrapped with RSA further down and stored in the index, so the key
        // travels with the payload.
        byte[] key = CryptoKeys.aes.getKey();
        Cipher cipher = null;
        byte[] iv = null;
        try {
            // One random IV per payload, one AES block long. doFinal resets the
            // cipher to its initialised state, so every item and the body are encrypted separately
            // with the same key and IV.
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            iv = new byte[cipher.getBlockSize()];
            AnalyticsRequest.random.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), ivSpec);
        }
        catch(Exception ignored) {
        }
        FlatBufferBuilder output = new FlatBufferBuilder();
        List items = this.config.getItems();
        int count = items.size();
        int[] itemOffsets = new int[count];
        byte[][] chunks = new byte[count][];
        // A running offset into the concatenated data region. For items of 16 and 32 bytes, the
        // offsets are 0 and 16, and dataOffset ends at 48.
        int dataOffset = 0;
        int index = 0;
        for(Object object: items) {
            EncodedItem item = (EncodedItem)object;
            String name = item.getName();
            byte[] data = item.getData();
            // Only a null data array is replaced with an empty one; a non-null empty array passes
            // through unchanged.
            if((data == null || data.length == 0) && data == null) {
                data = new byte[0];
            }
            boolean encrypted = item.isEncrypted();
            if(encrypted) {
                boolean done = false;
                if(cipher != null) {
                    try {
                        // PKCS5 padding rounds up to the next 16-byte block, so 20 bytes become 32
                        // and an empty array becomes 16. The index records this encrypted length.
                        data = cipher.doFinal(data);
                        done = true;
                    }
                    catch(Exception ignored) {
                    }
                }
                // Items that cannot be encrypted are sent empty and unflagged.
                if(!done) {
                    data = new byte[0];
                    encrypted = false;
                }
            }
            // The index entry holds only the name, offset, length and encrypted flag; the bytes
            // themselves go into chunks and are written after the FlatBuffer.
            itemOffsets[index] = ItemWriter.writeItem(output, UrlResolver.encodeString(output, name), dataOffset, data.length, encrypted);
            dataOffset += data.length;
            chunks[index] = data;
            ++index;
        }
        // Starts from the built-in signature key, and a key stored under alex_public_key for the
        // same keyVersion takes its place when one is found.
        SignatureKey signatureKey = keys.signatureKey;
        SignatureKey storedKey = UrlResolver.findSignatureKey(this.getContext(), "alex_public_key", signatureKey.keyVersion);
        if(storedKey != null) {
            signatureKey = storedKey;
        }
        byte[] encryptedKey = CryptoKeys.rsa.encrypt(signatureKey.publicKey, key);
        // NO_PADDING | NO_WRAP yields one line of Base64 with no trailing '=' characters.
        String encodedKey = Base64.encodeToString(encryptedKey, Base64.NO_PADDING | Base64.NO_WRAP);
        String encodedIv = Base64.encodeToString(iv, Base64.NO_PADDING | Base64.NO_WRAP);
        // The root table pairs a cipher block (two byte fields set to 1, the wrapped key, the key
        // version and the IV) with the vector of item offsets built above.
        int root = RootWriter.write(output, CipherInfoWriter.writeBlock(output, ((byte)1), ((byte)1), UrlResolver.encodeString(output, encodedKey), signatureKey.keyVersion, UrlResolver.encodeString(output, encodedIv)), RootWriter.createIntVector(output, itemOffsets));
        output.finish(root);
        byte[] indexBytes = AnalyticsRequest.toBytes(output);
        try {
            dataStream.writeInt(indexBytes.length);
            dataStream.write(indexBytes);
            // buildHeader refreshes systemInfo, which buildSystemInfo below relies on.
            byte[] header = this.buildHeader();
            dataStream.writeInt(header.length);
            dataStream.write(header);
            if(this.config.needsSignature()) {
                byte[] systemBlock = this.buildSystemInfo(cipher);
                dataStream.writeInt(systemBlock.length);
                dataStream.write(systemBlock);
            }
            else {
                // A zero length keeps the layout fixed, so the item data still starts right after
                // this field.
                dataStream.writeInt(0);
            }
            for(byte[] chunk: chunks) {
                dataStream.write(chunk);
            }
        }
        catch(IOException ignored) {
            // A write failure yields an empty payload, which writeTo still frames and sends.
            return new byte[0];
        }
        return byteStream.toByteArray();
    }

    /**
     * Packs system, host and network details plus the encrypted body into one FlatBuffer. Any
     * exception while encrypting or finishing returns an empty array, which buildPayload writes
     * with a length of 0.
     */
    private byte[] buildSystemInfo(Cipher cipher) {
        FlatBufferBuilder output = new FlatBufferBuilder();
        DeviceSnapshot.SystemInfo system = this.systemInfo.systemInfo;
        // The timestamp is taken at the moment of building; the trailing 0L, 0L and 0 arguments
        // are fixed values.
        int systemOffset = ConfigTableWriter.createTable(output, UrlResolver.encodeString(output, system.advertisingId), system.isLimitAdTracking, system.charging, system.batteryLevel, UrlResolver.encodeString(output, system.simCountry), UrlResolver.encodeString(output, system.locale), UrlResolver.encodeString(output, system.ip), System.currentTimeMillis(), system.localZone, system.memoryFree, system.storageFree, UrlResolver.encodeString(output, Build.VERSION.RELEASE), system.installNonMarketApps, system.isRoaming, 0L, 0L, 0);
        DeviceSnapshot.HostInfo host = this.systemInfo.hostInfo;
        // Stays 0 when host.tags is null, so no tag vector is built.
        int tagsOffset = 0;
        List tags = host.tags;
        if(tags != null) {
            int count = tags.size();
            int[] tagOffsets = new int[count];
            for(int i = 0; i < count; ++i) {
                tagOffsets[i] = UrlResolver.encodeString(output, ((String)tags.get(i)));
            }
            tagsOffset = RecordWriter.createIntVector(output, tagOffsets);
        }
        int hostOffset = RecordWriter.createRecord(output, UrlResolver.encodeString(output, "alexAnalytics"), UrlResolver.encodeString(output, host.signHash), UrlResolver.encodeString(output, host.installerSource), host.installTime, host.updateTime, host.isSystem, tagsOffset, UrlResolver.encodeString(output, host.token), UrlResolver.encodeString(output, host.appID));
        DeviceSnapshot.NetworkInfo network = this.systemInfo.networkInfo;
        int networkOffset = CallShowMessageWriter.writeAll(output, 0, network.isVpn, network.isProxy, 0, network.networkType);
        byte[] body = UrlResolver.encodeBody(this);
        try {
            // Reuses the cipher initialised in buildPayload, so the body shares the items' key and
            // IV and can be read with the same wrapped key.
            int bodyOffset = UrlResolver.encodeString(output, Base64.encodeToString(cipher.doFinal(body), Base64.NO_PADDING | Base64.NO_WRAP));
            output.finish(SystemReportWriter.write(output, systemOffset, hostOffset, networkOffset, bodyOffset));
            return AnalyticsRequest.toBytes(output);
        }
        catch(Exception ignored) {
            return new byte[0];
        }
    }

    private byte[] buildHeader() {
        // Rebuilds the device snapshot on each call and stores it for buildSystemInfo.
        this.systemInfo = SnapshotBuilder.build(this.getContext(), this);
        FlatBufferBuilder output = new FlatBufferBuilder();
        DeviceSnapshot.HostInfo host = this.systemInfo.hostInfo;
        DeviceSnapshot.SystemInfo system = this.systemInfo.systemInfo;
        int root = FieldWriter.encodeAll(output, Build.VERSION.SDK_INT, UrlResolver.encodeString(output, this.getContext().getPackageName()), UrlResolver.encodeString(output, host.versionName), host.versionCode, UrlResolver.encodeString(output, host.channelId), UrlResolver.encodeString(output, system.androidId), UrlResolver.encodeString(output, host.clientId), UrlResolver.encodeString(output, host.ocid));
        output.finish(root);
        return AnalyticsRequest.toBytes(output);
    }

    /**
     * Frame, all written through raw deflate: byte 7, int payload length, int CRC32 of the
     * payload, int CRC32 of the package name, int app version code, byte protocol version, source
     * name bytes, int source id, then the payload.
     */
    @Override
    public void writeTo(RequestSink requestSink) throws IOException {
        // nowrap writes a raw deflate stream with no zlib header or checksum.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        try {
        DeflaterOutputStream deflaterStream = new DeflaterOutputStream(requestSink.getOutputStream(), deflater);
        DataOutputStream dataStream = new DataOutputStream(deflaterStream);
        byte[] payload = this.buildPayload();
        if(payload != null) {
            // The URL is read before writing so it can be passed to the timed listener together
            // with the byte count.
            String serverUrl = this.getServerUrl();
            CRC32 crc = new CRC32();
            crc.update(payload);
            // getValue returns the unsigned 32-bit CRC in a long, and the cast keeps the same 32
            // bits, so 0xFFFFFFFF is written as -1.
            int payloadCrc = (int)crc.getValue();
            dataStream.writeByte(7);
            dataStream.writeInt(payload.length);
            dataStream.writeInt(payloadCrc);
            crc.reset();
            crc.update(this.getContext().getPackageName().getBytes());
            int packageCrc = (int)crc.getValue();
            dataStream.writeInt(packageCrc);
            dataStream.writeInt(LauncherUtils.getVersionCodeOf(this.getContext()));
            dataStream.writeByte(this.protocolVersion);
            String sourceName = this.config.getSourceName();
            if(sourceName == null) {
                sourceName = "";
            }
            // writeBytes sends only the low 8 bits of each char, with no length prefix or
            // terminator.
            dataStream.writeBytes(sourceName);
            dataStream.writeInt(this.config.getSourceId());
            dataStream.write(payload);
            dataStream.flush();
            // finish flushes the remaining compressed bytes without closing the sink's stream, so
            // the byte count read next covers the whole frame.
            deflaterStream.finish();
            deflater.end();
            long byteCount = requestSink.getStats().getByteCount();
            NetworkLayer layer = this.networkLayer;
            if(layer != null) {
                TimedEventListener timedEventListener = layer.getTimedListener();
                if(timedEventListener != null) {
                    timedEventListener.onEvent(serverUrl, byteCount);
                }
            }
            requestSink.flush();
        }
        } finally {
            // Releases the deflater's native memory on every path, including when writing throws.
            deflater.end();
        }
    }

    @Override
    public String getServerUrl() {
        // Debug mode uses the fixed server URLs; otherwise the URL comes from serverConfig.
        // serverType 1 picks the backup, and 0 or any other value picks the primary.
        return ServerUrls.isDebugMode(this.getContext()) ? (this.serverType == 0 ? ServerUrls.getReleaseUrl() : (this.serverType == 1 ? ServerUrls.getBackupUrl() : ServerUrls.getReleaseUrl())) : (this.serverType == 0 ? this.serverConfig.getDeviceId() : (this.serverType == 1 ? this.serverConfig.getSerialId() : this.serverConfig.getDeviceId()));
    }

    @Override
    public void configRequest(Request.Builder builder) {
        builder.addHeader("Content-Encoding", "gzip");
    }

    @Override
    public void setNetworkLayer(NetworkLayer networkLayer) {
        this.networkLayer = networkLayer;
    }

    @Override
    protected RequestOptions buildOptions() {
        return RequestOptions.create().withFlags(13312);
    }
}
