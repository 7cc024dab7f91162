// Stand-in for Thaumaturge's ResearchGate: the research that unlocks a workbench recipe.
package com.leclowndu93150.thaumaturge.api.recipe;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record ResearchGate(ResourceLocation research, Optional<String> stage, boolean hidden) {}
