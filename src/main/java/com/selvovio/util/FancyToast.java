package com.selvovio.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovio.R;

/**
 * Toast whose background colour tells its type: green for success, orange for warning and blue for
 * info.
 */
public class FancyToast {

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;

    /**
     * The toast is made by Toast.makeText, so it keeps its text, and then gets a coloured TextView
     * as its view. androidIcon puts the app icon left of the text.
     */
    public static Toast makeText(Context context, CharSequence message, int duration, int type, boolean androidIcon) {
        Toast toast = Toast.makeText(context, message, duration);

        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(getColor(type));
        textView.setPadding(padding, padding, padding, padding);
        if (androidIcon) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_launcher, 0, 0, 0);
            textView.setCompoundDrawablePadding(padding);
        }

        toast.setView(textView);
        return toast;
    }

    private static int getColor(int type) {
        switch (type) {
            case SUCCESS:
                return Color.parseColor("#2E7D32");
            case WARNING:
                return Color.parseColor("#E65100");
            case INFO:
                return Color.parseColor("#1565C0");
            default:
                return Color.parseColor("#323232");
        }
    }
}
