package data;

/**
 * One row of the saved-words list.
 */
public class WordEntry {
    public String word;
    public String meaning;

    public WordEntry(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }
}
