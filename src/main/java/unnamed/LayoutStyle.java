/*
 * Styles a LinearLayout used as a selectable button: its selection state, read from
 * PayPageCtrlPanel.buttonSelectStates by view id, chooses between colors for the value and a fixed
 * highlight rgb(87, 206, 220) for both the background filter and its direct TextView children.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltadex.reader.controller.PayPageCtrlPanel;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class LayoutStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public LayoutStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
		Integer state = PayPageCtrlPanel.buttonSelectStates.get(view.getId());
		// An id with no entry counts as state 0; only state 1 means selected.
		if(state == null){
			state = 0;
		}
        boolean selected = state == 1;
        
        if (view.getBackground() != null) {
	        if(!selected) {
	        	view.getBackground().setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), ViewStyleConfig.getPrimaryColor(value)));
	        }else{
	        	view.getBackground().setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), Color.rgb(87, 206, 220)));
	        }
        }
        // The view must be a LinearLayout, or this cast throws; children are recolored even when
        // there is no background.
        LinearLayout layout =(LinearLayout)view;
        int count = layout.getChildCount();
        for(int i=0;i<count;i++){
        	View child = layout.getChildAt(i);
        	// Only direct children are checked; nested TextViews keep their color.
        	if(child instanceof TextView){
        		TextView textChild = (TextView)child;
        		if(!selected){
        			textChild.setTextColor(ViewStyleConfig.getForegroundColor(value));
        		}else{
        			textChild.setTextColor(Color.rgb(87, 206, 220));
        		}
        	}
        }
        view.invalidate();
        return true;
	}

}
