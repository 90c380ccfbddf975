package com.veltadex.qq.charge;

/**
 * An advert of the top-up screen: an image (shown when cached) or else a line of text.
 */
public final class Advert {

    private final String image;
    private final String text;

    public Advert(String image, String text) {
        this.image = image;
        this.text = text;
    }

    public final String getImage() {
        return image;
    }

    public final String getText() {
        return text;
    }
}
