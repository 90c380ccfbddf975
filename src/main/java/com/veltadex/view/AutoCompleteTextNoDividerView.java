/*
 * AutoCompleteTextView whose drop-down list is shown without dividers. After the standard
 * showDropDown it calls the optional OnDropShowListener. Then, on SDK levels above 8, it uses
 * reflection to set the drop-down list's divider height to 0. Reflection failures are printed and
 * never reach the caller.
 */
package com.veltadex.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 下拉列表不显示分隔线的自动完成输入框
 */
public class AutoCompleteTextNoDividerView extends AutoCompleteTextView {

	public AutoCompleteTextNoDividerView(Context context) {
		super(context);
	}

	public AutoCompleteTextNoDividerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCompleteTextNoDividerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoCompleteTextNoDividerView.OnDropShowListener dropShowListener;

	@Override
	public void showDropDown() {
		super.showDropDown();
		if (dropShowListener != null)
			dropShowListener.onDropShow();
		// Reflection starts at getClass().getSuperclass(), which is AutoCompleteTextView only when
		// the runtime class is this one. It first reads mDropDownList there; if any step throws,
		// it tries mPopup and that object's own mDropDownList. setDividerHeight is found with
		// getMethod on the list's parent class, so an inherited public method also matches.
		if (Build.VERSION.SDK_INT > 8){
		try {
			// 通过反射将下拉列表的分隔线高度设为0
			Field PopupField = this.getClass().getSuperclass()
					.getDeclaredField("mDropDownList");
			PopupField.setAccessible(true);
			Object pop = PopupField.get(this);
			Method setDevide = pop.getClass().getSuperclass()
					.getMethod("setDividerHeight", int.class);
			setDevide.invoke(pop, 0);
		} catch (Exception e0) {
			try {
				Field PopupField = this.getClass().getSuperclass()
						.getDeclaredField("mPopup");
				PopupField.setAccessible(true);
				Object pop = PopupField.get(this);
				PopupField = pop.getClass().getDeclaredField("mDropDownList");
				PopupField.setAccessible(true);
				pop = PopupField.get(pop);
				Method setDevide = pop.getClass().getSuperclass()
						.getMethod("setDividerHeight", int.class);
				setDevide.invoke(pop, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	}

	public void setOnDropShowListener(AutoCompleteTextNoDividerView.OnDropShowListener listener) {
		dropShowListener = listener;
	}

	public interface OnDropShowListener {
			public void onDropShow();
		}
}
