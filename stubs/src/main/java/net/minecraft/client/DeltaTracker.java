// Stand-in for Minecraft's DeltaTracker, the frame's partial tick (the game is not available here).
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
