/*
 * Holds one shared static array with a single DefaultStubBytes; final fixes the reference, but its
 * slots stay writable.
 */
package unnamed;

final class StubRegistry {
    static final ByteCodec[] stubs = {
        new DefaultStubBytes(ByteCodec.toBytes("")),
    };
}
