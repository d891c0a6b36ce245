/*
 * Holds one shared LazyBytesTwo block in a static array for package-wide lookup.
 */
package unnamed;

final class BlockRegistry {

    static final ByteCodec[] blocks = new ByteCodec[]{new LazyBytesTwo(ByteCodec.toBytes(""))};
}
