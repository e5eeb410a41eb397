// Stand-in for Brigadier's argument builders and command nodes (type null: a literal).
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    /**
     * Children are tried in insertion order and the first match wins, so an earlier argument can
     * take a literal's word; Brigadier prefers a literal that matches.
     */
    ArgumentBuilder<S> child(String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null) {
                if (child.name.equals(word)) {
                    return child;
                }
            } else {
                try {
                    arguments.put(child.name, child.type.parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        throw error;
    }

    public interface Command<S> {
        int run(CommandContext<S> context) throws CommandSyntaxException;
    }
}
