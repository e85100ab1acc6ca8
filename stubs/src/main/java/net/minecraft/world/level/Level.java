// Stand-in for Minecraft's Level (the game is not available here): a side and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public abstract class Level {
    protected final List<Entity> entities = new ArrayList<>();
    private final boolean isClientSide;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    /** Ticks every entity that is not riding; riders are ticked by their vehicle. */
    protected void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isPassenger()) {
                entity.tick();
                entity.getPassengers().forEach(Entity::tick);
            }
        }
    }
}
