// Stand-in for the tccompat glue's Ids: turns a Thaumcraft research key into the workbench's research id.
package ru.finemine.tccompat;

import net.minecraft.resources.ResourceLocation;

public final class Ids {
    private Ids() {}

    public static ResourceLocation research(String namespace, String path) { return ResourceLocation.fromNamespaceAndPath(namespace, path); }
}
