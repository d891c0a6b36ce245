/*
 * Package-private final subtype of Token with no members of its own.
 */
package unnamed;

final class ShutdownRequest extends Token {
}
