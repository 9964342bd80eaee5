/*
 * One metadata item for a muxer: a key, its raw bytes and a type indicator, stored as given.
 */
package unnamed;

public final class MetadataEntry {
    public final String key;
    public final byte[] bytes;
    public final int typeIndicator;

    public MetadataEntry(String key, byte[] bytes, int typeIndicator) {
        this.key = key;
        this.bytes = bytes;
        this.typeIndicator = typeIndicator;
    }
}
