package com.veltadex.pay.ip;

/**
 * Plain holder. disabled is 0 until markDisabled sets it to 1, and nothing resets it.
 */
public final class IpEntry
{
  private String apn;
  private int disabled;
  private int failCount;
  private String ipAddress;
  private String location;

  /**
   * Only location is set here. apn and ipAddress stay null until their setters run.
   */
  public IpEntry(String paramString)
  {
    this.location = paramString;
  }

  public final String getApn()
  {
    return this.apn;
  }

  public final int getDisabled()
  {
    return this.disabled;
  }

  public final int getFailCount()
  {
    return this.failCount;
  }

  public final String getIpAddress()
  {
    return this.ipAddress;
  }

  public final String getLocation()
  {
    return this.location;
  }

  public final void markDisabled()
  {
    this.disabled = 1;
  }

  public final void setApn(String paramString)
  {
    this.apn = paramString;
  }

  public final void setFailCount(int paramInt)
  {
    this.failCount = paramInt;
  }

  public final void setIpAddress(String paramString)
  {
    this.ipAddress = paramString;
  }
}
