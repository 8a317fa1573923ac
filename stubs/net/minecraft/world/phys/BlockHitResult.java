// Game stand-in (stubs/): Minecraft's ray cast result against blocks.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final Type type;

    /**
     * Carries no block position or face, unlike Minecraft's, which has both.
     */
    public BlockHitResult(Vec3 location, Type type) {
        super(location);
        this.type = type;
    }

    @Override
    public Type getType() {
        return this.type;
    }
}
