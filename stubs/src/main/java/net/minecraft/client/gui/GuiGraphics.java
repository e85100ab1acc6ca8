// Stand-in for Minecraft's GuiGraphics (the game is not available here): records what is drawn,
// so that a run can read it back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** A text drawn at x, y (its left edge) in an ARGB colour. */
    public record Text(String text, int x, int y, int color) {}

    /** A filled rectangle from (x1, y1) to (x2, y2) in an ARGB colour. */
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        drawString(font, text.getString(), x + 12, y - 12, 0xFFFFFFFF, true);
    }

    /** The first drawn text that contains the fragment, or null. */
    public Text find(String fragment) {
        return texts.stream().filter(t -> t.text().contains(fragment)).findFirst().orElse(null);
    }
}
