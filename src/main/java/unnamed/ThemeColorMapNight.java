/*
 * Holds the same keys and values as ThemeColorMapDefault except key 0; keys outside -2 to 7 return
 * get's default.
 */
package unnamed;

import android.util.SparseIntArray;

public final class ThemeColorMapNight extends SparseIntArray {
	public ThemeColorMapNight() {
		this.put(0, 0xFF05C9C2);
		this.put(1, 0xFF61854E);
		this.put(3, 0xFF93CED9);
		this.put(2, 0xFF645041);
		this.put(4, 0xFFA4895B);
		this.put(5, 0xFF416076);
		this.put(6, 0xFFCF5D65);
		this.put(7, 0xFF83A6D5);
		this.put(-1, 0x80FFFFFF);
		this.put(-2, 0xFFA1A1A1);
	}
}
