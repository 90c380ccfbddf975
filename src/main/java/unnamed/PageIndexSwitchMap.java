/*
 * Maps each PageIndex ordinal to a small case number for switch statements: previous gets 1,
 * current 2 and next 3, and any other constant keeps 0.
 */
package unnamed;

import com.veltadex.reader.model.PageIndex;

public class PageIndexSwitchMap {
    public static final int[] $SwitchMap$com$veltadex$reader$model$PageIndex = new int[PageIndex.values().length];

    static {
        try {
            $SwitchMap$com$veltadex$reader$model$PageIndex[PageIndex.previous.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$veltadex$reader$model$PageIndex[PageIndex.current.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$veltadex$reader$model$PageIndex[PageIndex.next.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
