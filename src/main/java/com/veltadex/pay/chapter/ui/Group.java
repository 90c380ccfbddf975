package com.veltadex.pay.chapter.ui;

import java.util.ArrayList;

/**
 * 组列表数据
 * 
 */
class Group {

	/**
	 * 孩子列表
	 */
	private ArrayList<Child> children;
	
	/**
	 * 组名
	 */
	private String groupName;
	
	/**
	 * 组是否被选中
	 */
	private boolean isChecked;
	
	/** 按钮是否可用 */
	private boolean isEnable;
	
	/**
	 * 构造器
	 */
	public Group() {
		// This constructor leaves groupName null and isEnable false, unlike Group(String), which
		// starts enabled.
		children = new ArrayList<Child>();
		isChecked = false;
	}
	
	/**
	 * 构造器
	 * 
	 * @param name 组名
	 */
	public Group(String name) {
		this.groupName = name;
		children = new ArrayList<Child>();
		isChecked = false;
		isEnable = true;
	}
	
	/**
	 * 设置选中
	 * @param isChecked instruction
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 设置是否可用
	 * 
	 * @param isEnable 是否可用
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	/**
	 * 获取是否可用
	 * 
	 * @return boolean
	 */
	public boolean getEnable() {
		return isEnable;
	}
	
	/**
	 * 切换选中状态
	 */
	public void toggle() {
		isChecked = isChecked ? false: true;
	}
	
	/**
	 * 按钮是否被选中
	 * 
	 * @return boolean
	 */
	public boolean getChecked() {
		return isChecked;
	}
	
	/**
	 * 获取组名
	 * 
	 * @return 组名
	 */
	public String getGroupName() {
		return groupName;
	}
	
	/**
	 * 添加孩子数据项
	 * 
	 * @param child 孩子
	 */
	public void addChildrenItem(Child child) {
		children.add(child);
	}
	
	/**
	 * 获取孩子数量
	 * 
	 * @return 孩子数量
	 */
	public int getChildrenCount() {
		return children.size();
	}
	
	/**
	 * 获取孩子
	 * 
	 * @param index 孩子索引
	 * @return 孩子
	 */
	public Child getChildItem(int index) {
		// An out-of-range index throws. Callers check bounds first or loop up to getChildrenCount.
		return children.get(index);
	}
}
