package unnamed;

/**
 * Public and empty; it adds no members to Token.
 */
public final class PublicToken extends Token {
}
