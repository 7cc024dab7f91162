// Stand-in for the Thaumcraft API's Registration: the handle of something registered with the host mod.
package dev.pelnolio.thaumcraft.api;

import net.minecraft.resources.ResourceLocation;

public record Registration(ResourceLocation id) {}
