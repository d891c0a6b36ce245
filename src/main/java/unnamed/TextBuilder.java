package unnamed;

import java.util.ArrayList;

public class TextBuilder extends NotificationStyle {
    /**
     * Lines are kept in insertion order, duplicates included.
     */
    ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
    
    public TextBuilder() {
    }
    
    public TextBuilder(CompatBuilder builder) {
        setBuilder(builder);
    }
    
    /**
     * Sets the title text, limited in length.
     */
    public TextBuilder setText(CharSequence text) {
        // Stored in title, not in texts.
        this.title = CompatBuilder.limitLength(text);
        return this;
    }
    
    /**
     * Appends a line of text, limited in length.
     */
    public TextBuilder addText(CharSequence text) {
        texts.add(CompatBuilder.limitLength(text));
        return this;
    }
}
