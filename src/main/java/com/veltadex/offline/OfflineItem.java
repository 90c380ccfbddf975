package com.veltadex.offline;

public final class OfflineItem
{
	
	public OfflineItem(){}
	
    public OfflineItem(String s, String s1, String s2)
    {
        first = s;
        second = s1;
        third = s2;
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
