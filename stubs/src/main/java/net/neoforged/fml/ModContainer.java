// Stand-in for FML's ModContainer: the loader's handle on a loaded mod; the mod only receives it.
package net.neoforged.fml;

/**
 * Empty here; FML's ModContainer gives the mod's id and event bus.
 */
public class ModContainer {}
