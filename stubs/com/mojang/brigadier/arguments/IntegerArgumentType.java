// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min, int max) {
        return word -> {
            // Ten-digit values fail here even within min and max; Brigadier accepts them.
            if (!word.matches("-?\\d{1,9}") || Integer.parseInt(word) < min || Integer.parseInt(word) > max) {
                throw new CommandSyntaxException("Expected an integer from " + min + " to " + max + ", found '" + word + "'");
            }
            return Integer.parseInt(word);
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
