package com.veltadex.dialog;

/**
 * Holds one menu row. Its fields are public and can change after it is added.
 */
public class MenuDialog$MenuItem
{
    public int id;              // 编号 
    public String title;        // 标题
    public Object data;         // 扩展数据或类型标识 
    
    public MenuDialog$MenuItem(int id, String title, Object data)
    {
        this.id = id;
        this.title = title;
        this.data = data;
    }
}
