/*
 * Bundles a storage directory with a name encoder and three stores, and maps a logical name to its
 * file by encoding the name first.
 */
package app.launcher;

import java.io.File;

class CacheLayout {
    public final File directory;
    public final FileNameGenerator nameEncoder;
    public final IndexStore indexStore;
    public final MetaStore metaStore;
    public final BlockStore blockStore;

    CacheLayout(File storageDir, FileNameGenerator encoder, IndexStore indexStore, MetaStore metaStore, BlockStore blockStore) {
        this.directory = storageDir;
        this.nameEncoder = encoder;
        this.indexStore = indexStore;
        this.metaStore = metaStore;
        this.blockStore = blockStore;
    }

    /**
     * Names that encode to the same string resolve to the same file.
     */
    File resolveFile(String name) {
        String encoded = nameEncoder.toFileName(name);
        return new File(directory, encoded);
    }
}
