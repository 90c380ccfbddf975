package com.veltadex.view.style;

    /**
     * Marker interface that declares no methods.
     */
    public interface ViewStyleSheet$ViewStyle {
    }
