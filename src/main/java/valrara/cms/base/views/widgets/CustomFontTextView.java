/*
 * A TextView whose constructor loads its typeface from the asset path in the custom_font string
 * resource. The default font stays when that string is exactly "None". Only the XML-inflation
 * constructor is declared.
 */
package valrara.cms.base.views.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import valrara.cms.base.R;

/**
 * A TextView in the app's custom font, unless custom_font is "None".
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    private void setCustomFont(Context context) {
        String font = context.getString(R.string.custom_font);
        if (!font.equals("None")) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        }
    }
}
