/*
 * Splits typed text once into a lowercased command word and its parameters. Example: "  Open  Maps
 * now " gives body "open" and params ["Maps", "now"]; empty input gives body "" and no params.
 */
package com.ss.aris.open.pipes.entity;

/**
 * What was typed, split into the command word (body) and its parameters.
 */
public class Instruction {
    public final String input;
    public final String body;
    public final String[] params;

    public Instruction(String input) {
        this.input = input == null ? "" : input.trim();
        String[] words = this.input.split("\\s+", 2);
        body = words[0].toLowerCase();
        params = words.length > 1 ? words[1].trim().split("\\s+") : new String[0];
    }

    public boolean isEmpty() {
        return input.isEmpty();
    }

    public boolean isParamsEmpty() {
        return params.length == 0;
    }
}
