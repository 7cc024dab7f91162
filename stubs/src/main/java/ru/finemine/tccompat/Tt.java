// Stand-in for the tccompat glue's Tt: the workbench's aspect for a Thaumcraft aspect; the workbench knows the primal ones.
package ru.finemine.tccompat;

import dev.pelnolio.thaumcraft.api.aspect.AspectId;
import dev.pelnolio.thaumcraft.api.aspect.VisChannel;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;

public final class Tt {
    private Tt() {}

    public static Optional<ResourceLocation> holder(HolderLookup.Provider lookup, AspectId aspect) {
        return Arrays.stream(VisChannel.values()).filter(channel -> channel.aspectId().equals(aspect)).findFirst()
            .map(channel -> ResourceLocation.fromNamespaceAndPath("thaumaturge", channel.getSerializedName()));
    }
}
