/*
 * Adds a fixed right-hand gap between the cells of a RecyclerView, with the gap size read from a
 * dimension resource at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.veltadex.reader.controller.ReaderPageSettingHandle;
import android.support.v7.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public ItemSpacingDecoration(ReaderPageSettingHandle handle, Context context) {
        super();
        this.handle = handle;
        // Read once here, so later changes to the resource are not picked up by this instance.
        this.spacingPx = context.getResources().getDimensionPixelSize(2097545279);
    }

    //除最后一项外，每项右侧留出间距；
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.a_22(view) != state.b_2() - 1)
            outRect.right = this.spacingPx;
    }

    final ReaderPageSettingHandle handle;
    private int spacingPx;
}
