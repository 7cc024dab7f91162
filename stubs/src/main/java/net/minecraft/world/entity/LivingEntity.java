// Stand-in for Minecraft's LivingEntity: only the type that item hooks are handed.
package net.minecraft.world.entity;

public abstract class LivingEntity {}
