/*
 * Renders HUD frames and checks the targeting overlay: which Pokémon becomes the target, the
 * panel's text and corner, and the reticle's position and color. Each test spawns Pokémon around
 * the player and ticks once so a target is picked, then inspects the texts and fills that a frame
 * recorded.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.gui.GuiGraphics.Text;

import org.junit.jupiter.api.Test;

class TargetHudTest extends GameTestBase {

    /**
     * Opaque ARGB colors for plain panel text, the shiny highlight, the reticle on an on-screen
     * target and the reticle clamped to the screen edge.
     */
    static final int WHITE = 0xFFFFFFFF, GOLD = 0xFFFFD700, READY = 0xFF64FF96, OFFSCREEN = 0xFFFF5050;

    /** A wild Pokémon ahead: panel with name, level, distance, bound button, and a green reticle on it. */
    @Test
    void frameShowsPanelAndReticleForWildPokemon() {
        pokemon(mc.level, "Pikachu", null, 0, 0, 5);
        tick(1);
        GuiGraphics g = mc.renderFrame(0, 0);
        // The default corner is bottom-left, at 16,199, as the corner test also shows.
        assertEquals(new Text("Pikachu Lv.10", 16, 199, WHITE), g.find("Lv."));
        assertNotNull(g.find("5.0m"));
        assertNotNull(g.find("[A] Battle"));
        // The reticle is a one-pixel fill at 213,144 in the ready color.
        assertTrue(g.fills.contains(new Fill(213, 144, 214, 145, READY)), g.fills.toString());
        // Button index 2 is shown as X, where the default shows A.
        config().buttonBattleNearest = 2;
        assertNotNull(mc.renderFrame(0, 0).find("[X] Battle"));
    }

    /** Only wild Pokémon within the radius, the nearest after each move, none with targeting off or no player. */
    @Test
    void targetsNearestWildInRadius() {
        // An owned Pokémon is skipped however close it is, and Pidgey at 17 lies outside the
        // radius, so nothing is drawn until Rattata appears at 8.
        pokemon(mc.level, "Owned", UUID.randomUUID(), 0, 0, 2);
        PokemonEntity pidgey = pokemon(mc.level, "Pidgey", null, 0, 0, 17);
        tick(1);
        assertNothingDrawn();
        pokemon(mc.level, "Rattata", null, 0, 0, 8);
        tick(1);
        assertEquals("Rattata Lv.10", name());
        pidgey.setPos(0, 0, 6);
        tick(1);
        assertEquals("Pidgey Lv.10", name());
        // From z 9, Rattata is 1 away and Pidgey is 3 away, so the target switches back to
        // Rattata.
        mc.player.setPos(0, 0, 9);
        tick(1);
        assertEquals("Rattata Lv.10", name());
        config().enableTargeting = false;
        tick(1);
        assertNothingDrawn();
        config().enableTargeting = true;
        tick(1);
        // With no player, the HUD callback is called directly on an empty GuiGraphics and must
        // draw nothing.
        mc.player = null;
        GuiGraphics g = new GuiGraphics();
        HudRenderCallback.EVENT.invoker().onHudRender(g, t -> 0f);
        assertTrue(g.texts.isEmpty() && g.fills.isEmpty());
    }

    /** The panel sits in each corner, hides on request; off-screen reticle is clamped red, a shiny is gold. */
    @Test
    void overlayPositionHiddenOffscreenAndShiny() {
        // At x -10 the Pokémon is outside the view, so its reticle is clamped to the edge.
        pokemon(mc.level, "Pikachu", null, -10, 0, 5);
        tick(1);
        String[] corners = {"top_left", "top_right", "bottom_right", "bottom_left"};
        int[][] at = {{16, 15}, {333, 15}, {333, 199}, {16, 199}};
        for (int i = 0; i < 4; i++) {
            config().overlayPosition = corners[i];
            Text t = mc.renderFrame(0, 0).find("Lv.");
            assertEquals(at[i][0] + "," + at[i][1], t.x() + "," + t.y(), corners[i]);
        }
        // The reticle is clamped to x 392 and drawn in the off-screen red.
        assertTrue(mc.renderFrame(0, 0).fills.contains(new Fill(392, 144, 393, 145, OFFSCREEN)));
        config().hideOverlay = true;
        assertNothingDrawn();
        config().hideOverlay = false;

        // Eevee, at about 10.8 away, is nearer than Pikachu at about 11.2, so Eevee becomes the
        // target.
        PokemonEntity eevee = new PokemonEntity(mc.level, new Pokemon("Eevee", 7, true, null));
        eevee.setPos(-10, 0, 4);
        mc.level.addEntity(eevee);
        tick(1);
        GuiGraphics g = mc.renderFrame(0, 0);
        assertEquals(GOLD, g.find("✦").color());
        assertEquals(GOLD, g.find("Eevee Lv.7").color());
        assertTrue(g.fills.contains(new Fill(392, 150, 393, 151, GOLD)));
        // The shiny gold replaces the off-screen red even though Eevee is also off to the side.
        assertTrue(g.fills.stream().noneMatch(f -> f.color() == OFFSCREEN));
    }

    static String name() {
        return mc.renderFrame(0, 0).find("Lv.").text();
    }

    static void assertNothingDrawn() {
        GuiGraphics g = mc.renderFrame(0, 0);
        assertTrue(g.texts.isEmpty() && g.fills.isEmpty(), g.texts.toString());
    }
}
