/*
 * The five playable elements, each declared with an id, the two ids it beats, the two ids it loses
 * to and one id it wins back. Ids are turned into constants by a linear search over values().
 */
package game.elvoRia;

/**
 * stone represent one of the General Stones
 *
 */
public enum Stone {

	/**
	 * Traced through getStoneOfId, EARTH beats FIRE and WATER, loses to METAL and WOOD, and wins
	 * back METAL.
	 */
	EARTH(1,new int[]{2,3},new int[]{4,5},4),
	FIRE(2,new int[]{5,4},new int[]{1,3},1),
	WATER(3,new int[]{4,2},new int[]{1,5},5),
	METAL(4,new int[]{1,5},new int[]{2,3},3),
	WOOD(5,new int[]{3,1},new int[]{2,4},2);
	
	private int id;
	private int[] winsAgainst;
	private int[] looseAgainst;
	private int winsBack;

	private Stone(int id, int[] winsAgainst,int[] loooseAgainst, int winsBack) {
		this.id = id;
		this.winsAgainst = winsAgainst;
		this.looseAgainst=loooseAgainst;
		this.winsBack=winsBack;
	}

	public Stone[] getWinsAgainst() {
		return new Stone[]{getStoneOfId(winsAgainst[0]),getStoneOfId(winsAgainst[1])};
	}

	public Stone[] getLooseAgainst() {
		return new Stone[]{getStoneOfId(looseAgainst[0]),getStoneOfId(looseAgainst[1])};
	}

	/**
	 * Compares ids only; it is false for the stone itself and for both stones in looseAgainst.
	 */
	public boolean winsAgainst(Stone stone){
		return (stone.id==winsAgainst[0]||stone.id==winsAgainst[1]);
	}

	public Stone getWinsBack(){
		return getStoneOfId(winsBack);
	}

	private Stone getStoneOfId(int id){
		for (Stone stone : values()){
			if (stone.id == id){
				return stone;
			}
		}
		// Reached only for an id that matches no constant.
		throw new IllegalArgumentException("No stone with id"+id);

	}
	
}
