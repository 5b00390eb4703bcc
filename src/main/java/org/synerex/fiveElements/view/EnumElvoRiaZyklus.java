package org.synerex.fiveElements.view;

import game.elvoRia.Stone;

/**
 * Definiert, welches Element welche anderen schlägt und welches es zurückgewinnt.
 * 
 */
public enum EnumElvoRiaZyklus {
   /**
    * Constructor order is element, first beaten, second beaten, won back.
    */
   A(Stone.EARTH, Stone.FIRE, Stone.WATER, Stone.METAL),
   B(Stone.FIRE, Stone.WOOD, Stone.METAL, Stone.EARTH),
   C(Stone.WATER, Stone.FIRE, Stone.METAL, Stone.WOOD),
   D(Stone.WOOD, Stone.EARTH, Stone.WATER, Stone.FIRE),
   E(Stone.METAL, Stone.EARTH, Stone.WOOD, Stone.WATER);
   
   public Stone element;
   public Stone[] beats;
   public Stone winsBack;

   private EnumElvoRiaZyklus(Stone element, Stone firstBeats, Stone secondBeats, Stone winsBack) {
      this.element = element;
      this.beats = new Stone[2];
      this.beats[0] = firstBeats;
      this.beats[1] = secondBeats;
      this.winsBack = winsBack;
   }
   
   /**
    * Returns the entry for the given element (element, beaten elements, element won back).
    * @param stone element
    * @return EnumElvoRiaZyklus 
    */
   public static EnumElvoRiaZyklus getInfo(Stone stone) {
      // Linear search over the five entries; the first entry whose element equals the stone is
      // returned.
      for (EnumElvoRiaZyklus zyklus : EnumElvoRiaZyklus.values()) {
         if (zyklus.element.equals(stone)) {
            return zyklus;
         }
      }
      
      // Reached for any stone not listed as an element, including null.
      throw new IllegalStateException("das 6te element?");
   }

   /**
    * Returns the entry that wins back the given element.
    * @param stone element
    * @return EnumElvoRiaZyklus
    */
   public static EnumElvoRiaZyklus getWinBackInfo(Stone stone) {
      // Matches on winsBack, not on element, so this answers which entry wins back the given
      // stone.
      for (EnumElvoRiaZyklus zyklus : EnumElvoRiaZyklus.values()) {
         if (zyklus.winsBack.equals(stone)) {
            return zyklus;
         }
      }
      
      throw new IllegalStateException("das 6te element?");
   }

}
