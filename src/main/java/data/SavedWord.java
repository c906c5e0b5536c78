package data;

/**
 * A saved word and its definition HTML: the one table that every screen stores and lists.
 */
public class SavedWord {
    public String word;
    public String definition;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
