/*
 * Holds a Menu built from the resource path on reset, only when none exists yet; reset also
 * registers the item as loaded, and unload drops the menu.
 */
package unnamed;

import java.io.IOException;

public final class ActionItem extends Resource {

    public Menu menu = null;

    public final void reset() throws IOException {
        if (menu == null) {
            menu = new Menu(path);
        }
        Resource.loadedResources().addElement(this);
    }

    protected final void unload() {
        menu = null;
    }

    ActionItem(String name) {
        super(name);
    }
}
