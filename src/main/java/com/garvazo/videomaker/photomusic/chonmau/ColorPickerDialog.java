/*
 * Lets the user pick a colour with HSV sliders: hue in whole degrees, saturation and brightness in
 * whole percentages, plus an alpha slider that is hidden by default. Every slider change repaints
 * the preview from getColor, and OK sends the same value to the listener before the dialog closes.
 * While the alpha slider is hidden the result is always opaque, whatever alpha the initial colour
 * had.
 */
package com.garvazo.videomaker.photomusic.chonmau;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.garvazo.videomaker.photomusic.R;

/**
 * A dialog to pick a colour with hue, saturation and brightness sliders and, when shown, an alpha
 * slider; OK hands the colour to the OnColorSelectedListener.
 */
public class ColorPickerDialog extends Dialog {
    private final SeekBar hueBar, saturationBar, valueBar, alphaBar;
    private final View preview;
    private OnColorSelectedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setTitle(R.string.editor_pick_colour);
        setContentView(R.layout.color_picker_dialog);
        preview = findViewById(R.id.color_preview);
        hueBar = (SeekBar) findViewById(R.id.hue_bar);
        saturationBar = (SeekBar) findViewById(R.id.saturation_bar);
        valueBar = (SeekBar) findViewById(R.id.value_bar);
        alphaBar = (SeekBar) findViewById(R.id.alpha_bar);
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        // Values are rounded to integer progress, so a colour can come back slightly changed: a
        // saturation of 0.504 is stored as 50 and read back as 0.50.
        hueBar.setProgress(Math.round(hsv[0]));
        saturationBar.setProgress(Math.round(hsv[1] * 100));
        valueBar.setProgress(Math.round(hsv[2] * 100));
        // The initial alpha is kept while the slider is hidden, so showing the slider later brings
        // it back.
        alphaBar.setProgress(Color.alpha(initialColor));
        // The listeners are attached only after the initial progress is set, so this call paints
        // the first preview. Pure red gives hue 0, saturation 100, brightness 100 and, while the
        // slider is hidden, alpha 255.
        setAlphaSliderVisible(false);

        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (SeekBar bar : new SeekBar[]{hueBar, saturationBar, valueBar, alphaBar}) {
            bar.setOnSeekBarChangeListener(update);
        }
        findViewById(R.id.button_pick_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorSelected(getColor());
                }
                // The listener, if set, runs first, and the dialog closes whether or not one is
                // set.
                dismiss();
            }
        });
    }

    /** The colour the sliders make; opaque while the alpha slider is hidden. */
    private int getColor() {
        int alpha = alphaBar.getVisibility() == View.VISIBLE ? alphaBar.getProgress() : 255;
        return Color.HSVToColor(alpha, new float[]{hueBar.getProgress(),
                saturationBar.getProgress() / 100f, valueBar.getProgress() / 100f});
    }

    public void setAlphaSliderVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        alphaBar.setVisibility(visibility);
        findViewById(R.id.alpha_label).setVisibility(visibility);
        preview.setBackgroundColor(getColor());
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Called with the picked colour when OK is tapped. */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
