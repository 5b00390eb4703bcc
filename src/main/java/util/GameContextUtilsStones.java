package util;

import game.elvoRia.Stone;

/** For all types of card playing games. */
public class GameContextUtilsStones {

    /** Add a new card to an array. */
    public static Stone[] addStone(Stone[] stones, Stone newStone) {

        // A copy one longer than the input; the input array is left unchanged.
        Stone[] newStones = new Stone[stones.length + 1];

        for (int i = 0; i < stones.length; i++) {
            newStones[i] = stones[i];
        }
        newStones[stones.length] = newStone;

        return newStones;
    }

    /** @return true, iff stones contains the stone. */
    public static boolean containsStone(Stone[] stones, Stone stone) {
        boolean found = false;
        for (Stone curStone : stones) {
            // Calls equals on each element, so a null entry in stones throws.
            if (curStone.equals(stone)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /** Removes a card from the cards. 
     * @return new array of stones without the stone to remove. */
    public static Stone[] removeStone(Stone[] stones, Stone stoneToRemove) {

        // Assumes stoneToRemove appears exactly once; if absent the copy overflows, and duplicates
        // leave null slots at the end.
        Stone[] newStones = new Stone[stones.length - 1];

        int j = 0;
        for (int i = 0; i < stones.length; i++) {
            if (!stoneToRemove.equals(stones[i])) {
                newStones[j++] = stones[i];
            }
        }
        return newStones;
    }
}
