// Game stand-in (stubs/): Minecraft's key mapping; every mapping is kept by name in ALL.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private int clickCount;

    /**
     * type, keyCode and category are ignored; Minecraft keeps them as the key and category.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        ALL.put(name, this);
    }

    /** One press of the bound key. */
    public void click() {
        this.clickCount++;
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
