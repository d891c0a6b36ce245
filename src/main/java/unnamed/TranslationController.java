/*
 * Process-wide lookup from keys to translated strings. setTranslations installs the map, and
 * translate returns the mapped value, or null when the key is absent.
 */
package unnamed;

import java.util.Map;

public class TranslationController {
    private Map translations;
    
    private final String controllerName = "TranslationController";
    
    private static TranslationController INSTANCE = new TranslationController();
    
    public static TranslationController getInstance() {
        return INSTANCE;
    }
    
    public String translate( final String key ) {
        if (  this.translations.containsKey( key )  )
            return (String) this.translations.get( key );
        return null;
    }
    
    public void setTranslations( final Map translations ) {
        this.translations = translations;
    }
}
