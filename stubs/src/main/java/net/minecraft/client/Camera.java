// Stand-in for Minecraft's Camera (the game is not available here): placed at an entity's eyes,
// looking along its yaw and pitch.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Vector3f look = new Vector3f(0, 0, 1);
    private final Vector3f up = new Vector3f(0, 1, 0);

    /**
     * Unlike Minecraft, this ignores third-person distance and partial ticks, so the camera always
     * sits at the entity's eyes.
     */
    public void setup(Entity entity) {
        position = entity.position().add(0, entity.getEyeHeight(), 0);
        float yaw = (float) Math.toRadians(entity.getYRot());
        float pitch = (float) Math.toRadians(entity.getXRot());
        float sinYaw = (float) Math.sin(yaw), cosYaw = (float) Math.cos(yaw);
        float sinPitch = (float) Math.sin(pitch), cosPitch = (float) Math.cos(pitch);
        look.set(-sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
        up.set(-sinYaw * sinPitch, cosPitch, cosYaw * sinPitch);
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vector3f getLookVector() {
        return look;
    }

    public Vector3f getUpVector() {
        return up;
    }
}
