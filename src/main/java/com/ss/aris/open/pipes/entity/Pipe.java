package com.ss.aris.open.pipes.entity;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.pri.PRI;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

/**
 * One result, or one command: the base pipe (by id) that runs it, the name shown, and the
 * executable that base pipe understands (a package name, a URL, a path, ...). A pipe typed after
 * ">" keeps the one before it in previous, and gets that one's output as its input.
 */
public class Pipe implements Parcelable, Comparable<Pipe> {

    /** The pipe this one is chained to. */
    public static class Previous {
        /**
         * A holder, so the final previous field can point at another pipe later.
         */
        private Pipe pipe;

        public Pipe get() {
            return pipe;
        }

        public void set(Pipe pipe) {
            this.pipe = pipe;
        }
    }

    private int id;
    private String displayName = "";
    private String executable = "";
    private SearchableName searchableName;
    private int keyIndex;
    private Instruction instruction;
    /**
     * Never written to a parcel: a pipe read back from one has no base pipe until setBasePipe, so
     * hasResult is false and icons are null.
     */
    private transient BasePipe basePipe;
    /**
     * Neither the copy constructor nor the parcel carries the chain or the instruction.
     */
    private final Previous previous = new Previous();
    /** Run on a tap instead of the pipe: a Runnable or a PendingIntent. */
    public Object pendingIntent;

    public Pipe(int id, String displayName, SearchableName searchableName, String executable) {
        this.id = id;
        this.displayName = displayName == null ? "" : displayName;
        this.searchableName = searchableName;
        this.executable = executable == null ? "" : executable;
    }

    public Pipe(int id, String displayName, String executable) {
        this(id, displayName, new SearchableName(displayName), executable);
    }

    /**
     * Shares the other pipe's searchableName, base pipe and pendingIntent, but starts with no
     * instruction and an empty previous.
     */
    public Pipe(Pipe other) {
        this(other.id, other.displayName, other.searchableName, other.executable);
        this.keyIndex = other.keyIndex;
        this.basePipe = other.basePipe;
        this.pendingIntent = other.pendingIntent;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    public SearchableName getSearchableName() {
        // With no name set, a new one is built from displayName on every call; nothing is cached.
        return searchableName == null ? new SearchableName(displayName) : searchableName;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    public BasePipe getBasePipe() {
        return basePipe;
    }

    public void setBasePipe(BasePipe basePipe) {
        this.basePipe = basePipe;
    }

    public Previous getPrevious() {
        return previous;
    }

    /** Whether running this pipe shows new results of its own (so they are not reset). */
    public boolean hasResult() {
        // False when no base pipe is set.
        return basePipe != null && basePipe.hasResult(this);
    }

    public void startExecution() {
        if (basePipe != null) basePipe.startExecution(this);
    }

    public Drawable getIconDrawable() {
        return basePipe == null ? null : basePipe.getIcon(this);
    }

    public Drawable getDefaultIconDrawable() {
        return basePipe == null ? null : basePipe.getDefaultIcon(this);
    }

    public void displayIcon(FolderItemLayout layout, int size) {
        if (basePipe != null) basePipe.displayIcon(this, layout, size);
    }

    /** An instant-run entry for this pipe (its script, name and the name of its base pipe). */
    public InstantEntity toInstantRun() {
        // The type is "" when no base pipe is set.
        String type = basePipe == null ? "" : basePipe.getDisplayName();
        return new InstantEntity(toScript(), displayName, type);
    }

    /** "pipe://id=N/exe=..." : the script that ScriptExecutor turns back into this pipe. */
    public String toScript() {
        return new PRI("pipe").addId(id).addExecutable(executable).toString();
    }

    @Override
    public int compareTo(Pipe o) {
        // keyIndex ascending comes first; the values are compared, not subtracted, so extreme
        // values cannot overflow.
        if (keyIndex != o.keyIndex) return keyIndex < o.keyIndex ? -1 : 1;
        // Ties then fall to the name ignoring case, then the executable, then the id.
        int c = displayName.compareToIgnoreCase(o.displayName);
        if (c != 0) return c;
        c = executable.compareTo(o.executable);
        return c != 0 ? c : Integer.compare(id, o.id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pipe)) return false;
        Pipe p = (Pipe) o;
        // Only id and executable count: two pipes that differ only in name or keyIndex are the
        // same set member or map key.
        return id == p.id && executable.equals(p.executable);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; change both together.
        return 31 * id + executable.hashCode();
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four fields are written; createFromParcel must read them in this exact order.
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeString(executable);
        dest.writeInt(keyIndex);
    }

    public static final Creator<Pipe> CREATOR = new Creator<Pipe>() {
        @Override
        public Pipe createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, which matches the write order; the name used
            // for searching is rebuilt from displayName, so any custom one is lost.
            Pipe pipe = new Pipe(in.readInt(), in.readString(), in.readString());
            pipe.keyIndex = in.readInt();
            return pipe;
        }

        @Override
        public Pipe[] newArray(int size) {
            return new Pipe[size];
        }
    };
}
