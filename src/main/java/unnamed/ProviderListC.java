/*
 * Holds a static one-element ByteCodec array containing a single ByteBlockB, built once at class
 * initialization.
 */
package unnamed;

final class ProviderListC {

    static final ByteCodec[] providers = {
            new ByteBlockB(ByteCodec.fromString(""))
    };
}
