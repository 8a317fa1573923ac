// Game stand-in (stubs/): ModMenu's entrypoint interface.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Abstract here; ModMenu's default returns a factory that gives no screen.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
