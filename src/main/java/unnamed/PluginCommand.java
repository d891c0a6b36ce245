/*
 * Enumerates two plugin command names, setCurrentLanguage and setTranslationChangedCallback.
 */
package unnamed;

public enum PluginCommand {
    setCurrentLanguage, setTranslationChangedCallback
}
