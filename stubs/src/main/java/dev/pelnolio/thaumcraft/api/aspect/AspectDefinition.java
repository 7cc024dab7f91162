// Stand-in for the Thaumcraft API's AspectDefinition: a registered aspect's display name and colour.
package dev.pelnolio.thaumcraft.api.aspect;

public record AspectDefinition(AspectId id, String name, int color) {}
