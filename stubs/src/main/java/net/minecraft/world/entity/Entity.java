// Stand-in for Minecraft's Entity (the game is not available here): ids, riding, position,
// rotation and a tick, enough for the mod's mixins to run.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    /** The rider that steers this entity, if any; null until something sets it. */
    private LivingEntity controllingPassenger;
    private final List<Entity> passengers = new ArrayList<>();
    private final Level level;
    private Entity vehicle;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private double x, y, z;
    private float yRot, xRot;
    private boolean onGround = true;

    protected Entity(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    public void tick() {
    }

    public LivingEntity getControllingPassenger() {
        return controllingPassenger;
    }

    /** True when this game instance moves the entity: its local player steers it, or it is server-side. */
    public boolean isControlledByLocalInstance() {
        return getControllingPassenger() instanceof LocalPlayer || !level.isClientSide();
    }

    public List<Entity> getPassengers() {
        return Collections.unmodifiableList(passengers);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean startRiding(Entity newVehicle) {
        stopRiding();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        setPos(newVehicle.x, newVehicle.y + 1, newVehicle.z);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return position();
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves by the offset, carrying the passengers along. */
    public void move(Vec3 offset) {
        setPos(x + offset.x, y + offset.y, z + offset.z);
        passengers.forEach(p -> p.move(offset));
    }

    public float distanceTo(Entity other) {
        return (float) position().distanceTo(other.position());
    }

    public float getBbHeight() {
        return 1.8f;
    }

    public float getEyeHeight() {
        return 1.62f;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Turns by a mouse-style delta, 0.15 degrees a unit; pitch stays within -90..90. */
    public void turn(double yRotDelta, double xRotDelta) {
        setYRot(yRot + (float) yRotDelta * 0.15f);
        setXRot(Math.max(-90f, Math.min(90f, xRot + (float) xRotDelta * 0.15f)));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }
}
