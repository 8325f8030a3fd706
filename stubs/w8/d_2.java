/* Stand-in for the auto-start helper and titled-dialog library that MainActivity calls under these
 * names (no registry serves them): a plain replacement written from those calls. */
package w8;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a title, a message and two icon buttons; the first button's which is 1, the second's -1. */
public final class d_2 extends c {
    public d_2(Activity activity, b1.e_2 title, y8.b_2 message, boolean cancelable, y8.a_2 positive, y8.a_2 negative) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, title.padding, activity.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(text(activity, title.text, title.alignment, 20));
        layout.addView(text(activity, message.text, message.alignment, 16));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(activity, positive, 1));
        buttons.addView(button(activity, negative, -1));
        layout.addView(buttons);
        a = new Dialog(activity);
        a.setContentView(layout);
        a.setCancelable(cancelable);
    }

    private static TextView text(Activity activity, String text, y8.c alignment, int size) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(size);
        view.setGravity(alignment.gravity);
        return view;
    }

    private Button button(Activity activity, y8.a_2 spec, int which) {
        Button button = new Button(activity);
        button.setText(spec.text);
        button.setCompoundDrawablesWithIntrinsicBounds(spec.icon, 0, 0, 0);
        button.setOnClickListener(v -> spec.listener.onClick(this, which));
        return button;
    }
}
