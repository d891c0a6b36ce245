/*
 * Final, memberless subtype of Token that carries nothing beyond its type.
 */
package unnamed;

public final class DisconnectRequest extends Token {
}
