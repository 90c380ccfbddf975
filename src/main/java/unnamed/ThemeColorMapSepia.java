/*
 * Maps keys -1 and 0 to 7 to color ints; any other key yields get's default, 0 unless another is
 * passed.
 */
package unnamed;

import android.util.SparseIntArray;

public final class ThemeColorMapSepia extends SparseIntArray {
	public ThemeColorMapSepia() {
		this.put(0, 0xFFF3F3F0);
		this.put(1, 0xFFE7FFE5);
		this.put(3, 0xFF384545);
		this.put(2, 0x7D020175);
		this.put(4, 0xFF1F1D1D);
		this.put(5, 0x7D020176);
		this.put(6, 0x7D020177);
		this.put(7, 0x7D020178);
		this.put(-1, 0xFF0F0F0F);
	}
}
