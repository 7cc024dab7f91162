// Stand-in for NeoForge's RegisterDataMapTypesEvent: posted on the mod bus for mods to register their data map types.
package net.neoforged.neoforge.registries.datamaps;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.registries.RegistryManager;

public final class RegisterDataMapTypesEvent extends Event {
    public void register(DataMapType<?, ?> type) { RegistryManager.registerDataMap(type); }
}
