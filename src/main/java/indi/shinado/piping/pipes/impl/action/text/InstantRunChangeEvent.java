package indi.shinado.piping.pipes.impl.action.text;

/** The saved quick actions changed. */
public class InstantRunChangeEvent {
}
