/*
 * Callback contract with one method, onLogin, taking no arguments and returning nothing, for
 * implementers to supply.
 */
package com.veltadex;

//登陆回调
public abstract interface IloginCallBack
{
  public abstract void onLogin();
}
