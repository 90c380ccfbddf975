/*
 * Holds one address record: APN, location, address, a failure count and a disabled flag, filled
 * through setters after construction with only a location.
 */
package com.veltadex.pay.ip;

public final class IpEntry
{
  private String apn;
  /**
   * Zero until markDisabled sets it to 1; nothing in this class resets it.
   */
  private int disabled;
  private int failCount;
  private String ipAddress;
  private String location;

  public IpEntry(String location)
  {
    this.location = location;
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

  public final void setApn(String apn)
  {
    this.apn = apn;
  }

  public final void setFailCount(int failCount)
  {
    this.failCount = failCount;
  }

  public final void setIpAddress(String ipAddress)
  {
    this.ipAddress = ipAddress;
  }
}
