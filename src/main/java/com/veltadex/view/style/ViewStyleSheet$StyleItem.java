package com.veltadex.view.style;

import android.view.View;

    /**
     * Holds one value of type T. Subclasses must decide selectability and may override bindView.
     */
    public abstract class ViewStyleSheet$StyleItem<T> {
        public T value;

        public ViewStyleSheet$StyleItem() {
            this(null);
        }

        public ViewStyleSheet$StyleItem(T value) {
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
