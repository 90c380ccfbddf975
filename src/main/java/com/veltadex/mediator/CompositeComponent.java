/*
 * Groups IComponent children into one component: addComponent registers each child once, and
 * handleEvent passes the event code to the children in insertion order until one reports it
 * handled.
 */
package com.veltadex.mediator;

import java.util.ArrayList;

/**
 * 最简单的IComponent实现，逐个处理子消息，只要一个处理了事件，就认为消息处理了。
 *
 */
public class CompositeComponent implements IComponent {
    protected ArrayList children = new ArrayList();

    public void addComponent(IComponent component) {
        // Locking the list makes the contains check and the add one step, so concurrent callers
        // cannot insert the same child twice.
        synchronized(children) {
            if(!children.contains(component)) {
                children.add(component);
            }
        }
    }

    public void componentEvent(int event, Object... MediatorEventInfo) {
        
    }

    public boolean handleEvent(int event, Object... MediatorEventInfo) {
        for(IComponent component : (ArrayList<IComponent>) children) {
            if(component.handleEvent(event)) {
                return true;
            }
        }
        // Reached when the list is empty or no child returned true.
        return false;
    }
}
