package com.veltadex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Plain holder for dialog settings. apply() copies them onto an AlertController.
 */
public class AlertController$AlertParams {

        public CharSequence title;
        public CharSequence message;
        public Drawable icon;
        public int iconId;
        public View view;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean checkable;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public final LayoutInflater inflater;
        public final Context context;
        public ListAdapter adapter;
        public int checkedItem;
        public Cursor cursor;
        public CharSequence[] items;
        public boolean inverseBackground;
        public boolean cancelable;

        /**
         * Defaults match AlertController: no icon id, no checked item, cancelable. The inflater
         * comes from the given context.
         */
        public AlertController$AlertParams(Context context) {

            this.iconId = -1;
            this.checkedItem = -1;
            this.cancelable = true;
            this.context = context;
            this.inverseBackground = true;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Only values that were set are forwarded, so unset fields keep the controller's own
         * defaults.
         */
        public void apply(AlertController controller) {
            if (title != null) {
                controller.setTitle(title);
            }
            if (message != null) {
                controller.setMessage(message);
            }
            if (icon != null) {
                controller.setIcon(icon);
            }
            // An iconId of 0 is forwarded as well, which hides the icon once the icon view exists.
            if (iconId >= 0) {
                controller.setIconResource(iconId);
            }
            if(positiveButtonText != null) {
                // The null Message makes the controller build one from the listener.
                controller.setButton(DialogInterface.BUTTON_POSITIVE,
                        positiveButtonText, positiveButtonListener, null);
            }
            if(negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE,
                        negativeButtonText, negativeButtonListener, null);
            }
            if(neutralButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL,
                        neutralButtonText, neutralButtonListener, null);
            }
            // Only true is forwarded; false never clears a flag already set on the controller.
            if (checkable) {
                controller.setCheckable(true);
            }

            // Any one of items, cursor or adapter is enough to create the list view.
            if (items != null || cursor != null || adapter != null) {
                createListView(controller);
            }
            if (view != null) {
                controller.setCustomView(view);
            }
        }

        private void createListView(final AlertController dialog) {
            // The inflated root must be an AlertController$RecycleListView, or the cast throws
            // ClassCastException.
            dialog.listView = (AlertController$RecycleListView) inflater.inflate(2097348644, null);
        }
    }
