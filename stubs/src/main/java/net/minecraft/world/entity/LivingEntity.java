// Stand-in for Minecraft's LivingEntity (the game is not available here): movement input and travel.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    /** Strafe (left positive), vertical and forward input, each -1..1. */
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;

    protected LivingEntity(Level level) {
        super(level);
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    public void aiStep() {
        if (jumping && onGround()) {
            jumpFromGround();
        }
        if (!isPassenger() && isControlledByLocalInstance()) {
            travel(new Vec3(xxa, yya, zza));
        }
    }

    /** Moves by the input turned to this entity's yaw, a block a tick at full input. */
    public void travel(Vec3 movementInput) {
        double yaw = Math.toRadians(getYRot());
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        move(new Vec3(movementInput.x * cos - movementInput.z * sin, movementInput.y,
                movementInput.z * cos + movementInput.x * sin));
    }

    public void jumpFromGround() {
        move(new Vec3(0, 0.42, 0));
        setOnGround(false);
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }
}
