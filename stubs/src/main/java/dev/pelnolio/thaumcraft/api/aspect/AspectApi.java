// Stand-in for the Thaumcraft API's AspectApi: the aspects the host mod has registered.
package dev.pelnolio.thaumcraft.api.aspect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class AspectApi {
    private static final AspectRegistry REGISTRY = new AspectRegistry();

    private AspectApi() {}

    public static AspectRegistry registry() { return REGISTRY; }

    public static final class AspectRegistry {
        private final Map<AspectId, AspectDefinition> definitions = new LinkedHashMap<>();

        private AspectRegistry() {}

        public void register(AspectDefinition definition) { definitions.put(definition.id(), definition); }
        public Optional<AspectDefinition> get(AspectId id) { return Optional.ofNullable(definitions.get(id)); }
        public Map<AspectId, AspectDefinition> definitions() { return Collections.unmodifiableMap(definitions); }
    }
}
