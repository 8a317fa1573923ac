// Game stand-in (stubs/): Minecraft's entity: position, motion, yaw and pitch, ground contact.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Vec3 position = Vec3.ZERO;
    protected Vec3 deltaMovement = Vec3.ZERO;
    protected boolean onGround;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        return this.position.add(0, this.getEyeHeight(), 0);
    }

    protected double getEyeHeight() {
        // Fixed for every entity, while Minecraft varies eye height by type and pose.
        return 1.62;
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public boolean onGround() {
        return this.onGround;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The look direction: yaw 0 faces +Z, yaw 90 faces -X, positive pitch looks down. */
    public Vec3 getViewVector(float partialTick) {
        // Ignores partialTick; Minecraft interpolates from xRotO/yRotO.
        double pitch = Math.toRadians(this.xRot);
        double yaw = Math.toRadians(this.yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Mouse look: turns by the given degrees, the pitch kept within straight up and down. */
    public void turn(double yawDelta, double pitchDelta) {
        // Unlike Minecraft, no 0.15 scaling, and xRotO/yRotO stay unchanged.
        this.setYRot(this.yRot + (float) yawDelta);
        this.setXRot(Mth.clamp(this.xRot + (float) pitchDelta, -90.0f, 90.0f));
    }
}
