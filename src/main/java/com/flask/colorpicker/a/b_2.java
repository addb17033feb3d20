package com.flask.colorpicker.a;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.R;
import com.flask.colorpicker.f;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

/**
 * <p>
 * Builder class for a ColorPicker view in a dialog. Allows for customization of different
 * settings for the ColorPickerView widget.
 * </p>
 */
public class b_2 {

	private LinearLayout b;
	private ColorPickerView c_3;
	private LightnessSlider d;
	private AlphaSlider e_3;
	private EditText f_2;
	private LinearLayout g;
	private boolean h = true;
	private boolean i = true;
	private boolean j = false;
	private boolean k = false;
	private int l = 1;
	private int m = 0;
	private Integer[] n = new Integer[] { null, null, null, null, null };
	private AlertDialog.Builder a;

	/**
	 * Uses theme 0, so the dialog gets the context's default alert dialog theme.
	 */
	private b_2(Context context) {
		this (context, 0);
	}

	private b_2(Context context, int theme) {
		// One margin in pixels, used as the left, right and bottom padding of the container.
		this.m = a (context, R.dimen.default_slider_margin);
		int titleMargin = a (context, R.dimen.default_slider_margin_btw_title);

		// build the dialog
		a = new AlertDialog.Builder (context, theme);
		b = new LinearLayout (context);

		// create our container and view
		b.setOrientation (LinearLayout.VERTICAL);
		b.setGravity (Gravity.CENTER_HORIZONTAL);
		// The top padding uses the separate title margin so the picker sits apart from the dialog
		// title.
		b.setPadding (m, titleMargin, m, m);

		// let the color picker view fill the remaining space
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 0);
		viewParams.weight = 1;

		// set our view in our container
		c_3 = new ColorPickerView (context);
		b.addView (c_3, viewParams);

		a.setView (b);
	}

	/**
	 * Create a new dialog
	 */
	public static b_2 a(Context context) {
		return new b_2 (context);
	}

	/**
	 * Set the initial text to show at the dialog title
	 */
	public b_2 a(String text) {
		a.setTitle (text);
		return this;
	}

	/**
	 * The default color to select
	 */
	public b_2 a(int color) {
		// Only the first slot is filled here; the other four stay null until something else sets
		// them.
		n[0] = color;
		return this;
	}

	/**
	 * Set the renderer for the color picker
	 */
	public b_2 a(ColorPickerView.a_2 type) {
		com.flask.colorpicker.b.c renderer = c.a (type);
		c_3.setRenderer (renderer);
		return this;
	}

	/**
	 * Set the color wheel's density
	 */
	public b_2 b(int density) {
		c_3.setDensity (density);
		return this;
	}

	/**
	 * Listen to changes when user selects a different color
	 */
	public b_2 a(com.flask.colorpicker.d listener) {
		c_3.a (listener);
		return this;
	}

	/**
	 * Set the positive button
	 */
	public b_2 a(CharSequence positiveText, final a_2 onPickListener) {
		a.setPositiveButton (positiveText,
				new DialogInterface.OnClickListener () {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						a (dialog, onPickListener);
					}
				});
		return this;
	}

	/**
	 * Set the negative button
	 */
	public b_2 a(CharSequence negativeText, DialogInterface.OnClickListener listener) {
		a.setNegativeButton (negativeText, listener);
		return this;
	}

	/**
	 * Hide both the sliders
	 */
	public b_2 a() {
		h = false;
		i = false;
		return this;
	}

	/**
	 * Show the alpha slider only
	 */
	public b_2 b() {
		h = false;
		i = true;
		return this;
	}

	/**
	 * Show the lightness slider only
	 */
	public b_2 c() {
		h = true;
		i = false;
		return this;
	}

	/**
	 * Build the dialog
	 */
	public AlertDialog d() {
		Context context = a.getContext ();
		// Picker gets the colors and start index first, so the sliders below start from the same
		// color that b(n) reads.
		c_3.a (n, a (n));

		// check which slider we want to include
		if (h) {
			LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,
					a (context, R.dimen.default_slider_height));
			// create the slider
			d = new LightnessSlider (context);
			d.setLayoutParams (sliderParams);

			// add the slider
			b.addView (d);
			// The slider is attached to the picker before its color is set, so both begin in step.
			c_3.setLightnessSlider (d);
			d.setColor (b (n));
		}

		// check if we're showing the alpha slider at all
		if (i) {
			LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,
					a (context, R.dimen.default_slider_height));
			e_3 = new AlphaSlider (context);
			e_3.setLayoutParams (sliderParams);

			// add the slider
			b.addView (e_3);
			c_3.setAlphaSlider (e_3);
			e_3.setColor (b (n));
		}

		if (j) {
			LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// create the edit text view if we are using it
			f_2 = (EditText) View.inflate (context, R.layout.picker_edit, null);
			f_2.setFilters (new InputFilter[] { new InputFilter.AllCaps () });
			f_2.setSingleLine ();
			f_2.setVisibility (View.GONE);
			// When the alpha slider is shown the field accepts two more characters, nine instead
			// of seven.
			int length = i ? 9 : 7;
			f_2.setFilters (new InputFilter[] { new InputFilter.LengthFilter (length) });
			b.addView (f_2, editParams);
			f_2.setText (f.a (b (n), i));
			c_3.setColorEdit (f_2);
		}

		if (k) {
			g = (LinearLayout) View.inflate (context, R.layout.color_preview, null);
			g.setVisibility (View.GONE);
			b.addView (g);

			// show the selectable colors
			if (n.length == 0) {
				ImageView preview = (ImageView) View.inflate (context, R.layout.color_selector, null);
				preview.setImageDrawable (new ColorDrawable (Color.WHITE));
			} else {
				for (int i = 0; i < n.length; i++) {
					// Previews stop at the first null slot or once l colors are shown; with l = 1
					// at most one appears.
					if (i < l && n[i] != null) {
						LinearLayout selector = (LinearLayout) View.inflate (context, R.layout.color_selector, null);
						ImageView preview = selector.findViewById (R.id.image_preview);
						preview.setImageDrawable (new ColorDrawable (n[i]));
						g.addView (selector);
					} else {
						break;
					}
				}
			}

			g.setVisibility (View.VISIBLE);
			c_3.a (g, a (n));
		}

		// create the dialog
		return a.create ();
	}

	/**
	 * Index derived from how many leading slots are non-null: {c, null, ...} gives 0, {c, c, null,
	 * ...} gives 1, and five non-null gives 2.
	 */
	private Integer a(Integer[] colors) {
		Integer start = 0;
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] == null) {
				return start;
			}

			start = (i + 1) / 2;
		}

		return start;
	}

	/**
	 * Reads the color at the index from a(colors); that slot must hold a non-null value.
	 */
	private int b(Integer[] colors) {
		Integer index = a (colors);
		if (index == null) {
			return Color.WHITE;
		} else {
			return colors[index];
		}

	}

	/**
	 * Convert a dimension resource to pixels
	 *
	 * @return value in pixel
	 */

	private static int a(Context context, int dimen) {
		// Rounds half up to whole pixels, so 12.5 becomes 13 and 12.4 becomes 12.
		float value = context.getResources ().getDimension (dimen);
		return (int) (value + 0.5f);
	}

	/**
	 * Calls listener for positive click
	 */
	private void a(DialogInterface dialogInterface, a_2 onPickListener) {
		// Color and color list are read from the picker at click time, not when the button was
		// added.
		onPickListener.a (dialogInterface, c_3.getSelectedColor (), c_3.getAllColors ());
	}

}
