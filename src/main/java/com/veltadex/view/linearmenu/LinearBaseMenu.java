/*
 * Builds a dialog from a layout holding a list and a cancel text, and fills the list through an
 * adapter that callers populate with add, addItemFlagged and clear. The constructor wires the
 * cancel text to a dismiss listener and hands the inflated view to initDialog. The adapter and the
 * item-click listener exist only after a subclass calls initAdapter. The static getMenuListener
 * accessor exposes the private listener to code that holds only a menu reference.
 */
package com.veltadex.view.linearmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.view.BaseDialog;

import unnamed.LinearMenuAdapter;
import unnamed.LinearMenuDismissListener;
import unnamed.LinearMenuItemClickListener;

public abstract class LinearBaseMenu extends BaseDialog {

    protected Context context;
    private View rootView;
    private TextView cancelView;
    private LinearBaseMenu.OnLinearMenuListener menuListener;
    protected ListView listView;
    private LinearMenuAdapter adapter;

    /**
     * Returns null until setMenuListener has been called on that menu.
     */
    public static LinearBaseMenu.OnLinearMenuListener getMenuListener(LinearBaseMenu menu) {
        return menu.menuListener;
    }

    public LinearBaseMenu(Activity activity) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
        this.context = activity;
        // The layout is inflated with a null parent and only becomes the dialog content when
        // initDialog receives it below.
        rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.linear_menu_base_layout, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        cancelView = (TextView) rootView.findViewById(R.id.cancel_text);
        // The dismiss listener gets this menu, so tapping the cancel text works on this dialog
        // instance.
        cancelView.setOnClickListener(new LinearMenuDismissListener(this));

        // The dim flag is added only after initDialog has written the window params, which clear it.
        initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN), 1, rootView);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Must run before add, addItemFlagged or clear, because the adapter stays null until
     * this is called.
     */
    protected void initAdapter() {
        // Calling initAdapter a second time replaces the adapter and the list loses every item
        // added so far.
        adapter = new LinearMenuAdapter(this, context);
        listView.setAdapter(adapter);
        // The item-click listener also receives this menu rather than the adapter.
        listView.setOnItemClickListener(new LinearMenuItemClickListener(this));
    }

    public TextView getCancelView() {
        return cancelView;
    }

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public void setMenuListener(LinearBaseMenu.OnLinearMenuListener l) {
        menuListener = l;
    }

    /**
     * Shorthand for addItemFlagged with selected set to false; position and extra go to the
     * adapter unchanged.
     */
    public void add(int position, String text, Bundle extra) {
        addItemFlagged(position, text, false, extra);
    }

    public void addItemFlagged(int position, String text, boolean selected, Bundle extra) {
        adapter.addItem(position, text, selected, extra);
    }

    public void clear(){
        adapter.clear();
    }

    public interface OnLinearMenuListener {
        /**
         * Called with the id the item was added under and the Bundle passed with it.
         */
        boolean onMenuItemSelected(int menuItemId, Bundle bundle);
    }
}
