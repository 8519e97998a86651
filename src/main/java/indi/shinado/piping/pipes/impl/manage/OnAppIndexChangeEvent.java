package indi.shinado.piping.pipes.impl.manage;

/** The home tiles were reordered. */
public class OnAppIndexChangeEvent {
}
