// Stand-in for Fabric Loader's ClientModInitializer, the "client" entrypoint type (Fabric is not available here).
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
