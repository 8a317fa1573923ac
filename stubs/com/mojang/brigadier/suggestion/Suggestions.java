// Game stand-in (stubs/): Brigadier's list of completions.
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * Brigadier's getList gives Suggestion objects with text and range, not strings.
 */
public record Suggestions(List<String> getList) {
}
