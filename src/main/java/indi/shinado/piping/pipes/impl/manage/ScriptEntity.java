package indi.shinado.piping.pipes.impl.manage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A home tile (alias) as stored: the script of the pipe it runs, its name and its place.
 */
@Table(name = "ScriptEntity")
public class ScriptEntity extends Model {
    @Column(name = "executable")
    public String executable;
    @Column(name = "name")
    public String name;
    /**
     * Named "idx" because "index" is an SQL keyword.
     */
    @Column(name = "idx")
    public int idx;

    public ScriptEntity() {
    }

    public ScriptEntity(String executable, String name, int idx) {
        this.executable = executable;
        this.name = name;
        this.idx = idx;
    }

    public static List<ScriptEntity> getAll() {
        return new Select().from(ScriptEntity.class).orderBy("idx ASC").execute();
    }

    public static ScriptEntity find(String executable) {
        // executeSingle returns one row even if several share the script.
        return new Select().from(ScriptEntity.class).where("executable = ?", executable).executeSingle();
    }

    /** Moves the tile running this script to the index. */
    public static void update(String executable, int index) {
        ScriptEntity entity = find(executable);
        // An unknown script is ignored.
        if (entity != null) {
            entity.idx = index;
            entity.save();
        }
    }
}
