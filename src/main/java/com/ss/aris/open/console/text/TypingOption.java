package com.ss.aris.open.console.text;

/**
 * How a line is typed: milliseconds per character, and pauses at the start, at each new line and
 * after the last character.
 */
public class TypingOption {
    /**
     * At 20 ms per character, a 50-character line types in one second, plus its pauses.
     */
    public int speed = 20;
    public int delayOnStart = 0;
    public int delayOnNewLine = 0;
    public int delayOnFinish = 0;
    public boolean appendString = false;
    public int color = 0;

    public TypingOption() {
    }

    /**
     * appendString and color keep their defaults.
     */
    public TypingOption(int speed, int delayOnStart, int delayOnNewLine, int delayOnFinish) {
        this.speed = speed;
        this.delayOnStart = delayOnStart;
        this.delayOnNewLine = delayOnNewLine;
        this.delayOnFinish = delayOnFinish;
    }
}
