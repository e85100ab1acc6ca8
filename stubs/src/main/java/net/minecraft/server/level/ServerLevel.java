// Stand-in for Minecraft's ServerLevel (the integrated server's world; the game is not available here).
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel() {
        super(false);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public Iterable<Entity> getAllEntities() {
        return entities;
    }

    /** One server tick of this world: entities first, then Fabric's end-of-world-tick event. */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickEntities();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
}
