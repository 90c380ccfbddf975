/*
 * Holds one charge screen's data: a list of ChargeItem rows plus the optional first-charge and
 * sales adverts. The item list is created in the constructor, so getItems never returns null; the
 * adverts stay null until they are set.
 */
package com.veltadex.qq.charge;

import java.util.ArrayList;
import java.util.List;

public final class ChargeInfo {

    public ChargeInfo() {
        items = new ArrayList();
        extras = new ArrayList();
    }
    public final Advert getFirstAdvert() {
        return firstAdvert;
    }
    public final void addItem(ChargeItem item) {
        items.add(item);
    }

    public final void setFirstAdvert(Advert advert) {
        firstAdvert = advert;
    }
    public final Advert getSalesAdvert() {
        return salesAdvert;
    }

    public final void setSalesAdvert(Advert advert) {
        salesAdvert = advert;
    }

    public final List getItems() {
        return items;
    }

    private Advert firstAdvert;
    private Advert salesAdvert;
    private List items;
    private List extras;
}
