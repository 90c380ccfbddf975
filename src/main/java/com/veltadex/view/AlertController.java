/*
 * Builds an alert dialog's content inside a given Window from values stored before the window is
 * filled. AlertParams holds a caller's settings, and apply() passes them through the setters,
 * building a list view when items, a cursor or an adapter are set. installContent() must come
 * after that: it sets the layout, flags and width, then setupViews() finds each view and fills it
 * from the stored fields. Setters called later reach only the title, message and icon views
 * directly, because the button texts, custom view and list are read once during setup. Each
 * button's listener is wrapped in a Message obtained from the ButtonHandler.
 */
package com.veltadex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.AlertButtonClickListener;
import unnamed.ButtonHandler;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.widget.ListAdapter;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class AlertController {
    public final Window window;
    private final Context context;
    private final DialogInterface dialogInterface;
    /**
     * Package-private so AlertParams.createListView can set it; setupViews shows it only when no
     * custom view is set.
     */
    ListView listView;
    private TextView message;
    /**
     * -1 marks no resource; setupViews shows only a positive id.
     */
    private int iconId;
    private Drawable icon;
    private View customView;
    private CharSequence positiveText;
    private Button positiveButton;
    private Message positiveButtonMessage;
    private CharSequence negativeText;
    private CharSequence title;
    private boolean cancelable;
    private Button negativeButton;
    private Message negativeButtonMessage;
    /**
     * Message text kept until setupViews finds the message view held in the field above.
     */
    private CharSequence message1;
    private Button neutralButton;
    private Message neutralButtonMessage;
    /**
     * Text of the neutral button, stored by setButton for BUTTON_NEUTRAL.
     */
    private CharSequence negativeText1;
    private boolean checkable;
    private boolean inverseBackground;
    private boolean customViewSet;
    private int checkedItem;
    private Handler handler;

    private ImageView iconView;
    private TextView titleView;
    private ScrollView scrollView;

    /**
     * One listener instance is shared by the positive, negative and neutral buttons.
     */
    View.OnClickListener buttonHandler = new AlertButtonClickListener(this);

    // Accessors used by the button click listener, which lives in another package
    public static DialogInterface getDialogInterface(AlertController controller) {
        return controller.dialogInterface;
    }

    public static Handler getHandler(AlertController controller) {
        return controller.handler;
    }

    public static Message getPositiveButtonMessage(AlertController controller) {
        return controller.positiveButtonMessage;
    }

    public static Button getPositiveButton(AlertController controller) {
        return controller.positiveButton;
    }

    public static boolean isCancelable(AlertController controller) {
        return controller.cancelable;
    }

    public static Message getNegativeButtonMessage(AlertController controller) {
        return controller.negativeButtonMessage;
    }

    public static Button getNegativeButton(AlertController controller) {
        return controller.negativeButton;
    }

    public static Message getNeutralButtonMessage(AlertController controller) {
        return controller.neutralButtonMessage;
    }

    public static Button getNeutralButton(AlertController controller) {
        return controller.neutralButton;
    }

    public AlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;
        // Wraps the dialog interface; setButton obtains each button's Message from this handler.
        this.handler = new ButtonHandler(di);
        this.iconId = -1;
        this.checkedItem = -1;
        cancelable = true;
    }

    /**
     * Depth-first search that is true when v itself reports being a text editor, and otherwise
     * checks the children of a ViewGroup from last to first, recursing into nested groups. A leaf
     * that is not an editor gives false. Example: a LinearLayout holding a TextView and then an
     * EditText returns true at the EditText, its last child, without visiting the TextView.
     */
    static boolean containsTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            while (count > 0) {
                --count;
                if (containsTextEditor(vg.getChildAt(count))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void installContent() {


        window.requestFeature(1);
        window.setContentView(2097348653);
        // The flags are set only when there is no custom view or it holds no text editor, so a
        // custom view with an input field leaves those flags untouched.
        if (customView == null || !containsTextEditor(customView)) {
            window.setFlags(131072, 131072);
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.CENTER;
        // Width is the default display's current pixel width, with the window centred.
        attrs.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(attrs);
        // Must run after setContentView, since it looks up views in that layout.
        setupViews();
    }

    /**
     * Before installContent titleView is null, so only the value is kept and setupViews applies it
     * later.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(CharSequence message) {
        this.message1 = message;
        if (this.message != null) {
            this.message.setText(message);
        }
    }

    /**
     * Takes effect only if called before installContent, because setupViews adds the content view
     * once; a later call is only stored.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
        this.customViewSet = false;
    }

    /**
     * With no Message but a listener, one is obtained from the handler with what set to
     * whichButton and obj set to the listener. With both null, the button keeps a null message. A
     * known constant replaces any earlier text and message for that button, while an unknown one
     * throws before anything is stored. The text is read only in setupButtons, so calls after
     * installContent leave the shown buttons unchanged.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {

        if (msg == null && listener != null) {
            msg = this.handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                negativeText1 = text;
                neutralButtonMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Once the icon view exists, a positive id sets the image, zero hides the view, and a negative
     * id such as -1 leaves it as it is.
     */
    public void setIconResource(int resId) {
        iconId = resId;
        if (iconView != null) {
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null drawable is stored, but the image already on screen stays.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * When false, a positive button with a message leaves the dialog open after its click.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Recorded like checkable; the message layout has a single background, so nothing switches on it.
     */
    public void setInverseBackground(boolean inverseBackground) {
        this.inverseBackground = inverseBackground;
    }

    /**
     * Null before installContent() has found the buttons, or for a button constant it does not know.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    public TextView getMessageView() {
        return message;
    }

    /**
     * Both key handlers pass the event to the ScrollView around the message when setupViews found
     * one. Otherwise they return false, leaving the key to the caller.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    private void setupViews() {


        // The title view is null-checked here, but the icon, message, content container and three
        // buttons are used without checks, so the layout set in installContent must contain each
        // of them.
        titleView = (TextView) window.findViewById(2097610956);
        if (titleView != null) {
            titleView.setText(title);
        }
        // A drawable wins over a resource id; with neither the icon view is hidden.
        iconView = (ImageView) window.findViewById(2097610962);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else if (iconId > 0) {
            iconView.setImageResource(iconId);
        } else {
            iconView.setVisibility(View.GONE);
        }
        message = (TextView) window.findViewById(2097610958);
        // Walks up from the message's parent while the parent is a View and keeps the nearest
        // ScrollView. The loop stops at the hierarchy's non-View root, leaving scrollView null
        // when there is no ScrollView.
        for (ViewParent p = message.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView) {
                scrollView = (ScrollView) p;
                break;
            }
        }

        // With no stored message, the layout's own text stays.
        if (message1 != null) {
            message.setText(message1);
        }
        // The custom view, or else the item list, is added at match-parent width and wrap-content
        // height.
        View content = customView != null ? customView : listView;
        if (content != null) {
            ViewGroup custom = (ViewGroup) window.findViewById(2097610957);
            custom.addView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setupButtons();

    }

    /**
     * Each button is found, given the shared click listener, and shown only when its text is
     * non-empty. TextUtils.isEmpty treats null and "" alike, so a button set with "" stays hidden
     * even if it has a message. Each shown button sets its bit in whichButtons, and the result is
     * true when at least one button is shown.
     */
    private boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        positiveButton = (Button) window.findViewById(2097610960);
        positiveButton.setOnClickListener(buttonHandler);

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        negativeButton = (Button) window.findViewById(2097610959);
        negativeButton.setOnClickListener(buttonHandler);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);

        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        neutralButton = (Button) window.findViewById(2097610961);
        neutralButton.setOnClickListener(buttonHandler);

        if (TextUtils.isEmpty(negativeText1)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(negativeText1);
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        // styleButton runs only when exactly one button is shown. Example: only a negative text
        // gives 2 and styles negativeButton, while positive plus neutral gives 1|4 = 5, which
        // matches no branch.
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            styleButton(positiveButton);

        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            styleButton(negativeButton);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            styleButton(neutralButton);
        }
        return whichButtons != 0;
    }

    private void styleButton(Button button) {
    }

    /**
     * Public holder for a dialog's settings; the caller fills it field by field and apply() copies
     * it onto a controller.
     */
    public static class AlertParams {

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
            public DialogInterface.OnClickListener itemClickListener;
            public int checkedItem;
            public Cursor cursor;
            public CharSequence[] items;
            public boolean inverseBackground;
            public boolean cancelable;

            /**
             * Defaults are no icon resource, no checked item, and cancelable and inverseBackground
             * both true. The inflater comes from the context's layout inflater service, so context
             * must be non-null.
             */
            public AlertParams(Context context) {

                this.iconId = -1;
                this.checkedItem = -1;
                this.cancelable = true;
                this.context = context;
                this.inverseBackground = true;
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            /**
             * Null or unset fields are skipped, so the controller keeps its own values for them.
             * Call this before installContent, or the buttons, list and custom view will not
             * appear.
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
                // The check passes 0 as well, which setIconResource takes as hiding the icon. If
                // both icon and iconId are set, setupViews still prefers the drawable.
                if (iconId >= 0) {
                    controller.setIconResource(iconId);
                }
                if(positiveButtonText != null) {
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
                if (checkable) {
                    controller.setCheckable(true);
                }

                // With only a cursor set, the list is still created but gets no adapter from
                // createListView.
                if (items != null || cursor != null || adapter != null) {
                    createListView(controller);
                }
                // If a list was also built, setupViews shows this view and not the list.
                if (view != null) {
                    controller.setCustomView(view);
                }
            }

            private void createListView(final AlertController dialog) {
                // The inflated root must be an AlertController.RecycleListView, or the cast throws
                // ClassCastException.
                final ListView list = (AlertController.RecycleListView) inflater.inflate(2097348644, null);
                // An adapter given by the caller wins over plain items.
                list.setAdapter(adapter != null ? adapter
                        : items != null ? new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items) : null);
                // Without an item click listener, no row click handling is added here.
                if (itemClickListener != null) {
                    // A tap reports the row position, then closes the dialog.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // The listener gets the dialog interface and the row position before
                            // the dialog is dismissed; the row id is not passed on.
                            itemClickListener.onClick(dialog.dialogInterface, position);
                            dialog.dialogInterface.dismiss();
                        }
                    });
                }
                // Stored on the controller for setupViews to add to the content container.
                dialog.listView = list;
            }
        }

    /**
     * The list of a list dialog; layout qr_select_dialog has it as its root.
     */
    public static class RecycleListView extends ListView {
        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
