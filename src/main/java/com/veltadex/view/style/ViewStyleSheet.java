package com.veltadex.view.style;

import android.view.View;

/**
 * Style sheet of the view/style theme engine: ViewStyleEngine looks up the StyleItem of a view's
 * style name here.
 */
public class ViewStyleSheet {

    /**
     * Marker interface that declares no methods.
     */
    public interface ViewStyle {
    }

    /**
     * Holds one value of type T. Subclasses must decide selectability and may override bindView.
     */
    public static abstract class StyleItem<T> {
        public T value;

        public StyleItem() {
            this(null);
        }

        public StyleItem(T value) {
            this.value = value;
        }

        /**
         * 供子类覆盖,绑定条目视图
         */
        public void bindView(View itemView, T value) {

        }

        /**
         * 供子类覆盖,判断当前条目是否是可选状态
         */
        public abstract boolean isSelectable(View itemView, T value);
    }
}
