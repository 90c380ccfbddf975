/*
 * Maps keys -1 and 0 to 7 to opaque ARGB colors; any other key yields get's default, 0 unless
 * another is passed.
 */
package unnamed;

import android.util.SparseIntArray;

public final class ThemeColorMapPaper extends SparseIntArray {
	public ThemeColorMapPaper() {
		this.put(0, 0xFFFFFFFF);
		this.put(1, 0xFFF9FEF3);
		this.put(3, 0xFF444F4F);
		this.put(2, 0xFFFBF2DF);
		this.put(4, 0xFF231F1F);
		this.put(5, 0xFFFFFFFF);
		this.put(6, 0xFFFFFCFB);
		this.put(7, 0xFF1B2635);
		this.put(-1, 0xFF0B0B0B);
	}
}
