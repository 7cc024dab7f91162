/*
 * Mod entry point: the loader constructs it with the mod event bus and container, which are passed
 * on to NodalMechanics.initialize.
 */
package dev.pelnolio.nodalmechanics.runtime;

import dev.pelnolio.nodalmechanics.NodalMechanics;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("nodalmechanics")
public final class GeneratedModEntry {
    public GeneratedModEntry(IEventBus modEventBus, ModContainer container) {
        NodalMechanics.initialize(modEventBus, container);
    }
}
