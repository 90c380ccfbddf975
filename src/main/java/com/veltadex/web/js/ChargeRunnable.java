/*
 * Queued on the UI thread by JSPay.charge: starts the host charge for the pay's activity, then
 * calls payCancel.
 */
package com.veltadex.web.js;

import com.veltadex.pluginterface.ReaderHostFactory;

final class ChargeRunnable implements Runnable
{
	final JSPay	pay;
	
	ChargeRunnable(JSPay pay)
	{
		this.pay = pay;
	}
	
	@Override
	public final void run()
	{
		ReaderHostFactory.getInstance().charge(  pay.getActivity()); 
		pay.payCancel();//隐藏广告
	}
}
