package com.veltadex.reader.container;

import android.view.MotionEvent;

/**
 * 阅读状态
 */
interface ScreenState {

	/**
	 * 进入阅读状态回调接口
	 * 
	 * @param container
	 *            ReaderPageContainer @see
	 *            com.veltadex.reader.container.ReaderPageContainer
	 * @param extras
	 *            附加信息
	 */
	public void onEnterState(ReaderPageContainer container, Object... extras);

	/**
	 * 滑动过程中的MotionEvent处理
	 * 
	 * @param container
	 *            ReaderPageContainer @see
	 *            com.veltadex.reader.container.ReaderPageContainer
	 * @param event
	 *            有效事件
	 */
	public void processMotionEvent(ReaderPageContainer container,
			MotionEvent event);

	/**
	 * 退出阅读状态回调接口
	 * 
	 * @param container
	 *            ReaderPageContainer @see
	 *            com.veltadex.reader.container.ReaderPageContainer
	 */
	public void onExitState(ReaderPageContainer container);

	/**
	 * 对点击屏幕的不同区域进行处理
	 * 
	 * @param container
	 *            ReaderPageContainer @see
	 *            com.veltadex.reader.container.ReaderPageContainer
	 * @param tapArea
	 *            点击区域
	 */
	public void processTap(ReaderPageContainer container, int tapArea);

	/**
	 * 容器滚动后的回调
	 * 
	 * @param container
	 *            ReaderPageContainer
	 * @param dx
	 *            水平滚动距离
	 * @param dy
	 *            竖直滚动距离
	 */
	public void onScrolled(ReaderPageContainer container, int dx, int dy);

	/**
	 * Each state shown returns its own constant name, which is used only in log lines.
	 */
	public String getName();

}
