/*
 * Maps integer keys -1 and 0 to 7 to opaque ARGB colors; get on any other key returns
 * SparseIntArray's default, 0 unless given.
 */
package unnamed;

import android.util.SparseIntArray;

public final class ThemeColorMapDark extends SparseIntArray {
	public ThemeColorMapDark() {
		this.put(0, 0xFF333333);
		this.put(1, 0xFF191E12);
		this.put(3, 0xFFC9D3E4);
		this.put(2, 0xFF4E240F);
		this.put(4, 0xFFBAA37B);
		this.put(5, 0xFF263941);
		this.put(6, 0xFF462123);
		this.put(7, 0xFF7595AA);
		this.put(-1, 0xFF333333);
	}
}
