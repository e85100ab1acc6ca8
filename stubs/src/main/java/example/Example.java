// The example run (the host's part only): starts the stand-in game with the mod loaded by the
// stand-in loader, puts the player on a flying Cobblemon Pokémon with a wild one nearby, plugs in a
// gamepad with its left stick pushed forward, leaves the window unfocused, runs some client ticks
// and a HUD frame, and prints what the HUD drew and where the mount went.
// Run it as the README says.
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import eu.midnightdust.midnightcontrols.client.MidnightInput;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.launch.MixinAgent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.lwjgl.glfw.GLFW;

public final class Example {

    public static void main(String[] args) throws Exception {
        Path configDir = Files.createTempDirectory("cobblemon-controller-example");
        // The player's settings: out-of-focus input on, for split-screen riding
        Files.writeString(configDir.resolve("cobblemon_controller.json"), "{\"outOfFocusInput\": true}");
        Minecraft mc = FabricLoaderImpl.launch(configDir);
        // MidnightControls is installed too
        new MidnightInput().tick();

        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level);
        mc.level.addEntity(mc.player);
        PokemonEntity mount = new PokemonEntity(mc.level, new Pokemon("Charizard", 36, false, UUID.randomUUID()));
        mount.setPos(0, 70, 0);
        mount.setOnGround(false);
        mc.level.addEntity(mount);
        mc.player.startRiding(mount);
        PokemonEntity wild = new PokemonEntity(mc.level, new Pokemon("Pidgey", 5, true, null));
        wild.setPos(2, 70, 9);
        mc.level.addEntity(wild);

        GLFW.plugGamepad(GLFW.GLFW_JOYSTICK_1);
        GLFW.setGamepadAxis(GLFW.GLFW_JOYSTICK_1, GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y, -1.0f);
        mc.setWindowActive(false);

        System.out.println("Mount starts at " + mount.position());
        for (int i = 0; i < 5; i++) {
            mc.tick();
        }
        GuiGraphics frame = mc.renderFrame(0, 0);
        for (GuiGraphics.Text text : frame.texts) {
            System.out.println("HUD text \"" + text.text() + "\" at " + text.x() + "," + text.y());
        }
        System.out.println("HUD rectangles drawn: " + frame.fills.size());
        System.out.println("Mount after 5 ticks at " + mount.position());
        System.out.println("Mixins applied: " + MixinAgent.APPLIED.size() + ", failures: " + MixinAgent.FAILURES.size());
    }
}
