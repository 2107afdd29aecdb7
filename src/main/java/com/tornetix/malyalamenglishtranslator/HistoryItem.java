/*
 * Holds one row of the history table: HistoryDatabase fills it from a cursor, and lists of it are
 * passed to HistoryListAdapter. Each field mirrors the table column of the same meaning.
 */
package com.tornetix.malyalamenglishtranslator;

public class HistoryItem {
    private int id;
    private String inputText;
    /**
     * Read from created_date with getLong.
     */
    private long createdDate;
    private String translateText;
    /**
     * 1 or 2, depending on whether queryHistory or querySavedItems produced the item.
     */
    private int historyType;
    private String fromLanguage;
    private String toLanguage;

    public String getInputText() {
        return inputText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }
}
