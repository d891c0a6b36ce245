package unnamed;

/**
 * Abstract and package-private with no members; only IntRange adds fields.
 */
abstract class Token
{
}
