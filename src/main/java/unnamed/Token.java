package unnamed;

/**
 * Abstract and package-private with no members; only ConnectRequest adds fields.
 */
abstract class Token
{
}
