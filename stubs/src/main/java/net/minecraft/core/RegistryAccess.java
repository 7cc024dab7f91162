// Stand-in for Minecraft's RegistryAccess: the registries a world or a connection sees; here all registries are global.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
