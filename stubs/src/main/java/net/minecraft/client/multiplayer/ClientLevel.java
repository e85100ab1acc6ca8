// Stand-in for Minecraft's ClientLevel, the client's copy of the world (the game is not available here).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    @Override
    public void tickEntities() {
        super.tickEntities();
    }
}
