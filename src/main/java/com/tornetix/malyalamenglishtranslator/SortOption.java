/*
 * Describes one sort choice for the history list. The title and icon are handed to the spinner's
 * adapter, and the column and order are what HistoryActivity passes to HistoryDatabase for ORDER
 * BY, so those two must be a table column and ASC or DESC.
 */
package com.tornetix.malyalamenglishtranslator;

public class SortOption {

    private String title;
    private String column;
    private String order;
    private String icon;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
