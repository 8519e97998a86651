/*
 * An ActiveAndroid row for one quick action, with columns for its script, name and kind; its
 * identity is the script alone.
 */
package indi.shinado.piping.pipes.impl.action.text;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * A quick action: a script that takes what is typed (e.g. a web search), its name and its kind.
 */
@Table(name = "InstantEntity")
public class InstantEntity extends Model implements Serializable {
    @Column(name = "executable")
    public String executable;
    @Column(name = "name")
    public String name;
    @Column(name = "type")
    public String type;

    public InstantEntity() {
    }

    public InstantEntity(String executable, String name, String type) {
        this.executable = executable;
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // Two entities are equal only when their scripts match. A null script equals nothing, not
        // even its own entity, and differing names or types do not matter.
        return o instanceof InstantEntity && executable != null
                && executable.equals(((InstantEntity) o).executable);
    }

    @Override
    public int hashCode() {
        // Returning 0 for a null script keeps this consistent with equals.
        return executable == null ? 0 : executable.hashCode();
    }
}
