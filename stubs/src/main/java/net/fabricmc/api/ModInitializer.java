// Stand-in for Fabric Loader's ModInitializer, the "main" entrypoint type (Fabric is not available here).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
