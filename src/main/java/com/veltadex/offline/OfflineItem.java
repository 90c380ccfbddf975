/*
 * Plain holder for three strings, set through the three-argument constructor or the setters; the
 * constructor's parameters are named function, data and key and are stored as first, second and
 * third.
 */
package com.veltadex.offline;

public final class OfflineItem
{
	
	public OfflineItem(){}
	
    public OfflineItem(String function, String data, String key)
    {
        first = function;
        second = data;
        third = key;
    }

    public final String getFirst()
    {
        return first;
    }

    public final void setFirst(String first)
    {
    	this.first = first;
    }

    public final String getSecond()
    {
        return second;
    }

    public final void setSecond(String second)
    {
    	this.second = second;
    }

    public final String getThird()
    {
        return third;
    }

    public final void setThird(String third)
    {
    	this.third = third;
    }

    private String first;
    private String second;
    private String third;
}
