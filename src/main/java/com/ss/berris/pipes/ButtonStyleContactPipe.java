/*
 * Contact search pipe that gives each contact a numeric key index for ordering and can tell
 * whether cached results exist for a typed prefix.
 */
package com.ss.berris.pipes;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.ContactPipe;

import java.util.TreeSet;

public class ButtonStyleContactPipe extends ContactPipe{

    public ButtonStyleContactPipe(int id) {
        super(id);
    }

    /**
     * True only when the first character, lowercased, is an ASCII letter a to z; an empty string
     * gives false.
     */
    private boolean isAlphaBe(String search){
        if(search.isEmpty())
            return false;

        char firstLetter = search.toLowerCase().charAt(0);
        if(firstLetter <= 'z' && firstLetter >= 'a'){
            return true;
        }
        return false;
    }

    @Override
    protected void fulfill(Pipe item, Instruction instruction) {
        // The key index comes from the searchable name through PipeKeyIndex.
        item.setKeyIndex(PipeKeyIndex.computeKeyIndex(item.getSearchableName().toString()));
        item.setInstruction(instruction);
    }

    /**
     * Looks only at results cached under exactly this search string; true if any name starts with
     * it, or, when the search is "?", if any name does not start with a letter.
     */
    public boolean has(String search) {
        TreeSet<Pipe> res = resultMap.get(search);
        if(res != null){
            for(Pipe pipe : res){
                String searchName = pipe.getSearchableName().toString();
                if(searchName.startsWith(search)){
                    return true;
                }else if("?".equals(search) && !isAlphaBe(searchName)){
                    return true;
                }
            }
        }
        return false;
    }
}
