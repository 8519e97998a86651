/*
 * Maps a name to an integer key built from its second to sixth lowercase characters in base 26,
 * padding missing positions with 25.
 */
package com.ss.berris.pipes;

public class PipeKeyIndex {

    public static int computeKeyIndex(String name){
        name = name.toLowerCase();
        int index = 0;
        //max 5 letters to index
        for(int i = 1; i < 6; i++){
            if(i < name.length()){
                // For "ab": 1 times 26^5 is 11881376, plus padding 25 times (26^4+26^3+26^2+26) is
                // 11881350, giving 23762726.
                index += ((name.charAt(i) - 97) * Math.pow(26, (6 - i)));
            }else{
                index += 25 * Math.pow(26, (6-i));
            }
        }
        return index;
    }
}
