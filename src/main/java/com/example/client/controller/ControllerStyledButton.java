/*
 * Draws a flat button in fixed ARGB colours. A border rectangle is drawn with a filled interior
 * over it, and both switch to lighter colours while the mouse hovers. The label is centred in
 * white.
 */
package com.example.client.controller;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A button in the settings screen's dark purple theme, lighter while hovered.
 */
public class ControllerStyledButton extends Button {

    private static final int BACKGROUND = 0xFF2D2341;
    private static final int BACKGROUND_HOVERED = 0xFF463764;
    private static final int BORDER = 0xFF463264;
    private static final int BORDER_HOVERED = 0xFFA078FF;
    private static final int TEXT = 0xFFFFFFFF;

    public ControllerStyledButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        boolean hovered = isHovered();
        // Fills the whole button with the border colour first; the inset fill on the next line
        // leaves only a one-pixel rim of it visible.
        graphics.fill(x, y, x + width, y + height, hovered ? BORDER_HOVERED : BORDER);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, hovered ? BACKGROUND_HOVERED : BACKGROUND);
        // (height - 8) / 2 centres text about 8 pixels tall; for a 20-pixel-high button the text
        // starts 6 pixels below the top.
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), x + width / 2, y + (height - 8) / 2, TEXT);
    }
}
