// Stand-in for Thaumaturge's AspectInstance: an amount of one of the workbench's aspects.
package com.leclowndu93150.thaumaturge.api.aspect;

import net.minecraft.resources.ResourceLocation;

public record AspectInstance(ResourceLocation aspect, int amount) {}
