// Stand-in for the Thaumcraft API's VisChannel: the six primal aspects that vis is paid in, named by their aspect.
package dev.pelnolio.thaumcraft.api.aspect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VisChannel {
    AER, TERRA, IGNIS, AQUA, ORDO, PERDITIO;

    public static final Codec<VisChannel> CODEC = Codec.STRING.comapFlatMap(name -> Arrays.stream(values())
        .filter(channel -> channel.getSerializedName().equals(name)).findFirst().map(DataResult::success)
        .orElseGet(() -> DataResult.error(() -> "Unknown vis channel: " + name)), VisChannel::getSerializedName);

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    public AspectId aspectId() { return new AspectId(ResourceLocation.fromNamespaceAndPath("thaumcraft", getSerializedName())); }
}
