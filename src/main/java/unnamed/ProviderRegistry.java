/*
 * Static default provider list; the array reference is final, but its single element can still be
 * replaced.
 */
package unnamed;

final class ProviderRegistry {
    final static ByteCodec[] defaultProviders = {
        new ByteChunkSourceOne(ByteCodec.toBytes(""))};
}
