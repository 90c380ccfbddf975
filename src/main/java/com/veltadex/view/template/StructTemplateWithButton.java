/*
 * Extends the struct card with a button, adding a download address and a button text. It inflates
 * its own layout, colours the button text after the parent has themed the rest, and sends button
 * taps to StructTemplateButtonClickListener. Its layout must contain every view the parent's
 * initViews looks up, plus reader_button.
 */
package com.veltadex.view.template;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.dtask.service.UC;
import com.veltadex.model.TemplateManager;
import com.veltadex.reader.presentation.view.IReaderView;
import com.veltadex.view.utils.ViewStyleConfig;

import org.json.JSONObject;

import unnamed.StructTemplateButtonClickListener;

public class StructTemplateWithButton extends StructTemplate {
    private String downloadUrl;
    private String buttonText;
    private TextView buttonView;

    public static String getDownloadUrl(StructTemplateWithButton t) {
        return t.downloadUrl;
    }

    @Override
    public void bindView(IReaderView readerView, int index) {
        // Follows the same order as the parent. initViews must run before applyTheme so that the
        // button exists when it is coloured.
        itemView = LayoutInflater.from(readerView.getContext()).inflate(R.layout.reader_item_view_struct_with_button, null);
        initViews();
        readerView.addTemplateView(this, index);
        applyTheme(TemplateManager.getInstance().viewStyle);
        reportExposure(readerView.getContext());
    }

    @Override
    public void applyTheme(int theme) {
        // The parent sets the title, description and background first; this method only adds the
        // button colour.
        super.applyTheme(theme);
        int textColor;
        if (UC.overrideValue()) {
            theme = -1;
        }
        // Themes -1 and 3 share a colour. Theme 4 has no case here, so it goes to the themeColors
        // lookup.
        switch (theme) {
            case -1:
            case 3:
                textColor = Color.rgb(126, 138, 143);
                break;
            case 2:
                textColor = Color.rgb(155, 120, 100);
                break;
            case 1:
                textColor = Color.rgb(83, 111, 79);
                break;
            case 0:
                textColor = Color.rgb(48, 48, 48);
                break;
            default:
                textColor = ViewStyleConfig.themeColors.get(theme);
                break;
        }
        if (buttonView != null) {
            buttonView.setTextColor(textColor);
        }
    }

    @Override
    public void parseJson(JSONObject node) {
        // The button fields are read before super.parseJson. If msg_dwnurl or msg_btntext is
        // missing, the exception skips the whole parent parse and no image loading starts.
        try {
            downloadUrl = node.getString("msg_dwnurl");
            buttonText = node.getString("msg_btntext");
            super.parseJson(node);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        // buttonView stays null until this point, which the null check in applyTheme allows for.
        buttonView = (TextView) itemView.findViewById(R.id.reader_button);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(new StructTemplateButtonClickListener(this));
    }
}
