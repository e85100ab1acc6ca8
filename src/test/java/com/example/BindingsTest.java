/*
 * Exercises the battle and targeting bindings end to end through simulated client ticks. Each test
 * starts with a wild Rattata at (0, 0, 5), a Pikachu in party slot 1 that is selected, and a
 * gamepad plugged in. It then presses buttons or keys and counts the challenge packets collected
 * in SENT. The tests cover one challenge per press, no challenge while a screen is open or nothing
 * is targeted, rebinding and clearing through the settings screen, and toggling targeting together
 * with its HUD effect.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.setGamepadButton;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerConfigScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics.Text;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class BindingsTest extends GameTestBase {

    /**
     * Button indexes follow GLFW gamepad order as the config bindings do: A is 0 (the default
     * battle button), B is 1, and Y is 3 (the default targeting toggle). 71 is GLFW's key code for
     * G.
     */
    static final int A = 0, B = 1, Y = 3, KEY_G = 71;
    static final List<BattleChallengePacket> SENT = BattleChallengePacket.SENT;
    Pokemon partner;
    PokemonEntity wild;

    @BeforeEach
    void partyAndTarget() {
        partner = new Pokemon("Pikachu", 20, false, UUID.randomUUID());
        CobblemonClient.INSTANCE.getStorage().getMyParty().set(1, partner);
        CobblemonClient.INSTANCE.getStorage().setSelectedSlot(1);
        wild = pokemon(mc.level, "Rattata", null, 0, 0, 5);
        plugGamepad();
    }

    /** Pressing the bound battle button challenges the targeted wild Pokémon with the selected partner. */
    @Test
    void battleButtonChallengesTarget() {
        press(0, A);
        assertEquals(1, SENT.size());
        assertEquals(wild.getId(), SENT.get(0).getTargetedEntityId());
        assertEquals(partner.getUuid(), SENT.get(0).getSelectedPokemonId());
    }

    /** Held button or key battles once; no battle with a screen open or nothing targeted. */
    @Test
    void battlesOncePerPressOnlyWithTargetAndNoScreen() {
        // Holding A for five ticks, then the bound G key for five ticks, gives one challenge each,
        // so two in total.
        setGamepadButton(0, A, true);
        tick(5);
        setGamepadButton(0, A, false);
        config().keyBattleNearest = KEY_G;
        GLFW.setKey(KEY_G, true);
        tick(5);
        GLFW.setKey(KEY_G, false);
        assertEquals(2, SENT.size());
        // With a screen open, BindingRegistry.tick returns before checking buttons, so this press
        // sends nothing.
        mc.setScreen(new ControllerConfigScreen(null));
        press(0, A);
        mc.setScreen(null);
        // 40 blocks away is beyond the default 16-block target radius, so after one tick nothing
        // is targeted and the next press sends nothing either.
        wild.setPos(0, 0, 40);
        tick(1);
        press(0, A);
        assertEquals(2, SENT.size());
    }

    /** Rebinding in the settings screen acts at once; a cleared binding battles no more. */
    @Test
    void rebindingAndClearingInSettings() {
        Text row = openBattleRow();
        // A left click on the row starts capture, so the next gamepad press, B, becomes the battle
        // button.
        mc.screen.mouseClicked(row.x() + 2, row.y() + 2, 0);
        press(0, B);
        assertNotNull(mc.renderFrame(0, 0).find("Battle Targeted Pokemon: B"));
        mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        // After leaving the screen, A no longer battles and B does.
        press(0, A);
        assertEquals(0, SENT.size());
        press(0, B);
        assertEquals(1, SENT.size());

        row = openBattleRow();
        // A right click (mouse button 1) clears the binding to -1, shown as "-" and written to the
        // file, as the reload at the end confirms.
        mc.screen.mouseClicked(row.x() + 2, row.y() + 2, 1);
        assertNotNull(mc.renderFrame(0, 0).find("Battle Targeted Pokemon: -"));
        mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        press(0, B);
        press(0, A);
        assertEquals(1, SENT.size());
        assertEquals(-1, ControllerConfig.load().buttonBattleNearest);
    }

    /** The toggle button flips and saves targeting, hiding and showing the HUD. */
    @Test
    void toggleButtonFlipsAndSavesTargeting() {
        // The HUD text containing "Battle" is drawn only while targeting is on and a target
        // exists.
        assertNotNull(mc.renderFrame(0, 0).find("Battle"));
        press(0, Y);
        assertFalse(ControllerConfig.load().enableTargeting);
        assertNull(mc.renderFrame(0, 0).find("Battle"));
        // With targeting off getNearestPokemon returns null, so A sends nothing.
        press(0, A);
        assertEquals(0, SENT.size());
        press(0, Y);
        assertTrue(ControllerConfig.load().enableTargeting);
        assertNotNull(mc.renderFrame(0, 0).find("Battle"));
    }

    static Text openBattleRow() {
        mc.setScreen(new ControllerConfigScreen(null));
        // Scrolls far down (delta -100) so the binding rows are in view before the row's text
        // position is read.
        mc.screen.mouseScrolled(213, 120, 0, -100);
        return mc.renderFrame(0, 0).find("Battle Targeted Pokemon");
    }
}
