// Stand-in for the Extra Special Hub API: a window a mod registers, with the factory that opens it over a parent.
package uk.co.pririlix.esh.api;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public record EshWindowSpec(String modId, String windowId, String title, EshSection section, String author,
        String subtitle, int sortOrder, Function<Screen, Screen> factory) {

    public static Builder builder(String modId, String windowId, String title) {
        return new Builder(modId, windowId, title);
    }

    public static final class Builder {
        private final String modId;
        private final String windowId;
        private final String title;
        private EshSection section;
        private String author;
        private String subtitle;
        private int sortOrder;
        private Function<Screen, Screen> factory;

        private Builder(String modId, String windowId, String title) {
            this.modId = modId;
            this.windowId = windowId;
            this.title = title;
        }

        public Builder section(EshSection section) { this.section = section; return this; }
        public Builder author(String author) { this.author = author; return this; }
        public Builder subtitle(String subtitle) { this.subtitle = subtitle; return this; }
        public Builder sortOrder(int sortOrder) { this.sortOrder = sortOrder; return this; }
        public Builder factory(Function<Screen, Screen> factory) { this.factory = factory; return this; }

        public EshWindowSpec build() {
            return new EshWindowSpec(modId, windowId, title, section, author, subtitle, sortOrder, factory);
        }
    }
}
