/*
 * Holds a static two-element ByteCodec array, ByteBlockF first then ByteBlockG, built once at
 * class initialization.
 */
package unnamed;

final class ProviderListH {

    static final ByteCodec[] providers = {
            new ByteBlockF(ByteCodec.fromString("")),
            new ByteBlockG(ByteCodec.fromString(""))
    };
}
