// Stand-in for Thaumaturge's AspectList: a list of aspect amounts, such as a recipe's crystals.
package com.leclowndu93150.thaumaturge.api.aspect;

import java.util.List;

public record AspectList(List<AspectInstance> entries) {
    public static AspectList ofEntries(List<AspectInstance> entries) { return new AspectList(List.copyOf(entries)); }
}
