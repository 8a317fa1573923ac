// Game stand-in (stubs/): Fabric's key mapping registration. KeyMapping.ALL already holds each
// mapping by name, as the Controls screen lists them.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public class KeyMappingHelper {
    /**
     * Returns its argument unchecked; Fabric rejects a mapping registered twice.
     */
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        return keyMapping;
    }
}
