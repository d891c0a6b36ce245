package unnamed;

/**
 * The actions of CQConfigurationPlugin, named as the page calls them.
 */
public enum ConfigurationAction {
    get,
    setCallback
}
