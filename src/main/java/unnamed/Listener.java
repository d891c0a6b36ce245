/*
 * Adds nothing to ActionFactory; it only names that type.
 */
package unnamed;

interface Listener extends ActionFactory {
}
