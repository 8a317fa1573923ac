// Game stand-in (stubs/): a flat overworld, solid below Y 64 and in the boxes the host adds.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class Level {
    public static final Identifier OVERWORLD = Identifier.fromNamespaceAndPath("minecraft", "overworld");
    public static final Identifier NETHER = Identifier.fromNamespaceAndPath("minecraft", "the_nether");

    /** Solid boxes of whole blocks, each {minX, minY, minZ, maxX, maxY, maxZ} inclusive. */
    private final List<int[]> boxes = new ArrayList<>();

    public Identifier dimension() {
        // Always the overworld, while Minecraft gives the level's own dimension.
        return OVERWORLD;
    }

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 320;
    }

    public void fill(int x1, int y1, int z1, int x2, int y2, int z2) {
        this.boxes.add(new int[] {Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2), Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)});
    }

    public boolean isSolid(double x, double y, double z) {
        int bx = (int) Math.floor(x);
        int by = (int) Math.floor(y);
        int bz = (int) Math.floor(z);
        if (by < 64) {
            return true;
        }
        for (int[] box : this.boxes) {
            if (bx >= box[0] && by >= box[1] && bz >= box[2] && bx <= box[3] && by <= box[4] && bz <= box[5]) {
                return true;
            }
        }
        return false;
    }

    /** The first solid point along the ray, sampled every tenth of a block. */
    public BlockHitResult clip(ClipContext context) {
        // Sampling can step past block corners and reports the sample point, whereas Minecraft
        // walks every block crossed and returns the exact face hit.
        Vec3 from = context.getFrom();
        Vec3 step = context.getTo().add(from.scale(-1.0));
        int samples = (int) Math.ceil(step.length() * 10.0);
        for (int i = 0; i <= samples; i++) {
            Vec3 point = from.add(step.scale(samples == 0 ? 0.0 : (double) i / samples));
            if (this.isSolid(point.x, point.y, point.z)) {
                return new BlockHitResult(point, HitResult.Type.BLOCK);
            }
        }
        return new BlockHitResult(context.getTo(), HitResult.Type.MISS);
    }
}
