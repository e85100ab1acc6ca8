// Stand-in for Minecraft's Font (the game is not available here): 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
