// Game stand-in (stubs/): Fabric's `client` entrypoint interface.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
