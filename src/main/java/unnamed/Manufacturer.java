package unnamed;

/**
 * A list of manufacturers known to be of interest for this app.
 */
public enum Manufacturer {
    Google,
    Samsung,
    Htc,
    Xiaomi,
    Motorola,
    /**
     * Classical is the fallback when no listed name matches.
     */
    Classical,
    ;
}
