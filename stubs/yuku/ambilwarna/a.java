// Stands in for the colour picker library's dialog: a row of colour swatches on grey; a tap picks
// one (the others fade) and OK hands the picked colour to the listener.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class a {
	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, 0xFFFF8800, Color.YELLOW,
			Color.GREEN, Color.BLUE, Color.MAGENTA };

	public final Dialog a;
	private int color = COLORS[0];

	public a(Context context, h listener) {
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setBackgroundColor(Color.GRAY);
		row.setPadding(size / 8, size / 8, size / 8, size / 8);
		View[] swatches = new View[COLORS.length];
		for (int n = 0; n < COLORS.length; n++) {
			int swatchColor = COLORS[n];
			View swatch = swatches[n] = new View(context);
			swatch.setBackgroundColor(swatchColor);
			swatch.setAlpha(n == 0 ? 1f : 0.3f);
			swatch.setOnClickListener(v -> {
				color = swatchColor;
				for (View s : swatches)
					s.setAlpha(s == v ? 1f : 0.3f);
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
			lp.setMargins(size / 16, 0, size / 16, 0);
			row.addView(swatch, lp);
		}
		a = new AlertDialog.Builder(context).setView(row)
				.setPositiveButton("OK", (dialog, which) -> listener.a(color)).create();
	}
}
