/*
 * Sets a view's background color and the text color of its R.id.text_view1 child from a fixed
 * table keyed by value.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class TextViewBackgroundStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public TextViewBackgroundStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
        // Kept, with black text, for any value outside -1 through 7.
        int bkColor = 0x0CF8F8F8;
        TextView tv = (TextView)view.findViewById(R.id.text_view1);
        
        //按主题值设置背景色和文字颜色
        int textColor = 0xFF000000;
        switch (value.intValue()) {
        case 0:
			// (int)(0.6 * 255) truncates 153.0 to 153, so cases 0 to 7 share alpha 0x99 and differ
			// only in RGB.
			bkColor = Color.argb((int)(0.6 * 255), 255, 255, 255);
        	break;
        case 1:
			bkColor = Color.argb((int)(0.6 * 255), 241, 245, 237);
        	break;
        case 2:
			bkColor = Color.argb((int)(0.6 * 255), 252, 243, 224);
        	break;
        case 3:
			bkColor = Color.argb((int)(0.6 * 255), 103, 135, 135);
			textColor = 0xFFFFFFFF;
        	break;
        case 4:
			bkColor = Color.argb((int)(0.6 * 255), 72, 70, 65);
			textColor = 0xFFFFFFFF;
        	break;
        case 5:
			bkColor = Color.argb((int)(0.6 * 255), 250, 250, 250);
        	break;
        case 6:
			bkColor = Color.argb((int)(0.6 * 255), 255, 251, 247);
        	break;
        case 7:
			bkColor = Color.argb((int) (0.6 * 255), 41, 49, 61);
			textColor = 0xFFFFFFFF;
        	break;
        case -1:
			// Unlike the other cases, -1 gets an opaque dark background.
			bkColor = Color.rgb(24, 24, 24);
			textColor = Color.rgb(143, 143, 143);
			break;
        default:
        	break;
        }
        view.setBackgroundColor(bkColor);
        // If the child is missing, only the background is applied.
        if (tv != null) {
        	tv.setTextColor(textColor);
        }
        
        view.invalidate();
        return true;
	}

}
