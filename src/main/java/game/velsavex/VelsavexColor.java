/*
 * Four card colours valued 0 to 3; getMaxValue scans every colour and returns the largest value,
 * here 3.
 */
package game.velsavex;

public enum VelsavexColor {
	KREUZ(0), PIK(1), KARO(2), HERZ(3);
	
	private int value = -1;

	private VelsavexColor(int value) {
		this.value = value;
	}
	
	public static int getMaxValue() {
		int maxValue = -1;
		for (VelsavexColor color : VelsavexColor.values()) {
			if (color.value > maxValue) {
				maxValue = color.value;
			}
		}
		return maxValue;
	}
	

}
