/*
 * Holds one immutable string for a grid entry.
 */
package app.evrilin.photocollage.ui;

public class GridViewItem {
    public final String icon;

    public GridViewItem(String icon) {
        super();
        this.icon = icon;
    }
}
